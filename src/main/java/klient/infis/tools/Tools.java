package klient.infis.tools;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import klient.infis.InfisData;
import klient.infis.data.AlarmsWarnings;
import klient.infis.data.CarObject;
import klient.infis.settings.Settings;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.views.MapView;

public class Tools{
	/**
	 * Reads a SOAP property as boolean, false when it is missing.
	 */
	public static boolean myGetPropertyBoolean(String columnName, SoapObject soapObject){
		Object eltemp= soapObject.getProperty(columnName);
		if (eltemp==null) eltemp="false";
		return Boolean.parseBoolean(eltemp.toString());
	}

	public static int myGetPropertyInt(String columnName, SoapObject soapObject){
		Object eltemp= soapObject.getProperty(columnName);
		if (eltemp==null) eltemp="-1";
		return Integer.parseInt(eltemp.toString());
	}

	public static double myGetPropertyDouble(String columnName, SoapObject soapObject){
		Object eltemp= soapObject.getProperty(columnName);
		if (eltemp==null) return Double.NEGATIVE_INFINITY;
		else return Double.parseDouble(eltemp.toString());
	}

	public static String myGetProperty(String columnName, SoapObject soapObject){
		Object eltemp= soapObject.getProperty(columnName);
		if (eltemp==null) eltemp="";
		return eltemp.toString();
	}

	/**
	 * Expects comma-separated "index_count" pairs, e.g. "0_3, 1_5" gives 3 alarms and 5 warnings.
	 * Other indices are ignored, a later pair overwrites an earlier one, and a missing index stays
	 * 0. A pair without "_" or with a non-numeric part throws.
	 */
	public static AlarmsWarnings getAlarmsWarnings(String list){
		StringTokenizer tokenizer=new StringTokenizer(list,",");
		int alarms=0;
		int warnings=0;
		String firstToken;
		while(tokenizer.hasMoreTokens()){
			firstToken = tokenizer.nextToken();

			StringTokenizer fieldTokenizer = new StringTokenizer(firstToken,"_");

			// Whitespace is stripped only from the index; the count after "_" must already be free
			// of it.
			int ind = Integer.parseInt( fieldTokenizer.nextToken().replaceAll("\\s","") );
			if (ind==0){
				alarms = Integer.parseInt(fieldTokenizer.nextToken());
			}
			else if (ind == 1){
				warnings = Integer.parseInt(fieldTokenizer.nextToken());
			}

		}

		return new AlarmsWarnings(alarms,warnings);
	}


	/**
	 * METHOD CONVERTING STRING TO MD5
	 * 
	 */

	public static String convertToMD5(String text){
		MessageDigest messageDigest;
		StringBuffer hexString=null;
		try{
			messageDigest=MessageDigest.getInstance("MD5");
			// Uses the platform default charset, so non-ASCII text may hash differently on other
			// devices.
			byte s[]=messageDigest.digest(text.getBytes());
			hexString=new StringBuffer();

			for (int i=0;i<s.length;i++){
				// Adding 0x100 then dropping the first digit pads each byte to two hex digits:
				// 0x0a becomes "10a" and then "0a". The result is 32 lowercase hex chars.
				hexString.append(Integer.toString((s[i]&0xff)+0x100,16).substring(1));
			}

		}
		catch(NoSuchAlgorithmException noAlg){

		}
		return hexString.toString();
	}
	/**
	 * 
	 * Method used for setting proper icon for each object on list based on its type and dynamic state
	 * 
	 * @param objectIcon
	 * Image view used for displaying object icon
	 * 
	 * @param context
	 * Activity related to used image view
	 * 
	 * @param carObject
	 * Object for which icon should be changed
	 * 
	 * @param inGroup
	 * Boolean indicating wheter carObject is from object list or from a group of object
	 */

