/*
 * Taps the first output of vehicle 102 on its dashboard and checks that the row shows the switched
 * state. The state must still show after the screen is paused, resumed and the vehicle data
 * fetched again. The expected text is computed from the state read before the tap, since the
 * service's state persists across tests.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import klient.infis.data.InputDetails;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class OutputSwitchTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	@Test
	public void tappingAnOutputSwitchesItAndTheNextDownloadShowsTheNewState() {
		ActivityController<ObjectView> controller = AppDriver.openVehicle(1, "102");
		ExpandableListView outputs = (ExpandableListView) controller.get().findViewById(R.id.expandable_outputs_list);
		AppDriver.await(() -> outputs.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = outputs.getExpandableListAdapter();
		// the service keeps its state for the whole run: read it first
		InputDetails cooling = (InputDetails) adapter.getChild(0, 0);
		// Status 1 is read as on, so the tap must turn the output off; any other status must turn
		// it on.
		String expected = cooling.getStatus() == 1 ? "Cooling unit: off" : "Cooling unit: on";

		adapter.getChildView(0, 0, false, null, outputs).performClick();
		// Row 0 is the "Outputs" group title, so row 1 is the cooling unit.
		AppDriver.await(() -> expected.equals(ObjectViewTest.rows(outputs).get(1)));

		// leaving the screen and coming back downloads the position again; the list then holds the service's state
		controller.pause().resume();
		// The child is compared by identity: a different object shows the list was rebuilt from a
		// new download.
		AppDriver.await(() -> adapter.getChild(0, 0) != cooling);
		assertEquals(expected, ObjectViewTest.rows(outputs).get(1));
	}
}
