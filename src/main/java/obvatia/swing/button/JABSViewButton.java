package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/**
 * The button that opens the selected row to view it.
 */
public class JABSViewButton extends JABSButton {

    public JABSViewButton(boolean toolbarButton) {
        super(toolbarButton);
        setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));
        setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnView"));
        setABSText();
    }

    /** Shows its text as its tooltip too. */
    public void setABSText() {
        setToolTipText(getText());
    }
}
