/*
 * Robolectric tests for the vehicle screen's alarm and warning icons. Each test taps an icon,
 * waits for the details dialog to list the server's answer, then checks the title and the rows.
 * The first test also taps a group and checks that its entries replace the group rows and that the
 * title becomes the group's name.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Taps the icon and waits until the details dialog lists what the service answered. */
	private static ListView tapIcon(ObjectView view, int icon) {
		view.findViewById(icon).performClick();
		// The dialog fragment appears asynchronously, so the fragment, then its view, then its
		// adapter are each awaited before the next lookup.
		AppDriver.await(() -> view.getSupportFragmentManager().findFragmentByTag("ExtraInfoDialogFragment") != null);
		DialogFragment dialog = (DialogFragment) view.getSupportFragmentManager().findFragmentByTag("ExtraInfoDialogFragment");
		AppDriver.await(() -> dialog.getView() != null);
		ListView list = (ListView) dialog.getView().findViewById(R.id.extraInfoList);
		AppDriver.await(() -> list.getAdapter() != null);
		return list;
	}

	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	@Test
	public void alarmIconListsAlarmGroupsAndATapListsTheGroupsEntries() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		ListView list = tapIcon(view, R.id.alarm);
		assertEquals("Alarms", ObjectViewTest.text(list.getRootView(), R.id.extraInfoTitle));
		assertEquals(Arrays.asList("Overspeed (2)"), rows(list));

		// The group adapter is saved so the wait below can detect the new adapter that arrives
		// with the entries.
		ListAdapter groups = list.getAdapter();
		// Taps row 0, the only group listed.
		list.performItemClick(null, 0, 0);
		AppDriver.await(() -> list.getAdapter() != groups);
		assertEquals("Overspeed", ObjectViewTest.text(list.getRootView(), R.id.extraInfoTitle));
		// Each entry row is the timestamp, the description and the place, joined by newlines.
		assertEquals(Arrays.asList("2024-05-08 09:41:07\nSpeed 94 km/h (limit 90 km/h)\nA2, Grodzisk Mazowiecki, PL",
				"2024-05-08 10:02:55\nSpeed 92 km/h (limit 90 km/h)\nA2, Pruszkow, PL"), rows(list));
	}

	@Test
	public void warningIconListsWarningGroups() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		ListView list = tapIcon(view, R.id.warning);
		assertEquals("Warnings", ObjectViewTest.text(list.getRootView(), R.id.extraInfoTitle));
		assertEquals(Arrays.asList("Low fuel level (1)"), rows(list));
	}
}
