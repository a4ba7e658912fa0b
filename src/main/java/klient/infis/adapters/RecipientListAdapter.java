package klient.infis.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.ErrorHandler;
import klient.infis.connect.SetAlarmNotificationSettingsObject;
import klient.infis.data.Alarm;
import klient.infis.data.RecipientList;
import klient.infis.data.RecipientList.RecipientType;
import klient.infis.tools.RecipientTextWatcher;
import klient.infis.view.BottomMenuActivity;

/**
 * Adapter listy rozwijalnej odbiorcow powiadomien alarmu, pogrupowanych wedlug
 * typu (SMS, EMAIL).
 * 
 */
public class RecipientListAdapter extends BaseExpandableListAdapter {
	/**
	 * Group positions follow the iteration order of the map returned by alarm.getRecipients(), so
	 * every lookup by position below walks its values in that order.
	 */
	private HashMap<RecipientType, RecipientList> recipientList;
	private LayoutInflater inflater;
	private Activity activity;
	private InfisData globalData;
	private Alarm alarm;

	/**
	 * @param context
	 *            kontekst aplikacji.
	 */
	public RecipientListAdapter(Context context, Alarm alarm) {
		this.alarm = alarm;
		recipientList = alarm.getRecipients();
		// The context must be an Activity whose Application is InfisData; otherwise these casts
		// throw ClassCastException.
		this.activity = (Activity) context;
		this.globalData = (InfisData) activity.getApplication();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Zwraca odbiorce z danej grupy.
	 * 
	 * @param groupPosition
	 *            numer grupy.
	 * @param childPosition
	 *            numer dziecka.
	 */
	public String getChild(int groupPosition, int childPosition) {
		// A fresh list of the map's values is built on each call so that groupPosition can index
		// the map's iteration order.
		List<RecipientList> recipients = new LinkedList<RecipientList>(
				recipientList.values());
		return recipients.get(groupPosition).getRecipients()
				.get(childPosition);
	}

	/**
	 * @param groupPosition
	 *            id grupy.
	 * @param childPosition
	 *            id dziecka.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// Group 1, child 3 gives 100003. The ids stay distinct only while each group has fewer
		// than 100000 children.
		return 100000 * groupPosition + childPosition;
	}

	/**
	 * Pobiera widok odbiorcy.
	 * 
	 * @param groupPosition
	 *            pozycja podgladanej grupy.
	 * @param childPosition
	 *            pozycja dziecka.
	 * @param isLastChild
	 *            czy to ostatni element.
	 * @param convertView
	 *            widok.
	 * @param parent
	 *            rodzic.
	 * @return widok dziecka (obiekt View).
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are recycled, so every visibility below is reset on each bind. Without this, a row
		// left in edit mode would show the edit field for a different recipient.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_recipient_view, null);
		}
		
		final TextView recipient = (TextView) convertView
				.findViewById(R.id.recipientValue);
		final EditText recipientEdit = (EditText) convertView
				.findViewById(R.id.recipientEdit);
		final Button removeRecipient = (Button) convertView
				.findViewById(R.id.removeRecipient);
		final Button editRecipient = (Button) convertView
				.findViewById(R.id.editRecipient);
		final Button acceptRecipientButton = (Button) convertView
				.findViewById(R.id.acceptRecipentButton);

		recipient.setText(getChild(groupPosition, childPosition));
		recipient.setVisibility(View.VISIBLE);
		recipientEdit.setVisibility(View.GONE);
		editRecipient.setVisibility(View.VISIBLE);
		acceptRecipientButton.setVisibility(View.GONE);

		// Listeners are replaced on every bind so they capture this bind's positions, not those of
		// the row's earlier use.
		removeRecipient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.remove_recipent_info);
				builder.setPositiveButton(R.string.remove_recipent_positive,
						new DialogInterface.OnClickListener() {

							// The recipient is removed by index from the group's list before
							// setAlarms sends the whole alarm, so the server gets the list without
							// it.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// serwer
								getGroup(groupPosition).getRecipients().remove(
										childPosition);
								setAlarms();
								notifyDataSetChanged();
							}
						});
				builder.setNegativeButton(R.string.remove_recipent_negative,
						null);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		// The accept button is enabled only while the watcher reports the typed value as correct.
		OnRecipientTypedListener recipientListener = new OnRecipientTypedListener() {
			@Override
			public void onRecipientCorrect() {
				recipientEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						android.R.drawable.presence_online, 0);
				acceptRecipientButton.setEnabled(true);
			}

			@Override
			public void onRecipientWrong() {
				recipientEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				acceptRecipientButton.setEnabled(false);
			}
		};

		// a recycled row keeps its field: the watcher of its earlier binding goes
		recipientEdit.removeTextChangedListener((RecipientTextWatcher) recipientEdit.getTag());
		// The watcher is kept in the tag so the next bind of this recycled row can remove exactly
		// this instance.
		switch (getGroup(groupPosition).getType()) {
		case SMS:
			recipientEdit.setTag(new RecipientTextWatcher(
					RecipientType.SMS, recipientListener));
			// SMS recipients get a phone keypad, EMAIL recipients get an email-address keyboard.
			recipientEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;

		case EMAIL:
			recipientEdit
					.setTag(new RecipientTextWatcher(
							RecipientType.EMAIL, recipientListener));
			recipientEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		}
		recipientEdit.addTextChangedListener((RecipientTextWatcher) recipientEdit.getTag());

		editRecipient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode is entered only from display mode. setText runs after the watcher is
				// attached, so the current value is validated and the accept button state matches
				// it at once.
				if (recipient.getVisibility() == View.VISIBLE) {
					recipient.setVisibility(View.GONE);
					recipientEdit.setVisibility(View.VISIBLE);
					editRecipient.setVisibility(View.GONE);
					acceptRecipientButton.setVisibility(View.VISIBLE);
					recipientEdit.requestFocus();
					recipientEdit
							.setText(getChild(groupPosition, childPosition));
				}
			}
		});

		// The new value is written into the group's list at childPosition, and then the whole
		// alarm is sent.
		acceptRecipientButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recipient.setVisibility(View.VISIBLE);
				recipientEdit.setVisibility(View.GONE);
				editRecipient.setVisibility(View.VISIBLE);
				acceptRecipientButton.setVisibility(View.GONE);
				String newValue = recipientEdit.getText().toString();
				recipient.setText(newValue);
				getGroup(groupPosition).getRecipients()
						.set(childPosition, newValue);
				notifyDataSetChanged();
				setAlarms();
			}
		});

		return convertView;
	}

	/**
	 * Zwraca ilosc widokow dzieci.
	 * 
	 * @param groupPosition
	 *            numer grupy.
	 */
	public int getChildrenCount(int groupPosition) {
		// This uses the same value order as getGroup, so counts line up with groups.
		List<RecipientList> recipients = new LinkedList<RecipientList>(
				recipientList.values());
		return recipients.get(groupPosition).getRecipients().size();
	}

	/**
	 * Zwraca liste odbiorcow danej grupy.
	 * 
	 * @param groupPosition
	 *            numer grupy.
	 */
	public RecipientList getGroup(int groupPosition) {
		List<RecipientList> recipients = new LinkedList<RecipientList>(
				recipientList.values());
		return recipients.get(groupPosition);
	}

	/**
	 * Zwraca ilosc widokow grup.
	 */
	public int getGroupCount() {
		return recipientList.size();
	}

	/**
	 * Pobiera id elementu grupy.
	 * 
	 * @param groupPosition
	 *            id grupy.
	 */
	public long getGroupId(int groupPosition) {
		// The group id is the position, so it changes if the map's order changes.
		return groupPosition;
	}

	/**
	 * Pobiera obiekt listy grupy.
	 * 
	 * @param groupPosition
	 *            pozycja podgladanej grupy.
	 * @param isExpanded
	 *            czy jest rozwinieta.
	 * @param convertView
	 *            widok.
	 * @param parent
	 *            rodzic.
	 * @return widok grupy (obiekt View).
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_group_view, null);
		}

		TextView alarmType = (TextView) convertView
				.findViewById(R.id.alarmType);

		RecipientList recipients = getGroup(groupPosition);

		// With three SMS recipients the header reads "SMS ( 3 )".
		switch (recipients.getType()) {
		case SMS: {
			alarmType
					.setText("SMS ( " + recipients.getRecipients().size() + " )");
		}
			break;

		case EMAIL: {
			alarmType.setText("EMAIL ( " + recipients.getRecipients().size()
					+ " )");

		}
			break;
		}
		return convertView;
	}

	/**
	 * Sprawdza, czy zbior danych obiektu jest stabilny.
	 * 
	 * @return true, jesli zbior danych jest stabilny, w przeciwnym razie false.
	 */
	public boolean hasStableIds() {
		// Child ids come from positions, and positions shift when a recipient is removed, so ids
		// are not stable.
		return false;
	}

	/**
	 * Sprawdza, czy element listy grupy powinien byc zaznaczony.
	 * 
	 * @param groupPosition
	 *            pozycja elementu listy grupy.
	 * @param childPosition
	 *            pozycja dziecka w elemencie listy grupy.
	 * @return true, jesli powinien zostac zaznaczony, w przeciwnym razie false.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable. All interaction goes through the row's buttons.
		return false;
	}
	
	/**
	 * Sends the alarm with every recipient list. Success only logs. A failure shows a toast, and a
	 * SOAP fault logs out, which requires the activity to be a BottomMenuActivity.
	 */
	private void setAlarms() {
		// This is created here on the UI thread, so its toast runs there even though onFailure is
		// called from the worker thread.
		final ErrorHandler error = new ErrorHandler(activity, activity.getString(R.string.connection_error));
		ConnectExecutor<Void> connectExecutor = new ConnectExecutor<Void>(
				new SetAlarmNotificationSettingsObject(globalData
						.getSessionId(), alarm.getObjectId(), alarm),
				null, new ConnectAction<Void>() {

					@Override
					public void onSucces(Void response) {
						System.out.println("SetAlarmSuccess");						
					}

					@Override
					public void onFailure(Exception e) {
						error.sendEmptyMessage(0);
					}

					@Override
					public void onSoapFault(Exception e) {
						((BottomMenuActivity) activity).logout();
					}
				}, activity);
		// run() starts a new thread, so these callbacks run off the UI thread.
		connectExecutor.run();
	}	
}
