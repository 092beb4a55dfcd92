/*
 * Shows a read-only summary of a payment transaction: remittance ID, date, amount, applied and
 * open amounts, remittance batch and payment method. A table of the transactions it was applied to
 * sits below these fields. mapObjectToScreen fills the fields from an ARTransaction and then has
 * the applied-to table populate itself. Nothing is saved: load returns null, and the store,
 * create, remove and screen-to-object methods do nothing. The OK button or the Escape key closes
 * the parent form.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.models.billing.ARTransactionPaymentTypeOptions;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public class JPaymentLinkedTransactions extends JABSPresentationObject {
		
	ABSResourceBundle res;
	JLabel lblPayment;
	JLabel lblDate;
	JLabel lblAmount;
	JLabel lblApplied;
	JLabel lblRemitBatch;
	JLabel lblMethod;
	JLabel lblToApply;
	JABSRedisplayField txtPayment;
	JABSRedisplayField txtAmount;
	JABSRedisplayField txtApplied;
	JABSRedisplayField txtRemitBatch;
	JABSRedisplayField txtMethod;
	JABSRedisplayField txtUnapplied;
        AppliedToTable appliedToTable;
	JABSOKButton btnOK;
	JABSRedisplayDate txtDate;

        public JPaymentLinkedTransactions(){
            super();
            // An empty ARTransaction is the current object until a transaction is mapped to the
            // screen.
            setCurrentObject(new ARTransaction());
        }

    protected void mapObjectToScreen(PersistentObject po) {
	  ARTransaction trans = (ARTransaction)po;
          // A missing remittance ID shows as a blank field instead of the text "null".
          if(trans.getRemitIdentification()==null) {   
              txtPayment.setText("");
            } else {
                txtPayment.setText(String.valueOf(trans.getRemitIdentification()));
            }
	  txtDate.setDate(trans.getArtransactionDate());
	  // Amounts use the currency's invoice decimal count, or 2 when the transaction has no
	  // currency. Setting both minimum and maximum makes every amount show exactly that many
	  // places.
	  int decimals = 2;
	  if (trans.getCurrency() != null){
	      decimals = trans.getCurrency().getInvoiceAmountDecimals();
	  }
	  NumberFormat numberFormat = NumberFormat.getInstance();
	  numberFormat.setMaximumFractionDigits(decimals);
	  numberFormat.setMinimumFractionDigits(decimals);
	  txtAmount.setText(numberFormat.format(trans.getAmount()));
	  txtApplied.setText(numberFormat.format(trans.getTotalAppliedAmount()));
	  // The open amount is derived, not stored. With amount 100 and applied 40 at 2 decimals, it
	  // shows 60.00 in a locale that uses a dot as the decimal separator.
	  txtUnapplied.setText(numberFormat.format(trans.getAmount() - trans.getTotalAppliedAmount()));
          if (trans.getRemitBatch() != null) {
              txtRemitBatch.setText(String.valueOf(trans.getRemitBatch().getBatchNumber()));
          }
         else {
              txtRemitBatch.setText("");
          }
	  // The stored payment type code is turned into its display text by the options model.
	  txtMethod.setText(new ARTransactionPaymentTypeOptions().getOptionText(trans.getPaymenttype()));
	  // Runs only after the header fields are filled.
	  appliedToTable.populate();
    }
    
    protected void mapScreenToObject(PersistentObject po) {
        
    }
    
    public PersistentObject load(long id) throws Exception{
        // Nothing is fetched here; the form only displays whatever transaction is passed to
        // mapObjectToScreen.
        return null;
    }
    
    public void store() throws Exception{
        
    }
    
    public void create() throws Exception {
        
    }
    
    public void remove() {

    }

    public JComponent getFocusedComponent(int mode) {
        // Focus goes to OK in every mode, so the form can be dismissed straight away.
        return btnOK;
    }
    
    protected void initialize() {
        res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
        lblPayment = new JLabel();
        lblPayment.setText(res.getString("lblPayment_Text"));
        txtPayment = new JABSRedisplayField();
        txtPayment.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblDate = new JLabel();
        lblDate.setText(res.getString("lblDate_Text1"));
        txtDate = new JABSRedisplayDate(4);
        txtDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblAmount = new JLabel();
        lblAmount.setText(res.getString("lblAmount_Text"));
        txtAmount = new JABSRedisplayField();
        txtAmount.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblApplied = new JLabel();
        lblApplied.setText(res.getString("lblApplied_Text"));
        txtApplied = new JABSRedisplayField();
        txtApplied.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblRemitBatch = new JLabel();
        lblRemitBatch.setText(res.getString("lblRemitBatch_Text"));
        txtRemitBatch = new JABSRedisplayField();
        txtRemitBatch.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblMethod = new JLabel();
        lblMethod.setText(res.getString("lblMethod_Text"));
        txtMethod = new JABSRedisplayField();
        txtMethod.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblToApply = new JLabel();
        lblToApply.setText(res.getString("lblOpen_Text"));
        txtUnapplied = new JABSRedisplayField();
        txtUnapplied.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        appliedToTable = new AppliedToTable(this);
    }
    
    protected void jbInit() {
        
        initialize();
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
        /**
         * row 1 has label and redisplay field for payment id, date, amount and applied fields
         */
        gridBagPanel.addComponent(lblPayment, 1, 1);
        gridBagPanel.addComponent(txtPayment, 1, 2, 1, 1);
        gridBagPanel.addComponent(lblDate, 1, 3);
        gridBagPanel.addComponent(txtDate, 1, 4, 1, 1);
        gridBagPanel.addComponent(lblAmount, 1, 5);
        gridBagPanel.addComponent(txtAmount, 1, 6, 1, 1);
        gridBagPanel.addComponent(lblApplied, 1, 7);
        gridBagPanel.addComponent(txtApplied, 1, 8, 1, 1);
        /**
         * row 2 has label and redisplay field for batch number, payment type and open amount
         */
        gridBagPanel.addComponent(lblRemitBatch, 2, 1);
        gridBagPanel.addComponent(txtRemitBatch, 2, 2, 1, 1);
        gridBagPanel.addComponent(lblMethod, 2, 3);
        gridBagPanel.addComponent(txtMethod, 2, 4, 1, 1);
        // The open amount sits in columns 7 and 8, directly under the applied amount, so columns 5
        // and 6 stay empty on this row.
        gridBagPanel.addComponent(lblToApply, 2, 7);
        gridBagPanel.addComponent(txtUnapplied, 2, 8, 1, 1);
        
        /**
         * row 3 is  the area for transactions applied to
         */
        // set the size of the applied-to table
        appliedToTable.setPreferredSize(new Dimension(300, 200));
        gridBagPanel.addFilledComponent(appliedToTable, 3, 1, 9, 4, 1);
        
        /**
         * OK Button row 7
         */
        btnOK = new JABSOKButton();
        btnOK.setPreferredSize(new Dimension(90,30));
        // Escape is bound to this action for the whole window on key release, so it closes the
        // form wherever focus is inside it. A click on OK closes the form through the listener
        // added below.
        AbstractAction closeAction = new AbstractAction("close"){
            public void actionPerformed(ActionEvent e) {
                getParentDataEntryForm().actionClose();
            }
        };
        btnOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "close");
        // The action is registered under its name "close", which is the key the Escape binding
        // above looks up.
        btnOK.getActionMap().put(closeAction.getValue(Action.NAME), closeAction);        
        btnOK.addActionListener(e -> getParentDataEntryForm().actionClose());
        gridBagPanel.addComponent(btnOK, 7, 4, 1, 1);
        /**
         * now add the gridbag layout to the display
         */
        setLayout(new BorderLayout());
        add(gridBagPanel, java.awt.BorderLayout.CENTER);
    }
}
