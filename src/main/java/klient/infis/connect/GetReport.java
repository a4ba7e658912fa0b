/*
 * Fetches a previously made report by id through the getReport operation and wraps it in a Report.
 * Only the session id and report id are sent. The start and finish dates given to the constructor
 * are not transmitted but are copied into the result, so it carries the period it covers.
 */
package klient.infis.connect;

import android.util.Log;

import klient.infis.data.report.Report;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetReport extends Connector<Report> {

    private String sessionId;
    private String startDate;
    private String finishDate;
    private int reportId;

    public GetReport(String sessionId, int reportId, String startDate, String finishDate) {
        super("getReport");
        this.sessionId = sessionId;
        this.reportId = reportId;
        this.startDate = startDate;
        this.finishDate = finishDate;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("reportId", reportId);
        Log.i("devtrace", "Request GetReport: " + request.toString());
    }

    @Override
    public Report getResponseObject(SoapObject soapObject) {
        Report report = new Report();

        // A null reply yields the no-argument Report rather than null.
        if(soapObject!=null) {
            report = new Report(
                    Tools.myGetPropertyInt("report_id", soapObject),
                    Tools.myGetProperty("report_data", soapObject),
                    Tools.myGetProperty("report_part", soapObject),
                    startDate,
                    finishDate);
        }

        return report;
    }
}
