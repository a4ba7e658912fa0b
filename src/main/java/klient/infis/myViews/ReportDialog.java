/*
 * Offers four report types as buttons. Each click opens ReportsView with a "REPORT_TYPE" extra
 * taken from Settings, then closes both the dialog and the activity that hosts it. The dialog
 * itself is the click listener for every button, and onClick picks the report type by view id.
 */
package klient.infis.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import klient.infis.R;
import klient.infis.settings.Settings;
import klient.infis.view.ReportsView;

public class ReportDialog extends Dialog implements View.OnClickListener {
	
	private Button reportTrackButton;
	private Button reportFuelButton;
	private Button reportTachoButton;
	private Button reportCanGpsButton;
	private Activity activity;
	
	

	public ReportDialog(Context context) {
		super(context);
		// The context must be an Activity, because onClick finishes it.
		this.activity = (Activity) context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getContext().getResources().getString(R.string.report_type));
		setContentView(R.layout.report_dialog);
		
		reportTrackButton = (Button) findViewById(R.id.reportTrackButton);
		reportTachoButton = (Button) findViewById(R.id.reportTachoButton);
		reportFuelButton = (Button) findViewById(R.id.reportFuelButton);
		// The CAN/GPS button field is bound to the reportTrackGpsButton id, and its click sends
		// REPORT_TRACK_GPS.
		reportCanGpsButton = (Button) findViewById(R.id.reportTrackGpsButton);
		
		reportTachoButton.setOnClickListener(this);
		reportTrackButton.setOnClickListener(this);
		reportFuelButton.setOnClickListener(this);
		reportCanGpsButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only these four ids are handled; a click from any other view does nothing.
		switch(v.getId()) {
			case(R.id.reportTrackButton):
				Intent i = new Intent(getContext(), ReportsView.class);
				dismiss();
				i.putExtra("REPORT_TYPE",Settings.REPORT_TRACK_ID);
				// getContext() still works after dismiss, so the activity can be started once the
				// dialog is closed.
				getContext().startActivity(i);
				// Finishing the hosting activity removes it from the back stack, so leaving
				// ReportsView does not return to it.
				activity.finish();
				break;
			case(R.id.reportTachoButton):
				i = new Intent(getContext(), ReportsView.class);
				dismiss();
				i.putExtra("REPORT_TYPE",Settings.REPORT_TACHO_ID);
				getContext().startActivity(i);
				activity.finish();
				break;
			case (R.id.reportFuelButton):
				i = new Intent(getContext(), ReportsView.class);
				dismiss();
				i.putExtra("REPORT_TYPE",Settings.REPORT_FUEL_ID);
				getContext().startActivity(i);
				activity.finish();
				break;
			case (R.id.reportTrackGpsButton):
				i = new Intent(getContext(), ReportsView.class);
				dismiss();
				i.putExtra("REPORT_TYPE",Settings.REPORT_TRACK_GPS);
				getContext().startActivity(i);
				activity.finish();
				break;
		
		
		}
		
	}

}
