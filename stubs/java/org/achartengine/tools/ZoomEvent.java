// Stand-in for AChartEngine's ZoomEvent: describes one zoom step (callers only receive it).
package org.achartengine.tools;

/**
 * Carries no zoom direction or rate, unlike AChartEngine's ZoomEvent.
 */
public class ZoomEvent {
}
