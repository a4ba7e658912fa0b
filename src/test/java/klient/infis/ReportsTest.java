/*
 * Tests the report screen for each report type on a vehicle, and the history those reports leave.
 * The package-level helpers open a report from a vehicle dashboard through the report dialog, go
 * back to the dashboard through the bottom menu, and wait for the figures; ReportMapTest reuses
 * them. The first test chains tacho, track, fuel and GPS track reports, returning to the dashboard
 * before each one, then checks the four newest history entries. The other tests cover a tacho
 * report without driver data and a vehicle without report data.
 */
package klient.infis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import klient.infis.data.report.ReportHeader;
import klient.infis.view.ObjectView;
import klient.infis.view.ReportHistoryView;
import klient.infis.view.ReportsView;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Bottom menu reports, then the report type's button in the report dialog. */
	static ReportsView openReport(ObjectView vehicle, int typeButton) {
		vehicle.findViewById(R.id.reportsButton).performClick();
		// Relies on the dialog opened by the click being the latest dialog. If no dialog was
		// shown, this throws NullPointerException.
		ShadowDialog.getLatestDialog().findViewById(typeButton).performClick();
		return AppDriver.follow(vehicle, ReportsView.class);
	}

	/** Bottom menu vehicle button: back to the dashboard (the report dialog closed the previous one). */
	static ObjectView backToVehicle(ReportsView reports) {
		reports.findViewById(R.id.currentObjectButton).performClick();
		return AppDriver.follow(reports, ObjectView.class);
	}

	/** Waits until the report's figures are shown. */
	static ReportsView shown(ReportsView reports) {
		// The centre layout turning visible is taken as the sign that the figures are in.
		AppDriver.await(() -> reports.findViewById(R.id.reportCenterLayout).getVisibility() == View.VISIBLE);
		return reports;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(ReportsView reports, int id) {
		// Searches only inside the centre layout. The day views reuse ids such as trackDistance,
		// and findViewById on the whole screen could return a day's view instead.
		return text(reports.findViewById(R.id.reportCenterLayout), id);
	}

	/** The day views ReportCenterLayout added after a tap on the expand button. */
	private static ViewGroup expand(ReportsView reports) {
		// Every caller gets the same checks: exactly two days, the first one dated 2024-05-06.
		reports.findViewById(R.id.reportShowButtonDetailedReports).performClick();
		ViewGroup days = reports.findViewById(R.id.reportExpandedDetails);
		assertEquals(View.VISIBLE, days.getVisibility());
		assertEquals(2, days.getChildCount());
		assertEquals("2024-05-06", text(days.getChildAt(0), R.id.additionalDetailsText));
		return days;
	}

	@Test
	public void eachReportTypeShowsItsFiguresAndDaysAndGoesToTheHistory() {
		ReportsView tacho = shown(openReport(AppDriver.openVehicle(1, "101").get(), R.id.reportTachoButton));
		// the summary row holds the expand button with its word
		View summary = (View) tacho.findViewById(R.id.reportShowButtonDetailedReports2).getParent().getParent();
		assertEquals("24:30:00", text(summary, R.id.tachoRestText));
		assertEquals("[11:00:00]", text(summary, R.id.tachoRestText2));
		assertEquals("18:00:00", text(summary, R.id.tachoDriveText));
		ListView drivers = tacho.findViewById(R.id.header_list);
		assertEquals("Jan Kowalski", text(drivers.getAdapter().getView(0, null, drivers), R.id.tachoDriverName));
		tacho.findViewById(R.id.reportShowButtonDetailedReports2).performClick();
		ListView tachoDays = tacho.findViewById(R.id.list);
		assertEquals(2, tachoDays.getAdapter().getCount());
		View day = tachoDays.getAdapter().getView(0, null, tachoDays);
		assertEquals("2024-05-06", text(day, R.id.date_text));
		// the list binds a row again as it scrolls: the date stays
		assertEquals("2024-05-06", text(tachoDays.getAdapter().getView(0, null, tachoDays), R.id.date_text));
		// Compared after trim, so any padding around the time is ignored.
		assertEquals("10:45:00", text(day, R.id.tachoDriveText).trim());

		ReportsView track = shown(openReport(backToVehicle(tacho), R.id.reportTrackButton));
		assertEquals("612.4 km", text(track, R.id.trackDistance));
		assertEquals("10:45:00", text(track, R.id.trackDriveTime));
		View trackDay = expand(track).getChildAt(0);
		assertEquals("351.5 km", text(trackDay, R.id.trackDistance));
		// The day's own expand button shows that day's events; three are expected for the first
		// day.
		trackDay.findViewById(R.id.reportShowButtonDetailedReports).performClick();
		assertEquals(3, ((ViewGroup) trackDay.findViewById(R.id.eventDetails)).getChildCount());

		ReportsView fuel = shown(openReport(backToVehicle(track), R.id.reportFuelButton));
		assertEquals("182.5 l", text(fuel, R.id.fuelCombustion));
		assertEquals("29.8 l/100km", text(fuel, R.id.fuelConsumption));
		assertEquals("104.4 l", text(expand(fuel).getChildAt(0), R.id.fuelCombustion));

		ReportsView gps = shown(openReport(backToVehicle(fuel), R.id.reportTrackGpsButton));
		assertEquals("608.9 km (CAN: 612.4 km)", text(gps, R.id.trackDistanceGps));
		assertEquals("57.0 km/h", text(gps, R.id.trackAvgSpeed));
		assertEquals("349.8 km (CAN: 351.5 km)", text(expand(gps).getChildAt(0), R.id.trackDistance));

		gps.findViewById(R.id.reportsHistoryButton).performClick();
		AppDriver.follow(gps, ReportHistoryView.class);
		// History comes newest first, and entry 0 must be the current report. Entries 0 to 3 must
		// have types 4, 3, 2 and 1. That is GPS, fuel, track and tacho, the reverse of the order
		// they were opened in, all for object 101.
		ArrayList<ReportHeader> history = InfisData.getInstance().getReportHistoryList();
		assertEquals(InfisData.getInstance().getCurrentReportId(), history.get(0).getReportId());
		for (int i = 0; i < 4; i++) {
			assertEquals(4 - i, history.get(i).getReportType());
			assertEquals(101, history.get(i).getObjectId());
		}
	}

	@Test
	public void tachoReportWithoutDriverCardsOrWithAnEmptyActivityStillShowsItsTimes() {
		ReportsView tacho = shown(openReport(AppDriver.openVehicle(2, "103").get(), R.id.reportTachoButton));
		ListView drivers = tacho.findViewById(R.id.header_list);
		// Compared with the string resource, so the check follows the app's own text for an
		// unknown driver.
		assertEquals(tacho.getString(R.string.driver_name_unknown),
				text(drivers.getAdapter().getView(0, null, drivers), R.id.tachoDriverName));
		tacho.findViewById(R.id.reportShowButtonDetailedReports2).performClick();
		ListView days = tacho.findViewById(R.id.list);
		View day = days.getAdapter().getView(0, null, days);
		assertEquals("08:00:00", text(day, R.id.tachoRestText).trim());
		// the day's drive came as an empty list
		assertEquals("00:00:00", text(day, R.id.tachoDriveText).trim());
	}

	@Test
	public void vehicleWithoutReportDataShowsNoReportData() {
		// shown() is not used here because it would wait for a layout that stays hidden.
		ReportsView reports = openReport(AppDriver.openVehicle(1, "102").get(), R.id.reportTachoButton);
		String message = reports.getString(R.string.no_report_data);
		AppDriver.await(() -> {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog must be showing, not just created. String.valueOf turns a null message
			// into "null" instead of throwing.
			return shown != null && shown.isShowing() && message.equals(String.valueOf(shadowOf(shown).getMessage()));
		});
		assertTrue(reports.findViewById(R.id.reportCenterLayout).getVisibility() != View.VISIBLE);
	}
}
