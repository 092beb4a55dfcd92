/*
 * Dialog that imports a supplier price catalog from a CSV file. initializeMainPanel asks the
 * application server for two module flags and builds the format combo from ImportFormatRBGroup. It
 * wires the file field, the chooser button and the date field so that any change calls
 * actionPerformed, which enables Import only once a format, a date and a non-blank file name are
 * present. actionOk rechecks the date and that the file exists and is readable, then starts
 * MyThread. MyThread reads the file as UTF-8 lines and passes them to the product manager on the
 * server while a progress dialog follows the callback.
 */
package obvatia.forms.product;

import obvatia.bl.ABSModules;
import obvatia.bl.product.Supplier;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSFileChooserButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.calendar.DateChangeEvent;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class JImportSupplierCatalogForm extends ABSSelectionDialog implements ActionListener {

    JLabel lblFormat;
    JABSOptionsComboBox cmbFormat;
    JLabel lblFileName;
    JABSStringTextField txtFileName;
    ABSFileChooserButton btnChooseFile;
    JLabel lblStartDate;
    JABSDateField dfPriceStartDate;
    Supplier supplier;
    ProductsPerSupplierTable parentTable;
    /**
     * Each MyThread constructor assigns this and its run method reads it, so the latest import
     * started owns the progress dialog.
     */
    private JGenerationProgress progressDlg;

    /**
     * Set at the start of initializeMainPanel. ImportFormatRBGroup reads these flags, so it must
     * be built only after they are set, as it is when cmbFormat is created.
     */
    private boolean hasSTDSUPPLIERFORMAT;
    private boolean hasSTEP;

    public JImportSupplierCatalogForm() {
        this(MainFrame.getInstance(), null, null);
    }

    public JImportSupplierCatalogForm(java.awt.Frame frame, Supplier supplier, ProductsPerSupplierTable parentTable) {
        super(frame);
        this.supplier = supplier;
        this.parentTable = parentTable;
        setTitle("Import Supplier Catalog");
    }

    private void fillDefaults() {

    }

    @Override
    public void initializeMainPanel() throws Exception {
        // The server is asked once per panel build, and the ternary simply passes on the boolean
        // that hasModule returns.
        hasSTDSUPPLIERFORMAT = ProxyAppServer.getInstance().hasModule(ABSModules.STDSUPPLIERFORMAT) ? true : false;
        hasSTEP = ProxyAppServer.getInstance().hasModule(ABSModules.STEP) ? true : false;
        lblFormat = new JLabel();
        lblFormat.setText("Select Import Format");
        cmbFormat = new ImportFormatRBGroup().createComboBox();
        cmbFormat.setNotNull(true);
        cmbFormat.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbFormat.addActionListener(this);
        lblFormat.setLabelFor(cmbFormat);
        // The later call wins. With both modules the combo starts on value 3 (Step), with only the
        // standard module on value 2, and with neither on whatever createComboBox selected.
        if (hasSTDSUPPLIERFORMAT) {
            cmbFormat.setSelectedOption(2);
        }
        if (hasSTEP) {
            cmbFormat.setSelectedOption(3);
        }
        lblFileName = new JLabel();
        lblFileName.setText("File Name");
        txtFileName = new JABSStringTextField();
        txtFileName.setNotNull(true);
        txtFileName.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        txtFileName.setNoOfChars(255);
        
        // One listener is shared by the text field and the chooser button, so typing and picking a
        // file both re-run the enable check.
        MyTextListener textListener = new MyTextListener();
        
        txtFileName.addPropertyChangeListener(textListener);
        txtFileName.addActionListener(this);
        lblFileName.setLabelFor(txtFileName);

        btnChooseFile = new ABSFileChooserButton(true);
        btnChooseFile.setTitle("Choose File To Import");
        // Both letter cases are listed so the filter matches files ending in csv or CSV.
        ArrayList<String> fileters = new ArrayList<String>();
        fileters.add("csv");
        fileters.add("CSV");
        btnChooseFile.setFilters(fileters, "Common Separated Value Files");
        btnChooseFile.setStartedLocation(File.separator);
        // The chooser writes the chosen path into txtFileName, and the button's own property
        // changes also reach textListener.
        btnChooseFile.setSyncronizeTextField(txtFileName);
        btnChooseFile.setPreferredSize(new Dimension(20, 20));
        btnChooseFile.addPropertyChangeListener(textListener);

        lblStartDate = new JLabel();
        lblStartDate.setText("Price Start Date");
        dfPriceStartDate = new JABSDateField();
        dfPriceStartDate.setNotNull(true);
        dfPriceStartDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        // Date edits re-run the same enable check. Passing null is fine because actionPerformed
        // never reads its event.
        dfPriceStartDate.addDateChangeListener((DateChangeEvent e) -> {
            actionPerformed(null);
        });
        lblStartDate.setLabelFor(dfPriceStartDate);

        btnOk.setText("Import");
        // The button starts disabled, and only actionPerformed turns it on.
        btnOk.setEnabled(false);

        mainPanel = new ABSGridBagPanel();
        mainPanel.addComponent(lblFormat, 1, 1);
        mainPanel.addFilledComponent(cmbFormat, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
        mainPanel.addComponent(lblFileName, 2, 1);
        mainPanel.addComponent(txtFileName, 2, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
        mainPanel.addAnchoredComponent(btnChooseFile, 2, 3, 1, 1, GridBagConstraints.WEST);
        mainPanel.addComponent(lblStartDate, 3, 1);
        mainPanel.addComponent(dfPriceStartDate, 3, 2);

        fillDefaults();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Guards against calls that arrive before initializeMainPanel has created the button or
        // the fields, such as listeners firing during setup.
        if (btnOk == null) {
            return;
        }
        if (cmbFormat == null || dfPriceStartDate == null || txtFileName == null) {
            btnOk.setEnabled(false);
        } else {

            // Example: format 1, a date, and the text "  " give false, because the trimmed length
            // is 0. The text "?" is rejected as a name too.
            btnOk.setEnabled((cmbFormat.getSelectedOption() > 0)
                    && (dfPriceStartDate.getDate() != null)
                    && (txtFileName.getText() != null)
                    && (txtFileName.getText().trim().length() != 0)
                    && !"?".equals(txtFileName.getText()));
        }
    }

    /**
     * Rechecks the inputs because the button state reflects only the last listener event. Returns
     * true once the import thread has started, and false on a failed check or if the thread
     * constructor throws.
     */
    @Override
    public boolean actionOk() {
        int importFormat = cmbFormat.getSelectedOption();

        if (dfPriceStartDate.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Please select a date!", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String fileName = txtFileName.getText();
        if (fileName != null) {
            File test = new File(fileName);
            // A missing or unreadable path is folded into the null case, so one message covers
            // both.
            if (!test.exists() || !test.canRead()) {
                fileName = null;
            }
            test = null;
        }
        if (fileName == null) {
            JOptionPane.showMessageDialog(this, "Please select a valid file name!", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Converts to java.sql.Date through epoch milliseconds, the type that MyThread carries.
        java.sql.Date startDate = new java.sql.Date(dfPriceStartDate.getDate().getTime());
        try {
            new MyThread(importFormat, fileName, startDate).start();
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        return false;
    }

    /**
     * The constructor runs on the caller's thread and sets up the progress UI. run does the file
     * read and the server call off that thread.
     */
    private class MyThread extends Thread {

        private int importFormat;
        private String fileName;
        private java.sql.Date startDate;

        /**
         * Marked daemon so a running import does not keep the JVM alive. Before returning, it
         * shows progressDlg, attaches a callback object named after this thread's hash code, and
         * starts a CallbackThread that listens on that object.
         */
        MyThread(int importFormat, String fileName, java.sql.Date startDate) throws RemoteException {
            // pornesc processul de generare 
            setDaemon(true);

            // construiesc parametrii
            this.importFormat = importFormat;
            this.fileName = fileName;
            this.startDate = startDate;

            // creez progress dialogul
            progressDlg = new JGenerationProgress("Process", true, true);

            progressDlg.setSize(600, 300);
            progressDlg.setVisible(true);

            // cream callback objectul
            CallbackObject callbackObj = new CallbackObject("" + hashCode());

            // atasez callback objectul la progressDlg
            progressDlg.setCallbackObject(callbackObj);

            // construiesc callback threadul care sta pe callback object si asculta
            CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
            callbackThread.start();
        }

        @Override
        public void run() {
            // -- procesul de generare
            InputStreamReader fr = null;
            BufferedReader file = null;
            try {
                ArrayList<String> linesFile = new ArrayList<String>();
                // The whole file is read into memory, one entry per line without line terminators,
                // decoded as UTF-8 whatever the platform default is.
                fr = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8);
                file = new BufferedReader(fr);
                String line = null;
                while ((line = file.readLine()) != null) {
                    linesFile.add(line);
                }
                // The file name is sent along with its lines. The callback object taken from
                // progressDlg is the channel through which the server reports progress to the
                // dialog.
                ProxyAppServer.getInstance().getProductMgr().importSupplierCatalog(progressDlg.getCallbackObject(),
                        supplier.getID(),
                        importFormat,
                        fileName,
                        ABSDateUtils.fromDateToLong(startDate),
                        linesFile
                );
            } catch (ProcessCancelledException pce) {
                // daca s-a apasat pe cancel
                try {
                    // Cancel path: endProcess closes the progress normally, and if it throws, the
                    // dialog is just disposed.
                    progressDlg.endProcess();
                } catch (Exception e) {
                    progressDlg.dispose();
                }
            } catch (Exception ex) {
                // Any other failure closes the progress dialog before the error dialog naming the
                // file is shown.
                progressDlg.dispose();
                ExceptionHandler.handleWithDialog(ex, "Error Importing Supplier Catalog " + fileName);
            } finally {
                // A failure while closing the readers is only logged, so it does not stop the grid
                // refresh below.
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (file != null) {
                        file.close();
                    }
                } catch (Exception e) {
                    ExceptionHandler.handleWithLogOnly(e, "");
                }

                // The supplier's product grid is refreshed after every outcome (success, cancel or
                // error) whenever a parent table was given.
                if (parentTable != null) {
                    parentTable.actionRefreshGrid();
                }
            }
        }
    }

    /**
     * Model cu tipurile de formate de supplier pe care le putem importa.
     */
    public class ImportFormatRBGroup extends ABSRBBtnGroupModel {

        /**
         * Values are fixed per format, but positions are packed. Example: with only STEP,
         * nrOptions is 2, optionValues is {1, 3} and optionText is {"Red Kap", "Step"}. With both
         * modules present, it is {1, 2, 3}.
         */
        public ImportFormatRBGroup() {
            int nrOptions = 1; // avem dintotdeauna redkap
            int currentPos = 0;
            if (hasSTDSUPPLIERFORMAT) {
                nrOptions++;
            }
            if (hasSTEP) {
                nrOptions++;
            }
            optionValues = new int[nrOptions];
            optionText = new String[nrOptions];

            optionValues[currentPos] = 1;
            optionText[currentPos] = "Red Kap";

            if (hasSTDSUPPLIERFORMAT) {
                currentPos++;
                optionValues[currentPos] = 2;
                optionText[currentPos] = "Standard Suppliers format";
            }

            if (hasSTEP) {
                currentPos++;
                optionValues[currentPos] = 3;
                optionText[currentPos] = "Step";
            }
        }
    }

    /**
     * Any property change on the file field or the chooser button simply re-runs the Import button
     * enable check.
     */
    private class MyTextListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            actionPerformed(null);
        }
    }

}
