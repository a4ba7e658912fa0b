/*
 * Asks the server to generate a report of a given kind for one object over the last day, and wraps
 * the reply in a Report. makeRequest computes the period, stores it in the startDate and
 * finishDate fields and sends it with a signature from Settings.REPORTS. getResponseObject copies
 * those fields into the result, so it must run after makeRequest or both dates are null.
 */
package klient.infis.connect;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import klient.infis.data.report.Report;
import klient.infis.settings.Settings;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class MakeReport extends Connector<Report> {

    private String sessionId;
    private String startDate;
    private String finishDate;
    private int reportId;
    private static int MILLIS_IN_DAY = 86400000;

    public MakeReport(String sessionId, String objectId, int reportId) {
        super("makeReport");
        Log.i("devtrace", "report which "+reportId + " session "+sessionId+ " objectId "+objectId);
        this.sessionId = sessionId;
        this.objectNumber = objectId;
        this.reportId = reportId;
    }

    @Override
    public void makeRequest() {
        // The "00:00" in this pattern is literal text, so the start is midnight of the date 24
        // hours back. Run at 14:35, the period runs from the previous day at 00:00 to today at
        // 14:35, in the default time zone.
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date finishDate = new Date();

        createNewRequest();
        Log.i("devtrace", "start date: " + (finishDate.getTime()-MILLIS_IN_DAY) + " finish " + (finishDate.getTime()));
        startDate = startDateFormat.format(finishDate.getTime()-MILLIS_IN_DAY);
        // Inside this method, finishDate names the local Date; the field is set through
        // this.finishDate.
        this.finishDate = dateFormat.format(finishDate.getTime());
        Log.i("devtrace", "make report start date: " + startDate + " finish date: " + finishDate);
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("startTime", startDate);
        request.addProperty("finishTime", this.finishDate);
        // reportId is 1-based here; 0, or a value past the array length, throws
        // ArrayIndexOutOfBoundsException.
        request.addProperty("reportSignature", Settings.REPORTS[reportId-1]);
        Log.i("devtrace", "Request MakeReport: " + request.toString());
    }

    @Override
    public Report getResponseObject(SoapObject soapObject) {
        Report report = new Report();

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
