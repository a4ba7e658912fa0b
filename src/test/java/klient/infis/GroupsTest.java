/*
 * Robolectric tests for the groups screen. After login it lists Favourites first, then the groups,
 * and a tapped row opens the vehicles screen on that row's page. When the screen starts with no
 * groups and every HTTPS socket fails, it must show the connection-error toast for the list of
 * groups.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import klient.infis.view.GroupsView;
import klient.infis.view.ObjectsView;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/**
	 * Builds a new row view from the adapter, so the result does not depend on which rows the list
	 * has laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.groupName)).getText().toString();
	}

	/** A socket factory that cannot connect: the phone has no connection. */
	private static class NoConnection extends SSLSocketFactory {
		public String[] getDefaultCipherSuites() { return new String[0]; }
		public String[] getSupportedCipherSuites() { return new String[0]; }
		public Socket createSocket() throws IOException { throw new IOException("no connection"); }
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { throw new IOException("no connection"); }
		public Socket createSocket(String host, int port) throws IOException { throw new IOException("no connection"); }
		public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { throw new IOException("no connection"); }
		public Socket createSocket(InetAddress host, int port) throws IOException { throw new IOException("no connection"); }
		public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { throw new IOException("no connection"); }
	}

	@Test
	public void listsFavouritesThenGroupsAndOpensTappedGroup() {
		GroupsView groups = AppDriver.logInToGroups();
		ListView list = groups.findViewById(R.id.groupsList);

		// Favourites takes row 0, ahead of the two downloaded groups.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Favourites", name(list, 0));
		assertEquals("Trucks", name(list, 1));
		assertEquals("Vans and cars", name(list, 2));

		row(list, 2).performClick();
		ObjectsView objects = AppDriver.follow(groups, ObjectsView.class);
		// The tapped row's position, 2, becomes the pager's current page.
		assertEquals(2, ((ViewPager) objects.findViewById(R.id.swipingView)).getCurrentItem());
	}

	/** GroupsView holding no groups (the app was restarted) downloads them; without a connection it warns. */
	@Test
	public void failedDownloadShowsConnectionWarning() {
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Replaces the default HTTPS socket factory for the whole JVM. The finally block restores
		// it, so later tests can connect again.
		HttpsURLConnection.setDefaultSSLSocketFactory(new NoConnection());
		try {
			// Built directly, without logging in, so the screen holds no groups and has to
			// download them.
			Robolectric.buildActivity(GroupsView.class).setup();
			// The test passes once the latest toast carries the warning for the failed groups
			// download.
			AppDriver.await(() -> "Connection error: list of groups".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(factory);
		}
	}
}
