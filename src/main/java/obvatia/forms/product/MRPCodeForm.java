package obvatia.forms.product;

import obvatia.bl.product.MRPCode;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.Collection;

/**
 * The MRP codes, one at a time: a new code is added; the code of one that exists,
 * typed and confirmed with Enter, shows it to be changed or deleted.
 */
public class MRPCodeForm extends JDataEntryPanel {

    public MRPCodeForm(Frame parentFrame) {
        super(0, parentFrame, ABSResourceBundle.getBundle("MRPCode_Res").getString("title"), true);
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JMRPCode();
    }

    @Override
    protected void actionEnterPressed() {
        JMRPCode jMRPCode = (JMRPCode) getPresentationObject();
        String code = jMRPCode.txtCode.getText();
        if (getMode() == 1 && code != null) {
            try {
                SelectionCriteria sc = new SelectionCriteria();
                sc.addEqualCondition("CODE", code.trim());
                Collection found = ProxyAppServer.getInstance().getProductMgr().genericGetAll(sc, MRPCode.class);
                if (!found.isEmpty())
                    showRecord(jMRPCode.load(((MRPCode) found.iterator().next()).getID()));
            } catch (Exception e) {
                ExceptionHandler.handle(e, this);
            }
        }
        super.actionEnterPressed();
    }
}
