/*
 * Parses a time difference of the form hours:minutes:seconds, where hours may exceed a day, into
 * days, hours, minutes and seconds, and formats it for display. Once a day or more has passed, the
 * separately supplied gpsTime text is shown instead. The red flag chooses the colour resource.
 */
package klient.infis.data;

import java.util.StringTokenizer;

import klient.infis.R;

public class GpsTimeDif {

    private int hours;
    private int minutes;
    private int seconds;
    private int days;

    private String gpsTimeDif;
    private String gpsTime;

    public String getGpsTimeDif() {
        return gpsTimeDif;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    private boolean red;
    private boolean transparent;

    private StringTokenizer sT;

    public GpsTimeDif(String gpsTimeDif, boolean red, boolean transparent, String gpsTime) {
        this.gpsTimeDif = gpsTimeDif;
        this.red = red;
        this.transparent = transparent;
        this.gpsTime = gpsTime;
        parseTime();
    }

    /**
     * Expects three numeric tokens when the string is not empty; an empty string leaves all four
     * parts at zero.
     */
    public void parseTime() {
        sT = new StringTokenizer(gpsTimeDif, ":");
        if (gpsTimeDif.length() > 0) {
            // first token holds total hours, split into days and hours
            int daysHours = Integer.parseInt(sT.nextToken());
            // E.g. "50:05:07" gives days 2, hours 2, minutes 5, seconds 7.
            days = daysHours / 24;
            hours = daysHours % 24;
            minutes = Integer.parseInt(sT.nextToken());
            seconds = Integer.parseInt(sT.nextToken());
        }
    }

    /**
     * Leaves out zero parts and gives each part a trailing space, e.g. "02:00:07" gives "2h 7s ";
     * all zeros give an empty string.
     */
    public String getParsedString() {
        if (days > 0)
            return gpsTime;
        else
            return (hours > 0 ? hours + "h " : "") + (minutes > 0 ? minutes + "m " : "") + (seconds > 0 ? seconds + "s " : "");
    }

    public boolean isTransparent() {
        return transparent;
    }

    public int getColor() {
        return red ? R.color.redLine : R.color.white;
    }

}
