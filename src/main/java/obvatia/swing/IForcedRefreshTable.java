package obvatia.swing;

/**
 * A list that other screens may make read its rows again.
 */
public interface IForcedRefreshTable {

    void actionRefreshGrid();
}
