/*
 * Robolectric test of the emergency-call dialog opened from the options menu. It checks the
 * numbers shown on the groups screen, then on a vehicle's screen, where the assistance number is
 * the vehicle's own. It also checks that the call button starts a dial intent for that number.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import klient.infis.myViews.EmergencyCallDialog;
import klient.infis.view.GroupsView;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class EmergencyCallTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	private static Dialog openDialog(Activity activity) {
		// Opens the dialog through the menu item, so the activity's own menu handling is what gets
		// tested.
		shadowOf(activity).clickMenuItem(R.id.emergency_call);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EmergencyCallDialog && dialog.isShowing());
		return dialog;
	}

	/** "name number" of a row of the dialog. */
	private static String row(Dialog dialog, int rowId) {
		View row = dialog.findViewById(rowId);
		return ((TextView) row.findViewById(R.id.emergency_call_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.emergency_call_phone_number)).getText();
	}

	@Test
	public void dialogShowsTheNumbersAndCallsTheVehiclesAssistance() {
		GroupsView groups = AppDriver.logInToGroups();
		Dialog dialog = openDialog(groups);
		assertEquals("Vehicle tracking station 555-0100", row(dialog, R.id.emergency_call_monitor));
		assertEquals("Assistance 555-0101", row(dialog, R.id.emergency_call_assistance));
		assertEquals("Alarm centre 555-0102", row(dialog, R.id.emergency_call_alarm));
		dialog.dismiss();

		ActivityController<ObjectView> controller = AppDriver.openVehicle(groups, 1, "101");
		dialog = openDialog(controller.get());
		// On the vehicle's screen, the assistance row shows a different number from the one on the
		// groups screen.
		assertEquals("Assistance +48226001122", row(dialog, R.id.emergency_call_assistance));

		dialog.findViewById(R.id.emergency_call_assistance).findViewById(R.id.call_button).performClick();
		Intent dial = shadowOf(controller.get()).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer, so the test checks the intent's action and its
		// tel: data instead of a call being placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+48226001122", dial.getDataString());
		controller.pause();
	}
}
