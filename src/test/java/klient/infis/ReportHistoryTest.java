/*
 * Drives the report history screen under Robolectric through AppDriver's helpers. One test picks a
 * known report out of the default login's history by its timestamp, checks the row's texts, then
 * taps it and expects a reports screen for report type 200 that ends up showing the track
 * distance. The other logs in as a user with no stored reports and expects an alert instead of a
 * filled list.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import klient.infis.view.GroupsView;
import klient.infis.view.LoginView;
import klient.infis.view.ReportHistoryView;
import klient.infis.view.ReportsView;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryTest {

	/**
	 * JUnit runs this after every test, a failed one included.
	 */
	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/**
	 * Throws NullPointerException when the id is not in the view, and ClassCastException when the
	 * view is not a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Logs in and taps history in the bottom menu of GroupsView. */
	private static ReportHistoryView openHistory(String company, String user, String password) {
		LoginView login = AppDriver.logIn(company, user, password);
		GroupsView groups = AppDriver.follow(login, GroupsView.class);
		groups.findViewById(R.id.reportsHistoryButton).performClick();
		return AppDriver.follow(groups, ReportHistoryView.class);
	}

	@Test
	public void listsHistoryAndReopensReport() {
		ReportHistoryView history = openHistory(AppDriver.COMPANY, AppDriver.USER, AppDriver.PASSWORD);
		ListView list = history.findViewById(R.id.reportHistoryList);
		View report = null;
		// other tests may add reports: find report 1 by its time
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With a null convertView the adapter builds a fresh row on each pass. When several
			// rows carry the date, the last one is kept.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.listReportDate).equals("2024-05-07 18:02:11")) {
				report = row;
			}
		}
		assertNotNull(report);
		assertEquals("Track report", text(report, R.id.listReportName));
		assertEquals("2024-05-06 00:00 - 2024-05-07 18:00", text(report, R.id.listReportPeriod));
		assertEquals("WGM 1234A", text(report, R.id.listObjectName));

		report.performClick();
		ReportsView reports = AppDriver.follow(history, ReportsView.class);
		// getIntExtra gives 0 when the extra is missing, so an absent type fails here as 0 rather
		// than throwing.
		assertEquals(200, reports.getIntent().getIntExtra("REPORT_TYPE", 0));
		assertEquals("WGM 1234A", text(reports.getWindow().getDecorView(), R.id.listObjectName));
		// The distance is polled for, not read at once, because it need not be shown yet when the
		// screen opens.
		AppDriver.await(() -> text(reports.getWindow().getDecorView(), R.id.trackDistance).equals("612.4 km"));
	}

	@Test
	public void emptyHistoryTellsSo() {
		ReportHistoryView history = openHistory("", "anna@example.com", "secret2");
		assertEquals("No reports in the history", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A null adapter shows that the list was never filled.
		assertNull(((ListView) history.findViewById(R.id.reportHistoryList)).getAdapter());
	}
}
