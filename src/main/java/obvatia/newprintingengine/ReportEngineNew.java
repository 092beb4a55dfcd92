package obvatia.newprintingengine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One run of a report: the report's file name and the values of its parameters.
 */
public class ReportEngineNew {

    private String reportName;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public ReportEngineNew(String reportName) {
        this.reportName = reportName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
