package obvatia.bl.contract;

/**
 * The groups of contract fields that have a compliancy rule.
 */
public interface IContractFields {

    enum FIELDS {
        LOGISTICS_GROUP("LOGISTICS");

        private final String name;

        FIELDS(String name) {
            this.name = name;
        }

        /** The internal name of the contract attribute of the group. */
        public String getName() {
            return name;
        }
    }
}
