/*
 * Parses one track report record from a Gson JsonObject: stop and drive times, start and finish
 * coordinates and timestamps, plus optional fuel and temperature values. readConfig first turns
 * the nested cnf object into a ReportTrackConfig that names the optional keys to read. parse uses
 * that config to decide what else it reads. setDailyReportsTime builds per-day reports that share
 * the config.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;

public class ReportTrackObject extends ReportObjectStructure<DailyTrackReport> {

    private String stopTime;
    private String driveTime;
    private double startLatitude, startLongitude, finishLatitude, finishLongitude;
    private double startT, finishT, fuelUsage, fuelConsumption;
    private String startTime, finishTime;

    public ReportTrackObject(JsonObject jsonObject) {
        super(jsonObject, jsonObject.get("cnf").getAsJsonObject());
    }

    @Override
    protected void parse(JsonObject toParse) {
        toParse.get("dst").getAsJsonObject();
        readDistance(toParse);
        // Requires readConfig to have stored a ReportTrackConfig in this.config before parse runs.
        ReportTrackConfig config = (ReportTrackConfig) this.config;
        // The consumption value is read under whichever key readConfig chose, fPh or aFu. Fus is
        // read alongside it, so both must exist whenever fuel info is on.
        if(config.getFuelConsumptionKey() != null) {
            fuelConsumption = toParse.get(config.getFuelConsumptionKey()).getAsDouble();
            fuelUsage = toParse.get("Fus").getAsDouble();
        }

        // Without both keys and a Tmp object, startT and finishT stay 0.0.
        if(config.getStartTKey() != null && config.getFinishTKey() != null && toParse.get("Tmp") != null) {
            JsonObject tempT = toParse.get("Tmp").getAsJsonObject();
            startT = tempT.get(config.getStartTKey()).getAsDouble();
            finishT = tempT.get(config.getFinishTKey()).getAsDouble();
        }

        // Read on every record without checks; a missing member makes getAsString or getAsDouble
        // throw.
        stopTime = toParse.get("rTi").getAsString();
        driveTime = toParse.get("wTi").getAsString();
        startLatitude = toParse.get("sLa").getAsDouble();
        startLongitude = toParse.get("sLn").getAsDouble();
        finishLatitude = toParse.get("fLa").getAsDouble();
        finishLongitude = toParse.get("fLn").getAsDouble();
        startTime = toParse.get("sTs").getAsString();
        finishTime = toParse.get("fTs").getAsString();
    }

    @Override
    protected void readConfig(JsonObject configToParse) {
        ReportTrackConfig config = new ReportTrackConfig();
        int tempD = 0, tempF = 0, tempFC = 0, tempT = 0;
        if(configToParse.get("oTd") != null) {
            tempD = configToParse.get("oTd").getAsInt();
        }
        if(configToParse.get("oTf") != null) {
            tempF = configToParse.get("oTf").getAsInt();
        }
        if(configToParse.get("oFh") != null) {
            tempFC = configToParse.get("oFh").getAsInt();
        }
        if(configToParse.get("oTp") != null) {
            tempT = configToParse.get("oTp").getAsInt();
        }
        if(configToParse.get("oWu") != null) { //distance type
            config.setDistanceType(configToParse.get("oWu").getAsInt());
        }
        if(tempT > 0) {
            config.setStartTKey("sT1");
            config.setFinishTKey("fT1");
        }
        // Fuel info is on only for oTf values 1, 2, 16, 32 or 64; any other value, such as 4,
        // leaves fuel unread.
        if(tempF > 0 && (tempF == 1 || tempF == 2 || tempF == 16 || tempF == 32 || tempF == 64)) {
            config.setFuelInfo(true);

        }
        // Example: oTf 2 with oFh 1 gives key fPh; oTf 2 with oFh 0 gives aFu.
        if(config.isFuelInfo()){
            if(tempFC == 1) {
                config.setFuelConsumptionKey("fPh");
            } else {
                config.setFuelConsumptionKey("aFu");
            }
        }
        // oTd 1 selects dT; any larger value selects dG; zero or absent sets no distance key.
        if(tempD > 0) {
            if(tempD == 1) {
                config.setDistanceKey("dT");
            } else {
                config.setDistanceKey("dG");
            }
        }
        this.config = config;
        // Writes the built config to the Android log under the reportlog tag.
        Log.i("reportlog", "config to string: " + config.toString());
    }

    public void setDailyReportsTime(String day, String dailyReport) {
        dailyReports.put(day, new DailyTrackReport(dailyReport, day, config));
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getFinishLatitude() {
        return finishLatitude;
    }

    public double getFinishLongitude() {
        return finishLongitude;
    }

    public double getStartT() {
        return startT;
    }

    public double getFinishT() {
        return finishT;
    }

    public double getFuelUsage() {
        return fuelUsage;
    }

    public double getFuelConsumption() {
        return fuelConsumption;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }
}