	public static void setIconForObject(ImageView objectIcon, Activity context, CarObject carObject,boolean inGroup){

		if(inGroup){
			// A type of -1 or one outside objectIcons leaves the icon unchanged, but alpha is
			// still set. Dynstate must be a key of colorDict, or unboxing the null lookup throws.
			if(carObject.getType()!=-1&&carObject.getType()<InfisData.objectIcons.length)
				objectIcon.setImageResource(InfisData.objectIcons[carObject.getType()][Settings.colorDict.get(carObject.getDynstate())]);
			if(carObject.getGpsTimeDif().isTransparent()) objectIcon.setAlpha(Settings.ICON_ALPHA_VALUE);
			else objectIcon.setAlpha(255);
		}


		if(!inGroup){
			// Without a last position, neither the icon nor its alpha is touched.
			if(carObject.getLastPositionForObject()!=null&&carObject.getLastPositionForObject().getType()!=-1){

				if(carObject.getLastPositionForObject().getType()<InfisData.objectIcons.length){

					objectIcon.setImageResource(InfisData.objectIcons[carObject.getLastPositionForObject().getType()]
							[Settings.colorDict.get(carObject.getLastPositionForObject().getDynstate())]);
				}
				if(carObject.getLastPositionForObject().getGpsTimeDif().isTransparent())objectIcon.setAlpha(Settings.ICON_ALPHA_VALUE);
				else objectIcon.setAlpha(255);
			}
		}
	}

	/**
	 * Method responsible for activity settings screen on and off.
	 * @param activity the activity on which screen should be on
	 * @param isOn true if screen should be on
	 */
	public static void setKeepScreenOn(Activity activity, boolean isOn){
		if(isOn)activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	public static ArrayList<String> getJsonObjectKeyset(JsonObject jsonObject){
		Object[] tempEntrySet=jsonObject.entrySet().toArray();
		StringTokenizer sT;
		ArrayList<String> objectsKeyset=new ArrayList<String>();

		for (int i=0;i<tempEntrySet.length;i++){
			// Entries print as "key=value", and only the text before the first '=' is kept.
			sT=new StringTokenizer(tempEntrySet[i].toString(),"=");
			objectsKeyset.add(sT.nextToken());
		}
		return objectsKeyset;
	}
	/**
	 * Scales by one million, e.g. 52.1 becomes 5.21E7.
	 */
	public double getGeoPoint(double par){
		return 1E6*par;
	}

	/**
	 * Method that controls behavior of zoom buttons in maps. 
	 * @param zoomIn image view responsible for zoomIn button
	 * @param zoomOut image view responsible for zoomOut button
	 * @param mapView map for which given buttons should be responsible for
	 */
	public static void setZoomButtonsListener(final ImageView zoomIn, final ImageView zoomOut, final MapView mapView){
		zoomIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(
					View v) {
				if(!zoomOut.isEnabled())zoomOut.setEnabled(true);
				// The check runs before zooming, so at max-1 this click reaches the maximum and
				// the button is disabled ahead of time.
				if(mapView.getZoomLevel()>=(mapView.getMaxZoomLevel()-1))
					zoomIn.setEnabled(false);
				else zoomIn.setEnabled(true);
				mapView.getController().zoomIn();

			}});



		zoomOut.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(
					View v) {
				if(!zoomIn.isEnabled())zoomIn.setEnabled(true);
				// Disabled at level 2 or below before zooming out, so the last allowed step ends
				// at level 1.
				if(mapView.getZoomLevel()<=2)
					zoomOut.setEnabled(false);
				else zoomOut.setEnabled(true);
				mapView.getController().zoomOut();
			}});

		mapView.setOnTouchListener(new OnTouchListener() {
/**
 * if user change zoom level by pinch if we can zoom -
 * set buttons enabled accordingly
 */
			@Override
			public boolean onTouch(
					View v,
					MotionEvent e) {
				// Reads the zoom level at touch time, so the buttons reflect the level from before
				// the gesture finishes.
				if(mapView.getZoomLevel()<mapView.getMaxZoomLevel())
					zoomIn.setEnabled(true);
				if(mapView.getZoomLevel()==1)
					zoomOut.setEnabled(false);
				else zoomOut.setEnabled(true);
				if(mapView.getZoomLevel()>1)
					zoomOut.setEnabled(true);
				if(mapView.getZoomLevel()==mapView.getMaxZoomLevel())zoomIn.setEnabled(false);
				else zoomIn.setEnabled(true);
				// Returns false so the map still receives the touch and handles pinch and pan
				// itself.
				return false;
			}
		});


	}
}
