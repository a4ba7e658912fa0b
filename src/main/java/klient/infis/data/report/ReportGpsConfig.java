/*
 * Supplies the key for reading GPS distance and an integer distance type.
 */
package klient.infis.data.report;

public interface ReportGpsConfig {
	 public String getDistanceGpsKey();
	 public int getDistanceType();
}
