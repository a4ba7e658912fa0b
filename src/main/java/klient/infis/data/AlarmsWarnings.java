/*
 * Holds two counts, alarms and warnings, which are set in the constructor and can be changed
 * through setters.
 */
package klient.infis.data;

public class AlarmsWarnings {

    private int alarms;
    private int warnings;

    public AlarmsWarnings(int alarms, int warnings) {
        this.alarms = alarms;
        this.warnings = warnings;
    }

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    public int getWarnings() {
        return warnings;
    }

    public void setWarnings(int warnings) {
        this.warnings = warnings;
    }
}
