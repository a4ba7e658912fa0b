/*
 * Tacho report. parseObjects wraps only the first split object in a ReportTachoObject. parsePart
 * then reads the "Dt" member of the part and passes each day entry to that single object through
 * setDailyReportsTime.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReportTacho extends ReportStructure<ReportTachoObject> {
	public ReportTacho(Report report, int reportType) {
		super(report, report.getStartTime(), report.getFinishTime(), reportType);
	}

	public void getKeySet(JsonObject object) {
		// Logs the whole "Dt" object under the tag "reportdbg" before splitting it.
		Log.i("reportdbg", "part " + object.toString());
		Object[] entrySet = object.entrySet().toArray();

		for (int i = 0; i < entrySet.length; i++) {
			StringTokenizer sT = new StringTokenizer(entrySet[i].toString(),
					"=");
			// Each entry's text splits on "=" into the day key and the value's JSON text. This
			// relies on parseObjects having added an object at index 0.
			reportObjects.get(0).setDailyReportsTime(sT.nextToken(),
					sT.nextToken());
		}
	}

	@Override
	void parsePart(String reportTachoPart) {
		// Empty reports skip day parsing entirely.
		if (!isEmptyReport()) {
			JsonParser parser = new JsonParser();
			getKeySet(parser.parse(reportTachoPart).getAsJsonObject()
					.get("Dt").getAsJsonObject());
		}

	}

	@Override
	void parseObjects() {
		reportObjects = new ArrayList<ReportTachoObject>();
		// Only the first object is used. When there is none, reportObjects stays empty.
		JsonObject temp = getNextObject();
		if (temp != null) {
			reportObjects.add(new ReportTachoObject(temp));
		}

	}

}
