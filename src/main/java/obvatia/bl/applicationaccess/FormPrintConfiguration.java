package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * How a form prints one of its reports at a workstation: previewed first or sent to the printer.
 */
public class FormPrintConfiguration extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String formName;
    private String reportName;
    private String workstation;
    private boolean preview;

    public FormPrintConfiguration(String formName, String reportName, String workstation, boolean preview) {
        this.formName = formName;
        this.reportName = reportName;
        this.workstation = workstation;
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }
}
