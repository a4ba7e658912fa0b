/*
 * Checks the options menu of the logged-in screens: the keep-screen-on and auto-login toggles,
 * clearing favourites, and sharing the vehicle's position. Items are clicked through Robolectric's
 * activity shadow. menu() builds the menu as the window would, by running the activity's create
 * and prepare callbacks on a fresh MenuBuilder, so titles and visibility reflect the state after
 * prepare. Results are read back from the window flags, the InfisData singleton and default shared
 * preferences.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import klient.infis.view.GroupsView;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	private static boolean keepsScreenOn(Activity activity) {
		// The mask isolates FLAG_KEEP_SCREEN_ON, so other window flags do not affect the result.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/** The options menu as the window builds it when the user opens it. */
	private static Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		// Prepare runs after create, as when the user opens the menu, so titles that depend on the
		// current state are already applied.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	@Test
	public void keepScreenOnAndAutoLoginToggle() {
		GroupsView groups = AppDriver.logInToGroups();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(groups);
		assertFalse(keepsScreenOn(groups));

		shadowOf(groups).clickMenuItem(R.id.screen_on);
		shadowOf(groups).clickMenuItem(R.id.auto_login);
		assertTrue(keepsScreenOn(groups));
		assertTrue(prefs.getBoolean("isAutoLogin", false));
		// With both toggles on, item 0 must offer screen_off and item 2 auto_login_off; the
		// positions follow the menu's item order.
		assertEquals(groups.getString(R.string.screen_off), menu(groups).getItem(0).getTitle().toString());
		assertEquals(groups.getString(R.string.auto_login_off), menu(groups).getItem(2).getTitle().toString());

		// Clicking each item again turns the flag and the preference back off.
		shadowOf(groups).clickMenuItem(R.id.screen_on);
		shadowOf(groups).clickMenuItem(R.id.auto_login);
		assertFalse(keepsScreenOn(groups));
		assertFalse(prefs.getBoolean("isAutoLogin", true));
	}

	@Test
	public void clearFavouritesEmptiesAndSavesThem() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Saved before login so that login loads two favourites from the user's key.
		prefs.edit().putString(AppDriver.USER + "_FAVORITES", "101;103").commit();
		GroupsView groups = AppDriver.logInToGroups();
		assertEquals(2, InfisData.getInstance().getFavoriteList().size());

		shadowOf(groups).clickMenuItem(R.id.clear_favorites);
		assertTrue(InfisData.getInstance().getFavoriteList().isEmpty());
		// Clearing stores an empty string rather than removing the key, so the null default is not
		// returned.
		assertEquals("", prefs.getString(AppDriver.USER + "_FAVORITES", null));
	}

	@Test
	public void shareLocationIsOfferedOnTheObjectTabOnly() {
		ActivityController<ObjectView> controller = AppDriver.openVehicle(AppDriver.logInToGroups(), 1, "101");
		ObjectView view = controller.get();
		assertTrue(menu(view).findItem(R.id.share_location).isVisible());

		shadowOf(view).clickMenuItem(R.id.share_location);
		// The share item starts a chooser, so the ACTION_SEND Intent is the chooser's
		// EXTRA_INTENT; its text must hold the vehicle name and a maps query with the position
		// 52.205,20.87.
		Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("WGM 1234A") && text.contains("maps?q=52.205,20.87"));

		// before the vehicle's position is known there is nothing to share
		InfisData.getInstance().getCurrentObject().setLastPositionForObject(null);
		shadowOf(view).clickMenuItem(R.id.share_location);
		// With no last position, the click must start nothing.
		assertNull(shadowOf(view).getNextStartedActivity());

		view.findViewById(R.id.groupsButton).performClick();
		// The dashboard is paused and stopped, as when the user leaves it, before GroupsView is
		// followed; there the share item must be hidden.
		controller.pause().stop();
		GroupsView groups = AppDriver.follow(view, GroupsView.class);
		assertFalse(menu(groups).findItem(R.id.share_location).isVisible());
	}
}
