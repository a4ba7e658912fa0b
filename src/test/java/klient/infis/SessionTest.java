/*
 * Checks what happens when the server stops accepting the session. The dashboard sends the user to
 * login with the session-closed flag and finishes, and the login screen shows the session-closed
 * message. A groups screen opened before the change also ends on login.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import klient.infis.settings.Settings;
import klient.infis.view.GroupsView;
import klient.infis.view.LoginView;
import klient.infis.view.ObjectView;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	@Test
	public void lostSessionSendsTheUserBackToLogin() {
		GroupsView groups = AppDriver.logInToGroups();
		ActivityController<ObjectView> controller = AppDriver.openVehicle(groups, 1, "101");
		ObjectView view = controller.get();
		// The next request goes out with this id instead of the one the login opened.
		InfisData.getInstance().setSessionId("closed-by-the-server");

		// the next vehicle's dashboard is downloaded with the closed session
		view.findViewById(R.id.arrowRight).performClick();
		// A one-element array lets the lambda pass the intent out. getNextStartedActivity removes
		// the intent it returns, so the first non-null result must be kept.
		Intent[] started = new Intent[1];
		AppDriver.await(() -> (started[0] = shadowOf(view).getNextStartedActivity()) != null);
		assertEquals(LoginView.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].getBooleanExtra(Settings.SESSION_CLOSED_LABEL, false));
		assertTrue(view.isFinishing());
		controller.pause();

		// setup() takes the login screen through create, start and resume, using the intent it was
		// started with.
		LoginView login = Robolectric.buildActivity(LoginView.class, started[0]).setup().get();
		assertEquals(login.getString(R.string.session_closed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		groups.findViewById(R.id.reportsHistoryButton).performClick();
		AppDriver.follow(groups, LoginView.class);
	}
}
