/*
 * Checks the group pager of ObjectsView. Each page lists the vehicles of one group, the arrows
 * move between groups, tapping a row opens the vehicle, and the star adds or removes a favourite.
 * Helpers find a page by the text of its group name and build rows from that page's list adapter,
 * so tests read the adapter's current data rather than views on screen. Favourites are checked
 * both in the list shown and in default shared preferences under the user's key.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import klient.infis.view.GroupsView;
import klient.infis.view.ObjectView;
import klient.infis.view.ObjectsView;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Logs in and taps the group "Trucks" in GroupsView. */
	private static ObjectsView openTrucks() {
		ObjectsView objects = AppDriver.openGroup(AppDriver.logInToGroups(), 1).get();
		// Pages fill in the background; waiting for both trucks makes sure the Trucks page is
		// built and filled before tests read it.
		AppDriver.await(() -> names(objects, "Trucks").size() == 2);
		return objects;
	}

	/** The list on the pager's page of the named group, or null while that page is not built. */
	private static ListView page(ObjectsView objects, String group) {
		ViewPager pager = objects.findViewById(R.id.swipingView);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (group.equals(((TextView) page.findViewById(R.id.groupName)).getText().toString())) {
				return page.findViewById(R.id.objectsList);
			}
		}
		return null;
	}

	private static View row(ObjectsView objects, String group, int position) {
		ListView list = page(objects, group);
		// A null convertView makes the adapter build a new row, so each call reflects the
		// adapter's data at that moment.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> names(ObjectsView objects, String group) {
		List<String> names = new ArrayList<>();
		ListView list = page(objects, group);
		// A page not built yet gives an empty list, which lets await poll until the names appear.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) row(objects, group, i).findViewById(R.id.listObjectName)).getText().toString());
		}
		return names;
	}

	private static String savedFavourites(ObjectsView objects) {
		return PreferenceManager.getDefaultSharedPreferences(objects).getString(AppDriver.USER + "_FAVORITES", null);
	}

	@Test
	public void pagerShowsVehiclesOfEachGroupAndTapOpensVehicle() {
		ObjectsView objects = openTrucks();
		assertEquals(Arrays.asList("WGM 1234A", "WGM 5678B"), names(objects, "Trucks"));

		objects.findViewById(R.id.arrowRight).performClick();
		// The test expects item 2 after one right tap from Trucks; the Vans and cars page then
		// fills with three vehicles.
		assertEquals(2, ((ViewPager) objects.findViewById(R.id.swipingView)).getCurrentItem());
		AppDriver.await(() -> names(objects, "Vans and cars").equals(Arrays.asList("WX 1111C", "WX 2222D", "WX 3333E")));

		// Row 1 of Vans and cars is vehicle 104; tapping it must make it the current object and
		// start ObjectView.
		row(objects, "Vans and cars", 1).performClick();
		assertEquals(ObjectView.class.getName(), shadowOf(objects).getNextStartedActivity().getComponent().getClassName());
		assertEquals("104", InfisData.getInstance().getCurrentObject().getObjectId());
	}

	@Test
	public void starAddsVehicleToFavouritesAndRemovesIt() {
		ObjectsView objects = openTrucks();
		row(objects, "Trucks", 0).findViewById(R.id.inFavourites).performClick();
		// The row is rebuilt after the tap, so a selected star shows that the adapter's data
		// changed, not only the tapped view.
		assertTrue(row(objects, "Trucks", 0).findViewById(R.id.inFavourites).isSelected());
		assertEquals("101", savedFavourites(objects));

		objects.findViewById(R.id.arrowLeft).performClick();
		// Favourites is the page left of Trucks and must list the starred vehicle.
		AppDriver.await(() -> names(objects, "Favourites").equals(Arrays.asList("WGM 1234A")));

		row(objects, "Favourites", 0).findViewById(R.id.inFavourites).performClick();
		// Removing the last favourite stores an empty string rather than dropping the key, and it
		// also empties the Favourites page and clears the star on the Trucks row.
		assertEquals("", savedFavourites(objects));
		assertEquals(0, page(objects, "Favourites").getAdapter().getCount());
		assertFalse(row(objects, "Trucks", 0).findViewById(R.id.inFavourites).isSelected());
	}
}
