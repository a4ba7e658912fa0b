/*
 * Holds the three distance values that daily report parsers read from the "dst" object of a
 * report's JSON. A subclass sets the protected config field and then calls one of the two read
 * methods, which pick the keys from that config. readDistance reads a configured key plus an
 * optional "mhs" member, and readCanGpsDistance branches on distance type and two flags. Each
 * method assigns only the fields its branch reaches, so the others keep null or their earlier
 * values. The string getters turn the stored values into display text with "km" and "mhs" units.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

public class BaseReportParser {

    /**
     * Must be set before either read method runs, since both dereference it straight away.
     */
    protected ReportConfig config;

    /**
     * Null until a read method or setter assigns it; getDistanceString treats null as "not
     * reported".
     */
    private Double distance;

    private Double distanceMHS;

    private Double distanceCan;

    public void readDistance(JsonObject toParse) {
        JsonObject temp = toParse.get("dst").getAsJsonObject();
        int distanceType = config.getDistanceType();
        String distanceKey = config.getDistanceKey();
        // distanceKey picks which member of "dst" fills distance, and any non-zero distanceType
        // also reads the fixed "mhs" member.
        if (temp != null) {
            if (distanceKey != null) {
                distance = temp.get(distanceKey).getAsDouble();
            }
            if (distanceType != 0) {
                distanceMHS = temp.get("mhs").getAsDouble();
            }
        }
    }

    /**
     * Type 0 reads distances only when oTd is positive, and mhs only when oMt is positive as well;
     * with oTd at zero all three fields keep their previous values. Type 1 always reads mhs, and
     * zeroes distance and distanceCan when oTd is not positive. Any other type reads nothing.
     */
    public void readCanGpsDistance(JsonObject toParse) {
        JsonObject temp = toParse.get("dst").getAsJsonObject();
        if (config.getDistanceType() == 0) {
            if (config.getoTd() > 0) {
                distance = temp.get(config.getDistanceKey()).getAsDouble();
                distanceCan = temp.get(config.getDistanceCanKey()).getAsDouble();
                if (config.getoMt() > 0) {
                    distanceMHS = temp.get(config.getDistanceMhsKey()).getAsDouble();
                }
            }
        } else if (config.getDistanceType() == 1) {
            distanceMHS = temp.get(config.getDistanceMhsKey()).getAsDouble();
            if (config.getoTd() > 0) {
                distance = temp.get(config.getDistanceKey()).getAsDouble();
                distanceCan = temp.get(config.getDistanceCanKey()).getAsDouble();
            } else {
                distance = 0.0;
                distanceCan = 0.0;
            }
        }
    }

    public Double getDistanceCan() {
        return distanceCan;
    }

    public String getDistanceCanString() {
        // A null value shows as "0 km" rather than "null km".
        return distanceCan != null ? distanceCan + " km" : "0 km";
    }

    public void setDistanceCan(Double distanceCan) {
        this.distanceCan = distanceCan;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDistanceMHS() {
        return distanceMHS;
    }

    public void setDistanceMHS(Double distanceMHS) {
        this.distanceMHS = distanceMHS;
    }

    /**
     * With distance 12.5 and distanceMHS 3.0 the result is "3.0 mhs (12.5 km)". With only distance
     * it is "12.5 km", with only mhs "3.0 mhs", and with neither an empty string.
     */
    public String getDistanceString() {
        return distance != null ? (distanceMHS != null ? (distanceMHS + " mhs" + " (" + distance + " km" + ")") : distance + " km")
                : distanceMHS != null ? (distanceMHS + " mhs") : "";
    }

    @Override
    public String toString() {
        return "BaseReportParser{" +
                "distance=" + distance +
                ", distanceMHS=" + distanceMHS +
                ", distanceCan=" + distanceCan +
                ", config=" + config +
                '}';
    }
}
