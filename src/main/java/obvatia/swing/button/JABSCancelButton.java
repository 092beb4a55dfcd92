package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/**
 * The button that drops what the screen shows and closes it (Esc).
 */
public class JABSCancelButton extends JABSButton {

    public JABSCancelButton(boolean toolbarButton) {
        super(toolbarButton);
        setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnCancel"));
        setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
    }
}
