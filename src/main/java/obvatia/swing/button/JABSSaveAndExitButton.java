package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/**
 * The button that saves what the screen shows and closes it (F10).
 */
public class JABSSaveAndExitButton extends JABSButton {

    public JABSSaveAndExitButton(boolean toolbarButton) {
        super(toolbarButton);
        setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnSaveAndExit"));
        setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/SaveAndExit.gif"));
    }
}
