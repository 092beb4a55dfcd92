package obvatia.swing.button;

import obvatia.util.ABSIconProvider;

/**
 * The button that prints the selected invoices.
 */
public class JABSPrintInvoiceButton extends JABSButton {

    public JABSPrintInvoiceButton(boolean toolbarButton) {
        super(toolbarButton);
        setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/printinvoice.gif"));
    }
}
