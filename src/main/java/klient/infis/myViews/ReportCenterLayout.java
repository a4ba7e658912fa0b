/*
 * Builds and refreshes the expandable per-day rows of a report screen for four report kinds
 * (tacho, track, GPS track and fuel), filling each row's text fields from that day's data and
 * wiring its buttons. Rows go into the reportExpandedDetails child and are counted in viewCounter,
 * so the next addReportDay call can remove exactly those rows. Row buttons do one of three things:
 * expand a nested list of events, download a track through ConnectExecutor, or download fuel
 * states for a graph. Download results are stored in globalData or the fuel report, then turned
 * into UI work by posting to LayoutHandler, which starts the map activity or asks the hosting
 * ReportsView to show the fuel graph dialog. drawFuelGraph depends on reportObject and
 * fuelGraphDay having been set earlier in that chain.
 */
package klient.infis.myViews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.GetReportGraphFuelFEObject;
import klient.infis.connect.GetReportTrackStopsObject;
import klient.infis.connect.MessageDialog;
import klient.infis.data.Track;
import klient.infis.data.report.DailyFuelReport;
import klient.infis.data.report.DailyTachoReport;
import klient.infis.data.report.DailyTrackGpsReport;
import klient.infis.data.report.DailyTrackReport;
import klient.infis.data.report.ReportFuelEvent;
import klient.infis.data.report.ReportFuelGraphController;
import klient.infis.data.report.ReportFuelObject;
import klient.infis.data.report.ReportFuelState;
import klient.infis.data.report.ReportHeader;
import klient.infis.data.report.ReportTachoObject;
import klient.infis.data.report.ReportTrackEvent;
import klient.infis.data.report.ReportTrackGpsEvent;
import klient.infis.data.report.ReportTrackGpsObject;
import klient.infis.data.report.ReportTrackObject;
import klient.infis.settings.Settings;
import klient.infis.view.LoginView;
import klient.infis.view.ReportMapView;
import klient.infis.view.ReportsView;

import org.achartengine.GraphicalView;

public class ReportCenterLayout extends LinearLayout {

	/**
	 * Shared singleton holding the session id, current object, report header and current track;
	 * the track callbacks write into it just before posting the map activity start.
	 */
	private InfisData globalData;
	/**
	 * Number of day rows this layout inserted at the start of additionalDetailsView; removeViews
	 * uses it to delete those rows and nothing after them.
	 */
	private int viewCounter = 0;
	/**
	 * Created with the no-looper Handler constructor, so it binds to the looper of the thread
	 * constructing the view and runs its messages on that thread.
	 */
	private Handler handler = new LayoutHandler(this);
	/**
	 * Looked up only in changeAdditionalDetailsVisibility; addReportDay and removeViews use it
	 * without a lookup, so that method must have run at least once before rows are added.
	 */
	private LinearLayout additionalDetailsView;
	private ReportsView renderer;
	/**
	 * Chooses where getTrack takes the object id: from the current report header when true, from
	 * the current object otherwise.
	 */
	private boolean historyReport;
	/**
	 * Day label of the fuel row whose graph button was last pressed; it is the key into
	 * reportObject for both downloading and drawing the graph.
	 */
	private String fuelGraphDay;
	/**
	 * Last fuel report passed to addReportDay; the fuel graph methods look days up in it.
	 */
	private ReportFuelObject reportObject;

	/**
	 * Both constructors cast the context to ReportsView, so creating this layout inside any other
	 * context throws ClassCastException.
	 */
	public ReportCenterLayout(Context context) {
		super(context);
		renderer = (ReportsView) context;
		globalData = InfisData.getInstance();
	}

