/*
 * Tests the vehicle search started from a group's vehicle list. A helper opens the search dialog
 * from the bottom menu, types the text and confirms. The tests check the matches and their order
 * in the result list, the toast and empty list when nothing matches, and that an empty text starts
 * no activity.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import klient.infis.view.ObjectsView;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Taps search in the bottom menu, types the text into the dialog and taps OK. */
	private static void search(Activity activity, String text) {
		activity.findViewById(R.id.searchButton).performClick();
		// The search dialog must be the latest alert dialog shown; its positive button confirms
		// the search.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.search_text)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsVehiclesWhoseNameOrAdditionalNameHoldsText() {
		ObjectsView objects = AppDriver.openGroup(AppDriver.logInToGroups(), 1).get();
		// "a": in the name "WGM 1234A" of one truck, in the additional name "Scania R450 reefer" of the other
		search(objects, "a");
		ListView list = AppDriver.follow(objects, SearchActivity.class).getListView();
		// Exactly two rows, in this order; a third vehicle matching "a" would fail the count.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("WGM 1234A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listObjectName)).getText().toString());
		assertEquals("WGM 5678B", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.listObjectName)).getText().toString());
	}

	@Test
	public void noMatchToastsAndEmptyTextStartsNothing() {
		ObjectsView objects = AppDriver.openGroup(AppDriver.logInToGroups(), 1).get();
		search(objects, "Mercedes");
		SearchActivity search = AppDriver.follow(objects, SearchActivity.class);
		// A text with no match still opens the result screen, with an empty list.
		assertEquals(0, search.getListView().getAdapter().getCount());
		assertEquals("No vehicle found", ShadowToast.getTextOfLatestToast());

		search(objects, "");
		// Searches again from the same list screen; no queued intent means the empty text started
		// nothing.
		assertNull(shadowOf(objects).getNextStartedActivity());
	}
}
