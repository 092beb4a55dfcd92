/*
 * Holds one amendment of a contract with a back reference to that contract, its type, the document
 * name and link, and the period it is active; all values pass through plain accessors without
 * checks.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An amendment of a contract: its type, the document that holds it and the period it is active.
 */
public class ContractAmendment extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Contract contract;
    private ContractAmendmentType amendmentType;
    private String description;
    private String document;
    private String documentURL;
    /**
     * Either date may be null, and nothing here checks that dateInactive falls after dateActive.
     */
    private Date dateActive;
    private Date dateInactive;
    /** 'I' to insert, 'U' to update when the contract that holds it is saved. */
    private char dbFlag;

    public Contract getContract() {
        return contract;
    }

    /**
     * Setting the contract here does not add the amendment to that contract's amendment list.
     */
    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public ContractAmendmentType getAmendmentType() {
        return amendmentType;
    }

    public void setAmendmentType(ContractAmendmentType amendmentType) {
        this.amendmentType = amendmentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocumentURL() {
        return documentURL;
    }

    /**
     * Stored as given; no URL format is checked.
     */
    public void setDocumentURL(String documentURL) {
        this.documentURL = documentURL;
    }

    public Date getDateActive() {
        return dateActive;
    }

    public void setDateActive(Date dateActive) {
        this.dateActive = dateActive;
    }

    public Date getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(Date dateInactive) {
        this.dateInactive = dateInactive;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }
}
