/*
 * Checks the overlays on the track report's map. It opens the track report with ReportsTest's
 * helpers, taps the details button and reads the MapView's overlay list. The line is expected
 * first, and the markers are sorted by the drawable resource their icon was made from.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import klient.infis.view.ReportMapView;
import klient.infis.view.ReportsView;

@RunWith(RobolectricTestRunner.class)
public class ReportMapTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	private static String at(GeoPoint point) {
		// Double's string form drops trailing zeros, so a longitude of 19.4560 prints as 19.456,
		// and the expected strings rely on that.
		return point.getLatitude() + "," + point.getLongitude();
	}

	/** Positions of the markers drawn with the given icon. */
	private static List<String> markers(List<Overlay> overlays, int icon) {
		ArrayList<String> found = new ArrayList<String>();
		for (Overlay overlay : overlays) {
			// Marker offers no icon getter, so the private field is read by reflection.
			// Robolectric's drawable shadow keeps the resource id the drawable was created from.
			if (overlay instanceof Marker && shadowOf((Drawable) ReflectionHelpers.getField(overlay, "icon"))
					.getCreatedFromResId() == icon) {
				found.add(at(((Marker) overlay).getPosition()));
			}
		}
		return found;
	}

	@Test
	public void trackMapShowsTheTrackLineAndItsMarkers() {
		ReportsView track = ReportsTest.shown(
				ReportsTest.openReport(AppDriver.openVehicle(1, "101").get(), R.id.reportTrackButton));
		track.findViewById(R.id.reportDetailsButton).performClick();
		ReportMapView map = AppDriver.follow(track, ReportMapView.class);
		List<Overlay> overlays = ((MapView) map.findViewById(R.id.map_view)).getOverlays();

		// getReportTracksStopsObject: the track's points and its stops
		assertTrue(overlays.get(0) instanceof Polyline);
		// Polyline offers no getter for its points, so the private field is read by reflection.
		List<GeoPoint> line = ReflectionHelpers.getField(overlays.get(0), "points");
		assertEquals(8, line.size());
		assertEquals("52.2297,21.0122", at(line.get(0)));
		assertEquals("50.6751,17.9213", at(line.get(7)));
		// List equality checks both count and order. Each icon kind must therefore appear exactly
		// this often, in the order of the overlays.
		assertEquals(List.of("52.2297,21.0122"), markers(overlays, R.drawable.rep_start));
		assertEquals(List.of("50.6751,17.9213"), markers(overlays, R.drawable.rep_stop));
		assertEquals(List.of("51.7592,19.456", "52.4064,16.9252", "51.1079,17.0385"),
				markers(overlays, R.drawable.rep_parking));
	}
}
