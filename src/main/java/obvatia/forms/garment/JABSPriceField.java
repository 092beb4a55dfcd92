package obvatia.forms.garment;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A field that stands for a list of prices (of one class of price objects): it
 * shows how many there are, and its button opens the price table, which shows
 * in the field's own window.
 */
public class JABSPriceField extends JPanel {

    private final Class<?> priceClass;
    private final JABSRedisplayField txtPrices = new JABSRedisplayField();
    private final JABSButton btnOpen = new JABSButton();
    private JDialog frame;

    public JABSPriceField(Class<?> priceClass) {
        super(new BorderLayout(4, 0));
        this.priceClass = priceClass;
        txtPrices.setColumns(12);
        btnOpen.setName("btnOpen");
        btnOpen.setText("...");
        add(txtPrices, BorderLayout.CENTER);
        add(btnOpen, BorderLayout.EAST);
        refresh();
    }

    public Class<?> getPriceClass() {
        return priceClass;
    }

    /** Opens the price table: the button's listeners make it. */
    public void addActionListener(ActionListener listener) {
        btnOpen.addActionListener(listener);
    }

    /** Shows how many prices the server holds. */
    public void refresh() {
        try {
            int count = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(null, priceClass).size();
            txtPrices.setText(MessageFormat.format(ABSResourceBundle.getBundle("Framework_Res").getString("lblPrices"), count));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** The window that the price table shows in; null until a table is put in it. */
    public JDialog getFrame() {
        return frame;
    }

    /** Puts the price table in the field's window. */
    public void setPriceTable(JABSPriceTable table) {
        if (frame == null) {
            frame = new JDialog(javax.swing.SwingUtilities.getWindowAncestor(this));
            frame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            frame.setSize(700, 400);
            frame.setLocationRelativeTo(frame.getOwner());
        }
        for (java.awt.event.WindowListener l : frame.getWindowListeners())
            frame.removeWindowListener(l);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                table.actionExit();
            }
        });
        frame.getContentPane().removeAll();
        frame.getContentPane().add(table, BorderLayout.CENTER);
        frame.setTitle(table.getTitle());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnOpen.setEnabled(enabled);
    }
}
