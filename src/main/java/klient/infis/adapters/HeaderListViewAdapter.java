/*
 * Shows a list of TachoReport entries, one row per report. Each row shows a driver name and the
 * rest, available, work and drive times. The constructor keeps the list it is given, so later
 * changes to that list appear after notifyDataSetChanged. Every row is disabled, so the list is
 * display-only. The nested callback interface reports a header click by the item's index.
 */
package klient.infis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.infis.R;
import klient.infis.data.TachoReport;

public class HeaderListViewAdapter extends BaseAdapter {
    private HeaderAdapterCallback mAdapterCallback;
    LayoutInflater     inflater;
    Context            context;

    /**
     * This is the caller's list, stored by reference. Count and rows are read straight from it.
     */
    protected ArrayList<TachoReport> headerTachoList;

    public HeaderListViewAdapter(Context context, ArrayList<TachoReport> tachoList) {
        this.headerTachoList = tachoList;
        inflater = LayoutInflater.from(context);

        this.context = context;
    }

    /**
     * Listener which informs header object has been clicked.
     */
    public interface HeaderAdapterCallback {
        /**
         * Callback informing header object has been clicked.
         *
         * @param index Position of element in list.
         */
        void onHeaderItemClicked(int index);
    }

    @Override
    public int getCount() {
        return headerTachoList.size();
    }

    @Override
    public TachoReport getItem(final int position) {
        return headerTachoList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports the id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holderView;

        View row = convertView;

        // This is the view-holder pattern: child views are looked up only when a row is first
        // inflated, then reused through the row's tag.
        if (row == null) {
            holderView = new ViewHolder();

            row = inflater.inflate(R.layout.header_list_row, parent, false);

            holderView.tachoDriverName = (TextView) row.findViewById(R.id.tachoDriverName);
            holderView.tachoRestText = (TextView) row.findViewById(R.id.tachoRestText);
            holderView.tachoAvailableText = (TextView) row.findViewById(R.id.tachoAvailableText);
            holderView.tachoWorkText = (TextView) row.findViewById(R.id.tachoWorkText);
            holderView.tachoDriveText = (TextView) row.findViewById(R.id.tachoDriveText);

            row.setTag(holderView);
        } else {
            holderView = (ViewHolder) row.getTag();
        }

        TachoReport tachoRow = headerTachoList.get(position);

        // A report with no driver, or a driver whose name is "", shows the localized
        // unknown-driver text instead of a name.
        if (tachoRow.getDriverList() == null || tachoRow.getDriverList().getName().equals("")) {
            holderView.tachoDriverName.setText(context.getString(R.string.driver_name_unknown));
        } else {
            holderView.tachoDriverName.setText(tachoRow.getDriverList().getName());
        }

        // Each time value is displayed through its own toString.
        holderView.tachoRestText.setText(tachoRow.getRestTime().toString());
        holderView.tachoAvailableText.setText(tachoRow.getAvailableTime().toString());
        holderView.tachoWorkText.setText(tachoRow.getWorkTime().toString());
        holderView.tachoDriveText.setText(tachoRow.getDriveTime().toString());

        return row;
    }

    /**
     * Caches the five text views of one row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tachoDriverName;
        TextView tachoRestText;
        TextView tachoAvailableText;
        TextView tachoWorkText;
        TextView tachoDriveText;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position keeps rows from being selected or clicked through the
        // list.
        return false;
    }

}
