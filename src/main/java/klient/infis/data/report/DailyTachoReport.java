/*
 * Holds one driver card's daily totals for four activity kinds, read from a JSON object whose keys
 * "0" to "3" each hold a "Sum" time string. It turns those totals into bar data for a GraphView
 * chart. A body that is not a JSON object marks the report empty and leaves the totals at zero. A
 * DetailedTachoReport can be attached afterwards through its setter; nothing here creates one.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jjoe64.graphview.GraphView;

public class DailyTachoReport {
    private String driverCardId;
    private String day;
    // a time that the report can't give stays zero
    private ReportTime restTime = new ReportTime("00:00:00");
    private ReportTime workTime = new ReportTime("00:00:00");
    private ReportTime driveTime = new ReportTime("00:00:00");
    private ReportTime availableTime = new ReportTime("00:00:00");
    private DetailedTachoReport detailedTachoReport;
    /**
     * True only when the constructor's parse throws IllegalStateException; otherwise false.
     */
    private boolean emptyReport;


    public DailyTachoReport(String dailyReport, String day, String driverCardId) {
        try {
            // A value under a key that is not an object also throws here, after the earlier totals
            // were already replaced.
            parseDailyReport(dailyReport);
        } catch (IllegalStateException notAnObject) {
            emptyReport = true;
        }
        // Set after the try, so day and card id are kept even for an empty report.
        this.day = day;
        this.driverCardId = driverCardId;
    }


    private void parseDailyReport(String dailyReport) throws IllegalStateException {

        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(dailyReport).getAsJsonObject();

        // Key "0" is rest, "1" available, "2" work and "3" drive; a missing key resets that total
        // to zero.
        if (object.get("0") != null) {
            restTime = new ReportTime(object.get("0").getAsJsonObject().get("Sum").getAsString());
        } else {
            restTime = new ReportTime("00:00:00");
        }

        if (object.get("1") != null) {
            availableTime = new ReportTime(object.get("1").getAsJsonObject().get("Sum").getAsString());
        } else {
            availableTime = new ReportTime("00:00:00");
        }

        if (object.get("2") != null) {
            workTime = new ReportTime(object.get("2").getAsJsonObject().get("Sum").getAsString());
        } else {
            workTime = new ReportTime("00:00:00");
        }

        if (object.get("3") != null) {
            driveTime = new ReportTime(object.get("3").getAsJsonObject().get("Sum").getAsString());
        } else {
            driveTime = new ReportTime("00:00:00");
        }

    }

    /**
     * Each activity gets two points at the same x, from 0 up to its hours, so the chart draws a
     * vertical bar. The four bars sit at xStart to xStart+3 in the order rest, available, work,
     * drive; for example, xStart 4 places them at 4, 5, 6 and 7.
     */
    public GraphView.GraphViewData[] getGraphViewData(int xStart) {
        GraphView.GraphViewData[] graphViewData = {
                new GraphView.GraphViewData(xStart, 0.0),
                new GraphView.GraphViewData(xStart, restTime.toHours()),
                new GraphView.GraphViewData(xStart + 1, 0.0),
                new GraphView.GraphViewData(xStart + 1, availableTime.toHours()),
                new GraphView.GraphViewData(xStart + 2, 0.0),
                new GraphView.GraphViewData(xStart + 2, workTime.toHours()),
                new GraphView.GraphViewData(xStart + 3, 0.0),
                new GraphView.GraphViewData(xStart + 3, driveTime.toHours())

        };
        return graphViewData;
    }


    public DetailedTachoReport getDetailedTachoReport() {
        return detailedTachoReport;
    }

    public void setDetailedTachoReport(DetailedTachoReport detailedTachoReport) {
        this.detailedTachoReport = detailedTachoReport;
    }

    public String getDay() {
        return day;
    }

    public ReportTime getRestTime() {
        return restTime;
    }

    public ReportTime getWorkTime() {
        return workTime;
    }

    public ReportTime getDriveTime() {
        return driveTime;
    }

    public ReportTime getAvailableTime() {
        return availableTime;
    }

    public boolean isEmptyReport() {
        return emptyReport;
    }

    public String getDriverCardId() {
        return driverCardId;
    }

    public void setDriverCardId(String driverCardId) {
        this.driverCardId = driverCardId;
    }
}
