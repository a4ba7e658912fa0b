/*
 * Turns one GPS track report record from a Gson JsonObject into typed fields: stop and drive
 * times, start and finish positions and timestamps, and optional temperature, fuel and
 * average-speed values. readConfig reads the nested cnf object into a ReportTrackGpsConfig,
 * choosing which optional keys exist. parse then uses those keys to decide which optional members
 * it reads. setDailyReportsTime wraps per-day report strings with the same config.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

public class ReportTrackGpsObject extends ReportObjectStructure<DailyTrackGpsReport> {

    private String stopTime;
    private String driveTime;
    private double startLatitude, startLongitude, finishLatitude, finishLongitude;
    private double startT, finishT, fuelUsage, fuelConsumption, fuelConsumptionCan, avgSpeed;
    private String startTime, finishTime;
    /**
     * Boxed so it stays null unless the fuel key is fPh; the double fields read as 0.0 whenever
     * their section is skipped.
     */
    private Double fuelHours;

    /**
     * The record must contain a cnf object; otherwise get returns null and this line throws before
     * the superclass receives the data.
     */
    public ReportTrackGpsObject(JsonObject jsonObject) {
        super(jsonObject, jsonObject.get("cnf").getAsJsonObject());
    }

    @Override
    protected void parse(JsonObject toParse) {
        toParse.get("dst").getAsJsonObject();
        readCanGpsDistance(toParse);
        // The cast requires this.config to be the ReportTrackGpsConfig assigned by readConfig, so
        // readConfig must have run before parse.
        ReportTrackGpsConfig config = (ReportTrackGpsConfig) this.config;
        // Only the two key values set by readConfig have an effect: fPh fills fuelHours, and other
        // fills both aFuG and aFuC; all three must then be present or getAsDouble on a missing
        // member throws.
        if(config.getFuelConsumptionKey() != null) {
            if(config.getFuelConsumptionKey().equals("fPh")) {
                fuelHours = toParse.get("fPh").getAsDouble();
            }
            if(config.getFuelConsumptionKey().equals("other")) {
                fuelConsumption = toParse.get("aFuG").getAsDouble();
                fuelConsumptionCan = toParse.get("aFuC").getAsDouble();
            }

        }
        if(config.isFuelInfo()) {
            fuelUsage = toParse.get("Fus").getAsDouble();
        }
        // Temperatures are read only when both keys are set and a Tmp object exists; otherwise
        // startT and finishT keep 0.0.
        if(config.getStartTKey() != null && config.getFinishTKey() != null && toParse.get("Tmp") != null) {
            JsonObject tempT = toParse.get("Tmp").getAsJsonObject();
            startT = tempT.get(config.getStartTKey()).getAsDouble();
            finishT = tempT.get(config.getFinishTKey()).getAsDouble();
        }
        // When an average speed key is set, avs must be an object holding that key, e.g. sG when
        // oTd is 2.
        if(config.getAvgSpeedKey() != null) {
            JsonObject tempAvgSpeed = toParse.get("avs").getAsJsonObject();
            avgSpeed = tempAvgSpeed.get(config.getAvgSpeedKey()).getAsDouble();
        }
        // These eight members are read on every call with no null check, so each record must
        // contain all of them.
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
        // Example: oTd 2, oTf 16, oFh 0, oTp 1, oWu 1 gives keys sT1/fT1, fuel info on with key
        // other, mhs, dG, dT and average speed key sG.
        ReportTrackGpsConfig config = new ReportTrackGpsConfig();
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
        if(configToParse.get("oWu") != null) {
            config.setDistanceType(configToParse.get("oWu").getAsInt());
        }
        if(configToParse.get("oMt") != null) {
            config.setoMt(configToParse.get("oMt").getAsInt());
        }
        // oTd feeds both tempD, which selects the distance and speed keys below, and the stored
        // oTd value.
        if(configToParse.get("oTd") != null) {
            config.setoTd(configToParse.get("oTd").getAsInt());
        }
        if(tempT > 0) {
            config.setStartTKey("sT1");
            config.setFinishTKey("fT1");
        }
        if(tempF > 0) {
            config.setFuelInfo(true);
        }
        // Any positive oTf turns fuel info on, but a consumption key is chosen only when oFh is 1
        // or oTf is 1, 2, 16, 32 or 64; oTf 4, for example, reads Fus alone.
        if(config.isFuelInfo()) {
            if(tempFC == 1){
                config.setFuelConsumptionKey("fPh");
            } else if(tempF == 1 || tempF == 2 || tempF == 16 || tempF == 32 || tempF == 64) {
                config.setFuelConsumptionKey("other");
            }
        }
        // With distance type 0, GPS and CAN keys need oTd above zero, and mhs needs oMt above zero
        // too. With type 1, mhs is always set. Any other type sets no distance keys.
        if(config.getDistanceType() == 0) {
            if(tempD > 0) {
                config.setDistanceGpsKey("dG");
                config.setDistanceCanKey("dT");

                if(config.getoMt() > 0) {
                    config.setDistanceMhsKey("mhs");
                }
            }
        } else if(config.getDistanceType() == 1) {
            config.setDistanceMhsKey("mhs");
            if(tempD > 0) {
                config.setDistanceGpsKey("dG");
                config.setDistanceCanKey("dT");
            }
        }
        // oTd above 2 sets no average speed key, so avgSpeed stays 0.0.
        if(tempD > 0) {
            if(tempD == 1) {
                config.setAvgSpeedKey("sT");
            } else if (tempD == 2) {
                config.setAvgSpeedKey("sG");
            }
        }
        this.config = config;
    }

    /**
     * Each day's report is built with the config that readConfig assigned.
     */
    public void setDailyReportsTime(String day, String dailyReport) {
        dailyReports.put(day, new DailyTrackGpsReport(dailyReport, day, config));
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

    public double getFuelConsumptionCan() {
        return fuelConsumptionCan;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public Double getFuelHours() {
        return fuelHours;
    }

    public void setFuelHours(Double fuelHours) {
        this.fuelHours = fuelHours;
    }
}
