/*
 * Holds one object's fuel report. The one-argument super constructor calls parse, which first
 * builds a ReportFuelConfig from the "cnf" member and then reads the distance and fuel totals
 * using the keys that config picked. Day reports are added one at a time through
 * setDailyReportsTime, and each is built with this shared config, so parse must have run first.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

public class ReportFuelObject extends
		ReportObjectStructure<DailyFuelReport> {
	private double fuelConsumption;
	private double fuelCombustion;

	public ReportFuelObject(JsonObject jsonObject) {
		super(jsonObject);
	}

	@Override
	public void readConfig(JsonObject configToParse) {
		ReportFuelConfig config = new ReportFuelConfig();

		// An "oTd" of 1 selects distance key "dT", and 2 or 8 select "dG". Any other code leaves
		// the distance key unset. A missing "oTd" throws NullPointerException.
		if (configToParse.get("oTd").getAsInt() == 1) {
			config.setDistanceKey("dT");
		} else if (configToParse.get("oTd").getAsInt() == 2
				|| configToParse.get("oTd").getAsInt() == 8) { // 2 lub 8
			config.setDistanceKey("dG");
		}

		// Only the listed "oTf" codes enable the "Fus" combustion key. For any other code the key
		// stays null, and parse then leaves fuelCombustion at 0.
		if (configToParse.get("oTf").getAsInt() == 1
				|| configToParse.get("oTf").getAsInt() == 2
				|| configToParse.get("oTf").getAsInt() == 16
				|| configToParse.get("oTf").getAsInt() == 32
				|| configToParse.get("oTf").getAsInt() == 64) { // 1 lub 2 lub 16
			// lub 32 lub 64
			config.setFuelCombustionKey("Fus");
		}

		// "oFh" is optional. A value of 1 picks "fPh". Otherwise "aFu" is used only when a
		// combustion key was set. With neither, the consumption key stays null and fuelConsumption
		// stays 0.
		if (configToParse.get("oFh") != null && configToParse.get("oFh").getAsInt() == 1) {
			config.setFuelConsumptionKey("fPh");
		} else if (config.getFuelCombustionKey() != null) {
			config.setFuelConsumptionKey("aFu");
		}
		
		if (configToParse.get("oWu") != null) {
			config.setDistanceType(configToParse.get("oWu").getAsInt());
		}
		this.config = config;
	}

	public void setDailyReportsTime(String day, String dailyReport) {
		// Putting a day that already exists replaces its earlier report.
		dailyReports.put(day, new DailyFuelReport(dailyReport, day, config));
	}

	@Override
	protected void parse(JsonObject toParse) {
		readConfig(toParse.get("cnf").getAsJsonObject());
		ReportFuelConfig config = (ReportFuelConfig) this.config;
		readDistance(toParse);

		if (config.getFuelConsumptionKey() != null) {
			fuelConsumption = toParse.get(config.getFuelConsumptionKey())
					.getAsDouble();
		}

		if (config.getFuelCombustionKey() != null) {
			fuelCombustion = toParse.get(config.getFuelCombustionKey())
					.getAsDouble();
		}
	}

	public double getFuelConsumption() {
		return fuelConsumption;
	}

	public double getFuelCombustion() {
		return fuelCombustion;
	}
}
