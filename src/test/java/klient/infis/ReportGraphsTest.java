/*
 * Opens the tachograph and fuel reports of vehicle 101 through ReportsTest helpers, taps their
 * graph buttons and checks the data behind the graphs shown in dialogs. It also checks that
 * ReportTime parses a duration with a day part. Graph data is read by reflection from the graph
 * libraries' fields, and barsDrawn renders a graph onto a bitmap canvas to count its rectangles.
 * The report graph and the per-day graph are told apart by passing the earlier dialog to
 * graphShown.
 */
package klient.infis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import klient.infis.data.report.ReportTime;
import klient.infis.myViews.PartedBarGraphView;
import klient.infis.view.ObjectView;
import klient.infis.view.ReportsView;

@RunWith(RobolectricTestRunner.class)
public class ReportGraphsTest {

	@After
	public void pauseRefreshers() {
		AppDriver.pauseRefreshers();
	}

	/** Waits for a graph dialog other than the previous one and returns the graph it shows. */
	private static <T extends View> T graphShown(Class<T> type, Dialog previous) {
		// Requiring a dialog other than previous keeps the first graph's dialog from satisfying
		// the wait for the second; null as previous accepts any showing dialog of the right
		// content.
		AppDriver.await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != previous && dialog != null && dialog.isShowing()
					&& type.isInstance(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
		});
		// The graph is the first child of the dialog's content view.
		return type.cast(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
	}

	/** The y values of the graph's points at x. */
	private static double[] barAt(GraphView graph, double x) {
		ArrayList<Double> ys = new ArrayList<Double>();
		for (Object series : (ArrayList<?>) ReflectionHelpers.getField(graph, "series")) {
			for (GraphView.GraphViewData point : (GraphView.GraphViewData[]) ReflectionHelpers.getField(series, "values")) {
				// x is matched exactly, so callers must pass the same x values the graph stores.
				if (point.valueX == x) {
					ys.add(point.valueY);
				}
			}
		}
		// Values come in series order, then point order within each series.
		return ys.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static double[] line(GraphicalView graph) {
		// Only the dataset's first series is read.
		XYSeries series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(graph, "dataset")).getSeriesAt(0);
		double[] ys = new double[series.getItemCount()];
		for (int i = 0; i < ys.length; i++) {
			ys[i] = series.getY(i);
		}
		return ys;
	}

	/** Draws the graph as the screen does and counts the bars (rectangles) drawn. */
	private static int barsDrawn(View graph) {
		int[] bars = { 0 };
		// The view is laid out at 480 by 320 before drawing, so it draws at a known size.
		graph.layout(0, 0, 480, 320);
		graph.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				bars[0]++;
			}
		});
		return bars[0];
	}

	@Test
	public void tachoBarGraphAndDayGraphShowTheServiceTimes() {
		ObjectView vehicle = AppDriver.openVehicle(1, "101").get();
		ReportsView tacho = ReportsTest.shown(ReportsTest.openReport(vehicle, R.id.reportTachoButton));

		tacho.findViewById(R.id.reportDetailsButton).performClick();
		PartedBarGraphView bars = graphShown(PartedBarGraphView.class, null);
		Dialog barsDialog = ShadowDialog.getLatestDialog();
		assertEquals(tacho.getString(R.string.report_tacho),
				((TextView) barsDialog.findViewById(android.R.id.title)).getText().toString());
		// Two horizontal labels, one per day in the report.
		assertArrayEquals(new String[] { "2024-05-06", "2024-05-07" }, ReflectionHelpers.getField(bars, "horlabels"));
		// rest, available, work, drive of each day in hours
		double[] hours = { 10.5, 0.75, 2, 10.75, 14, 0.75, 2, 7.25 };
		for (int x = 0; x < hours.length; x++) {
			// Each x holds two points, 0 and that value's hours.
			assertArrayEquals(new double[] { 0, hours[x] }, barAt(bars, x), 1e-9);
		}
		// drawn again (a scroll, an invalidation), the graph shows the same bars
		assertEquals(hours.length, barsDrawn(bars));
		assertEquals(hours.length, barsDrawn(bars));

		tacho.findViewById(R.id.reportShowButtonDetailedReports2).performClick();
		ListView days = tacho.findViewById(R.id.list);
		days.getAdapter().getView(0, null, days).findViewById(R.id.reportShowButtonDetailedReports).performClick();
		PartedBarGraphView day = graphShown(PartedBarGraphView.class, barsDialog);
		// getReportGraphTacho of 2024-05-06: periods as start and end hours
		assertArrayEquals(new double[] { 6, 6.25, 12, 12.5 }, barAt(day, 1), 1e-9);
		assertArrayEquals(new double[] { 7.25, 12, 12.5, 18.5 }, barAt(day, 3), 1e-9);
	}

	@Test
	public void timeWithADayPartCountsItsDays() {
		ReportTime time = new ReportTime("1 dzie\u0144 02:30:00");
		// One day plus 02:30:00 gives 24 + 2.5 = 26.5 hours, and 26.5 × 3600 = 95400 seconds.
		assertEquals(26.5, time.toHours(), 1e-9);
		assertEquals(26.5 * 3600, time.toSeconds(), 1e-9);
	}

	@Test
	public void fuelGraphsShowTheServiceFuelLevels() {
		ObjectView vehicle = AppDriver.openVehicle(1, "101").get();
		ReportsView fuel = ReportsTest.shown(ReportsTest.openReport(vehicle, R.id.reportFuelButton));

		fuel.findViewById(R.id.reportDetailsButton).performClick();
		GraphicalView report = graphShown(GraphicalView.class, null);
		Dialog reportDialog = ShadowDialog.getLatestDialog();
		// The whole report's line holds seven fuel levels.
		assertArrayEquals(new double[] { 498.0, 458.2, 393.6, 590.0, 589.1, 535.5, 511.0 }, line(report), 1e-9);

		fuel.findViewById(R.id.reportShowButtonDetailedReports).performClick();
		// The first expanded day has its own details button, which opens that day's graph.
		View firstDay = ((ViewGroup) fuel.findViewById(R.id.reportExpandedDetails)).getChildAt(0);
		firstDay.findViewById(R.id.reportDetailsButton).performClick();
		GraphicalView day = graphShown(GraphicalView.class, reportDialog);
		// The first day's line must equal the first four points of the report's line.
		assertArrayEquals(new double[] { 498.0, 458.2, 393.6, 590.0 }, line(day), 1e-9);
	}
}
