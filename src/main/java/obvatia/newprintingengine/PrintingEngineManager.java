/*
 * Provides one shared manager for reports. It finds a form's print configuration on the
 * application server, and it sends a ReportEngineNew's report name and parameters to
 * ReportRenderer, either to print or to preview.
 */
package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ReportRenderer;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

/**
 * Prints and previews reports through the report renderer, as each form's print
 * configuration says.
 */
public class PrintingEngineManager {

    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static final PrintingEngineManager INSTANCE = new PrintingEngineManager();

    private PrintingEngineManager() {
    }

    public static PrintingEngineManager getInstance() {
        return INSTANCE;
    }

    /** The print configuration of that report on that form at that workstation, or null. */
    public FormPrintConfiguration hasPrintConfiguration(String formName, String reportName, String workstation)
            throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("formName", formName);
        sc.addEqualCondition("reportName", reportName);
        sc.addEqualCondition("workstation", workstation);
        Collection found = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, FormPrintConfiguration.class);
        // If several configurations match, only the first one the server returns is used; if none
        // match, the result is null.
        return found.isEmpty() ? null : (FormPrintConfiguration) found.iterator().next();
    }

    public void print(ReportEngineNew ren) throws Exception {
        // print and printPreview differ only in the last argument: false here, true for the
        // preview.
        ReportRenderer.render(ren.getReportName(), ren.getParameters(), false);
    }

    public void printPreview(ReportEngineNew ren) throws Exception {
        ReportRenderer.render(ren.getReportName(), ren.getParameters(), true);
    }
}
