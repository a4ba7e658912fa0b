/*
 * Opens a vehicle's dashboard through AppDriver and checks several of its parts: the values shown,
 * the pager to the next vehicle, the last status and activity blocks, the map-type choice and the
 * marker legend. The static helpers turn views into plain strings: texts of a view tree, rows of
 * an expandable list, names on pager pages, and the address of one map tile. They are
 * package-visible, so ObjectMapTest and OutputSwitchTest reuse them. Each assertion compares text
 * exactly as displayed, units included.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import klient.infis.view.LegendDialog;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class ObjectViewTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	static String text(View root, int id) {
		// A ClassCastException follows if the view with this id is not a TextView, and a
		// NullPointerException if no view has the id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of an expandable list: the group name, then "name: state" of each child. */
	static List<String> rows(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yet yields an empty list, so callers can poll with it until data
		// arrives.
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			// Group views are built as expanded and children with a null convertView, so every row
			// is a fresh view bound to the adapter's current data.
			rows.add(text(adapter.getGroupView(g, true, null, list), android.R.id.text1));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				// Child rows join their two text views with ": ", giving for example "Ignition:
				// on".
				rows.add(text(child, android.R.id.text1) + ": " + text(child, android.R.id.text2));
			}
		}
		return rows;
	}

	/** Texts of all text views under the view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Depth-first walk: a TextView adds its own text, a ViewGroup adds its children's texts in
		// child order, and any other view adds nothing.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The vehicle names on the pages of the dashboard's pager, sorted. */
	static List<String> pageNames(ObjectView view) {
		ViewGroup pager = (ViewGroup) view.findViewById(R.id.swipingView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			names.add(text(pager.getChildAt(i), R.id.listObjectName));
		}
		// Sorting removes any dependence on the order in which the pager adds its page views.
		Collections.sort(names);
		return names;
	}

	/** Where the map takes its tiles from: the address of one tile. */
	static String tiles(MapView map) {
		// The tile at zoom 1, x 0, y 0 yields a concrete URL, so tests can tell which server the
		// source uses by a substring.
		return ((OnlineTileSourceBase) map.getTileProvider().getTileSource()).getTileURLString(new MapTile(1, 0, 0));
	}

	@Test
	public void dashboardShowsTheLastPositionAndPagesToTheNextVehicle() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		View root = view.getWindow().getDecorView();
		assertEquals("WGM 1234A", text(root, R.id.listObjectName));
		// the next vehicle's page, made ready beside this one, shows that vehicle
		assertEquals(Arrays.asList("WGM 1234A", "WGM 5678B"), pageNames(view));
		assertEquals("24", text(root, R.id.gsmItemText));
		assertEquals("9", text(root, R.id.gpsItemText));
		assertEquals("412 l", text(root, R.id.fuelItemText));
		assertEquals("27.6 V", text(root, R.id.voltageItemText));
		assertEquals("4.8 \u00B0C", text(root, R.id.temperatureItemText));
		assertEquals("412873.5 km", text(root, R.id.totalDistance));
		assertEquals("29.8 l/100 km", text(root, R.id.avgFuelCombust));
		// The speedometer shows its value in a toast with a custom view, so the text is read from
		// that view's toastText rather than from the toast message.
		view.findViewById(R.id.objectSpeedometer).performClick();
		assertEquals("72 km/h", text(ShadowToast.getLatestToast().getView(), R.id.toastText));
		view.findViewById(R.id.tachographItem).performClick();
		assertEquals("Driver 1: Drive", ShadowToast.getTextOfLatestToast());
		// Each expandable list begins with its group title, followed by one "name: state" row per
		// signal.
		assertEquals(Arrays.asList("Dashboard", "Check engine: On", "Oil pressure: Off", "Brake system: On"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_list)));
		assertEquals(Arrays.asList("Inputs", "Ignition: on", "Cargo door: closed"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_inputs_list)));
		assertEquals(Arrays.asList("Outputs", "Immobiliser: off"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_outputs_list)));

		// the map preview's second map type is the hike-bike map its label names
		view.findViewById(R.id.layer_switcher).performClick();
		// Position 1 is the second map type in the choice dialog.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertTrue(tiles((MapView) view.findViewById(R.id.map_view)).contains("hikebike"));

		view.findViewById(R.id.arrowRight).performClick();
		// Paging loads the next vehicle's data asynchronously; the GSM value changing to 19 marks
		// its arrival, after which the current object and the fuel text must follow.
		AppDriver.await(() -> "19".equals(text(root, R.id.gsmItemText)));
		assertEquals("WGM 5678B", InfisData.getInstance().getCurrentObject().getObjectName());
		// With two vehicles, the set of pages is the same after paging.
		assertEquals(Arrays.asList("WGM 1234A", "WGM 5678B"), pageNames(view));
		assertEquals("288 l", text(root, R.id.fuelItemText));
	}

	@Test
	public void vehicleShowsItsLastStatusAndActivity() {
		ObjectView view = AppDriver.openVehicle(2, "103").get();
		View root = view.getWindow().getDecorView();
		// Vehicle 103 has both a last status and a last activity, so both layouts are visible; the
		// four status fields and three activity fields are read in layout order.
		assertEquals(View.VISIBLE, view.findViewById(R.id.lastStatusLayout).getVisibility());
		assertEquals(Arrays.asList("2024-05-08 08:50:12", "Delivery", "1h 25m 0s", "Customer: Kowalski / Parcels: 3"),
				Arrays.asList(text(root, R.id.last_status_time), text(root, R.id.last_status_name),
						text(root, R.id.last_status_duration_time), text(root, R.id.last_status_attributes)));
		assertEquals(View.VISIBLE, view.findViewById(R.id.lastActivityLayout).getVisibility());
		assertEquals(Arrays.asList("2024-05-08 08:30:02", "Loading", "Depot Praga"),
				Arrays.asList(text(root, R.id.last_activity_time), text(root, R.id.last_activity_name),
						text(root, R.id.last_activity_attributes)));
	}

	@Test
	public void legendExplainsTheFiveMarkers() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		view.findViewById(R.id.objectMapLegend).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LegendDialog && dialog.isShowing());
		// The legend's texts must equal the five legend strings in this order; texts() collects
		// every TextView under the content, so any extra text would fail the comparison.
		assertEquals(Arrays.asList(view.getString(R.string.legend_i), view.getString(R.string.legend_b),
				view.getString(R.string.legend_y), view.getString(R.string.legend_g), view.getString(R.string.legend_r)),
				texts(dialog.findViewById(android.R.id.content)));
	}
}
