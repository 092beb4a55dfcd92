/*
 * Sets up the save button: the base constructor applies any toolbar layout, then the text comes
 * from Framework_Res and the icon from the icon provider.
 */
package obvatia.swing.button;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/**
 * The button that saves what was changed.
 */
public class JABSSaveButton extends JABSButton {

    public JABSSaveButton(boolean toolbarButton) {
        super(toolbarButton);
        setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnSave"));
        setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Save.gif"));
    }
}
