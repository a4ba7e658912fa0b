/*
 * Drives the login screen through the shared AppDriver helper and checks the outcome in the
 * InfisData singleton. A successful login must open GroupsView and leave a session id and the
 * user's login there. An empty or wrong password must leave the user on the login screen with no
 * session. The last test logs in once, clears the session, and stores the auto-login flag and
 * favourites in default shared preferences, then starts the launcher to check those settings are
 * applied. Refreshers started by the screens are paused after each test.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import klient.infis.view.GroupsView;
import klient.infis.view.LoginView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	@Test
	public void companyUserLogsInAndSeesGroups() {
		LoginView login = AppDriver.logIn(AppDriver.COMPANY, AppDriver.USER, AppDriver.PASSWORD);
		AppDriver.follow(login, GroupsView.class);
		assertNotNull(InfisData.getInstance().getSessionId());
		assertEquals(AppDriver.USER, InfisData.getInstance().getUserLogin());
	}

	@Test
	public void emailUserLogsInWithoutCompany() {
		// The company is left empty and the login is an email address; it must still reach
		// GroupsView and be stored as typed.
		LoginView login = AppDriver.logIn("", "anna@example.com", "secret2");
		AppDriver.follow(login, GroupsView.class);
		assertNotNull(InfisData.getInstance().getSessionId());
		assertEquals("anna@example.com", InfisData.getInstance().getUserLogin());
	}

	@Test
	public void emptyFieldOrWrongPasswordKeepsTheUserOnLogin() {
		LoginView login = AppDriver.logIn(AppDriver.COMPANY, AppDriver.USER, "");
		// The toast arrives asynchronously, so the test polls until any toast exists before
		// comparing its text.
		AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.empty_fields), ShadowToast.getTextOfLatestToast());
		assertNull("nothing is sent", ShadowDialog.getLatestDialog());

		AppDriver.type(login, R.id.passwordText, "wrong");
		login.findViewById(R.id.loginButton).performClick();
		String loginError = login.getString(R.string.login_error);
		// The wrong password needs a round trip, so the wait is for the login_error text itself,
		// because the empty_fields toast from the first step is still the latest until then.
		AppDriver.await(() -> loginError.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(InfisData.getInstance().getSessionId());
	}

	@Test
	public void rememberedUserLogsInAtStartWithHisFavourites() {
		AppDriver.logInToGroups();
		// Clearing the session id makes the later non-null check prove that the launcher logged in
		// again.
		InfisData.getInstance().setSessionId(null);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isAutoLogin", true).putString(AppDriver.USER + "_FAVORITES", "101;103").commit();

		LoginView login = AppDriver.startLauncher();
		AppDriver.follow(login, GroupsView.class);
		assertNotNull(InfisData.getInstance().getSessionId());
		assertEquals(Arrays.asList(101, 103), InfisData.getInstance().getFavoriteList());
	}
}
