package obvatia.swing.table;

/**
 * A table model whose cells of one column may hold values of different classes,
 * each shown and edited as its class is.
 */
public interface IABSDynTableModel {

    Class getCellClass(int row, int col);
}
