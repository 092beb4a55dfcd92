package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A table model that keeps its rows in the order of its sorting columns, each
 * ascending or descending, one after the other.
 */
public abstract class ABSTableSorter extends ABSPOTableModel {

    private final List<int[]> sortingColumns = new ArrayList<>();

    /** Sorts also by that column; refresh sorts the rows now. */
    public void addSortingColumn(int column, boolean ascending, boolean refresh) {
        sortingColumns.add(new int[] {column, ascending ? 1 : -1});
        if (refresh)
            sort();
    }

    public void clearSortingColumns() {
        sortingColumns.clear();
    }

    /** Puts the rows in the order of the sorting columns; empty cells come first. */
    @SuppressWarnings("unchecked")
    public void sort() {
        List<Object> rows = new ArrayList<>(getDataArray());
        List<Object> unsorted = new ArrayList<>(rows);
        rows.sort((a, b) -> {
            for (int[] column : sortingColumns) {
                Object va = getValueAt(unsorted.indexOf(a), column[0]);
                Object vb = getValueAt(unsorted.indexOf(b), column[0]);
                int c = Comparator.nullsFirst((Comparator<Object>) (x, y) -> ((Comparable<Object>) x).compareTo(y))
                        .compare(va, vb);
                if (c != 0)
                    return c * column[1];
            }
            return 0;
        });
        setDataArray(rows);
    }
}
