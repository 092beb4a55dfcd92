package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * An invoice header whose lines are added, changed and deleted in its lines list
 * (each in the invoice line screen, JInvoiceLine); the header's totals follow them.
 */
public class JAdjustInvoiceHeader extends JABSPresentationObject {

    private InvoiceLineTable lineTable;
    private int nextDummyID = -1;

    /** The list of the invoice's lines. */
    protected InvoiceLineTable getLineTable() {
        if (lineTable == null)
            lineTable = new InvoiceLineTable(this);
        return lineTable;
    }

    /**
     * Whether the taxes and special charges are computed again on each line changed,
     * so that the invoice is shown as the server would make it: when the plant has tax lines (type 18).
     */
    public boolean autoRecalculateTaxesAndSpecialCharges() {
        return ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(18);
    }

    /** Shows these lines as the invoice's. */
    public void populateLineTable(List<InvoiceLine> lines) {
        if (getCurrentObject() instanceof InvoiceHeader)
            ((InvoiceHeader) getCurrentObject()).setInvoiceLines(lines == null ? null : new ArrayList<>(lines));
        getLineTable().getTableModel().setDataArray(lines);
    }

    /**
     * A line of that amount was added or changed, or one deleted: once it is saved
     * the invoice, its totals and its lines are read again.
     */
    public void refreshAfterChangingLines(double lineAmount) {
        SwingUtilities.invokeLater(this::reloadInvoice);
    }

    /** Reads the invoice again and shows it. */
    protected void reloadInvoice() {
        if (getCurrentObject() == null || getCurrentObject().isNew())
            return;
        try {
            setCurrentObject(load(getCurrentObject().getID()));
            mapObjectToScreen(getCurrentObject());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** An ID for a line that is only shown, not stored yet: -1, -2, ... */
    public int getNextDummyID() {
        return nextDummyID--;
    }
}
