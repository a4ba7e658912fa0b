/*
 * Base for report objects that keep per-day reports in a TreeMap keyed by day string, so keys come
 * out in ascending string order. Both constructors create the collections and then call the
 * subclass parse. The two-argument form calls readConfig first. getNextDay walks those days with
 * dayIndex, and resetDaysIterator starts the walk over from the first day.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public abstract class ReportObjectStructure<E> extends BaseReportParser {
	protected final Map<String, E> dailyReports;
	protected ArrayList<DailyTachoReport> dailyArrayReports;
	
	private int dayIndex;
	
	public ReportObjectStructure(JsonObject jsonObject) {
		dailyReports = new TreeMap<String, E>();
		dailyArrayReports = new ArrayList<DailyTachoReport>();
		// parse runs inside this constructor, before any field initializers in the subclass, so a
		// subclass parse cannot rely on them.
		parse(jsonObject);
	}

	public ReportObjectStructure(JsonObject jsonObject, JsonObject config) {
		dailyReports = new TreeMap<String, E>();
		dailyArrayReports = new ArrayList<DailyTachoReport>();
		readConfig(config);
		parse(jsonObject);
	}

	public ArrayList<DailyTachoReport> getDailyArrayReports() {
		return dailyArrayReports;
	}

	public void setDailyArrayReports(ArrayList<DailyTachoReport> dailyArrayReports) {
		this.dailyArrayReports = dailyArrayReports;
	}

	protected void readConfig(JsonObject config) {
	}

	public String[] getDailyReportsKeys() {
		// Keys come out in the TreeMap's ascending order, matching the order getNextDay uses.
		String[] reportsKeys = new String[dailyReports.keySet().size()];
		Object[] keySet = dailyReports.keySet().toArray();

		for (int i = 0; i < dailyReports.keySet().size(); i++) {
			reportsKeys[i] = keySet[i].toString();
		}
		return reportsKeys;
	}

	public E getDailyReport(String reportKey) {
		return dailyReports.get(reportKey);
	}

	public void resetDaysIterator() {
		this.dayIndex = 0;
	}

	public E getNextDay() {
		// Rebuilds the key array on every call. Going past the last day throws
		// ArrayIndexOutOfBoundsException, so callers bound their loop with getDailyReportSize.
		return dailyReports.get(dailyReports.keySet().toArray()[dayIndex++].toString());
	}

	public int getDailyReportSize() {
		return dailyReports.size();
	}

	protected abstract void parse(JsonObject toParse);
}
