/*
 * Builds an AChartEngine line chart of fuel levels and keeps its X-axis time labels in step with
 * panning and zooming. The list must end with two extra entries whose fuel values act as the lower
 * and upper Y bounds, so at least two entries are needed. All earlier entries are plotted as
 * samples at indexes 0, 1, 2 and so on. getGraphView creates the renderer first, then the dataset,
 * then listeners that call setTextXLabels. lastStart and lastStop persist between those calls so
 * that small moves do not rebuild the labels.
 */
package klient.infis.data.report;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class ReportFuelGraphController {
	private ArrayList<ReportFuelState> fuelStates;
	private XYMultipleSeriesRenderer renderer;
	private double lastStart;
	private double lastStop;
	private Context context;

	public ReportFuelGraphController(Context context,
			ArrayList<ReportFuelState> fuelStates) {
		super();
		this.fuelStates = fuelStates;
		this.context = context;
	}

	public GraphicalView getGraphView() {
		// The renderer must be assigned before setTextXLabels runs, because that method reads the
		// renderer's axis bounds.
		renderer = getGraphRenderer();

		setTextXLabels();

		GraphicalView graph = ChartFactory.getLineChartView(context,
				getGraphDataset(), renderer);

		graph.setClickable(true);

		graph.addPanListener(new PanListener() {

			@Override
			public void panApplied() {
				setTextXLabels();
			}
		});

		graph.addZoomListener(new ZoomListener() {

			@Override
			public void zoomApplied(ZoomEvent zoomEvent) {
				setTextXLabels();
			}

			@Override
			public void zoomReset() {
			}
		}, true, true);
		return graph;
	}

	private XYMultipleSeriesDataset getGraphDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// This loop runs exactly once, so the chart has a single series.
		for (int i = 0; i < 1; i++) {
			XYSeries series = new XYSeries("States " + (i + 1));
			// the last two entries hold the range bounds, not samples
			for (int k = 0; k < (fuelStates.size() - 2); k++) {
				series.add(k, fuelStates.get(k).getFuelState());
			}

			dataset.addSeries(series);
		}

		return dataset;
	}

	private XYMultipleSeriesRenderer getGraphRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(12);
		renderer.setChartTitleTextSize(12);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(Color.rgb(0, 0, 255));
		r.setLineWidth(5f);
		r.setPointStyle(PointStyle.POINT);
		r.setFillBelowLine(false);
		r.setFillPoints(false);

		renderer.addSeriesRenderer(r);
		setChartSettings(renderer);
		return renderer;
	}

	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		int size = fuelStates.size();
		renderer.setChartTitle("Raport Paliwa");
		renderer.setXTitle("");
		renderer.setYTitle("");
		renderer.setXLabelsAngle(60);

		// Panning is limited to X from 0 to size and Y from 0 up to 1.2 times the upper bound held
		// in the last entry.
		renderer.setPanLimits(new double[] { 0, size, 0,
				1.2 * fuelStates.get(size - 1).getFuelState() });

		renderer.setApplyBackgroundColor(false);
		// The Y range spans the two bound entries, but setYAxisMin and setYAxisMax below widen it
		// by 10 percent. For example, bounds of 40 and 60 give an axis from 36 to 66.
		renderer.setRange(new double[] { 0, size,
				fuelStates.get(size - 2).getFuelState(),
				fuelStates.get(size - 1).getFuelState() });
		renderer.setFitLegend(false);

		renderer.setAxesColor(Color.BLACK);
		renderer.setShowGrid(true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(size);

		renderer.setShowLegend(false);

		renderer.setYAxisMin(0.9 * fuelStates.get(size - 2).getFuelState());
		renderer.setYAxisMax(1.1 * fuelStates.get(size - 1).getFuelState());
		renderer.setZoomEnabled(true);
		// Zero numeric X labels means only the time text labels added by setTextXLabels appear.
		renderer.setXLabels(0);
		renderer.setMargins(new int[] { 40, 40, 40, 40 });
		double[] zoomLimits = { 0, size,
				fuelStates.get(size - 2).getFuelState(),
				fuelStates.get(size - 1).getFuelState() };

		renderer.setZoomLimits(zoomLimits);

	}

	public void setTextXLabels() {

		double start = renderer.getXAxisMin();
		double stop = renderer.getXAxisMax();
		// Splits the visible X span into six steps. For example, 0 to 60 with 62 entries gives a
		// step of 10 and labels at 10, 20, 30, 40 and 50. The label at 0 is dropped by i > 0, and
		// 60 is not below 60.
		double step = (stop - start) / 6d;

		// Returns early when both edges moved by at most a tenth of a step since the last
		// labelling. While lastStart and lastStop are both 0, as on the first call, this check is
		// skipped.
		if (lastStart != 0 || lastStop != 0) {
			if (Math.abs(start - lastStart) <= (step / 10.0) && Math.abs(stop - lastStop) <= (step / 10.0))
				return;
		}

		renderer.clearXTextLabels();

		for (double i = start; i <= stop; i = i + step) {
			// The cast truncates, so each label shows the time of the sample at floor(i). The
			// upper limit keeps labels off the two trailing bound entries.
			if (i > 0 && i < (fuelStates.size() - 2)) {
				renderer.addXTextLabel(i,
						fuelStates.get((int) (i)).getTime());
			}
		}
		lastStart = start;
		lastStop = stop;
	}
}
