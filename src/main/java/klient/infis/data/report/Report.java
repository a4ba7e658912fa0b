/*
 * Holds one fetched report: an id, two raw strings for its objects and part, and start and finish
 * times. The no-argument constructor produces a placeholder flagged empty. The full constructor
 * clears the flag. toString prints every field except the objects string.
 */
package klient.infis.data.report;

public class Report {

    private int reportId;
    private String reportObjects;
    private String reportPart;
    private boolean emptyReport;

    private String startTime;
    private String finishTime;

    /**
     * The placeholder leaves the id at 0 and every string null.
     */
    public Report() {
        emptyReport = true;
    }


    public Report(int reportId, String reportObjects, String reportPart, String startTime, String finishTime) {
        this.reportId = reportId;
        this.reportObjects = reportObjects;
        this.reportPart = reportPart;
        this.emptyReport = false;
        this.startTime = startTime;
        this.finishTime = finishTime;

    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportObjects() {
        return reportObjects;
    }

    public void setReportObjects(String reportObjects) {
        this.reportObjects = reportObjects;
    }

    public String getReportPart() {
        return reportPart;
    }

    public void setReportPart(String reportPart) {
        this.reportPart = reportPart;
    }

    public boolean isEmptyReport() {
        return emptyReport;
    }

    /**
     * Callers can change the flag later, whichever constructor was used.
     */
    public void setEmptyReport(boolean emptyReport) {
        this.emptyReport = emptyReport;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    @Override
    public String toString() {
        return "reportId: "+reportId+" reportPart: "+reportPart+" startTime: "+startTime+" finishTime: "+finishTime+" emptyReport "+emptyReport;
    }

}
