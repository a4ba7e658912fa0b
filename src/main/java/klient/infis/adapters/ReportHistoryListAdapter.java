/*
 * Binds report headers to rows of the history list, reusing the object row layout. getView
 * inflates report_history_list_row when there is no recycled view and fills it from the header at
 * the position. It hides the alarm button, location and last-read fields, and wires a click that
 * stores the header in the shared InfisData instance before opening ReportsView.
 */
package klient.infis.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.report.ReportHeader;
import klient.infis.view.ReportsView;

/**
 * Klasa zapewniajaca adapter do wyswietlania historii raportów
 * 
 */
public class ReportHistoryListAdapter extends ArrayAdapter<ReportHeader> {
	private InfisData globalData;
	public ReportHistoryListAdapter(Context context, int textViewResourceId,
			List<ReportHeader> objects) {
		super(context, textViewResourceId, objects);
	}
		
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.report_history_list_row, null);
		}
		// The global data is taken from the singleton on every bind, and the constructor never
		// sets it, so the click handler relies on this assignment having run first.
		globalData = InfisData.getInstance();
		final ReportHeader currentItem = getItem(position);

		
		
		TextView reportDate = (TextView) convertView
				.findViewById(R.id.listReportDate);

		TextView reportName = (TextView) convertView
				.findViewById(R.id.listReportName);
		
		TextView reportPeriod = (TextView) convertView
				.findViewById(R.id.listReportPeriod);

		ImageView objectIcon = (ImageView) convertView
				.findViewById(R.id.listObjectIcon);

		TextView objectName = (TextView) convertView
				.findViewById(R.id.listObjectName);

		TextView revgeoText = (TextView) convertView
				.findViewById(R.id.listObjectLocalization);

		TextView objectLastRead = (TextView) convertView
				.findViewById(R.id.listObjectLastRead);

		TextView objectAdditionalName = (TextView) convertView
				.findViewById(R.id.listObjectAdditionalName);

		convertView.findViewById(R.id.alarmsButton).setVisibility(View.GONE);

		revgeoText.setVisibility(View.GONE);

		objectName.setText(currentItem.getObjectName());

		objectAdditionalName.setText(currentItem.getObjectAdditionalName());
		objectLastRead.setVisibility(View.GONE);
		// The icon comes from the shared icon table, with the row chosen by the object type and
		// column 5 fixed; a type outside the table's rows throws ArrayIndexOutOfBoundsException.
		objectIcon.setImageResource(InfisData.objectIcons[currentItem
				.getObjectType()][5]);

		reportDate.setText(currentItem.getReportTimestamp());
		
		reportName.setText(currentItem.getReportName());
		
		reportPeriod.setText(currentItem.getStartDate() + " - " + currentItem.getStopDate());
		
		// Each bind replaces the row's click listener, so a recycled row opens the report for its
		// current position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				globalData.setCurrentReportHeader(getItem(position));
				Intent i = new Intent(getContext(), ReportsView.class);
				// The extra is the report type times 100, so type 3 gives 300; the header itself
				// goes through global data, not through the intent.
				i.putExtra("REPORT_TYPE", currentItem.getReportType() * 100);
				Log.i("InfisDebug", "report type " + currentItem.getReportType() + "  i cos" + currentItem.getReportType() * 100);
				getContext().startActivity(i);
			}
		});
		return convertView;
	}
}
