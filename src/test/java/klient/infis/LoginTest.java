package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import klient.infis.view.GroupsView;
import klient.infis.view.LoginView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void companyUserLogsInAndSeesGroups() {
		LoginView login = AppDriver.logIn(AppDriver.COMPANY, AppDriver.USER, AppDriver.PASSWORD);
		GroupsView groups = AppDriver.follow(login, GroupsView.class);
		assertNotNull(InfisData.getInstance().getSessionId());
		assertEquals(AppDriver.USER, InfisData.getInstance().getUserLogin());
	}
}
