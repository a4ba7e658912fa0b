/*
 * Robolectric tests for adding, checking and removing alarm recipients from the vehicle screen.
 * The helpers open the alarm dialog, open one row's recipients dialog, and flatten its expandable
 * list into headers and values. Another helper types into a row's new-recipient field and reads
 * whether the accept button is enabled as the validation result. A saved change is confirmed by
 * reopening the dialogs until a fresh download shows it. The last test checks that a change
 * refused for a closed session leads back to the login screen.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import klient.infis.myViews.AlarmDialog;
import klient.infis.myViews.RecipientsDialog;
import klient.infis.settings.Settings;
import klient.infis.view.LoginView;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class AlarmRecipientsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Taps the alarms button of the vehicle row (showAlarmDialog) and waits for the alarm types. */
	private static ListView openAlarms(ObjectView view) {
		view.findViewById(R.id.alarmsButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog must be a showing AlarmDialog; otherwise the tap opened nothing.
		assertTrue(dialog instanceof AlarmDialog && dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.alarmList);
		// The rows appear only after the alarm types are downloaded, so the wait ends once the
		// list has a child.
		AppDriver.await(() -> list.getChildCount() > 0);
		return list;
	}

	/** Opens the recipients dialog of the alarm type in the given row of a fresh alarm dialog. */
	private static ExpandableListView openRecipients(ObjectView view, int row) {
		openAlarms(view).getChildAt(row).findViewById(R.id.showRecipients).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RecipientsDialog && dialog.isShowing());
		return (ExpandableListView) dialog.findViewById(R.id.recipientList);
	}

	/** Group headers and recipients as the recipients dialog lists them. */
	private static List<String> recipients(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each header reads as the type and its count, such as "SMS ( 1 )", followed by that
			// group's values.
			rows.add(ObjectViewTest.text(adapter.getGroupView(g, true, null, list), R.id.alarmType));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				rows.add(ObjectViewTest.text(adapter.getChildView(g, c, false, null, list), R.id.recipientValue));
			}
		}
		return rows;
	}

	/** Types into the new recipient field of the row and tells whether the row lets the user save it. */
	private static boolean accepts(View row, String value) {
		((EditText) row.findViewById(R.id.newRecipientValue)).setText(value);
		// Whether the accept button is enabled is the test's view of the recipient watcher's
		// result.
		return row.findViewById(R.id.acceptRecipentButton).isEnabled();
	}

	@Test
	public void smsRecipientIsAddedStoredListedAndRemoved() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		ListView alarms = openAlarms(view);
		assertEquals("Overspeed", ObjectViewTest.text(alarms.getChildAt(0), R.id.alarmNameValue));
		assertEquals("Low fuel level", ObjectViewTest.text(alarms.getChildAt(1), R.id.alarmNameValue));

		View lowFuel = alarms.getChildAt(1);
		lowFuel.findViewById(R.id.addNewRecipientButtonSMS).performClick();
		assertEquals(View.VISIBLE, lowFuel.findViewById(R.id.newRecipientLayout).getVisibility());
		// "12ab" fails the phone pattern because it has letters. "+48 600 700 800" has 11 digits,
		// at least the 9 required.
		assertFalse(accepts(lowFuel, "12ab"));
		assertTrue(accepts(lowFuel, "+48 600 700 800"));
		lowFuel.findViewById(R.id.acceptRecipentButton).performClick();

		// each look opens the dialogs again, so the list comes from a new download
		AppDriver.await(() -> recipients(openRecipients(view, 1))
				.equals(Arrays.asList("SMS ( 1 )", "+48 600 700 800", "EMAIL ( 0 )")));

		ExpandableListView list = openRecipients(view, 1);
		// Expanding SMS gives three children: the SMS header, its one recipient, and the EMAIL
		// header. Child 1 is therefore the recipient.
		list.expandGroup(0);
		AppDriver.await(() -> list.getChildCount() == 3);
		list.getChildAt(1).findViewById(R.id.removeRecipient).performClick();
		// Confirms the removal in the alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.await(() -> recipients(openRecipients(view, 1)).equals(Arrays.asList("SMS ( 0 )", "EMAIL ( 0 )")));
	}

	@Test
	public void recipientIsCheckedAsItIsTyped() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		View overspeed = openAlarms(view).getChildAt(0);
		overspeed.findViewById(R.id.addNewRecipientButtonEMAIL).performClick();
		assertFalse(accepts(overspeed, "anna@"));
		assertTrue(accepts(overspeed, "anna@example.com"));
		overspeed.findViewById(R.id.canceRecipientButton).performClick();
		assertEquals(View.GONE, overspeed.findViewById(R.id.newRecipientLayout).getVisibility());

		View lowFuel = openAlarms(view).getChildAt(1);
		lowFuel.findViewById(R.id.addNewRecipientButtonSMS).performClick();
		// too few digits for a phone number
		assertFalse(accepts(lowFuel, "600 700"));
		// Nine digits pass, and spaces between them are allowed.
		assertTrue(accepts(lowFuel, "600 700 800"));
	}

	@Test
	public void eachRowChecksAndStoresTheTypeChosenInIt() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		ListView alarms = openAlarms(view);
		View overspeed = alarms.getChildAt(0);
		overspeed.findViewById(R.id.addNewRecipientButtonSMS).performClick();
		// The two rows now have different types, so row 0 passes only if it still checks what is
		// typed as a phone number.
		alarms.getChildAt(1).findViewById(R.id.addNewRecipientButtonEMAIL).performClick();
		assertTrue(accepts(overspeed, "600 111 222"));
		overspeed.findViewById(R.id.acceptRecipentButton).performClick();
		// The Overspeed type already had one SMS and one e-mail recipient. The new number is
		// listed exactly as typed, spaces included.
		AppDriver.await(() -> recipients(openRecipients(view, 0)).equals(Arrays.asList("SMS ( 2 )", "+48600100200",
				"600 111 222", "EMAIL ( 1 )", "dispatch@example.com")));

		// a recipient row bound again, for the other type, checks what is typed by that type alone
		ExpandableListView list = openRecipients(view, 0);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View row = adapter.getChildView(0, 0, false, null, list);
		// A row first bound for an SMS child is rebound for an EMAIL child. Exactly one watcher
		// must remain afterwards, so rebinding has to replace the old watcher rather than add
		// another.
		adapter.getChildView(1, 0, false, row, list);
		assertEquals(1, shadowOf((EditText) row.findViewById(R.id.recipientEdit)).getWatchers().size());
	}

	@Test
	public void changeRefusedForAClosedSessionSendsTheUserToLogin() {
		ObjectView view = AppDriver.openVehicle(1, "101").get();
		ExpandableListView list = openRecipients(view, 0);
		// The test relies on the server refusing this session id, so the removal below fails as it
		// would for a closed session.
		InfisData.getInstance().setSessionId("closed-by-the-server");
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.removeRecipient).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginView login = AppDriver.follow(view, LoginView.class);
		// The login screen must be opened with the session-closed flag set.
		assertTrue(login.getIntent().getBooleanExtra(Settings.SESSION_CLOSED_LABEL, false));
	}
}
