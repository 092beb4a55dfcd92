/*
 * A dialog where the user enters how many 6-month and 12-month expiration stickers to print for
 * one external sterilization lot. setInputParameters must supply the lot and the calling table
 * before OK is pressed, because actionPrintExpirationStickers reads both. On OK the
 * ExpirationSticker.rpt report gets the lot number, the lot's sterilization date and the two
 * counts, and is either previewed or printed. After a successful print, the lot's
 * STERILIZATIONLOTTYPE column is rewritten with one flag character per period and the parent table
 * is reloaded. mapScreenToObject separately stamps business unit, creation date and creation user
 * onto a lot.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintExpirationStickersDialog extends ABSSelectionDialog
{
	/**
	 * Loaded from ExternalSterilizationLotStatusControl_Res in both the Frame constructor and
	 * initializeMainPanel.
	 */
	private transient ABSResourceBundle res;
	
	private JLabel lblExpirationPeriod;
    private JLabel lbl6Month;
    private JLabel lbl12Month;
    private JLabel lblNoOfTickets; 
    private JABSSpinField sf6Month;
    private JABSSpinField sf12Month;    
    
    /**
     * The lot whose number and date feed the report and whose STERILIZATIONLOTTYPE column is
     * updated; set only through setInputParameters.
     */
    ExternalSterilizationLot externalSterilizationLot;
    /**
     * Reloaded after the column update, which casts it to
     * ExternalSterilizationLotStatusControlTable, so callers must pass that type.
     */
    protected JABSTablePanel parentTable;

    /**
     * used when a class is extending  
     */
    public PrintExpirationStickersDialog() 
    {
        super();
    }
    
    public PrintExpirationStickersDialog(Frame exp, boolean showImediately)
    {
        super(exp);  
        res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
        setTitle(res.getString("lblPrintExpirationTickets"));
        titleFaddingLabel.setText(res.getString("lblPrintExpirationTickets"));
        setSize(350,300);
    }
    
    /**
     * A null object is ignored; anything else must be an ExternalSterilizationLot, and it receives
     * the current business unit, today's truncated date and the current user.
     */
    protected void mapScreenToObject(PersistentObject po) 
    {
        if (po == null)
            return;    
        ExternalSterilizationLot esl = (ExternalSterilizationLot)po;
        esl.setBusinessUnit(ABSSettings.getCurrentBusinessUnit());
        esl.setCreationDate(ABSDateUtils.getTruncSysdate());
        esl.setCreationUser(new SysUserProfile(ProxyAppServer.getInstance().getCurrentSysUserID()));
    }	
    
    @Override
    public void initializeMainPanel()throws Exception
	{	
    	res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
		
    	lblExpirationPeriod = new JLabel();
		lblExpirationPeriod.setText(res.getString("lblExpirationPeriod"));
		
		lbl6Month = new JLabel();
		lbl6Month.setText(res.getString("lbl6Month"));
		
		lbl12Month = new JLabel();
		lbl12Month.setText(res.getString("lbl12Month"));

		lblNoOfTickets = new JLabel();
		lblNoOfTickets.setText(res.getString("lblNoOfTickets"));
		
        // Both counts are limited to 0..9999; zero in both fields means OK prints nothing.
        sf6Month = new JABSSpinField();
        sf6Month.setMinMaxValues(0,9999);
        
        sf12Month = new JABSSpinField();
        sf12Month.setMinMaxValues(0,9999);
        
		addPanelComponents();
    }
    
	protected void addPanelComponents()
    {
        // Replaces mainPanel with a new grid, which addPanels then places.
        mainPanel = new ABSGridBagPanel();
        
        int line=1;

        // Rows: 1 holds the period caption, 2 the column heading at column 4, and 3 and 4 each
        // pair a label at column 3 with its count at column 4.
        mainPanel.addComponent(lblExpirationPeriod, line++, 1);
        mainPanel.addComponent(lblNoOfTickets, line++, 4);
        
        mainPanel.addComponent(lbl6Month, line, 3);
        mainPanel.addComponent(sf6Month, line++, 4);
        mainPanel.addComponent(lbl12Month, line, 3);
        mainPanel.addComponent(sf12Month, line, 4);          
    }
	
	@Override
	protected void addPanels()
    {
        JPanel panelNorth = new JPanel();
        panelNorth.setLayout(new BorderLayout());
        // The title label is added only when it exists; the grid sits at the west with a 5-pixel
        // left margin.
        if (titleFaddingLabel != null)
        	panelNorth.add(titleFaddingLabel,BorderLayout.NORTH);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0,0));
        panelNorth.add(mainPanel, BorderLayout.WEST);
        getContentPane().add(panelNorth, BorderLayout.NORTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

	/**
     * Function called when user clicks on ok to print the expiration stickers
     */
	@Override
	public boolean actionOk()
	{			
		// Returns true even when nothing was printed or a step failed, since errors are reported
		// inside the print method.
		actionPrintExpirationStickers();
		
		return true;
	}
	
	private void actionPrintExpirationStickers()
	{								
		try
        {			
			// With both counts at zero the method returns before printing and before the column
			// update.
			if (sf6Month.getIntValue() == 0 && sf12Month.getIntValue() == 0)
				return;			
			
			FormPrintConfiguration hasPrintConfiguration = null;
			hasPrintConfiguration = PrintingEngineManager.getInstance().hasPrintConfiguration("ExternalSterilizationLotStatusControl", "ExpirationSticker.rpt", ABSSettings.getWorkstationSettings());	
			
			boolean showPreview;
			// Without a saved print configuration for this form, report and workstation, the
			// report is previewed instead of printed directly.
			if (hasPrintConfiguration != null)
				showPreview = hasPrintConfiguration.isPreview();
			else
				showPreview = true;		
			
			ReportEngineNew ren = new ReportEngineNew("ExpirationSticker.rpt");						

			ren.setParameter("{?PARAM_LOT_NR}", String.valueOf(externalSterilizationLot.getLotNumber()) );
			ren.setParameter("{?PARAM_LOT_EXPIRATION_DATE}", String.valueOf(externalSterilizationLot.getSterilizationDate()) );
			ren.setParameter("{?PARAM_NR_OF_6_MONTHS}", String.valueOf(sf6Month.getIntValue()) );
			ren.setParameter("{?PARAM_NR_OF_12_MONTHS}", String.valueOf(sf12Month.getIntValue()) );
            
            if (showPreview)
                PrintingEngineManager.getInstance().printPreview(ren);   
            else
                PrintingEngineManager.getInstance().print(ren);
        }
        catch(Exception e)
        {
            ExceptionHandler.handle(e);
            // A failed print returns here, so the lot's column is only updated after the report
            // was sent.
            return;
        }
        
        try 
		{	
        	String lotTypeOrig = externalSterilizationLot.getSterilizationLotType();
        	
        	// Gets the existing flag for the 6-month sticker (index 0) and the 12-month sticker
        	// (index 1) from the current lot type.
        	String lotType6MonthOrig = externalSterilizationLot.getExternalSterilizationLotPrintSticker(lotTypeOrig, 0);
        	String lotType12MonthOrig = externalSterilizationLot.getExternalSterilizationLotPrintSticker(lotTypeOrig, 1);
        	
        	// Each period becomes "Y" when its count is above zero, otherwise it keeps its earlier
        	// flag; e.g. 3 six-month and 0 twelve-month stickers give "Y" followed by the index-1
        	// value.
        	String sterilizationLotTypeUpd = (sf6Month.getIntValue() > 0) ? "Y" : lotType6MonthOrig;
        	sterilizationLotTypeUpd += (sf12Month.getIntValue() > 0) ? "Y" : lotType12MonthOrig;        	
			
        	ProxyAppServer.getInstance().getHelperMgr().updateColumn("EXTERNALSTERILIZATIONLOT", "STERILIZATIONLOTTYPE", externalSterilizationLot.getID(), sterilizationLotTypeUpd);
			((ExternalSterilizationLotStatusControlTable)parentTable).actionLoad();
			
		} 
		catch (ServerArchipelException e) 
		{
			// Only ServerArchipelException is caught here; it is logged and then passed to the
			// shared handler.
			logger.debug("Error on saving EXTERNALSTERILIZATIONLOT.STERILIZATIONLOTTYPE "+e.getMessage());
			ExceptionHandler.handle(e);
		}		       
	}
	
	public void setInputParameters(ExternalSterilizationLot externalSterilizationLot, JABSTablePanel parentTableCaller)
	{
		this.externalSterilizationLot = externalSterilizationLot;	
		this.parentTable = parentTableCaller;		
	}
}
