/*
 * Declares an empty class with no fields or methods.
 */
package klient.infis.data;

public class BarChartPart {
}
