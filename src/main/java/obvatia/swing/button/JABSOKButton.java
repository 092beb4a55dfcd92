package obvatia.swing.button;

import obvatia.util.ABSResourceBundle;

/**
 * The OK button of a form.
 */
public class JABSOKButton extends JABSButton {

    public JABSOKButton() {
        setName("btnOK");
        setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnOK"));
    }
}
