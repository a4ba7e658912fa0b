/*
 * Supplies the JSON keys and flags that BaseReportParser uses to choose which distances to read.
 */
package klient.infis.data.report;

public interface ReportConfig {

    String getDistanceKey();

    String getDistanceCanKey();

    String getDistanceMhsKey();

    int getoTd();

    int getDistanceType();

    int getoMt();

}
