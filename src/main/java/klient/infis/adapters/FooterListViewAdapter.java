/*
 * Shows one row per daily tachograph report with the driver's name, the rest, available, work and
 * drive times, and the day. The name comes from matching the report's card id against the driver
 * card numbers in the header list. Rows are not selectable, and a tap on a row's image view
 * reaches the owner as its position through AdapterCallback.
 */
package klient.infis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import klient.infis.R;
import klient.infis.data.TachoReport;
import klient.infis.data.report.DailyTachoReport;

public class FooterListViewAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private AdapterCallback mAdapterCallback;

	private ArrayList<DailyTachoReport> dailyArrayReports;
	ArrayList<TachoReport> headerTachoList;

	/**
	 * Implemented by the list's owner; receives the position of the row whose image view was
	 * tapped.
	 */
	public interface AdapterCallback {
		public void onItemClicked(int position);
	}

	public FooterListViewAdapter(Context context,
			ArrayList<DailyTachoReport> dailyArrayReports,
			ArrayList<TachoReport> headerTachoList,
			AdapterCallback mAdapterCallback) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.dailyArrayReports = dailyArrayReports;
		this.headerTachoList = headerTachoList;
		this.mAdapterCallback = mAdapterCallback;
	}

	@Override
	public int getCount() {
		return dailyArrayReports.size();
	}

	@Override
	public DailyTachoReport getItem(int position) {
		return dailyArrayReports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is selectable as a whole, so clicks arrive only through the image view listener
		// set in getView.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Finds the child views once per inflated row and keeps them in the holder stored in its
		// tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.footer_list_row, parent,
					false);
			holder.tachoDriverName = (TextView) convertView
					.findViewById(R.id.tachoDriverName);
			holder.tachoRestText = (TextView) convertView
					.findViewById(R.id.tachoRestText);
			holder.tachoAvailableText = (TextView) convertView
					.findViewById(R.id.tachoAvailableText);
			holder.tachoWorkText = (TextView) convertView
					.findViewById(R.id.tachoWorkText);
			holder.tachoDriveText = (TextView) convertView
					.findViewById(R.id.tachoDriveText);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_text);

			holder.imageview = (ImageView) convertView
					.findViewById(R.id.reportShowButtonDetailedReports);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		DailyTachoReport dailyTachoReport = dailyArrayReports.get(position);

		// Every header entry is checked: entries without a driver list are skipped, and a later
		// match overwrites an earlier one. With no match the name view keeps its current text,
		// which in a recycled row is the earlier row's name. An empty name shows the
		// unknown-driver text.
		for (TachoReport t : headerTachoList) {

			if (t.getDriverList() != null && t.getDriverList().getCardNumber()
					.equals(dailyTachoReport.getDriverCardId())) {
				if (t.getDriverList().getName().equals("")) {
					holder.tachoDriverName.setText(context
							.getString(R.string.driver_name_unknown));
				} else {
					holder.tachoDriverName.setText(t.getDriverList().getName());
				}
			}
		}

		holder.tachoRestText.setText(dailyTachoReport.getRestTime().toString());
		holder.tachoAvailableText.setText(dailyTachoReport.getAvailableTime()
				.toString());
		holder.tachoWorkText.setText(dailyTachoReport.getWorkTime().toString());
		holder.tachoDriveText.setText(dailyTachoReport.getDriveTime()
				.toString());
		// the date stands on the first row of each day, whichever row was bound before
		String previousDay = position > 0 ? dailyArrayReports.get(position - 1).getDay() : "";
		// Example: days A, A, B bind as "A", "", "B". Only consecutive repeats are blanked, so A,
		// B, A shows all three.
		holder.dateText.setText(previousDay.equals(dailyTachoReport.getDay()) ? "" : dailyTachoReport.getDay());
		// A new listener is set on each bind so a recycled view reports its current position.
		holder.imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapterCallback.onItemClicked(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tachoDriverName;
		TextView tachoRestText;
		TextView tachoAvailableText;
		TextView tachoWorkText;
		TextView tachoDriveText;
		TextView dateText;
		ImageView imageview;
	}
}
