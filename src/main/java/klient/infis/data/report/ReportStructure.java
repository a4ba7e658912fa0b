/*
 * Base for a whole report. The constructor marks the report empty when its part text is shorter
 * than three characters, and splits the objects JSON into one JsonObject per top-level member. For
 * tacho reports it also reads the SumAll totals, then calls the subclass parseObjects and
 * parsePart in that order. Subclasses read the split objects through getNextObject, which advances
 * cursor j, and resetObjectsKeyIterator moves the cursor back to the start. parseObjects is
 * expected to create reportObjects.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import klient.infis.data.TachoSumAll;
import klient.infis.settings.Settings;

public abstract class ReportStructure<E> {
	protected JsonObject[] objectsReportSet;
	private int j = 0;
	private boolean emptyReport;
	private int reportId;

	protected ArrayList<E> reportObjects;
	protected String startTime;
	protected String finishTime;

	protected TachoSumAll sumAll;

	protected int reportType;

	public ReportStructure(Report report, String startTime,
			String finishTime, int reportType) {
		super();
		// A part such as "{}", at two characters, counts as empty. In that case objectsReportSet
		// and sumAll stay null and getNextObject returns null.
		emptyReport = report.getReportPart().length() < 3;
		reportId = report.getReportId();
		this.startTime = startTime;
		this.finishTime = finishTime;
		this.reportType = reportType;
		// The order matters here. reportType and emptyReport must be set before this call, because
		// it checks both. This call must also come before setSumAll, which reads
		// objectsReportSet[0].
		setObjectsReportSet(report.getReportObjects());
		if (reportType == Settings.REPORT_TACHO_ID) {
			setSumAll(objectsReportSet);
		}
		parseObjects();
		parsePart(report.getReportPart());
	}

	public E getReportObject(int position) {
		// Returns null only for an empty list. On a non-empty list, an out-of-range position still
		// throws.
		if (reportObjects.size() > 0) {
			return reportObjects.get(position);
		} else {
			return null;
		}
	}

	private void setSumAll(JsonObject[] objectsReportSet) {
		if (!isEmptyReport()) {
			// Totals come only from the first object. Keys "0" to "4" map to rest, available,
			// work, drive and other, and each falls back to "00:00:00" when missing.
			JsonObject sumAll = objectsReportSet[0].getAsJsonObject("SumAll");
			String rest = sumAll.get("0") != null ? sumAll.get("0")
					.getAsString()
					: "00:00:00";
			String available = sumAll.get("1") != null ? sumAll.get("1")
					.getAsString()
					: "00:00:00";
			String work = sumAll.get("2") != null ? sumAll.get("2")
					.getAsString()
					: "00:00:00";
			String drive = sumAll.get("3") != null ? sumAll.get("3")
					.getAsString()
					: "00:00:00";
			String other = sumAll.get("4") != null ? sumAll.get("4")
					.getAsString()
					: "00:00:00";
			this.sumAll = new TachoSumAll(rest, available, work, drive,
					other);
		}
	}

	private void setObjectsReportSet(String reportObjects) {
		if (!isEmptyReport()) {
			JsonParser parser = new JsonParser();
			JsonObject temp = parser.parse(reportObjects).getAsJsonObject();
			if (reportType == Settings.REPORT_TACHO_ID) {
				// For tacho reports the per-object members sit under "data" rather than at the top
				// level.
				temp = temp.getAsJsonObject("data");
			}
			Object[] tempEntrySet = temp.entrySet().toArray();
			objectsReportSet = new JsonObject[tempEntrySet.length];
			for (int i = 0; i < tempEntrySet.length; i++) {
				StringTokenizer sT = new StringTokenizer(
						tempEntrySet[i].toString(), "=");
				String objectId = sT.nextToken();
				objectsReportSet[i] = temp.getAsJsonObject(objectId)
						.getAsJsonObject();
			}
		}
	}

	protected void resetObjectsKeyIterator() {
		this.j = 0;
	}

	protected JsonObject getNextObject() {
		// (j + 1) <= length is the same as j < length. After the last object this returns null and
		// leaves j unchanged.
		if (objectsReportSet != null && (j + 1) <= objectsReportSet.length) {
			return objectsReportSet[j++];
		} else {
			return null;
		}

	}

	public boolean isEmptyReport() {
		return emptyReport;
	}

	public void setEmptyReport(boolean emptyReport) {
		this.emptyReport = emptyReport;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public TachoSumAll getSumAll() {
		return sumAll;
	}

	public void setSumAll(TachoSumAll sumAll) {
		this.sumAll = sumAll;
	}

	@Override
	public String toString() {
		return "ReportStructure{" +
				"emptyReport=" + emptyReport +
				", reportId=" + reportId +
				", objectsReportSet=" + Arrays.toString(objectsReportSet) +
				", j=" + j +
				", reportObjects=" + reportObjects +
				", startTime='" + startTime + '\'' +
				", finishTime='" + finishTime + '\'' +
				", sumAll=" + sumAll +
				", reportType=" + reportType +
				'}';
	}

	abstract void parseObjects();

	abstract void parsePart(String reportPart);

}
