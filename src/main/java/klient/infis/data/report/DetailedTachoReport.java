/*
 * Builds chart points for detailed activity periods of the four kinds under JSON keys "0" to "3".
 * Each key holds an object whose members map a start value to a length. parse turns each member
 * into a pair of points at x equal to the key number. A missing key adds one pair of zero points
 * instead, so every kind appears on the chart. getGraphViewData copies the points into an array in
 * the order they were added, kinds 0 to 3.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DetailedTachoReport {
    private ArrayList<GraphView.GraphViewData> timesTable;


    public DetailedTachoReport(String stringObject) {
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(stringObject).getAsJsonObject();
        timesTable = new ArrayList<>();
        if (object.get("0") != null) {
            parse(0, object.get("0").getAsJsonObject());
        } else {
            timesTable.add(new GraphView.GraphViewData(0, 0.0));
            timesTable.add(new GraphView.GraphViewData(0, 0.0));
        }

        if (object.get("1") != null) {
            parse(1, object.get("1").getAsJsonObject());
        } else {
            timesTable.add(new GraphView.GraphViewData(1, 0.0));
            timesTable.add(new GraphView.GraphViewData(1, 0.0));
        }

        if (object.get("2") != null) {
            parse(2, object.get("2").getAsJsonObject());
        } else {
            timesTable.add(new GraphView.GraphViewData(2, 0.0));
            timesTable.add(new GraphView.GraphViewData(2, 0.0));
        }

        if (object.get("3") != null) {
            parse(3, object.get("3").getAsJsonObject());
        } else {
            timesTable.add(new GraphView.GraphViewData(3, 0.0));
            timesTable.add(new GraphView.GraphViewData(3, 0.0));
        }
    }

    public GraphView.GraphViewData[] getGraphViewData() {
        // A plain copy, so the array follows the insertion order of timesTable.
        GraphView.GraphViewData[] graphViewData = new GraphView.GraphViewData[timesTable.size()];
        for (int j = 0; j < timesTable.size(); j++) {
            graphViewData[j] = timesTable.get(j);
        }

        return graphViewData;
    }

    /**
     * Gson renders each entry as "name=value", with the value in JSON form, so a string value
     * keeps its quotes, which are stripped below. For example, member "6.5":"2" yields points (id,
     * 6.5) and (id, 8.5). Each entry adds exactly two points, so temp.get(i * 2) is always the
     * start point just added. Non-numeric text throws NumberFormatException.
     */
    public void parse(int id, JsonObject object) {
        Object[] entrySet = object.entrySet().toArray();
        ArrayList<GraphView.GraphViewData> temp = new ArrayList<>();

        for (int i = 0; i < entrySet.length; i++) {
            String element = entrySet[i].toString();
            Log.i("reportlog", " number: " + i + " entryset " + element);
            StringTokenizer sT = new StringTokenizer(element, "=");

            // each entry is "start=length": a start point and an end point at start + length
            temp.add(new GraphView.GraphViewData(id, Double.parseDouble(sT.nextToken())));
            temp.add(new GraphView.GraphViewData(id, temp.get(i * 2).valueY + Double.parseDouble(sT.nextToken().replace("\"", ""))));
        }
        // Appended after earlier keys, keeping the x order of the kinds.
        timesTable.addAll(temp);
    }
}
