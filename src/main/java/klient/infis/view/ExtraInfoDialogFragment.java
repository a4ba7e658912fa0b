/*
 * Shows a dialog listing the alarm or warning groups of the current object, and after a group is
 * tapped, that group's entries. Both lists are downloaded through ConnectExecutor behind a
 * progress dialog. The download callbacks turn the results into text rows and pass them to a
 * Handler, which replaces the list adapter on the main thread. The showsGroups flag decides
 * whether a tap opens a group. A failed download shows a toast and restores the title and the
 * flag. A SOAP fault closes the dialog and logs the user out.
 */
package klient.infis.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.Connector;
import klient.infis.connect.GetAlarmsGroupDetailsForObjectResponse;
import klient.infis.connect.GetAlarmsGroupsForObject;
import klient.infis.connect.MessageDialog;
import klient.infis.data.SimpleAlarm;
import klient.infis.data.SimpleAlarmGroup;

/**
 * Alarms (whichType 0) or warnings (whichType 1) of the current object: their groups, then the entries of a group.
 */
public class ExtraInfoDialogFragment extends DialogFragment {
	/**
	 * Message codes handled by ExtraInfoHandler; msg.what holds one of these three values.
	 */
	private static final int SHOW_LIST = 0;
	private static final int DOWNLOAD_FAILED = 1;
	private static final int SESSION_CLOSED = 2;

	private int whichType;
	private TextView extraInfoTitle;
	private ListView extraInfoList;
	private ArrayList<SimpleAlarmGroup> alarmGroups;
	/**
	 * True only while the list shows real group rows. A tap clears it, so a second tap during the
	 * download does nothing.
	 */
	private boolean showsGroups;

	/**
	 * Keeps only a weak reference to the fragment, so a message that arrives late does not keep
	 * the fragment from being collected.
	 */
	private Handler handler = new ExtraInfoHandler(this);

	private static class ExtraInfoHandler extends Handler {
		private final WeakReference<ExtraInfoDialogFragment> mFragment;

		public ExtraInfoHandler(ExtraInfoDialogFragment fragment) {
			mFragment = new WeakReference<ExtraInfoDialogFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ExtraInfoDialogFragment fragment = mFragment.get();
			// A message that arrives after the fragment has left its activity is dropped, because
			// the steps below need the activity for strings, toasts and logout.
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SHOW_LIST:
				@SuppressWarnings("unchecked")
				ArrayList<String> rows = (ArrayList<String>) msg.obj;
				// arg1 is 1 for group rows. An empty group list keeps taps disabled, because the
				// placeholder row has no group behind it.
				fragment.showsGroups = msg.arg1 == 1 && !rows.isEmpty();
				if (rows.isEmpty()) {
					rows.add(fragment.getString(R.string.no_alarms));
				}
				fragment.extraInfoList.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
						android.R.layout.simple_list_item_1, android.R.id.text1, rows));
				break;
			case DOWNLOAD_FAILED:
				Toast.makeText(fragment.getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
				// the list still shows the groups, if they came: a group can be tapped again
				fragment.showsGroups = fragment.alarmGroups != null && !fragment.alarmGroups.isEmpty();
				// Puts back the title that the group tap had replaced with the group's name.
				fragment.extraInfoTitle.setText(fragment.whichType == 0 ? R.string.alarms : R.string.warnings);
				break;
			case SESSION_CLOSED:
				// The activity is read before dismiss because logout needs it afterwards. The cast
				// assumes the host activity is a BottomMenuActivity.
				BottomMenuActivity activity = (BottomMenuActivity) fragment.getActivity();
				fragment.dismiss();
				activity.logout();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.extra_info_dialog, container, false);
		// whichType 0 means alarms, and any other value is shown as warnings. The same value is
		// also sent in both download requests.
		whichType = getArguments().getInt("whichType");

		extraInfoTitle = (TextView) view.findViewById(R.id.extraInfoTitle);
		extraInfoTitle.setText(whichType == 0 ? R.string.alarms : R.string.warnings);

		extraInfoList = (ListView) view.findViewById(R.id.extraInfoList);
		extraInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position indexes alarmGroups directly. This works because the group
				// rows are built in the same order as the downloaded list.
				if (showsGroups) {
					showsGroups = false;
					extraInfoTitle.setText(alarmGroups.get(position).getName());
					downloadAlarms(alarmGroups.get(position).getType());
				}
			}
		});

		// The groups are downloaded again each time the view is created.
		downloadGroups();
		return view;
	}

	private void downloadGroups() {
		download(new GetAlarmsGroupsForObject(InfisData.getInstance().getSessionId(),
				InfisData.getInstance().getCurrentObject().getObjectId(), whichType),
				new DownloadAction<ArrayList<SimpleAlarmGroup>>() {
					@Override
					public void onSucces(ArrayList<SimpleAlarmGroup> response) {
						// Stored so that a tapped position can be mapped back to its group's name
						// and type.
						alarmGroups = response;
						ArrayList<String> groupRows = new ArrayList<String>();
						for (SimpleAlarmGroup group : response) {
							// Example: a group named Overspeed with a count of 2 becomes the row
							// "Overspeed (2)".
							groupRows.add(group.getName() + " (" + group.getCount() + ")");
						}
						showRows(groupRows, true);
					}
				});
	}

	private void downloadAlarms(String type) {
		download(new GetAlarmsGroupDetailsForObjectResponse(InfisData.getInstance().getSessionId(),
				InfisData.getInstance().getCurrentObject().getObjectId(), whichType, type),
				new DownloadAction<ArrayList<SimpleAlarm>>() {
					@Override
					public void onSucces(ArrayList<SimpleAlarm> response) {
						ArrayList<String> alarmRows = new ArrayList<String>();
						for (SimpleAlarm alarm : response) {
							// Each entry becomes one three-line row: the timestamp, the
							// description, then the revgeo text.
							alarmRows.add(alarm.getTimestamp() + "\n" + alarm.getDescription() + "\n" + alarm.getRevgeo());
						}
						showRows(alarmRows, false);
					}
				});
	}

	/*
	A failed download or a closed session is told to the main thread
	 */
	private abstract class DownloadAction<T> extends ConnectAction<T> {
		@Override
		public void onFailure(Exception e) {
			// Only the message code is sent; the exception itself is dropped.
			handler.sendEmptyMessage(DOWNLOAD_FAILED);
		}

		@Override
		public void onSoapFault(Exception e) {
			// Every SOAP fault is treated as a closed session, which ends in logout.
			handler.sendEmptyMessage(SESSION_CLOSED);
		}
	}

	/**
	 * Each download gets its own progress dialog, built from getActivity() at the moment of the
	 * call.
	 */
	private <T> void download(Connector<T> connector, ConnectAction<T> action) {
		new ConnectExecutor<T>(connector,
				new MessageDialog(getActivity(), getString(R.string.wait), getString(R.string.data_downloading)),
				action, getActivity()).run();
	}

	/*
	Called from the download thread: the list is changed on the main thread
	 */
	private void showRows(ArrayList<String> rows, boolean groups) {
		// The groups flag travels in arg1 as 1 or 0, and the rows travel in obj. The handler may
		// add the placeholder row to this same list.
		handler.sendMessage(handler.obtainMessage(SHOW_LIST, groups ? 1 : 0, 0, rows));
	}
}
