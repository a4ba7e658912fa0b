/*
 * Shows a dialog listing one car object's alarm notification settings, fetched from the server as
 * the dialog is created. onCreate inflates the layout and calls downloadAlarms, which runs a
 * ConnectExecutor with a request built from the session id and the car's object id. On success the
 * list is stored on the car and an empty message to showAlarms builds the adapter. On failure or a
 * SOAP fault, errorHandler shows an alert and the dialog is dismissed. Both handlers are built in
 * instance initializers, before the constructor body runs, on the constructing thread's looper.
 */
package klient.infis.myViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.AlarmAdapter;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.GetAlarmsNotificationSettingsForObject;
import klient.infis.data.Alarm;
import klient.infis.data.CarObject;
import klient.infis.view.OnReceipientsShowClickedListener;

public class AlarmDialog extends Dialog {

	// each dialog keeps its own activity, views and handlers
	private Activity activity;
	private Handler errorHandler;
	private Handler showAlarms;
	private ListView alarmList;
	private CarObject car;
	private AlarmAdapter alarmAdapter;
	private OnReceipientsShowClickedListener  receiptClickedListener;
	private InfisData globalData;
	
	{
		showAlarms = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The adapter reads the list back from the car, so it relies on onSucces having
				// called setAlarmList before sending this message.
				alarmAdapter = new AlarmAdapter(activity,R.layout.alarm_dialog_item,car.getAlarmList(), receiptClickedListener);
				alarmList.setAdapter(alarmAdapter);
			}
		};		
	}
	
	{
		errorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The alert is built on the activity rather than this dialog, so it still shows
				// after the dialog is dismissed.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.alarm_download_error);
				builder.setNeutralButton(android.R.string.ok, null);
				
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
			}
		};
	}

	public AlarmDialog(Context context, CarObject car, InfisData globalData) {
		super(context);
		this.car = car;
		// The context must be an Activity that also implements OnReceipientsShowClickedListener,
		// or one of these casts throws ClassCastException.
		this.activity = (Activity)context;
		this.globalData = globalData;
		this.receiptClickedListener = (OnReceipientsShowClickedListener) context;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dialog);
		setTitle(R.string.alarm_star_info);
		alarmList = (ListView)  findViewById(R.id.alarmList);
		
		// alarmList must be looked up first, because the success handler sets the adapter on it.
		downloadAlarms();
	}
	
	public void downloadAlarms() {
		ConnectExecutor<List<Alarm>> connectExecutor = new ConnectExecutor<List<Alarm>>(
				new GetAlarmsNotificationSettingsForObject(globalData.getSessionId(), car.getObjectId()),
				null, 
				new ConnectAction<List<Alarm>>()  {

			@Override
			public void onSucces(List<Alarm> response) {
				car.setAlarmList(response);
				showAlarms.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(Exception e) {
				errorHandler.sendEmptyMessage(0);
				// A SOAP fault is handled exactly like any other failure: error alert, then the
				// dialog closes.
				dismiss();
			}

			@Override
			public void onSoapFault(Exception e) {
				errorHandler.sendEmptyMessage(0);
				dismiss();
			}
			
		}, activity);
		connectExecutor.run();

	}
	

}