	public ReportCenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = (ReportsView) context;
		globalData = InfisData.getInstance();
	}
	
	/**
	 * Static and holding only a weak reference, so a queued message does not keep the layout and
	 * its activity alive; once the layout has been collected, a message is dropped without effect.
	 */
	private static class LayoutHandler extends Handler {
		
		public static final int START_REPORT_MAP_VIEW_ACTIVITY = 1;
		public static final int SHOW_REPORT_FUEL_DETAILED_DIALOG_ID  = 2;
		
		private final WeakReference<ReportCenterLayout> mReportCenterLayout; 


	    public LayoutHandler(ReportCenterLayout reportCenterLayout) { 
	        mReportCenterLayout = new WeakReference<ReportCenterLayout>(reportCenterLayout); 
	    } 

	    @Override 
	    public void handleMessage(Message msg) { 
			ReportCenterLayout reportCenterLayout = 
	                mReportCenterLayout.get();
	        
	        if (reportCenterLayout != null) {
	            switch (msg.what) {
	            case START_REPORT_MAP_VIEW_ACTIVITY:
					// The track to display is already in globalData; the extra only marks this
					// launch as coming from the report screen.
					Intent i = new Intent(reportCenterLayout.renderer, ReportMapView.class);
					i.putExtra("IS_REPORT", true); 
					reportCenterLayout.renderer.startActivity(i);
					break;
	            case SHOW_REPORT_FUEL_DETAILED_DIALOG_ID:
	            	// Only the dialog id is passed; building the dialog is left to the activity's
	            	// managed-dialog mechanism.
	            	reportCenterLayout.renderer.showDialog(Settings.REPORT_FUEL_DETAILED_DIALOG_ID);
	            	break;
	            }
	        }
	    }
	} 
	
	/**
	 * Toggles the details panel and returns its new state: true when it has just been shown, false
	 * when hidden. The first call also caches the panel reference that every other method uses.
	 */
	public boolean changeAdditionalDetailsVisibility() {
		
		if (additionalDetailsView == null)
			additionalDetailsView = (LinearLayout) this.findViewById(R.id.reportExpandedDetails);
		if (additionalDetailsView.getVisibility() == View.VISIBLE) {
			additionalDetailsView.setVisibility(View.GONE);
			return false;
		}
		else {
			additionalDetailsView.setVisibility(View.VISIBLE);
			return true;
		}
	}
	
	/**
	 * Deletes the viewCounter rows at indices 0 to viewCounter-1; after three days were added at
	 * 0, 1 and 2 it calls removeViews(0, 3). A zero count skips the call, so the panel is not
	 * touched before it has been looked up.
	 */
	public void removeViews() {
		
		if (viewCounter > 0)
			additionalDetailsView.removeViews(0, viewCounter);
		viewCounter = 0;
	}

	/**
	 * Tacho variant: one row per day showing rest, available, work and drive times, with the graph
	 * button tagged by the day.
	 */
	public void addReportDay(ReportTachoObject report) {
		
		// Clears the previous report's rows first, so repeated calls replace the rows rather than
		// append to them.
		removeViews();
		
		// Days are handed out through a cursor on the report, so it is rewound and then read
		// exactly getDailyReportSize times.
		report.resetDaysIterator();
		for ( int i = 0; i < report.getDailyReportSize(); i ++) {
			
			final DailyTachoReport dailyReport = report.getNextDay();
			final View newDay = ((LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        	.inflate(R.layout.report_additional_details, null);
			
			TextView additionalDetailsText = (TextView) newDay.findViewById(R.id.additionalDetailsText);
			TextView tachoRestText = (TextView) newDay.findViewById(R.id.tachoRestText);
			TextView tachoAvailableText = (TextView) newDay.findViewById(R.id.tachoAvailableText);
			TextView tachoWorkText = (TextView) newDay.findViewById(R.id.tachoWorkText);
			TextView tachoDriveText = (TextView) newDay.findViewById(R.id.tachoDriveText);
			ImageView reportDetailsButton = (ImageView) newDay.findViewById(R.id.reportDetailsButton);
			
			additionalDetailsText.setText(dailyReport.getDay());
			tachoRestText.setText(dailyReport.getRestTime().toString());
			tachoAvailableText.setText(dailyReport.getAvailableTime().toString());
			tachoWorkText.setText(dailyReport.getWorkTime().toString());
			tachoDriveText.setText(dailyReport.getDriveTime().toString());
			reportDetailsButton.setTag(dailyReport.getDay());
			reportDetailsButton.setImageResource(R.drawable.main_menu_graphic);
			reportDetailsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// add graph view for given data
				}
			});
			// Inserting at index i keeps rows in report order and ahead of the panel's other
			// children, which is what lets removeViews delete them by index range.
			additionalDetailsView.addView(newDay, i);
			viewCounter += 1;
		}
	}
	
	/**
	 * GPS track variant: shows distances and consumption from several sources plus start, finish,
	 * drive and stop times. A map button downloads the whole day's track at level 1, and an expand
	 * button lists the day's events.
	 */
	public void addReportDay(ReportTrackGpsObject report) {
		
		removeViews();
		
		report.resetDaysIterator();
		for (int i = 0; i < report.getDailyReportSize(); i ++) {
			final DailyTrackGpsReport dailyReport = report.getNextDay();
			final LayoutInflater layoutInflater = (LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View newDay = layoutInflater.inflate(R.layout.report_additional_details_track_gps, null);
			TextView additionalDetailsText = (TextView) newDay.findViewById(R.id.additionalDetailsText);
			TextView trackDistance = (TextView) newDay.findViewById(R.id.trackDistance);
			TextView trackFuelConsumption = (TextView) newDay.findViewById(R.id.trackFuelConsumption);
			TextView trackCombustion = (TextView) newDay.findViewById(R.id.trackCombustion);
			TextView trackStart = (TextView) newDay.findViewById(R.id.trackTimeStart);
			TextView trackStop = (TextView) newDay.findViewById(R.id.trackTimeStop);
			TextView trackDriveTime = (TextView) newDay.findViewById(R.id.trackDriveTime);
			TextView trackStopTime = (TextView) newDay.findViewById(R.id.trackStopTime);
			ImageView reportDetailsButton = (ImageView) newDay.findViewById(R.id.reportDetailsButton);
			final ImageView reportEventsButton = (ImageView) newDay.findViewById(R.id.reportShowButtonDetailedReports);
			
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_move);
			
			additionalDetailsText.setText(dailyReport.getDay());
			// With an MHS distance the string gets three values (MHS, plain, CAN), otherwise two
			// (plain, CAN); for example 12.0, 340.5 and 338.0 fill distanceMultiTextMhs in that
			// order.
			if (dailyReport.getDistanceMHS() != null)
				trackDistance.setText(
						getContext().getString(R.string.distanceMultiTextMhs,
								Double.toString(dailyReport.getDistanceMHS()),
								Double.toString(dailyReport.getDistance()),
								Double.toString(dailyReport.getDistanceCan())));
			else 
				trackDistance.setText(getContext().getString(R.string.distanceMultiText,
						Double.toString(dailyReport.getDistance()),
						Double.toString(dailyReport.getDistanceCan())));
			// When getFuelHours is present, a single hours-based value replaces the pair of
			// per-distance consumption values.
			if (dailyReport.getFuelHours() != null)
				trackFuelConsumption.setText(getContext().getString(R.string.fuelConsumptionMultiTextHours,
						Double.toString(dailyReport.getFuelHours())));
			else
				trackFuelConsumption.setText(getContext().getString(R.string.fuelConsumptioneMultiText,
						Double.toString(dailyReport.getFuelConsumption()),
						Double.toString(dailyReport.getFuelConsumptionCan())));
			trackCombustion.setText(Double.toString(dailyReport.getFuelUsage()) + " l");
			trackStart.setText(dailyReport.getStartTime());
			trackStop.setText(dailyReport.getFinishTime());
			trackStopTime.setText(dailyReport.getStopTime());
			trackDriveTime.setText(dailyReport.getDriveTime());
			reportDetailsButton.setTag(dailyReport.getDay());
			reportDetailsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Level 1 requests the whole day's track, spanning the day's start and finish
					// times.
					getTrack(dailyReport.getStartTime(), dailyReport.getFinishTime(), 1);
				}
			});
			reportEventsButton.setTag(dailyReport.getDay());
			reportEventsButton.setVisibility(View.VISIBLE);
			reportEventsButton.setImageResource(R.drawable.main_menu_expand);
			reportEventsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("reportdbg", "EVENTSSSSSSSSS");
					// Flips the expand icon's selected flag on every click, so it stays in step
					// with the panel visibility toggled below.
					setReportIconState(reportEventsButton);
					LinearLayout parent = (LinearLayout) newDay.findViewById(R.id.eventDetails);
					if (parent.getVisibility() == View.VISIBLE) 
						parent.setVisibility(View.GONE);
					else {
						parent.setVisibility(View.VISIBLE);
						// Events are rebuilt on each expand; addEvents clears the panel first, so
						// repeated expands do not duplicate rows.
						addEvents(parent, dailyReport);
					}
				}
			});
			additionalDetailsView.addView(newDay, i);
			viewCounter += 1;
		}
	}
	
	/**
	 * Plain track variant: same row structure as the GPS one, but with a preformatted distance
	 * string and a single consumption value.
	 */
	public void addReportDay(ReportTrackObject report) {
		
		removeViews();
		
		report.resetDaysIterator();
		for (int i = 0; i < report.getDailyReportSize(); i ++) {
			final DailyTrackReport dailyReport = report.getNextDay();
			final LayoutInflater layoutInflater = (LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View newDay = layoutInflater.inflate(R.layout.report_additional_details_track, null);
			TextView additionalDetailsText = (TextView) newDay.findViewById(R.id.additionalDetailsText);
			TextView trackDistance = (TextView) newDay.findViewById(R.id.trackDistance);
			TextView trackFuelConsumption = (TextView) newDay.findViewById(R.id.trackFuelConsumption);
			TextView trackCombustion = (TextView) newDay.findViewById(R.id.trackCombustion);
			TextView trackStart = (TextView) newDay.findViewById(R.id.trackTimeStart);
			TextView trackStop = (TextView) newDay.findViewById(R.id.trackTimeStop);
			TextView trackDriveTime = (TextView) newDay.findViewById(R.id.trackDriveTime);
			TextView trackStopTime = (TextView) newDay.findViewById(R.id.trackStopTime);
			ImageView reportDetailsButton = (ImageView) newDay.findViewById(R.id.reportDetailsButton);
			final ImageView reportEventsButton = (ImageView) newDay.findViewById(R.id.reportShowButtonDetailedReports);
			
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_move);
			
			additionalDetailsText.setText(dailyReport.getDay());
			trackDistance.setText(dailyReport.getDistanceString());
			// The unit depends on whether an MHS distance exists: a consumption of 7.5 shows as
			// "7.5 l/100km" without one and "7.5 l/h" with one.
			trackFuelConsumption.setText(dailyReport.getDistanceMHS() == null ? 
					Double.toString(dailyReport.getFuelConsumption()) + " l/100km" :
					dailyReport.getFuelConsumption() + " l/h");
			trackCombustion.setText(Double.toString(dailyReport.getFuelUsage()) + " l");
			trackStart.setText(dailyReport.getStartTime());
			trackStop.setText(dailyReport.getFinishTime());
			trackStopTime.setText(dailyReport.getStopTime());
			trackDriveTime.setText(dailyReport.getDriveTime());
			reportDetailsButton.setTag(dailyReport.getDay());
			reportDetailsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getTrack(dailyReport.getStartTime(), dailyReport.getFinishTime(), 1);
				}
			});
			reportEventsButton.setTag(dailyReport.getDay());
			reportEventsButton.setVisibility(View.VISIBLE);
			reportEventsButton.setImageResource(R.drawable.main_menu_expand);
			reportEventsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setReportIconState(reportEventsButton);
					LinearLayout parent = (LinearLayout) newDay.findViewById(R.id.eventDetails);
					if (parent.getVisibility() == View.VISIBLE) 
						parent.setVisibility(View.GONE);
					else {
						parent.setVisibility(View.VISIBLE);
						addEvents(parent, dailyReport);
					}
				}
			});
			additionalDetailsView.addView(newDay, i);
			viewCounter += 1;
		}
	}

	/**
	 * Fills an expanded day panel with one row per track event, reusing the day-row layout for
	 * each event and letting inflateEvent adapt it.
	 */
	private void addEvents(LinearLayout parent, DailyTrackReport dailyReport) {
		
		parent.removeAllViews();
		dailyReport.resetEventIterator();
		for (int i = 0; i < dailyReport.getEventsSize(); i++) {
			
			ReportTrackEvent event = dailyReport.getNextEvent();
			RelativeLayout eventLayout = (RelativeLayout) ((LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        	.inflate(R.layout.report_additional_details_track, null);
			
			inflateEvent(eventLayout, event);
			
			parent.addView(eventLayout);
		}
	}
	
	/**
	 * GPS counterpart of the track addEvents, reusing the GPS day layout for each event.
	 */
	private void addEvents(LinearLayout parent, DailyTrackGpsReport dailyReport) {
		
		parent.removeAllViews();
		dailyReport.resetEventIterator();
		for (int i = 0; i < dailyReport.getEventsSize(); i++) {
			
			ReportTrackGpsEvent event = dailyReport.getNextEvent();
			RelativeLayout eventLayout = (RelativeLayout) ((LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        	.inflate(R.layout.report_additional_details_track_gps, null);
			
			inflateEvent(eventLayout, event);
			
			parent.addView(eventLayout);
		}
	}
	
	/**
	 * Adapts a reused GPS day layout to show one event. Drive events show distance, consumption
	 * and drive time and hide stop time; stop events show only start, finish and stop time. The
	 * row button opens the map with the event's downloaded track (level 2) or with a track built
	 * from the stop's start point. The nested expand button is hidden, so events cannot be
	 * expanded further.
	 */
	public void inflateEvent(final View eventLayout, final ReportTrackGpsEvent event) {
		TextView trackDistance = (TextView) eventLayout.findViewById(R.id.trackDistance);
		TextView trackFuelConsumption = (TextView) eventLayout.findViewById(R.id.trackFuelConsumption);
		TextView trackCombustion = (TextView) eventLayout.findViewById(R.id.trackCombustion);
		TextView trackStart = (TextView) eventLayout.findViewById(R.id.trackTimeStart);
		TextView trackStop = (TextView) eventLayout.findViewById(R.id.trackTimeStop);
		TextView trackDriveTime = (TextView) eventLayout.findViewById(R.id.trackDriveTime);
		TextView trackStopTime = (TextView) eventLayout.findViewById(R.id.trackStopTime);
		ImageView reportDetailsButton = (ImageView) eventLayout.findViewById(R.id.reportDetailsButton);
		ImageView reportShowButtonDetailedReports = (ImageView) eventLayout.findViewById(R.id.reportShowButtonDetailedReports);
		TextView trackDistanceGPSText = (TextView) eventLayout.findViewById(R.id.trackDistanceGPSText);
		TextView trackCombustionText = (TextView) eventLayout.findViewById(R.id.trackCombustionText);
		TextView trackFuelConsumptionText = (TextView) eventLayout.findViewById(R.id.trackFuelConsumptionText);
		TextView trackDriveTimeText = (TextView) eventLayout.findViewById(R.id.trackDriveTimeText);
		TextView trackStopTimeText = (TextView) eventLayout.findViewById(R.id.trackStopTimeText);
		
		trackStart.setText(event.getStartTime());
		trackStop.setText(event.getFinishTime());
		if (event.isEventDrive()) {	
			if (event.getDistanceMHS() != null)
				trackDistance.setText(
						getContext().getString(R.string.distanceMultiTextMhs,
								Double.toString(event.getDistanceMHS()),
								Double.toString(event.getDistance()),
								Double.toString(event.getDistanceCan())));
			else
				trackDistance.setText(getContext().getString(R.string.distanceMultiText,
						Double.toString(event.getDistance()),
						Double.toString(event.getDistanceCan())));
			trackCombustion.setText(Double.toString(event.getFuelUsage()) + " l");
			if (event.getFuelHours() != null)
				trackFuelConsumption.setText(getContext().getString(R.string.fuelConsumptionMultiTextHours,
						Double.toString(event.getFuelHours())));
			else
				trackFuelConsumption.setText(getContext().getString(R.string.fuelConsumptioneMultiText,
						Double.toString(event.getFuelConsumption()),
						Double.toString(event.getFuelConsumptionCan())));
			trackCombustion.setText(event.getFuelUsage() + " l");
			trackDriveTime.setText(event.getDriveTime().toString());
			trackStopTime.setVisibility(GONE);
			trackStopTimeText.setVisibility(GONE);
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_move);
		} else {
			trackStopTime.setText(event.getStopTime().toString());
			trackDistanceGPSText.setVisibility(View.GONE);
			trackCombustionText.setVisibility(View.GONE);
			trackFuelConsumptionText.setVisibility(View.GONE);
			trackDriveTimeText.setVisibility(View.GONE);
			trackDistance.setVisibility(View.GONE);
			trackCombustion.setVisibility(View.GONE);
			trackFuelConsumption.setVisibility(View.GONE);
			trackDriveTime.setVisibility(View.GONE);
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_stop);
		}
		reportDetailsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (event.isEventDrive())
					getTrack(event.getStartTime(), event.getFinishTime(), 2);
				else {
					// A stop has no path to download, so a single-point Track is placed in
					// globalData and the map is started at once, without a network call.
					globalData.setCurrentTrack(new Track(event.getStartPoint()));
					handler.sendEmptyMessage(LayoutHandler.START_REPORT_MAP_VIEW_ACTIVITY);
				}
			}
		});
		reportShowButtonDetailedReports.setVisibility(GONE);
	}
	
	/**
	 * Track counterpart of the GPS inflateEvent, with the same drive/stop split and button
	 * behaviour. Here distance comes preformatted, and the consumption unit depends on whether an
	 * MHS distance exists.
	 */
	public void inflateEvent(final View eventLayout, final ReportTrackEvent event) {
		TextView trackDistance = (TextView) eventLayout.findViewById(R.id.trackDistance);
		TextView trackFuelConsumption = (TextView) eventLayout.findViewById(R.id.trackFuelConsumption);
		TextView trackCombustion = (TextView) eventLayout.findViewById(R.id.trackCombustion);
		TextView trackStart = (TextView) eventLayout.findViewById(R.id.trackTimeStart);
		TextView trackStop = (TextView) eventLayout.findViewById(R.id.trackTimeStop);
		TextView trackDriveTime = (TextView) eventLayout.findViewById(R.id.trackDriveTime);
		TextView trackStopTime = (TextView) eventLayout.findViewById(R.id.trackStopTime);
		ImageView reportDetailsButton = (ImageView) eventLayout.findViewById(R.id.reportDetailsButton);
		ImageView reportShowButtonDetailedReports = (ImageView) eventLayout.findViewById(R.id.reportShowButtonDetailedReports);
		TextView trackDistanceText = (TextView) eventLayout.findViewById(R.id.trackDistanceText);
		TextView trackCombustionText = (TextView) eventLayout.findViewById(R.id.trackCombustionText);
		TextView trackFuelConsumptionText = (TextView) eventLayout.findViewById(R.id.trackFuelConsumptionText);
		TextView trackDriveTimeText = (TextView) eventLayout.findViewById(R.id.trackDriveTimeText);
		TextView trackStopTimeText = (TextView) eventLayout.findViewById(R.id.trackStopTimeText);
		
		trackStart.setText(event.getStartTime());
		trackStop.setText(event.getFinishTime());
		if (event.isEventDrive()) {
			trackDistance.setText(event.getDistanceString());
			trackCombustion.setText(event.getFuelUsage() + " l");
			trackFuelConsumption.setText(event.getDistanceMHS() == null ? 
					Double.toString(event.getFuelConsumption()) + " l/100km" :
					event.getFuelConsumption() + " l/h");
			trackDriveTime.setText(event.getDriveTime().toString());
			trackStopTime.setVisibility(GONE);
			trackStopTimeText.setVisibility(GONE);
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_move);
		} else {
			trackStopTime.setText(event.getStopTime().toString());
			trackDistanceText.setVisibility(View.GONE);
			trackCombustionText.setVisibility(View.GONE);
			trackFuelConsumptionText.setVisibility(View.GONE);
			trackDriveTimeText.setVisibility(View.GONE);
			trackDistance.setVisibility(View.GONE);
			trackCombustion.setVisibility(View.GONE);
			trackFuelConsumption.setVisibility(View.GONE);
			trackDriveTime.setVisibility(View.GONE);
			reportDetailsButton.setImageResource(R.drawable.main_menu_report_stop);
		}
		reportDetailsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (event.isEventDrive())
					getTrack(event.getStartTime(), event.getFinishTime(), 2);
				else {
					globalData.setCurrentTrack(new Track(event.getStartPoint()));
					handler.sendEmptyMessage(LayoutHandler.START_REPORT_MAP_VIEW_ACTIVITY);
				}
			}
		});
		reportShowButtonDetailedReports.setVisibility(GONE);
	}
	
	/**
	 * Downloads a track for the given time span and report level (1 for a whole day, 2 for a
	 * single event) while a wait dialog is shown. On success the track becomes globalData's
	 * current track and the map activity start is posted to the handler. On a SOAP fault the
	 * report activity is finished and the login view is opened.
	 */
	public void getTrack(String startTime, String finishTime, int reportLvl) {
		
		Log.i("reportdbg", "tutaj dasjkdaskdhka");
		// For history reports the object id comes from the report header and is converted from
		// int, so 42 becomes "42"; otherwise it comes from the current object, which already
		// supplies a string.
		ConnectExecutor<Track> connectExecutor =
				new ConnectExecutor<Track> (
				new GetReportTrackStopsObject(globalData.getSessionId(),
						historyReport ? Integer.toString(globalData.getCurrentReportHeader().getObjectId()) :
							globalData.getCurrentObject().getObjectId(), 
						globalData.getCurrentReportId(), startTime, finishTime, reportLvl),
				new MessageDialog(renderer, renderer.getResources().getString(R.string.wait), 
	    				renderer.getResources().getString(R.string.data_downloading)),
				new ConnectAction<Track>() {
					
					@Override
					public void onSucces(Track response) {
						Log.i("reportdbg", "tutaj 1");
						globalData.setCurrentTrack(response);
						// The activity start is posted rather than called directly, so it runs on
						// the handler's looper thread.
						handler.sendEmptyMessage(LayoutHandler.START_REPORT_MAP_VIEW_ACTIVITY);							
					}
					
					@Override
					public void onFailure(Exception e) {
					}
					
					@Override
					public void onSoapFault(Exception e) {
						Intent i = new Intent(renderer, LoginView.class);
						renderer.finish();
						renderer.startActivity(i);
					}
				}, renderer);
		// Every call builds a fresh executor, request and wait dialog, then runs the executor
		// immediately.
		connectExecutor.run();
	}
	
	/**
	 * Fuel variant: stores the report for later graph lookups, then builds rows showing distance,
	 * consumption and fuel combustion. Each row has an expand button for events and a graph button
	 * that downloads the day's fuel states.
	 */
	public void addReportDay(ReportFuelObject reportObject) {
		
		removeViews();
		
		// Must be stored before any graph button is clicked, because downloadFuelEvents and
		// drawFuelGraph look up days in this field by fuelGraphDay.
		this.reportObject = reportObject;
		reportObject.resetDaysIterator();
		for (int i = 0; i < reportObject.getDailyReportSize(); i++) {
			final DailyFuelReport dailyReport = reportObject.getNextDay();
			final View newDay = ((LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        	.inflate(R.layout.report_additional_details_fuel, null);
			TextView dayText = (TextView) newDay.findViewById(R.id.additionalDetailsText);
			TextView distance = (TextView) newDay.findViewById(R.id.fuelDistance);
			TextView consumption = (TextView) newDay.findViewById(R.id.fuelConsumption);
			TextView combustion = (TextView) newDay.findViewById(R.id.fuelCombustion);
			final ImageView reportDetailsButton = (ImageView) newDay.findViewById(R.id.reportDetailsButton);
			final ImageView reportEventsButton = (ImageView) newDay.findViewById(R.id.reportShowButtonDetailedReports);
			reportEventsButton.setVisibility(View.VISIBLE);
			reportEventsButton.setImageResource(R.drawable.main_menu_expand);
			reportEventsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setReportIconState(reportEventsButton);
					LinearLayout parent = (LinearLayout) newDay.findViewById(R.id.eventDetails);
					if (parent.getVisibility() == View.VISIBLE) 
						parent.setVisibility(View.GONE);
					else {
						parent.setVisibility(View.VISIBLE);
						addEvents(parent, dailyReport);
					}
				}
			});
			reportDetailsButton.setTag(dailyReport.getDay());
			reportDetailsButton.setImageResource(R.drawable.main_menu_graphic);
			reportDetailsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// drop the previous graph dialog so it is rebuilt for the chosen day
					renderer.removeDialog(Settings.REPORT_FUEL_DETAILED_DIALOG_ID);
					// The tag holds the day string set on this button below, so the chosen day is
					// read back from the clicked view.
					fuelGraphDay = (String) reportDetailsButton.getTag();
					downloadFuelEvents();					
				}
			});
			dayText.setText(dailyReport.getDay());
			distance.setText(dailyReport.getDistanceString());
			consumption.setText(dailyReport.getDistanceMHS() == null ?
					Double.toString(dailyReport.getFuelConsumption()) + " l/100km" :
					dailyReport.getFuelConsumption() + " l/h");
			combustion.setText(Double.toString(dailyReport.getFuelCombustion()) + " l");
			additionalDetailsView.addView(newDay, i);
			viewCounter += 1;
		}
	}
	
	/**
	 * Fuel counterpart of addEvents, reusing the fuel day layout for each event.
	 */
	private void addEvents(LinearLayout parent, DailyFuelReport dailyReport) {
		
		parent.removeAllViews();
		dailyReport.resetEventIterator();
		for (int i = 0; i < dailyReport.getEventsSize(); i++) {
			
			ReportFuelEvent event = dailyReport.getNextEvent();
			RelativeLayout eventLayout = (RelativeLayout) ((LayoutInflater) getContext()
		        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		        	.inflate(R.layout.report_additional_details_fuel, null);
			
			inflateEvent(eventLayout, event);
			
			parent.addView(eventLayout);
		}
	}
	
	/**
	 * Fills a fuel day layout for one event. It hides the graph button, shows distance,
	 * consumption (unit chosen by whether an MHS distance exists) and combustion, and puts start
	 * and end time on two lines in the day-title field.
	 */
	public void inflateEvent(final View eventLayout, final ReportFuelEvent event) {
		TextView trackDistance = (TextView) eventLayout.findViewById(R.id.fuelDistance);
		TextView trackFuelConsumption = (TextView) eventLayout.findViewById(R.id.fuelConsumption);
		TextView trackCombustion = (TextView) eventLayout.findViewById(R.id.fuelCombustion);
		TextView additionalInfo = (TextView) eventLayout.findViewById(R.id.additionalDetailsText);
		ImageView reportDetailsButton = (ImageView) eventLayout.findViewById(R.id.reportDetailsButton);
		reportDetailsButton.setVisibility(View.GONE);
		trackDistance.setText(event.getDistanceString());
		trackFuelConsumption.setText(event.getDistanceMHS() == null ? 
				Double.toString(event.getFuelConsumption()) + " l/100km" :
				event.getFuelConsumption() + " l/h");
		trackCombustion.setText(Double.toString(event.getFuelCombustion()) + " l");
		additionalInfo.setText(event.getStartTime() + "\n" + event.getEndTime());
	}

	/**
	 * Must be set before getTrack runs, since it decides which source supplies the object id.
	 */
	public void setHistoryReport(boolean historyReport) {
		this.historyReport = historyReport;
	}
	
	/**
	 * Builds a dialog showing a chart of the fuel states for fuelGraphDay. Levels 1 and 2 both use
	 * the states stored by downloadFuelEvents, so that download must have finished first.
	 */
	public Dialog drawFuelGraph(int level) {
		Dialog dialog = new Dialog(renderer);
		ReportFuelGraphController graphController = null;
		
		switch(level) {
		case 1: 
			graphController = new ReportFuelGraphController(renderer, 
					reportObject.getDailyReport(fuelGraphDay).getFuelStates());
			break;
		}

		switch(level) {
		case 2:
			graphController = new ReportFuelGraphController(renderer, 
					reportObject.getDailyReport(fuelGraphDay).getFuelStates());
			break;
		}
		
		GraphicalView graph = graphController.getGraphView();
		dialog.setContentView(graph);
		return dialog;
	}
	
	/**
	 * Downloads fuel states for the day in fuelGraphDay, between its full start and end dates. On
	 * success they are saved on that day's report and the graph dialog is requested through the
	 * handler. On a SOAP fault the activity is replaced by the login view.
	 */
	public void downloadFuelEvents() {
		
		ReportHeader header = globalData.getCurrentReportHeader();
		// Unlike getTrack, the object id source here depends on whether a current object exists,
		// not on historyReport; with no current object, the header's int id is converted to a
		// string.
		ConnectExecutor<ArrayList<ReportFuelState>> connectExecutor =
				new ConnectExecutor<ArrayList<ReportFuelState>> (
				new GetReportGraphFuelFEObject(globalData.getSessionId(),
						globalData.getCurrentObject()== null ? Integer.toString(header.getObjectId()) :
							globalData.getCurrentObject().getObjectId(), 
						globalData.getCurrentReportId(), reportObject.getDailyReport(fuelGraphDay).getFullStartDate(),
						reportObject.getDailyReport(fuelGraphDay).getFullEndDate()),
				new MessageDialog(renderer, renderer.getResources().getString(R.string.wait), 
	    				renderer.getResources().getString(R.string.data_downloading)),
				new ConnectAction<ArrayList<ReportFuelState>>() {
					
					@Override
					public void onSucces(ArrayList<ReportFuelState> response) {
						Log.i("reportdbg", "1111111111");
						reportObject.getDailyReport(fuelGraphDay)
							.setFuelStates(response);
						handler.sendEmptyMessage(LayoutHandler.SHOW_REPORT_FUEL_DETAILED_DIALOG_ID);							
					}
					
					@Override
					public void onFailure(Exception e) {
					}
					
					@Override
					public void onSoapFault(Exception e) {
						Intent i = new Intent(renderer, LoginView.class);
						renderer.finish();
						renderer.startActivity(i);
					}
				}, renderer);
		connectExecutor.run();
	}
	
	/**
	 * Toggles the icon's selected state; the expand listeners call it once per click, so it
	 * alternates in step with the panel's visibility.
	 */
	public void setReportIconState(ImageView icon) {
        if (icon.isSelected())
        	icon.setSelected(false);
        else
        	icon.setSelected(true);
	}
}
