/*
 * Shows a titleless dialog whose expandable list presents the recipients of one alarm, through an
 * adapter built from that alarm.
 */
package klient.infis.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;

import klient.infis.R;
import klient.infis.adapters.RecipientListAdapter;
import klient.infis.data.Alarm;

public class RecipientsDialog extends Dialog {
	
	private Alarm alarm;
	private Activity activity;

	public RecipientsDialog(Context context, Alarm alarm) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.alarm = alarm;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_recipients_dialog);
		ExpandableListView recipients = (ExpandableListView) findViewById(R.id.recipientList);
		RecipientListAdapter recipientsAdapter = new RecipientListAdapter(activity, alarm);
		recipients.setAdapter(recipientsAdapter);
	}

}
