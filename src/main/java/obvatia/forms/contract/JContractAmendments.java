/*
 * Edits one contract amendment: its type, description, document path, document URL and active and
 * inactive dates, shown under the code and description of its contract. jbInit calls initialize to
 * build the widgets, then lays them out in rows. mapObjectToScreen fills the widgets from a
 * ContractAmendment, validateObject checks the dates against the parent JContract and the URL
 * format, and mapScreenToObject copies the values back. When the parent form is in mode 1, create
 * and store only set a flag on the amendment; in any other mode they call the contract manager
 * through ProxyAppServer. Document listeners keep the two go buttons enabled only while their text
 * fields hold text.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendment;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSFileChooserButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.button.JABSOpenButton;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JContractAmendments extends JABSPresentationObject
{
    /**
     * Loaded in initialize and also read by validateObject for its dialog texts, so validation
     * must not run before initialize has.
     */
    private ABSResourceBundle          res;
    protected JLabel                   lblContract;
    protected JLabel                   lblAmendmentType;
    protected JLabel                   lblDescription;
    protected JLabel                   lblDocument;
    protected JLabel                   lblDateActive;
    protected JLabel                   lblDateInactive;
    protected JLabel                   lblDocumentURL;

    protected JPanel                   panelMain;

    private ABSFileChooserButton       btnOpen;
    private JABSOpenButton             btnGo;
    private JABSOpenButton             btnGoURL;

    protected JABSRedisplayField       txtContract;
    protected ContractAmendmentTypeComboBox cmbAmendmentType;

    protected JABSStringTextField      txtDescription;

    protected JABSStringTextField      txtDocument;

    protected JABSDateField            dfActive;
    protected JABSDateField            dfInactive;

    protected JABSStringTextField      txtDocumentURL;

    /**
     * Starts with an empty ContractAmendment as the current object, so mapping has a target before
     * anything is loaded.
     */
    public JContractAmendments()
    {
        super();
        ContractAmendment ca = new ContractAmendment();
        setCurrentObject(ca);
    }

    @Override
    protected boolean validateObject()
    {
        // Every check runs even after an earlier one fails, so the user can see several dialogs in
        // one pass; the result is false if any check failed.
        boolean valid = true;
        if (!super.validateObject())
        {
            valid = false;
        }
        // The cast means this form can only be validated under a JContract parent. A positive
        // compareSQLDates result for the contract's sign date against the active date rejects the
        // amendment.
        if (ABSDateUtils.compareSQLDates(((JContract) getParentPresObj()).getContractSignDate(), dfActive.getSQLDate()) > 0)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgAmendmentActiveDate"), res.getString("msgError"),
                    JOptionPane.ERROR_MESSAGE);
            valid = false;
        }
        // A negative compareSQLDates result for the inactive date against the active date rejects
        // the amendment.
        if (ABSDateUtils.compareSQLDates(dfInactive.getSQLDate(), dfActive.getSQLDate()) < 0)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgAmendmentActiveDateGreater"),
                    res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            valid = false;
        }
        // Pattern.matches needs the whole text to match: an http, https or ftp scheme, then "://",
        // then text with no whitespace containing at least one dot. A plain host name with no
        // scheme fails.
        boolean matches = Pattern.matches("^(http|https|ftp)://([www\\.])*\\S+\\.\\S+",
                txtDocumentURL.getText());
        // An empty URL is allowed; only non-empty text that fails the pattern is rejected.
        if (!matches && !txtDocumentURL.getText().isEmpty())
        {
            JOptionPane.showMessageDialog(this.getParent(), res.getString("msgUrlNotValid"), res.getString("msgError"),
                    JOptionPane.WARNING_MESSAGE);
            valid = false;
        }
        return valid;
    }

    public void create() throws Exception
    {

        ContractAmendment po = (ContractAmendment) getCurrentObject();
        // Under a parent in mode 1, the amendment is only flagged with 'I' and nothing is sent to
        // the server here. Otherwise it is linked to the parent's contract and added, and the
        // returned ID is kept on the object.
        if ((getParentPresObj() != null) && (getParentPresObj().getMode() == 1))
        {
            po.setDbFlag('I');
        } else
        {
            po.setContract((Contract) getParentPresObj().getObject());
            po.setID(ProxyAppServer.getInstance().getContractMgr().addContractAmendment(po));
        }

    }

    public PersistentObject load(long id) throws Exception
    {
        PersistentObject po = ProxyAppServer.getInstance().getContractMgr().getContractAmendment(id);
        return po;
    }

    public void store() throws Exception
    {
        ContractAmendment ca = (ContractAmendment) getCurrentObject();
        // Same split as create: under a parent in mode 1 only the 'U' flag is set; otherwise the
        // update goes straight to the contract manager.
        if ((getParentPresObj() != null) && (getParentPresObj().getMode() == 1))
        {
            ca.setDbFlag('U');
        } else
        {
            ProxyAppServer.getInstance().getContractMgr().updateContractAmendment(ca);
        }
    }

    protected void mapScreenToObject(PersistentObject po)
    {
        ContractAmendment c = (ContractAmendment) po;
        // Casts the combo's selected item, so an empty selection sets the amendment type to null.
        c.setAmendmentType((ContractAmendmentType) cmbAmendmentType.getSelectedItem());
        c.setDescription(txtDescription.getText());
        c.setDocument(txtDocument.getText());
        c.setDateActive(dfActive.getSQLDate());
        c.setDateInactive(dfInactive.getSQLDate());
        c.setDocumentURL(txtDocumentURL.getText());
    }

    protected void mapObjectToScreen(PersistentObject po)
    {
        // A null object leaves every field as it was.
        if (po == null)
        {
            return;
        }
        ContractAmendment c = (ContractAmendment) po;

        btnOpen.setFieldName(c.getDocument());

        // In mode 1 with a parent data entry form, the contract comes from that form's parent
        // object and is attached to the amendment; a null parent object clears the contract field.
        if ((getMode() == 1) && (getParentDataEntryForm() != null))
        {
            Contract co = (Contract) getParentDataEntryForm().getParentObject();
            if (co != null)
            {
                txtContract.setText(co.getCode(), co.getDescription());
                c.setContract(co);
            } else
            {
                txtContract.clearField();
            }
        } else if (c.getContract() != null)
        {
            try
            {
                // Otherwise the contract is reloaded by its ID, and the code and description shown
                // come from the reloaded object. A failed load is only logged, and the contract
                // already on the amendment is shown instead.
                c.setContract(ProxyAppServer.getInstance().getContractMgr().getContract(c.getContract().getID()));
            } catch (Exception e)
            {
                ExceptionHandler.handleWithLogOnly(e, e.getMessage());
            }
            txtContract.setText(c.getContract().getCode(), c.getContract().getDescription());
        }

        if (c.getAmendmentType() != null)
        {
            // Selecting by ID lets the combo pick its own item with that ID, so the same instance
            // is not needed.
            cmbAmendmentType.setSelectedItemByID(c.getAmendmentType().getID());
        }

        txtDescription.setText(c.getDescription());
        txtDocument.setText(c.getDocument());
        btnOpen.setSyncronizeTextField(txtDocument);
        txtDocumentURL.setText(c.getDocumentURL());

        // Both date fields are reset to today before the mode-specific date is applied.
        dfActive.reinit(new java.sql.Date(System.currentTimeMillis()));
        if (getMode() == 1)
        {
            try
            {
                // The active date becomes whatever getMaxDate returns for today and the parent
                // JContract's start date. Any failure, including a parent that is not a JContract,
                // is only logged.
                dfActive.setDate(ABSDateUtils.getMaxDate(new java.sql.Date(System.currentTimeMillis()),
                        ((JContract) getParentPresObj()).getContractStartDate()));
            } catch (Exception e)
            {
                ExceptionHandler.handleWithLogOnly(e, e.getMessage());
            }
        } else
        {
            dfActive.setDate(c.getDateActive());
        }

        dfInactive.reinit(new java.sql.Date(System.currentTimeMillis()));
        if (getMode() == 1)
        {
            // In mode 1 the inactive date starts at getABSMaxDate; otherwise the stored date is
            // shown. A null stored date leaves whatever reinit set.
            dfInactive.setDate(ABSDateUtils.getABSMaxDate());
        } else if (c.getDateInactive() != null)
        {
            dfInactive.setDate(c.getDateInactive());
        }
    }

    protected void initialize()
    {
        res = ABSResourceBundle.getBundle("Contract_Res");

        lblContract = new JLabel();
        lblAmendmentType = new JLabel();
        lblDescription = new JLabel();
        lblDocument = new JLabel();
        lblDateActive = new JLabel();
        lblDateInactive = new JLabel();
        lblDocumentURL = new JLabel();

        lblContract.setText(res.getString("lblContract"));
        lblAmendmentType.setText(res.getString("lblAmendmentType"));
        lblDescription.setText(res.getString("lblDescription"));
        lblDocument.setText(res.getString("lblDocument"));
        lblDateActive.setText(res.getString("lblDateActive"));
        lblDateInactive.setText(res.getString("lblDateInactive"));
        lblDocumentURL.setText(res.getString("lblDocumentURL"));

        txtContract = new JABSRedisplayField();
        txtContract.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbAmendmentType = ContractAmendmentTypeComboBox.createComboBox();
        cmbAmendmentType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbAmendmentType.refresh();

        txtDescription = new JABSStringTextField(30);
        txtDescription.setNotNull(true);

        txtDocument = new JABSStringTextField();
        txtDocument.setEditable(true);
        txtDocument.setNotNull(true);

        dfActive = new JABSDateField();
        dfInactive = new JABSDateField();
        dfInactive.setDate(ABSDateUtils.getABSMaxDate());

        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        txtDocument.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        // Each edit of the document path re-evaluates btnGo. The listener reads the btnGo field,
        // which is only assigned further down, so the document text must not change before then.
        txtDocument.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGo, txtDocument);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGo, txtDocument);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGo, txtDocument);
            }
        });

        btnOpen = new ABSFileChooserButton(true);
        btnOpen.setNoFilter();
        btnOpen.setStartedLocation("" + File.separatorChar);
        btnOpen.setSyncronizeTextField(txtDocument);
        btnOpen.setPreferredSize(new Dimension(19, 19));
        btnOpen.setSyncronizeTextField(txtDocument);
        btnOpen.addActionListener(e -> openFile());

        btnGo = new JABSOpenButton();
        btnGo.setPreferredSize(new Dimension(19, 19));
        btnGo.setTextFieldForFile(txtDocument);
        // The listeners react only to changes, so the starting enabled state is set here
        // explicitly.
        changeButtonStateIfTextAvailable(btnGo, txtDocument);

        txtDocumentURL = new JABSStringTextField();
        // Editability is taken from the mode at the moment initialize runs, and is allowed only in
        // modes 1 and 2.
        txtDocumentURL.setEditable((getMode() == 1) || (getMode() == 2));
        txtDocumentURL.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        // Same pattern for the URL. btnGoURL is created after this listener is added, so the URL
        // text must not change until it exists.
        txtDocumentURL.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGoURL, txtDocumentURL);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGoURL, txtDocumentURL);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changeButtonStateIfTextAvailable(btnGoURL, txtDocumentURL);
            }
        });

        btnGoURL = new JABSOpenButton();
        btnGoURL.setPreferredSize(new Dimension(19, 19));
        btnGoURL.setTextFieldForFile(txtDocumentURL);
        // Sets the starting state of the URL button, as for btnGo above.
        changeButtonStateIfTextAvailable(btnGoURL, txtDocumentURL);
    }

    private void openFile()
    {

    }

    protected void jbInit()
    {
        initialize();

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();

        // Row counter. Each label goes in column 1 and its field in column 2, and the document
        // buttons sit in columns 4 and 5.
        byte line = 1;

        gridBagPanel.addComponent(lblContract, line, 1);
        gridBagPanel.addComponent(txtContract, line, 2);
        line++;
        gridBagPanel.addComponent(lblAmendmentType, line, 1);
        gridBagPanel.addComponent(cmbAmendmentType, line, 2);
        line++;
        gridBagPanel.addComponent(lblDescription, line, 1);
        gridBagPanel.addComponent(txtDescription, line, 2);
        line++;
        gridBagPanel.addComponent(lblDocument, line, 1);
        gridBagPanel.addComponent(txtDocument, line, 2);
        gridBagPanel.addComponent(btnOpen, line, 4, 1, 1);
        gridBagPanel.addComponent(btnGo, line, 5, 1, 1);
        line++;
        gridBagPanel.addComponent(lblDocumentURL, line, 1);
        gridBagPanel.addComponent(txtDocumentURL, line, 2);
        gridBagPanel.addComponent(btnGoURL, line, 4, 1, 1);
        line++;
        gridBagPanel.addComponent(lblDateActive, line, 1);
        gridBagPanel.addComponent(dfActive, line, 2);
        line++;
        gridBagPanel.addComponent(lblDateInactive, line, 1);
        gridBagPanel.addComponent(dfInactive, line, 2);
        line++;

        btnOpen.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/RptOpen.gif"));
        btnGo.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/next.gif"));

        this.setLayout(new BorderLayout());
        this.add(gridBagPanel, BorderLayout.CENTER);
    }

    private void changeButtonStateIfTextAvailable(JABSOpenButton btnGo, JABSStringTextField txtTextField) {
        // Enables the given button whenever the field's text is not empty; text of only spaces
        // counts as text. The parameter hides the btnGo field, so this acts on whichever button is
        // passed.
        btnGo.setEnabled(!"".equals(txtTextField.getText()));
    }
}
