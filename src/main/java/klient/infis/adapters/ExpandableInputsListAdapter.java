/*
 * Shows an object's inputs or outputs as an expandable list. Each ExpandableInputsGroup becomes a
 * header row, and each InputDetails becomes a two-line row with its name and its current state
 * name, tinted with that state's colour string. With the steering flag set, rows become selectable
 * and a tap calls switchOutput. switchOutput sends SetOutputForObject with the opposite state
 * through ConnectExecutor. When that succeeds, the local status is flipped and the list redrawn on
 * the UI thread. The context must be an Activity, and a BottomMenuActivity on the SOAP-fault path,
 * because switchOutput casts it.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.ErrorHandler;
import klient.infis.connect.MessageDialog;
import klient.infis.connect.SetOutputForObject;
import klient.infis.data.ExpandableInputsGroup;
import klient.infis.data.InputDetails;
import klient.infis.view.BottomMenuActivity;

/**
 * Adapter listy rozwijalnej wejsc albo wyjsc obiektu: nazwa i nazwa stanu w
 * kolorze stanu. Gdy wyjscia mozna sterowac, dotkniecie wyjscia przelacza je.
 */
public class ExpandableInputsListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<ExpandableInputsGroup> groups;
	private LayoutInflater inflater;
	/**
	 * Fixed by the constructor. It decides both whether child rows get a click listener and what
	 * isChildSelectable returns.
	 */
	private boolean steering;

	public ExpandableInputsListAdapter(Context context,
			ArrayList<ExpandableInputsGroup> groups, boolean steering) {
		this.context = context;
		this.groups = groups;
		this.steering = steering;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public InputDetails getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds is false, so an id means nothing once the
		// groups change.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			TextView state = (TextView) convertView.findViewById(android.R.id.text2);
			// domyslny kolor tekstu, gdy kolor z serwera jest nieczytelny
			state.setTag(state.getTextColors());
		}
		final InputDetails input = getChild(groupPosition, childPosition);
		// Only status 1 counts as on. Any other value, not just 0, shows the off name and off
		// colour.
		boolean on = input.getStatus() == 1;

		((TextView) convertView.findViewById(android.R.id.text1)).setText(input.getName());
		TextView state = (TextView) convertView.findViewById(android.R.id.text2);
		state.setText(on ? input.getOnName() : input.getOffName());
		String color = on ? input.getOnColor() : input.getOffColor();
		// The default colours saved in the tag at inflation are restored first, because a recycled
		// row may still carry the previous child's colour. An empty or unparseable colour string
		// then leaves this default in place.
		state.setTextColor((ColorStateList) state.getTag());
		if (color.length() > 0) {
			try {
				// Color.parseColor takes forms such as "#RRGGBB" or a colour name. For example,
				// "#FF0000" paints the state red, while an unknown string throws and is ignored
				// below.
				state.setTextColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
			}
		}

		// The listener is replaced on every bind, so a recycled row always toggles the child it
		// currently shows.
		if (steering) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchOutput(input);
				}
			});
		}
		return convertView;
	}

	/**
	 * Wysyla do serwera przelaczenie wyjscia aktualnego obiektu na stan
	 * przeciwny.
	 */
	private void switchOutput(final InputDetails output) {
		// This cast requires that the adapter was built with an Activity context.
		final Activity activity = (Activity) context;
		final InfisData globalData = InfisData.getInstance();
		// Targets the opposite of the current status: 1 becomes 0, and 0 or any other value
		// becomes 1.
		final int newState = output.getStatus() == 1 ? 0 : 1;
		final ErrorHandler error = new ErrorHandler(activity, activity.getString(R.string.connection_error));

		// Request, progress dialog and callbacks all go to ConnectExecutor. The request carries
		// the session id, the current object's id, the output id and the target state.
		ConnectExecutor<Integer> connectExecutor = new ConnectExecutor<Integer>(
				new SetOutputForObject(globalData.getSessionId(),
						globalData.getCurrentObject().getObjectId(),
						output.getId(), newState),
				new MessageDialog(activity, activity.getString(R.string.wait),
						activity.getString(R.string.data_downloading)),
				new ConnectAction<Integer>() {

					@Override
					public void onSucces(Integer response) {
						// The status change and notifyDataSetChanged are posted with runOnUiThread
						// so the list is updated on the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The local status changes only after the server accepted the
								// switch. A failure leaves the row showing the old state.
								output.setStatus(newState);
								notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onFailure(Exception e) {
						// Failure is reported through the ErrorHandler message, which carries the
						// connection_error text.
						error.sendEmptyMessage(0);
					}

					// A SOAP fault logs the user out, which needs the context to be a
					// BottomMenuActivity.
					@Override
					public void onSoapFault(Exception e) {
						((BottomMenuActivity) activity).logout();
					}
				}, activity);
		connectExecutor.run();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public ExpandableInputsGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable only in steering mode, matching the rows that get a click
		// listener.
		return steering;
	}
}
