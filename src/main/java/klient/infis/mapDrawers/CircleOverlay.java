/*
 * Declares an empty public class in the map drawing package, with no members.
 */
package klient.infis.mapDrawers;

public class CircleOverlay {
}
