package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import klient.infis.adapters.ObjectsAdapter;
import klient.infis.connect.ConnectExecutor;
import klient.infis.data.CarObject;
import klient.infis.data.Group;
import klient.infis.view.GroupsView;
import klient.infis.view.ObjectView;
import klient.infis.view.ObjectsView;

import klient.infis.view.LoginView;

/**
 * Drives the app as a user does: starts the launcher from the manifest, types, taps and follows
 * the activities the app starts. Requests go to the stand-in of the tracking service.
 */
public final class AppDriver {

	/**
	 * These are the company, login and password that logIn sends for the company user.
	 */
	public static final String COMPANY = "demo";
	public static final String USER = "jan";
	public static final String PASSWORD = "secret1";

	private AppDriver() {
	}

	/** Runs the main looper until the condition holds (the app works on background threads). */
	public static void await(BooleanSupplier condition) {
		// The wait gives up with "timed out" after 20 seconds. The looper is idled before each
		// check, so posted main-thread work runs.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short pause lets background downloads go on between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Pauses the refreshers that the test started (of the groups, their vehicles and the chosen vehicle) as the
	 * app's screens do, waits for downloads still running and delivers what they post, so that no work of this
	 * test reaches a later one. Every test class calls it when each test ends.
	 */
	public static void pauseRefreshers() {
		InfisData data = InfisData.getInstance();
		// No vehicle is chosen in tests that stop at login or at the groups.
		if (data.getCurrentObject() != null) {
			data.getCurrentObject().setRefreshPaused(true);
			data.getCurrentObject().setRouteRefreshPaused(true);
		}
		for (Group group : data.getGroupsList().values()) {
			group.setRefreshPaused(true);
			for (CarObject object : group.getObjects().values()) {
				object.setRefreshPaused(true);
				object.setRouteRefreshPaused(true);
			}
		}
		// Downloads started before the pause can still post. They are awaited, then idled once
		// more so their posts run now.
		await(() -> !downloading());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A download counts as running only while some live thread has a downloadData frame of
	 * ConnectExecutor on its stack.
	 */
	private static boolean downloading() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(ConnectExecutor.class.getName())
						&& frame.getMethodName().equals("downloadData")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts the activity that the manifest names as the launcher. */
	public static LoginView startLauncher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher activity of the package must be LoginView. The intent then names it
		// explicitly and keeps the launcher action and category.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(LoginView.class.getName(), info.activityInfo.name);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return Robolectric.buildActivity(LoginView.class, main).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills the login form and taps the button. */
	public static LoginView logIn(String company, String user, String password) {
		LoginView login = startLauncher();
		type(login, R.id.companyText, company);
		type(login, R.id.userText, user);
		type(login, R.id.passwordText, password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}

	/** Waits until the activity starts another one of the given class, then creates and shows it. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// The intent is held in an array so the lambda can hand it out.
		Intent[] started = new Intent[1];
		await(() -> {
			Intent next = shadowOf(from).getNextStartedActivity();
			// Activities of other classes started earlier are taken off the queue and skipped.
			while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
				next = shadowOf(from).getNextStartedActivity();
			}
			started[0] = next;
			return next != null;
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Logs in as the company user and opens the groups. */
	public static GroupsView logInToGroups() {
		return follow(logIn(COMPANY, USER, PASSWORD), GroupsView.class);
	}

	/** Taps the group's row in GroupsView and waits until the group's vehicles are downloaded. */
	public static ActivityController<ObjectsView> openGroup(GroupsView groups, int groupRow) {
		ListView list = (ListView) groups.findViewById(R.id.groupsList);
		// The row view is built and clicked, so the row's own click listener runs.
		list.getAdapter().getView(groupRow, null, list).performClick();
		ActivityController<ObjectsView> controller = Robolectric.buildActivity(ObjectsView.class,
				shadowOf(groups).getNextStartedActivity()).setup();
		InfisData data = InfisData.getInstance();
		// This waits for the group's vehicles, not only for the started screen.
		await(() -> data.getCurrentGroup().getObjectsAdapter() != null && !data.getCurrentGroup().isEmptyGroup());
		return controller;
	}

	/**
	 * Taps the group's row, then the vehicle's row, and waits for the vehicle's last position. The vehicles
	 * screen pauses as the next one starts (its refresher stops).
	 */
	public static ActivityController<ObjectView> openVehicle(GroupsView groups, int groupRow, String objectId) {
		ActivityController<ObjectsView> objectsController = openGroup(groups, groupRow);
		ObjectsView objects = objectsController.get();
		InfisData data = InfisData.getInstance();
		ObjectsAdapter adapter = data.getCurrentGroup().getObjectsAdapter();
		int row = 0;
		// The vehicle with this id must be in the group.
		while (!adapter.getItem(row).getObjectId().equals(objectId)) {
			row++;
		}
		// A throwaway parent is enough to build the row and click it.
		adapter.getView(row, null, new FrameLayout(objects)).performClick();
		Intent started = shadowOf(objects).getNextStartedActivity();
		assertEquals(ObjectView.class.getName(), started.getComponent().getClassName());
		// The screen is paused and stopped as when the next screen covers it, so its refresher
		// stops.
		objectsController.pause().stop();
		ActivityController<ObjectView> controller = Robolectric.buildActivity(ObjectView.class, started).setup();
		// The dashboard is ready once the chosen vehicle's last position is downloaded.
		await(() -> data.getCurrentObject().getLastPositionForObject() != null);
		return controller;
	}

	/** Logs in as the company user and opens the vehicle from its group's list. */
	public static ActivityController<ObjectView> openVehicle(int groupRow, String objectId) {
		return openVehicle(logInToGroups(), groupRow, objectId);
	}
}
