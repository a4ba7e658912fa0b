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
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import klient.infis.view.LegendDialog;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class ObjectViewTest {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of an expandable list: the group name, then "name: state" of each child. */
	static List<String> rows(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			rows.add(text(adapter.getGroupView(g, true, null, list), android.R.id.text1));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				rows.add(text(child, android.R.id.text1) + ": " + text(child, android.R.id.text2));
			}
		}
		return rows;
	}

	/** Texts of all text views under the view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void dashboardShowsTheLastPositionAndPagesToTheNextVehicle() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		View root = view.getWindow().getDecorView();
		assertEquals("WGM 1234A", text(root, R.id.listObjectName));
		assertEquals("24", text(root, R.id.gsmItemText));
		assertEquals("9", text(root, R.id.gpsItemText));
		assertEquals("412 l", text(root, R.id.fuelItemText));
		assertEquals("27.6 V", text(root, R.id.voltageItemText));
		assertEquals("4.8 \u00B0C", text(root, R.id.temperatureItemText));
		assertEquals("412873.5 km", text(root, R.id.totalDistance));
		assertEquals("29.8 l/100 km", text(root, R.id.avgFuelCombust));
		view.findViewById(R.id.objectSpeedometer).performClick();
		assertEquals("72 km/h", text(ShadowToast.getLatestToast().getView(), R.id.toastText));
		view.findViewById(R.id.tachographItem).performClick();
		assertEquals("Driver 1: Drive", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Dashboard", "Check engine: On", "Oil pressure: Off", "Brake system: On"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_list)));
		assertEquals(Arrays.asList("Inputs", "Ignition: on", "Cargo door: closed"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_inputs_list)));
		assertEquals(Arrays.asList("Outputs", "Immobiliser: off"),
				rows((ExpandableListView) view.findViewById(R.id.expandable_outputs_list)));

		view.findViewById(R.id.arrowRight).performClick();
		AppDriver.await(() -> "19".equals(text(root, R.id.gsmItemText)));
		assertEquals("WGM 5678B", text(root, R.id.listObjectName));
		assertEquals("288 l", text(root, R.id.fuelItemText));
	}

	@Test
	public void vehicleShowsItsLastStatusAndActivity() {
		ObjectView view = AppDriver.openVehicle(2, "103").get();
		View root = view.getWindow().getDecorView();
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
		assertEquals(Arrays.asList(view.getString(R.string.legend_i), view.getString(R.string.legend_b),
				view.getString(R.string.legend_y), view.getString(R.string.legend_g), view.getString(R.string.legend_r)),
				texts(dialog.findViewById(android.R.id.content)));
	}
}
