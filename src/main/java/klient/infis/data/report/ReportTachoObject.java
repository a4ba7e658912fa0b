/*
 * Builds a tacho summary from a Gson report object: parse reads the names under "obj", then turns
 * each entry under "Sum" into a TachoReport with four times and, when "dRv" in "obj" holds a
 * matching "d" entry, a Driver. The Gson input is re-read through org.json so the "Sum" entries
 * can be walked by key. setDailyReportsTime fills the inherited per-day map and list, and
 * getGraphViewData joins eight chart points per day into one array.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;
import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Iterator;

import klient.infis.data.TachoReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTachoObject extends ReportObjectStructure<DailyTachoReport> {
	private String name;
	private String additionalName;
	private ReportTime restTime;
	private ReportTime availableTime;
	private ReportTime workTime;
	private ReportTime driveTime;

	
	private ArrayList<TachoReport> tachoList;

	public ReportTachoObject(JsonObject jsonObject) {
		super(jsonObject);

	}

	@Override
	protected void parse(JsonObject jsonObject) {
		try {
			tachoList = new ArrayList<TachoReport>();
			// "obj", "oNa" and "oAn" must be present: Gson returns null for a missing one and the
			// call on it throws, and only JSONException is caught below.
			JsonObject objectInfo = jsonObject.get("obj").getAsJsonObject();
			this.name = objectInfo.get("oNa").getAsString();
			this.additionalName = objectInfo.get("oAn").getAsString();
			Log.i("kamilll", "name: " + name + " additionalname: " + additionalName);

			JSONObject json = new JSONObject(jsonObject.toString());

			// Without a "Sum" object the list stays empty and no time field is set.
			if (json.has("Sum")) {
				JSONObject dataObject = json.optJSONObject("Sum");
				
				if (dataObject != null) {
					
					JSONObject jObject = new JSONObject(jsonObject.toString()).getJSONObject("Sum");

					Iterator<?> keys = jObject.keys();

					while ( keys.hasNext() ) {
						String key = (String)keys.next();
						
						Log.i("kamilll", "KEY: " + key);
						JSONObject sumJsonObject = jObject.optJSONObject(key);
						
						// A summary comes either as an object keyed "0" to "3" or as an array; in
						// both, position 0 is rest, 1 available, 2 work and 3 drive time, and the
						// time fields end up holding the last key's values.
						if( sumJsonObject != null ){
							
							restTime = new ReportTime((sumJsonObject.opt("0") != null? sumJsonObject.opt("0").toString():"00:00:00"));
							availableTime= new ReportTime((sumJsonObject.opt("1") != null? sumJsonObject.opt("1").toString():"00:00:00"));
							workTime  = new ReportTime((sumJsonObject.opt("2") != null? sumJsonObject.opt("2").toString():"00:00:00"));
							driveTime = new ReportTime((sumJsonObject.opt("3") != null? sumJsonObject.opt("3").toString():"00:00:00"));
							
						}else{
							
							// Throws JSONException when the value is not an array, and get throws
							// when the array has fewer than four items; either ends the loop with
							// earlier entries kept.
							JSONArray jsonArray = jObject.getJSONArray(key);
							
							restTime = new ReportTime((jsonArray.get(0) != null? jsonArray.get(0).toString().replace("\"", ""):"00:00:00"));
							availableTime= new ReportTime((jsonArray.get(1) != null? jsonArray.get(1).toString().replace("\"", ""):"00:00:00"));
							workTime  = new ReportTime((jsonArray.get(2) != null? jsonArray.get(2).toString().replace("\"", ""):"00:00:00"));
							driveTime = new ReportTime((jsonArray.get(3) != null? jsonArray.get(3).toString().replace("\"", ""):"00:00:00"));
							
						}
						
						Driver d = null;
						// a summary without its driver (no driver map, or no entry for the key) has no driver
						JSONObject drivers = new JSONObject(objectInfo.toString()).optJSONObject("dRv");
						JSONObject driver = drivers != null ? drivers.optJSONObject(key) : null;
						JSONObject obj = driver != null ? driver.optJSONObject("d") : null;
						if (obj != null){
							String driverId = obj.opt("dr_id").toString();
							String driverName = obj.opt("dr_name").toString();
							String driverLongId = obj.opt("dr_type").toString();
							
							// An unnamed driver with id "2" takes the summary key as its name,
							// e.g. key "X" gives Driver("2", "X", dr_type, "X").
							if (driverName.equals("") && driverId.equals("2")){
								d = new Driver(driverId, key, driverLongId, key);
							}else{
								d = new Driver(driverId, driverName, driverLongId, key);
							}
							
						}
						
						// TachoReport takes the times in the order rest, work, drive, available,
						// not the order they were read.
						tachoList.add(new TachoReport(restTime, workTime, driveTime, availableTime, d));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdditionalName() {
		return additionalName;
	}

	public void setAdditionalName(String additionalName) {
		this.additionalName = additionalName;
	}
	
	public void setDailyReportsTime(String day, String dailyReport){
		JSONObject json;
		try {
			json = new JSONObject(dailyReport);
		
		Iterator<?> keys = json.keys();
		
		while ( keys.hasNext() ) {
			String key = (String)keys.next();
			
			Log.i("kamilll", "key: " + key);
			// The map is keyed by day, so with several keys only the last stays in dailyReports,
			// while dailyArrayReports gets one separate instance per key.
			dailyReports.put(day,new DailyTachoReport(json.getJSONObject(key).toString(), day, key));
			dailyArrayReports.add(new DailyTachoReport(json.getJSONObject(key).toString(), day, key));
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<TachoReport> getTachoList() {
		return this.tachoList;
	}

	public void setTachoList(ArrayList<TachoReport> tachoList) {
		this.tachoList = tachoList;
	}
	
	/**
	 * Joins each day's points into eight slots per day, in the map's key order; an empty map gives
	 * an empty array.
	 */
	public GraphView.GraphViewData[] getGraphViewData(){
		
		GraphView.GraphViewData [] graphViewData = null;
		Object[] keySet = dailyReports.keySet().toArray();
		graphViewData = new GraphView.GraphViewData[keySet.length*8];
		
		for( int i = 0; i < keySet.length; i ++){
			
			if( graphViewData == null ){
				graphViewData = dailyReports.get(keySet[i]).getGraphViewData(i*4);
			}else{
				// Day i passes i*4 and fills slots i*8 to i*8+7, e.g. the third day (i = 2) gets
				// getGraphViewData(8) in slots 16 to 23; each day must return at least eight
				// points or arraycopy throws.
				System.arraycopy(dailyReports.get(keySet[i]).getGraphViewData(i*4), 0, graphViewData, (i*4)*2, 8 );
			}
			
		}
		
		return graphViewData;
		
	}


   
}
