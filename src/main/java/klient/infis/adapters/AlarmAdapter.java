/*
 * Builds one row per alarm in which the user picks SMS or e-mail, types a recipient and accepts
 * it, after which the alarm is sent with the session id through ConnectExecutor. The type chosen
 * in a row is kept in the edit field's tag as a RecipientTextWatcher. That watcher checks the
 * typing through the row's listener, and the accept handler reads it to pick the recipient list to
 * extend. All listeners are set again on each getView call, so they hold the current position and
 * alarm. Requests to show recipients go to the listener given to the constructor.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import klient.infis.view.OnReceipientsShowClickedListener;

public class AlarmAdapter extends ArrayListAdapter<Alarm> {

	private InfisData globalData;
	private Activity activity;
	private OnReceipientsShowClickedListener receiptClickedListener;

	public AlarmAdapter(Context context, int textViewResourceId,
			List<Alarm> objects, OnReceipientsShowClickedListener receiptClickedListener) {
		super(context, textViewResourceId, objects);
		// The context must be an Activity whose application is InfisData; setAlarms further casts
		// it to BottomMenuActivity when a SOAP fault arrives.
		activity = (Activity) context;
		globalData = (InfisData) activity.getApplication();
		this.receiptClickedListener = receiptClickedListener;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row keeps its views, the field's tag and its attached watcher from the
		// previous binding; only a null convertView is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_dialog_item, parent,
					false);
		}
		final Alarm alarm = getItem(position);

		final TextView alarmName = (TextView) convertView
				.findViewById(R.id.alarmNameValue);
		alarmName.setText(alarm.getName());

		View addNewRecipientButtonSMS = convertView
				.findViewById(R.id.addNewRecipientButtonSMS);
		View addNewRecipientButtonEMAIL = convertView
				.findViewById(R.id.addNewRecipientButtonEMAIL);

		// Only the SMS label gets the appended asterisk, drawn red at 1.5 times the size; the
		// e-mail label stays plain.
		SpannableStringBuilder eBuilder = new SpannableStringBuilder();
		SpannableStringBuilder sBuilder = new SpannableStringBuilder();
		eBuilder.append(getContext().getResources().getString(
				R.string.add_new_recipent_value_email));
		sBuilder.append(getContext().getResources().getString(
				R.string.add_new_recipent_value_sms));

		String redStar = "*";
		SpannableString redStarString = new SpannableString(redStar);
		redStarString.setSpan(new ForegroundColorSpan(Color.RED), 0,
				redStar.length(), 0);
		redStarString.setSpan(new RelativeSizeSpan(1.5f), 0, redStar.length(),
				0);
		sBuilder.append(redStarString);

		((Button) addNewRecipientButtonSMS).setText(sBuilder,
				TextView.BufferType.SPANNABLE);
		((Button) addNewRecipientButtonEMAIL).setText(eBuilder,
				TextView.BufferType.SPANNABLE);

		final Button cancelNewRecipientButton = (Button) convertView
				.findViewById(R.id.canceRecipientButton);
		final Button acceptNewRecipientButton = (Button) convertView
				.findViewById(R.id.acceptRecipentButton);

		final View chooseRecipientTypeLayout = convertView
				.findViewById(R.id.chooseRecipientTypeLayout);
		final View addNewRecipientLayout = convertView
				.findViewById(R.id.newRecipientLayout);

		final EditText newRecipientValue = (EditText) convertView
				.findViewById(R.id.newRecipientValue);

		Button showReceipients = (Button) convertView
				.findViewById(R.id.showRecipients);
		showReceipients.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the row position and the alarm's object id; the listener decides what to
				// show.
				receiptClickedListener.onReceipientsShowClicked(position, alarm.getObjectId());
			}
		});

		// Both type watchers report here. A valid entry shows the platform presence_online icon at
		// the field's right end and enables accept, and an invalid one clears the icon and
		// disables accept.
		final OnRecipientTypedListener recipientListener = new OnRecipientTypedListener() {

			@Override
			public void onRecipientCorrect() {
				newRecipientValue
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								android.R.drawable.presence_online,
								0);
				acceptNewRecipientButton
						.setEnabled(true);
			}

			@Override
			public void onRecipientWrong() {
				newRecipientValue
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								0,
								0);
				acceptNewRecipientButton
						.setEnabled(false);
			}
		};

		// The old watcher must be removed before setTag replaces it, because afterwards the tag no
		// longer holds a reference with which to remove it.
		OnClickListener chooseRecipientListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				newRecipientValue.requestFocus();
				// the row's field keeps the watcher of the type chosen in this row, and only that one
				newRecipientValue.removeTextChangedListener((RecipientTextWatcher) newRecipientValue.getTag());
				switch (v.getId()) {
				case R.id.addNewRecipientButtonSMS:
					newRecipientValue.setTag(new RecipientTextWatcher(
							RecipientType.SMS, recipientListener));

					// The keyboard follows the chosen type: phone input for SMS, e-mail address
					// text for EMAIL.
					newRecipientValue
							.setInputType(InputType.TYPE_CLASS_PHONE);
					break;

				case R.id.addNewRecipientButtonEMAIL:
					newRecipientValue.setTag(new RecipientTextWatcher(
							RecipientType.EMAIL, recipientListener));
					newRecipientValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

					break;
				}
				newRecipientValue.addTextChangedListener((RecipientTextWatcher) newRecipientValue.getTag());

				// Swaps the type picker for the entry area; cancel and accept swap them back.
				addNewRecipientLayout.setVisibility(View.VISIBLE);
				chooseRecipientTypeLayout.setVisibility(View.GONE);
			}
		};

		addNewRecipientButtonSMS.setOnClickListener(chooseRecipientListener);
		addNewRecipientButtonEMAIL.setOnClickListener(chooseRecipientListener);

		cancelNewRecipientButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel empties the text but leaves the chosen watcher attached and in the tag
				// until the next pick replaces it.
				newRecipientValue.setText("");
				addNewRecipientLayout.setVisibility(View.GONE);
				chooseRecipientTypeLayout.setVisibility(View.VISIBLE);
			}
		});

		acceptNewRecipientButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no type has been picked, or the alarm stores no list for that type, nothing
				// is added, yet setAlarms is still called.
				RecipientTextWatcher chosen = (RecipientTextWatcher) newRecipientValue.getTag();
				if (chosen != null) {
					RecipientList recipients = alarm.getRecipients().get(chosen.getType());
					if (recipients != null)
						recipients.getRecipients().add(newRecipientValue.getText().toString());
				}
				// Sends the alarm object, including any recipient just added, for this alarm's
				// object id.
				setAlarms(alarm);
				newRecipientValue.setText("");
				addNewRecipientLayout.setVisibility(View.GONE);
				chooseRecipientTypeLayout.setVisibility(View.VISIBLE);
			}
		});

		return convertView;
	}

	private void setAlarms(Alarm alarm) {
		// A failure posts message 0 to an ErrorHandler built with the connection error text. A
		// SOAP fault logs out through the hosting BottomMenuActivity, and success only prints to
		// standard output.
		final ErrorHandler error = new ErrorHandler(activity, activity.getString(R.string.connection_error));
		ConnectExecutor<Void> connectExecutor = new ConnectExecutor<Void>(
				new SetAlarmNotificationSettingsObject(globalData.getSessionId(), 
						alarm.getObjectId(),
						alarm), null, new ConnectAction<Void>() {

					@Override
					public void onSucces(Void response) {
						System.out.println("SetAlarmSuccess");
					}

					@Override
					public void onFailure(Exception exception) {
						error.sendEmptyMessage(0);
					}

					@Override
					public void onSoapFault(Exception fault) {
						((BottomMenuActivity) activity).logout();
					}
				}, activity);
		connectExecutor.run();
	}
}
