/*
 * Shows an emergency dialog with three call rows (tracking station, assistance, alarm) and, when
 * the car has a last position, a header describing that car. onCreate fills each row through
 * readNumber, which splits a "name:number" string resource and wires the row's call button. The
 * returned number is kept in a field that the button reads at click time. makeCall opens the phone
 * dialer with the number filled in.
 */
package klient.infis.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.StringTokenizer;

import klient.infis.R;
import klient.infis.data.CarObject;
import klient.infis.tools.Tools;

public class EmergencyCallDialog extends Dialog {
	
	private String monitorPhoneNumber;
	private String assistancePhoneNumber;
	private String alarmPhoneNumber;
	private Activity activity;
	private CarObject car;
	private static final String PHONE_DELIMITER = ":"; 
	
	public EmergencyCallDialog(Context context, CarObject car) {
		super(context);
		this.activity = (Activity)context;
		this.car = car;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emergency_call_dialog);
		Resources res = getContext().getResources();
		// Each row is an included layout, so readNumber looks up the name, number and button views
		// inside that row.
		this.monitorPhoneNumber = readNumber(findViewById(R.id.emergency_call_monitor),res.getString(R.string.phone_vehicle_tracking_station) );
		this.assistancePhoneNumber = readNumber(findViewById(R.id.emergency_call_assistance),res.getString(R.string.phone_assistance));
		this.alarmPhoneNumber = readNumber(findViewById(R.id.emergency_call_alarm), res.getString(R.string.phone_alarm));
		
		// The alarms button of the shared layout is always hidden in this dialog.
		findViewById(R.id.alarmsButton).setVisibility(View.GONE);
		
		// The header is shown only when both the car and its last position exist; otherwise it
		// keeps the visibility set in the layout.
		if(null != car && null != car.getLastPositionForObject()) {
			findViewById(R.id.emergency_call_header).setVisibility(View.VISIBLE);
			ImageView objectIcon =(ImageView) findViewById(R.id.listObjectIcon);
			
			
			// An icon is set only for a type other than -1 with a dynamic state present.
			if(car.getType() != -1 && car.getDynstate() != null ) {
				Tools.setIconForObject(objectIcon,activity, car, true);
				
			}
			
			TextView objectName = (TextView) findViewById(R.id.listObjectName);
			objectName.setText(car.getObjectName());
			
			TextView objectAdditionalName = (TextView) findViewById(R.id.listObjectAdditionalName);
			objectAdditionalName.setText(car.getObjectAdditionalName());
		
			TextView objectLastRead =(TextView) findViewById(R.id.listObjectLastRead);
			objectLastRead.setText(car.getGpsTimeDif().getParsedString());		
			objectLastRead.setTextColor(res.getColor(car.getGpsTimeDif().getColor()));
			
		}
		
	}
	
	public String readNumber(View view,String numberString) {
		String phoneNumber;
		String phoneName;		
		// For a resource "Name:Number" the first token is "Name" and the second is "Number". A
		// resource without a second token makes nextToken throw NoSuchElementException, unless the
		// assistance override applies.
		StringTokenizer sT = new StringTokenizer(numberString, PHONE_DELIMITER);
		
		phoneName = sT.nextToken();
				
		// For the assistance row, a non-empty assistance number from the car's last position
		// replaces the resource number.
		if(view.getId() == R.id.emergency_call_assistance && null != car && null != car.getLastPositionForObject() &&
				null != car.getLastPositionForObject().getAssistancePhoneNumber() && !car.getLastPositionForObject().getAssistancePhoneNumber().equals("")) {
			phoneNumber = car.getLastPositionForObject().getAssistancePhoneNumber();
		} else {
			phoneNumber = sT.nextToken();
		}
		
		TextView phoneNameView = (TextView) view.findViewById(R.id.emergency_call_name);
		TextView phoneNumberView = (TextView) view.findViewById(R.id.emergency_call_phone_number);
		
		Button callButton = (Button) view.findViewById(R.id.call_button);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch uses the row view captured from readNumber's parameter, not the
				// clicked button. The fields it reads are assigned from readNumber's return value
				// once onCreate has run.
				switch(view.getId()) {
				case(R.id.emergency_call_monitor):
						if(monitorPhoneNumber != null) {
							makeCall(monitorPhoneNumber);
						}
						break;
				case(R.id.emergency_call_assistance):
						if(assistancePhoneNumber != null) {
							makeCall(assistancePhoneNumber);
						}
						break;
				case(R.id.emergency_call_alarm):
						if(alarmPhoneNumber != null) {
							makeCall(alarmPhoneNumber);
						}
						break;
				}
				
			}
		});
						
		phoneNameView.setText(phoneName);
		phoneNumberView.setText(phoneNumber);
		return phoneNumber;
	}
	
	public void makeCall(String phoneNumber) {
		System.out.println("CallingNumber " + phoneNumber.replaceAll("\\s", ""));
        try
        {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. Any exception, such as no app handling the intent, is ignored and nothing
            // is shown.
            Intent i = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" +phoneNumber));
            getContext().startActivity(i);
        }
        catch (Exception e)
        {
        }

		
	}

}
