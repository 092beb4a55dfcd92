/*
 * Holds conditions in the order they were added, each made of a field, an operator code, a value
 * and a type code. Lookups and removals match the field ignoring case, and two criteria combine
 * into a new one without changing either.
 */
package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditions that a list asks of the application server: each names a
 * column (or a flag), an operator and a value.
 */
public class SelectionCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Operators. */
    public static final int EQUAL = 1;
    public static final int NOT_EQUAL = 2;
    public static final int GREATER = 3;
    public static final int GREATER_OR_EQUAL = 4;
    public static final int LESS_OR_EQUAL = 5;
    public static final int LESS = 6;
    public static final int LIKE = 7;
    public static final int IN = 17;

    private final List<ConditionObject> conditions = new ArrayList<>();

    public void addCondition(String field, int operator, Object value, int type) {
        conditions.add(new ConditionObject(field, operator, value, type));
    }

    public void addEqualCondition(String field, Object value) {
        // Always stores type code 9, so removeCondition must be given 9 to remove a condition
        // added here.
        addCondition(field, EQUAL, value, 9);
    }

    /**
     * Returns the earliest added match, so "Name" finds a condition on "NAME". It returns null
     * when no condition has that field.
     */
    public ConditionObject getConditionForField(String field) {
        for (ConditionObject co : conditions) {
            if (co.getField().equalsIgnoreCase(field))
                return co;
        }
        return null;
    }

    /** Removes the condition of that field, operator, value and type, if there is one. */
    public void removeCondition(String field, int operator, Object value, int type) {
        // Removes only the first match and returns at once, so the loop never continues after the
        // list changed. Values are compared with Objects.equals, so two null values match.
        for (ConditionObject co : conditions) {
            if (co.getField().equalsIgnoreCase(field) && co.getOperator() == operator
                    && java.util.Objects.equals(co.getValue(), value) && co.getType() == type) {
                conditions.remove(co);
                return;
            }
        }
    }

    public void removeCondition(ConditionObject co) {
        // ConditionObject does not override equals, so this needs the very instance, such as one
        // from getConditionForField.
        conditions.remove(co);
    }

    public SelectionCriteria concatWithSC(SelectionCriteria other) {
        SelectionCriteria sc = new SelectionCriteria();
        // The new list shares the same ConditionObject instances; a null other yields a copy of
        // this alone.
        sc.conditions.addAll(conditions);
        if (other != null)
            sc.conditions.addAll(other.conditions);
        return sc;
    }

    public List<ConditionObject> getConditions() {
        // Returns the live list, so a caller's changes alter these criteria.
        return conditions;
    }

    public static class ConditionObject implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String field;
        private final int operator;
        private final Object value;
        private final int type;

        public ConditionObject(String field, int operator, Object value, int type) {
            this.field = field;
            this.operator = operator;
            this.value = value;
            this.type = type;
        }

        public String getField() {
            return field;
        }

        public int getOperator() {
            return operator;
        }

        public Object getValue() {
            return value;
        }

        public int getType() {
            return type;
        }
    }
}
