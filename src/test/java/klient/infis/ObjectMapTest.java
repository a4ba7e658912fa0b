/*
 * Opens the vehicle map from a vehicle's dashboard and checks what the map draws and where it
 * centres as the user taps its buttons. openMap follows the Intent the dashboard started, builds
 * the map activity from it through a Robolectric controller kept in a field, and idles the main
 * looper so posted work has run; leaveMap pauses that controller after each test. The overlays
 * helper turns the map's overlay list into strings (marker icon resource names and "line of N"),
 * so tests compare drawn content by kind and order. Centres are compared within 0.001 degrees.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import klient.infis.data.CarObject;
import klient.infis.view.ObjectMapView;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class ObjectMapTest {

	/**
	 * Set by openMap and read by leaveMap and the lifecycle test; it stays null if a test fails
	 * before the map activity is built.
	 */
	private ActivityController<ObjectMapView> controller;

	/** Opens the vehicle's dashboard and taps the map button of the bottom menu. */
	private ObjectMapView openMap(int groupRow, String objectId) {
		ObjectView view = AppDriver.openVehicle(groupRow, objectId).get();
		view.findViewById(R.id.mapButton).performClick();
		// The map button starts an activity rather than showing a view, so the test reads the
		// started Intent and builds the map activity from it, keeping its extras.
		Intent started = shadowOf(view).getNextStartedActivity();
		assertEquals(ObjectMapView.class.getName(), started.getComponent().getClassName());
		controller = Robolectric.buildActivity(ObjectMapView.class, started).setup();
		// Runs tasks the activity posted to the main thread during setup, so overlays and texts
		// are in place before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The map keeps its markers and line in static fields until the user leaves it. */
	@After
	public void leaveMap() {
		// Covers a test that failed before openMap built the activity.
		if (controller != null) {
			controller.pause();
		}
		AppDriver.pauseRefreshers();
	}

	private static MapView map(ObjectMapView view) {
		return (MapView) view.findViewById(R.id.map_view);
	}

	/** The map's markers as their icons' drawable names (the stand-in Marker keeps it in "icon"), lines as points. */
	private static List<String> overlays(ObjectMapView view) {
		List<String> overlays = new ArrayList<String>();
		// Overlays are read in the map's list order, which tests rely on when they compare whole
		// lists; overlays of other kinds are skipped.
		for (Overlay overlay : map(view).getOverlays()) {
			if (overlay instanceof Marker) {
				// The drawable is read from the marker's field and mapped back to the resource it
				// was created from, giving names such as "marker_g".
				Drawable icon = ReflectionHelpers.getField(overlay, "icon");
				overlays.add(view.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId()));
			} else if (overlay instanceof PathOverlay) {
				overlays.add("line of " + ((PathOverlay) overlay).getNumberOfPoints());
			}
		}
		return overlays;
	}

	private static void assertCenter(ObjectMapView view, double latitude, double longitude) {
		IGeoPoint center = map(view).getMapCenter();
		assertEquals(latitude, center.getLatitude(), 0.001);
		assertEquals(longitude, center.getLongitude(), 0.001);
	}

	private static void tap(ObjectMapView view, int id) {
		view.findViewById(id).performClick();
		// Idling after the click lets work the click posted to the main thread finish before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mapShowsTheVehicleItsLastTripAndThePhone() {
		ObjectMapView view = openMap(1, "101");
		// At first only the vehicle's marker is drawn, with the marker_g icon.
		assertEquals(List.of("marker_g"), overlays(view));
		assertCenter(view, 52.205, 20.87);
		assertEquals("72km/h", ObjectViewTest.text(view.getWindow().getDecorView(), R.id.speedMap));
		assertEquals(View.VISIBLE, view.findViewById(R.id.mapAdditionalDetails).getVisibility());

		// last trip: drawn, and the map shows all of it
		tap(view, R.id.mapLastRouteObjectButton);
		// The trip is fetched in the background, so the test waits until a three-point line
		// appears.
		AppDriver.await(() -> overlays(view).contains("line of 3"));
		// The map fits the whole trip, so its centre is the middle of the trip's bounds: latitude
		// (52.1702 + 52.2050) / 2 = 52.1876, longitude (20.6011 + 20.8700) / 2 = 20.73555.
		assertCenter(view, (52.1702 + 52.2050) / 2, (20.6011 + 20.8700) / 2);
		// A second tap switches the trip off before the next step.
		tap(view, R.id.mapLastRouteObjectButton);

		// follow the phone, then the vehicle
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(52.2297);
		phone.setLongitude(21.0122);
		// The phone's last known fix must be set before follow-me is tapped, since the map centres
		// on it at once.
		shadowOf((LocationManager) view.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
		tap(view, R.id.mapFollowMeButton);
		assertTrue(overlays(view).contains("mylocalization"));
		assertCenter(view, 52.2297, 21.0122);
		// Follow-me is turned off before follow-car, so only the vehicle drives the centre.
		tap(view, R.id.mapFollowMeButton);
		tap(view, R.id.mapFollowCarButton);
		assertCenter(view, 52.205, 20.87);

		// the info button steps through its levels: none, address, address and details
		tap(view, R.id.mapRevgeoButton);
		assertEquals(View.GONE, view.findViewById(R.id.mapRevgeo).getVisibility());
		tap(view, R.id.mapRevgeoButton);
		assertEquals(View.VISIBLE, view.findViewById(R.id.mapRevgeo).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.mapAdditionalDetails).getVisibility());

		// tile source choice
		tap(view, R.id.layer_switcher);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 is the second entry of the tile-source list; the choice must change the tile
		// addresses and be stored as 1 under TILE_SOURCE_ID in the "prefs" file.
		choice.getListView().performItemClick(null, 1, 1);
		assertTrue(ObjectViewTest.tiles(map(view)).contains("hikebike"));
		assertEquals(1, view.getSharedPreferences("prefs", 0).getInt("TILE_SOURCE_ID", 0));
	}

	@Test
	public void phoneIsFollowedAgainWhenTheUserComesBackToTheMap() {
		ObjectMapView view = openMap(1, "101");
		// A full pause-to-resume cycle, as when the user leaves and returns; the location listener
		// must be registered again on the way back.
		controller.pause().stop().restart().start().resume();
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(52.2297);
		phone.setLongitude(21.0122);
		// simulateLocation delivers the fix to the listeners registered at that moment, so the
		// phone marker only appears if the resumed map is listening.
		shadowOf((LocationManager) view.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlays(view).contains("mylocalization"));
	}

	@Test
	public void emptyTripDrawsNothingAndTheMapStaysOnTheVehicle() throws InterruptedException {
		ObjectMapView view = openMap(2, "104");
		// Vehicle 104 is drawn with the marker_i icon.
		assertEquals(List.of("marker_i"), overlays(view));
		CarObject car = InfisData.getInstance().getCurrentObject();
		tap(view, R.id.mapLastRouteObjectButton);
		// Polls the current object until the download thread has stored a route, which here is
		// empty.
		AppDriver.await(() -> car.getObjectRoute() != null);
		// the download thread hands the trip to the map right after storing it
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// An empty route still adds a line overlay with no points, placed before the marker, and
		// the centre stays on the vehicle's position.
		assertEquals(List.of("line of 0", "marker_i"), overlays(view));
		assertCenter(view, 52.2970, 20.9330);
	}
}
