/*
 * Track report whose parseObjects keeps at most one ReportTrackObject and whose parsePart passes
 * each day under "Dt" to that object; parseObjects must have added it before any part is parsed,
 * or get(0) throws.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReportTrack extends ReportStructure<ReportTrackObject> {

	public ReportTrack(Report report, int reportType) {
		super(report, report.getStartTime(),report.getFinishTime(),reportType);
	}

	public void getKeySet(JsonObject object) {
		Object[] entrySet = object.entrySet().toArray();
		for (int i = 0; i < entrySet.length; i++) {
			// A Gson entry prints as key=value, so the tokens are the day and that day's JSON
			// text.
			StringTokenizer sT = new StringTokenizer(entrySet[i].toString(), "=");
			reportObjects.get(0).setDailyReportsTime(sT.nextToken(), sT.nextToken());
		}
	}

	@Override
	void parsePart(String reportTrackPart) {
		if( !isEmptyReport() ){
			JsonParser parser = new JsonParser();
			getKeySet(parser.parse(reportTrackPart).getAsJsonObject().get("Dt").getAsJsonObject());			
		}
	}

	@Override
	void parseObjects() {
		reportObjects = new ArrayList<ReportTrackObject>();
		if (!isEmptyReport()) {
			JsonObject temp = getNextObject();
			if( temp != null )
				reportObjects.add(new ReportTrackObject(temp));
		}
	}

}
