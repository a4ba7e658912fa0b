package klient.infis.connect;

import android.util.Log;

import java.util.ArrayList;

import klient.infis.data.report.ReportHeader;
import klient.infis.settings.Settings;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists previously generated reports. Entries whose namelist has no first object are skipped.
 */
public class GetReportsHistoryRequest extends Connector<ArrayList<ReportHeader>> {

    private String sessionId;

    public GetReportsHistoryRequest(String sessionId) {
        super("getReportsHistory");
        this.sessionId = sessionId;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        Log.i("devtrace", "Request GetReportsHistoryRequest:"+request.toString());
    }

    @Override
    public ArrayList<ReportHeader> getResponseObject(SoapObject soapObject) {
        ArrayList<ReportHeader> reportList = new ArrayList<ReportHeader>();
        int count = soapObject.getPropertyCount();
        if(count>0) {
            for(int i=0;i<count;i++) {
                SoapObject soapReport = (SoapObject) soapObject.getProperty(i);
                String reportType = Tools.myGetProperty("report_signature", soapReport);
                // Not guarded. A missing or non-object report_params_main throws and ends the
                // whole listing.
                SoapObject reportParams = (SoapObject)soapReport.getProperty("report_params_main");
                String startDate = Tools.myGetProperty("startdate", reportParams);
                String stopDate = Tools.myGetProperty("stopdate", reportParams);
                SoapObject reportObjects=null;
                SoapObject reportObject=null;
                // Only ArrayIndexOutOfBoundsException is caught, as from an empty namelist. Other
                // failures here propagate.
                try {
                    reportObjects = (SoapObject)reportParams.getProperty("namelist");
                    reportObject = (SoapObject)reportObjects.getProperty(0);
                } catch(ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // Only the first object of the namelist is used for the header.
                if(reportObjects==null || reportObject==null) {
                    continue;
                }

                int objectId = Tools.myGetPropertyInt("object_id", reportObject);
                // Unknown signatures stay 0, and the report is still listed.
                int reportSignature = 0;

                // compareTo(...)==0 is an exact, case-sensitive match.
                if(reportType.compareTo("report_track")==0) {
                    reportSignature = Settings.REPORT_TRACK_ID;
                } else if (reportType.compareTo("report_tacho")==0) {
                    reportSignature = Settings.REPORT_TACHO_ID;
                } else if(reportType.compareTo("report_fuelconsumption")==0) {
                    reportSignature = Settings.REPORT_FUEL_ID;
                } else if(reportType.compareTo("report_track_tacho_gps")==0) {
                    reportSignature = Settings.REPORT_TRACK_GPS;
                }

                ReportHeader report = new ReportHeader(reportSignature,
                                                        Tools.myGetPropertyInt("report_id", soapReport),
                                                        objectId,
                                                        Tools.myGetProperty("object_name", reportObject),
                                                        Tools.myGetProperty("object_additional_name", reportObject),
                                                        Tools.myGetPropertyInt("object_type", reportObject),
                                                        Tools.myGetProperty("report_name", soapReport),
                                                        Tools.myGetProperty("report_timestamp", soapReport),
                                                        startDate,
                                                        stopDate);
                reportList.add(report);
            }
        }
        return reportList;
    }

}
