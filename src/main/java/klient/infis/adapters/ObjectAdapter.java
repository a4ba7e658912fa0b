/*
 * Fills a vehicle detail screen from the current object's last reported position. It draws speed
 * and rpm needles, status icons and text readouts, an OpenStreetMap preview with one marker, and
 * three expandable lists for dashboard flags, inputs and outputs. initViews looks up the views and
 * wires the map and icon listeners. setOnClickListeners must run after it, because it attaches
 * listeners to rpmImage and speedImage, which only initViews assigns. refreshView re-reads the
 * current object, stores its position in lastPositionForObject (which every click handler reads),
 * redraws the widgets and rebuilds the lists; the chosen tile source is kept in the private
 * "prefs" file under TILE_SOURCE_ID.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.util.ArrayList;

import klient.infis.R;
import klient.infis.data.CarObject;
import klient.infis.data.ExpandableChild;
import klient.infis.data.ExpandableGroup;
import klient.infis.data.ExpandableInputsGroup;
import klient.infis.data.InputDetails;
import klient.infis.data.LastPositionForObject;
import klient.infis.settings.Settings;
import klient.infis.view.ExtraInfoDialogFragment;
import klient.infis.view.ObjectMapView;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;
import org.osmdroid.views.MapView;

public class ObjectAdapter extends ViewAdapterInterface {
	/**
	 * Rotation in degrees of the speed needle at zero. Each unit of speed adds 1.5 degrees, so 90
	 * km/h gives -135 + 135 = 0.
	 */
	private static final float START_ANGLE_SPEED = -135;	
	/**
	 * Rotation of the rpm needle at zero. Each rpm adds 0.03 degrees, so 4000 rpm gives -120 + 120
	 * = 0.
	 */
	private static final float START_ANGLE_RPM = -120;
	/**
	 * Zoom applied by centerMap; initViews starts the map at zoom 4 until a position arrives.
	 */
	private static final int ZOOM_OBJECT_VALUE = 13;
	
	ImageView tachographIcon;
	ImageView tachographIcon2;
	private TextView gsmItemText;
	private TextView gpsItemText;
	private TextView temperatureItemText;
	private TextView fuelItemText;
	private TextView voltageItemText;
	private TextView altitudeText;
	/**
	 * Indexed by bit number in refreshDashboardList, so bit i of the icon mask is labelled
	 * dashboardsName[i].
	 */
	private String[] dashboardsName;
	/**
	 * Indexed directly by the tachograph state codes in the two tachograph click handlers.
	 */
	private String[] tachoStates;
	private MapView mapView;	
	private AlertDialog alertDialog;
	private LastPositionForObject lastPositionForObject;
	/**
	 * Created on the first refresh that has a position, then only moved and re-iconed, so the map
	 * overlay list holds one marker from this adapter.
	 */
	private Marker carMarker = null;
	/**
	 * Together with lastIconStatusSet, caches the two dashboard bitmasks last rendered;
	 * refreshView rebuilds the dashboard list only when either one differs. Both start at -1.
	 */
	private int lastIconNumber = -1;
	private int lastIconStatusSet = -1;
	private ExpandableListView expandableList;
	private ExpandableListView expandableInputsList;
	private ExpandableListView expandableOutputsList;
	private ExpandableListAdapter expAdapter;
	private ExpandableInputsListAdapter expInputsAdapter;
	private ExpandableInputsListAdapter expOutputsAdapter;
	/**
	 * The group lists are cleared and refilled in place rather than replaced, so an adapter that
	 * already holds them sees the new contents after notifyDataSetChanged.
	 */
	private ArrayList<ExpandableGroup> expListItems;
	private ArrayList<ExpandableInputsGroup> expInputsListItems;
	private ArrayList<ExpandableInputsGroup> expOutputsListItems;
	private CarObject carObject;
	/**
	 * One inflated layout and one text view are shared by toastRpm and toastSpeed; the click
	 * handlers rewrite toastText before showing either toast.
	 */
	private View toastLayout;
	private TextView toastText;
	private Toast toastRpm;
	private Toast toastSpeed;
	private Toast toastTacho;
	private int counter = 0;
	private ObjectsPagerAdapter objectsPagerAdapter;
	private ImageView rpmImage;
	private ImageView speedImage;
	private TextView avgFuelCombustText;
	
	/**
	 * Reads the current object from global data, but looks up no views; that waits for initViews.
	 */
	public ObjectAdapter(Activity context, ObjectsPagerAdapter objectsPagerAdapter) {
		super(context);
		carObject = getGlobalData().getCurrentObject();
		this.objectsPagerAdapter = objectsPagerAdapter;
	}
	
	/**
	 * whichType is 1 from the warning icon and 0 from the alarm icon. The support FragmentManager
	 * is used, so the context must be a FragmentActivity or the cast throws.
	 */
	private void showExtraInfoDialog(int whichType) {
		FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
		ExtraInfoDialogFragment extraInfoDialogFragment = new ExtraInfoDialogFragment();
		Bundle args = new Bundle();
		args.putInt("whichType", whichType);
		extraInfoDialogFragment.setArguments(args);
		extraInfoDialogFragment.show(fm, "ExtraInfoDialogFragment");
	}

	@Override
	protected void initViews() {

		// Each lookup here assumes the activity's layout is already set; a missing id gives null
		// and the later setText or setOnClickListener call throws.
		avgFuelCombustText = (TextView) getContext().findViewById(R.id.avgFuelCombust);
		
		
		altitudeText = (TextView) getContext().findViewById(R.id.altitude);
		
		ImageView warningImage = (ImageView) getContext().findViewById(R.id.warning);		
		warningImage.setOnClickListener( new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				// The dialog opens only while the last position reports a positive warning count;
				// before the first refresh the click does nothing.
				if(lastPositionForObject != null && lastPositionForObject.getWarning() > 0) {
					showExtraInfoDialog(1);
				}
			 }
		});
		
		ImageView alarmImage = (ImageView) getContext().findViewById(R.id.alarm);
		alarmImage.setOnClickListener( new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				if(lastPositionForObject != null && lastPositionForObject.getAlarm() > 0) {
					showExtraInfoDialog(0);
				}
			 }
		});
		
		tachoStates = getContext().getResources().getStringArray(R.array.tacho_states);
		tachographIcon = (ImageView) getContext().findViewById(R.id.tachographItem);

		tachographIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastPositionForObject != null) {
					// The state code is used as an array index, so it must lie within the length
					// of the tacho_states array.
					Toast.makeText(getContext(), getContext().getString(R.string.driver_text) + " 1: " + tachoStates[lastPositionForObject.getTachograph()], Toast.LENGTH_SHORT).show();
				}
			}
		});
				
		tachographIcon2 = (ImageView) getContext().findViewById(R.id.tachographItem2);
		tachographIcon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastPositionForObject != null) {
					Toast.makeText(getContext(), getContext().getString(R.string.driver_text) + " 2: " + tachoStates[lastPositionForObject.getTachograph2()], Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		dashboardsName = getContext().getResources().getStringArray(R.array.icon_names);
		
		expandableList = (ExpandableListView) getContext().findViewById(R.id.expandable_list);
		expandableInputsList = (ExpandableListView) getContext().findViewById(R.id.expandable_inputs_list);
		expandableOutputsList = (ExpandableListView) getContext().findViewById(R.id.expandable_outputs_list);
		
		// Re-read here as well as in the constructor, so the views start from the object current
		// at the time the views are set up.
		carObject = getGlobalData().getCurrentObject();
		
		gsmItemText = (TextView) getContext().findViewById(R.id.gsmItemText);
		gpsItemText = (TextView) getContext().findViewById(R.id.gpsItemText);
		temperatureItemText = (TextView) getContext().findViewById(R.id.temperatureItemText);
		fuelItemText = (TextView) getContext().findViewById(R.id.fuelItemText);
		voltageItemText = (TextView) getContext().findViewById(R.id.voltageItemText);
		speedImage = (ImageView) getContext().findViewById(R.id.objectSpeedometer);
		rpmImage = (ImageView) getContext().findViewById(R.id.objectRpm);
		

		// ----- OPEN STREET MAPS --------
		final FragmentActivity activity = (FragmentActivity) getContext();
		mapView = (MapView) activity.findViewById(R.id.map_view);
		mapView.setTilesScaledToDpi(true);
		
		// With no stored value the default 0 selects the MAPNIK case of setTileSource.
		SharedPreferences prefs = activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		int tileSourceId = prefs.getInt("TILE_SOURCE_ID", 0);

		setTileSource(tileSourceId);

		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(false);
		
		// Initial wide view before any position is known; refreshView replaces it through
		// centerMap.
		mapView.getController().setZoom(4);
		mapView.getController().setCenter(new GeoPoint(55.0, -10.0));
		
		// The map here is a static preview, so all touches are consumed
		mapView.setOnTouchListener(new View.OnTouchListener() {    
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // Returning true consumes every touch, so gestures never reach the map and it
			    // cannot be panned or zoomed by hand.
			    return true;
			}
		}); 
		
		ImageView layerSwitcher = (ImageView) activity.findViewById(R.id.layer_switcher);
		layerSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				// Re-read on each click so the dialog preselects whatever choice is stored now.
				final SharedPreferences prefs = activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
				int tileSourceId = prefs.getInt("TILE_SOURCE_ID", 0);

				// The index of the chosen item is passed straight to setTileSource and stored as
				// TILE_SOURCE_ID: item 0 selects case 0 and item 1 selects case 1.
				final CharSequence[] items = { " Mapnik ", " HB Map " };

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setSingleChoiceItems(items, tileSourceId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The tile source is applied at once and then written with commit, which
						// writes synchronously, so the next refreshView reads back the same id.
						setTileSource(item);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("TILE_SOURCE_ID", item);
						editor.commit();

						// Close dialog
						alertDialog.dismiss();
						// The item listener reaches the open dialog only through this field, so it
						// is assigned in the click handler before the dialog is shown.
						alertDialog = null;
					}
				});

				alertDialog = builder.create();
				alertDialog.show();	
			 }
		});	
		
		// ----- END OPEN STREET MAP --------
		
	}
	
	
	
	/**
	 * Requires lastPositionForObject to be set, since it is dereferenced at once. When there are
	 * no outputs, the previous list and adapter are left unchanged.
	 */
	public void refreshOutputsList() {
		
		ArrayList<InputDetails> expandableChildren = lastPositionForObject.getArrayOutputDetails();
		
		if (expandableChildren.size() > 0) {
			
			if(expOutputsListItems != null) {
				expOutputsListItems.clear();
			} else {
				expOutputsListItems = new ArrayList<ExpandableInputsGroup>();
			}

			// The list always holds exactly one group, titled with the outputs string and holding
			// every output detail.
			expOutputsListItems.add(new ExpandableInputsGroup(getContext().getString(R.string.outputs_text), expandableChildren));
			
			if(expOutputsAdapter == null) {
				// The steering flag (outputs steering equal to 1) is read only when the adapter is
				// first created; later refreshes only call notifyDataSetChanged.
				expOutputsAdapter = new ExpandableInputsListAdapter(getContext(), expOutputsListItems, lastPositionForObject.getOutputsSteering() == 1);
				expandableOutputsList.setAdapter(expOutputsAdapter);
			} else {
				expOutputsAdapter.notifyDataSetChanged();
			}				
		}
	}
	
	/**
	 * Same flow as refreshOutputsList, but the adapter is always built with the flag set to false.
	 * It requires a stored position, and an empty input list leaves the old list in place.
	 */
	public void refreshInputsList() {
		ArrayList<InputDetails> expandableChildren = lastPositionForObject.getArrayInputDetails();
		if (expandableChildren.size() > 0) {
			
			if(expInputsListItems != null) {
				expInputsListItems.clear();
			} else {
				expInputsListItems = new ArrayList<ExpandableInputsGroup>();
			}

			expInputsListItems.add(new ExpandableInputsGroup(getContext().getString(R.string.inputs_text), expandableChildren));
			
			if(expInputsAdapter == null) {
				expInputsAdapter = new ExpandableInputsListAdapter(getContext(), expInputsListItems, false);
				expandableInputsList.setAdapter(expInputsAdapter);
			} else {
				expInputsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Builds one child per set bit of the icon mask, then marks each child active or inactive from
	 * the same bit of the record mask. Example: icon mask 10 (binary 1010) gives children for bits
	 * 1 and 3; record mask 8 (binary 1000) marks child 3 active and leaves child 1 inactive.
	 */
	public void refreshDashboardList() {
		ArrayList<ExpandableChild> expandableChildren = new ArrayList<ExpandableChild>();
		int recordBits;
		// dodajemy do listy dostepne opcje dashboard
		long iconBits = BigInteger.valueOf(lastPositionForObject.getObjectDashboardIcon()).bitLength();
		for(int i = 0; i <= iconBits; i++) {
			if(getBit(lastPositionForObject.getObjectDashboardIcon(), i) == 1) {
				expandableChildren.add(new ExpandableChild(dashboardsName[i], false, i));
			}
		}
		// sprawdzamy które statusy dashboard są aktywne
		recordBits = BigInteger.valueOf(lastPositionForObject.getRecordDashboard()).bitLength();
		for(int i = 0; i < recordBits; i++) {
			if(getBit(lastPositionForObject.getRecordDashboard(), i) == 1) {
				// ustawiamy flagę na "true" dla dashboard o numerze i
				for(int j = 0; j < expandableChildren.size(); j++) {
					if(expandableChildren.get(j).getNumber() == i) {
						expandableChildren.get(j).setStatus(true);
					}
				}
			} else {
			 // przechodzimy przez wszystkie dostępne dashboard i ustawiamy flagę na "false"
				for(int j = 0; j < expandableChildren.size(); j++) {
					if(expandableChildren.get(j).getNumber() == i) {
						expandableChildren.get(j).setStatus(false);
					}
				}				
			}			
		}
		
		// When no icon bit is set, nothing changes and the cached masks are not updated, so
		// refreshView calls this again on the next refresh.
		if (expandableChildren.size() > 0) {
			
			if(expListItems != null) {
				expListItems.clear();
			} else {
				expListItems = new ArrayList<ExpandableGroup>();
			}

			expListItems.add(new ExpandableGroup(getContext().getString(R.string.dashboard_text), expandableChildren));
			// The cached masks are updated only after a non-empty list is built; refreshView
			// compares against them to skip unneeded rebuilds.
			lastIconNumber = lastPositionForObject.getObjectDashboardIcon();
			lastIconStatusSet = lastPositionForObject.getRecordDashboard();
			
			if(expAdapter == null) {
				expAdapter = new ExpandableListAdapter(getContext(), expListItems);
				expandableList.setAdapter(expAdapter);
			} else {
				expAdapter.notifyDataSetChanged();
			}
				
		}
	}
	
	/**
	 * Shifts bit k down to position 0 and masks it: for n = 10 and k = 1, 10 >> 1 = 5 and 5 & 1 =
	 * 1.
	 */
	int getBit(int n, int k) {
	   return  (n >> k) & 1;
	}
	
	/**
	 * Ids 0 to 3 each pick a tile source; any other id leaves the map's current source unchanged.
	 * The two custom XYTileSource instances serve zoom levels 1 to 18 as 256-pixel PNG tiles.
	 */
	private void setTileSource(int id) {
		switch (id) {
		case 0:
			mapView.setTileSource(TileSourceFactory.MAPNIK);
			break;
		case 1:
			ITileSource tileSourceHiking = new XYTileSource("dddd", null, 1, 18, 256, ".png",
					new String[] { "http://tiles.wmflabs.org/hikebike/" });
			mapView.setTileSource(tileSourceHiking);
			break;
		case 2:
			ITileSource tileSource = new XYTileSource("ssss", null, 1, 18, 256, ".png",
					new String[] { "http://tile2.opencyclemap.org/transport/" });
			mapView.setTileSource(tileSource);
			break;
		case 3:
			mapView.setTileSource(TileSourceFactory.CYCLEMAP);
			break;
		}
	}

	/**
	 * Inflates the shared toast layout and builds the two toasts, then wires the map, legend, rpm
	 * and speed icons. rpmImage and speedImage must already be set by initViews.
	 */
	@Override
	protected void setOnClickListeners() {
		LayoutInflater inflater = getContext().getLayoutInflater();
		toastLayout = inflater.inflate(R.layout.toast_layout, (ViewGroup) getContext().findViewById(R.id.toast_layout));
		toastText = (TextView) toastLayout.findViewById(R.id.toastText);
		
		toastRpm = new Toast(getContext());
		toastRpm.setDuration(Toast.LENGTH_SHORT);
		
		toastSpeed = new Toast(getContext());
		toastSpeed.setDuration(Toast.LENGTH_SHORT);
		
		ImageView objectShowMap = (ImageView) getContext().findViewById(R.id.objectShowMap);
		objectShowMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getContext(), ObjectMapView.class);
				getContext().startActivity(i);
			}
		});
		
		ImageView mapLegend = (ImageView) getContext().findViewById(R.id.objectMapLegend);
		mapLegend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().showDialog(Settings.MAP_LEGEND_DIALOG_ID);
			}
		});
		
		rpmImage.setOnClickListener( new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				// A value of -1 means no rpm was reported; in that case the click does nothing.
				if (lastPositionForObject != null && lastPositionForObject.getRpm() != -1) {
					toastText.setText(lastPositionForObject.getRpm() + " rpm");
					// Both toasts use the same layout and text view, so the speed toast is
					// cancelled before the rpm toast is shown with the new text.
					toastSpeed.cancel();
					toastRpm.setView(toastLayout);
					// Rpm readings appear toward the right edge and speed readings toward the
					// left, offset 30 pixels horizontally and 20 vertically.
					toastRpm.setGravity(Gravity.RIGHT, -30, 20);
					toastRpm.show();

				}
			 }
		});
		
		speedImage.setOnClickListener( new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				if (lastPositionForObject != null && lastPositionForObject.getSpeed() != -1) {		
					toastText.setText(lastPositionForObject.getSpeed() + " km/h");
					toastRpm.cancel();
					toastSpeed.setView(toastLayout);
					toastSpeed.setGravity(Gravity.LEFT, 30, 20);
					toastSpeed.show();
				}
			 }
		});
	}
	
	/**
	 * Does nothing until a position is stored; otherwise it zooms to ZOOM_OBJECT_VALUE on the
	 * stored latitude and longitude.
	 */
	public void centerMap() {
		if (lastPositionForObject != null) {
			mapView.getController().setZoom(ZOOM_OBJECT_VALUE);
			mapView.getController().setCenter(new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
		}
	}
	
	/**
	 * Reapplies the stored tile source, then redraws every widget from the current object's last
	 * position. It rebuilds the dashboard list only when its masks change, and the input and
	 * output lists on every call.
	 */
	@Override
	public void refreshView() {
		// ładowanie ustawień mapy - rodzaj mapy:
		SharedPreferences prefs = getContext().getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		int tileSourceId = prefs.getInt("TILE_SOURCE_ID", 0);

		setTileSource(tileSourceId);
		
		carObject = getGlobalData().getCurrentObject();
		// Without a current object or position the widgets are not touched. The field keeps its
		// previous value, so the list refreshes at the end still use the older position if one was
		// stored.
		if (carObject != null && carObject.getLastPositionForObject() != null) {
			
			lastPositionForObject = carObject.getLastPositionForObject();
			// The pager adapter receives the same position object and is then told to refresh.
			this.objectsPagerAdapter.setLastPositionForObject(lastPositionForObject);
			tachographIcon = (ImageView) getContext().findViewById(R.id.tachographItem);

			if (lastPositionForObject != null) {
				
				objectsPagerAdapter.notifyDataSetChanged();
				
				tachographIcon.setSelected(true);
				// Codes 0 to 3 each select an icon; any other code leaves the image from the last
				// refresh.
				switch (lastPositionForObject.getTachograph()) {
					case 0:
						tachographIcon.setImageResource(R.drawable.dashboard_tacho_rest);
						break;
					case 1:
						tachographIcon.setImageResource(R.drawable.dashboard_tacho_available);
						break;
					case 2:
						tachographIcon.setImageResource(R.drawable.dashboard_tacho_work);
						break;
					case 3:
						tachographIcon.setImageResource(R.drawable.dashboard_tacho_drive);
						break;
						
				}
				
				tachographIcon2 = (ImageView) getContext().findViewById(R.id.tachographItem2);
				tachographIcon2.setSelected(true);
				switch (lastPositionForObject.getTachograph2()) {
				case 0:
					tachographIcon2.setImageResource(R.drawable.dashboard_tacho_rest);
					break;
				case 1:
					tachographIcon2.setImageResource(R.drawable.dashboard_tacho_available);
					break;
				case 2:
					tachographIcon2.setImageResource(R.drawable.dashboard_tacho_work);
					break;
				case 3:
					tachographIcon2.setImageResource(R.drawable.dashboard_tacho_drive);
					break;
					
				}
				
				Bitmap bitmapSpeedArrowSource, bitmapSpeedArrowTarget;
				float angleSpeedArrow; 				
				
			// ---------------------SPEED ARROW ---------------------
				ImageView speedArrow = (ImageView) getContext().findViewById(R.id.arrowSpeed);
				
				// A negative speed draws the grey needle at the rest angle and clears the gauge's
				// selected state.
				if (lastPositionForObject.getSpeed() >= 0) {
					bitmapSpeedArrowSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speed_rpm_arrow);
					// For 60 km/h the angle is -135 + 60 * 1.5 = -45 degrees.
					angleSpeedArrow = START_ANGLE_SPEED + (float)(lastPositionForObject.getSpeed()*1.5);
					speedImage.setSelected(true);
				} else {
					bitmapSpeedArrowSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speed_rpm_arrow_grey);
					angleSpeedArrow = START_ANGLE_SPEED;
					speedImage.setSelected(false);
				}
				
				// Generate new picture
				bitmapSpeedArrowTarget = bitmapSpeedArrowSource.copy(Bitmap.Config.ARGB_8888, true);
				bitmapSpeedArrowTarget.eraseColor(0);

				Canvas canvasSpeedArrow = new Canvas(bitmapSpeedArrowTarget);
				Matrix matrixSpeedArrow = new Matrix();
				matrixSpeedArrow.setRotate(angleSpeedArrow, canvasSpeedArrow.getWidth() / 2, canvasSpeedArrow.getHeight() / 2);

				// Draw the rotated bitmapSpeedArrowSource into the bitmapSpeedArrowTarget
				canvasSpeedArrow.drawBitmap(bitmapSpeedArrowSource, matrixSpeedArrow, null);
				speedArrow.setImageBitmap(bitmapSpeedArrowTarget);
				
			// ---------------------SPEED ARROW END ---------------------	
				
				
			// ---------------------RPM ARROW ---------------------
				ImageView rpmArrow = (ImageView) getContext().findViewById(R.id.arrowRpm);	
				
				Bitmap bitmapRpmArrowSource, bitmapRpmArrowTarget;
		 		float angleRpmArrow; 
				if (lastPositionForObject.getRpm() >= 0) {
					bitmapRpmArrowSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speed_rpm_arrow);
					// For 2000 rpm the angle is -120 + 2000 * 0.03 = -60 degrees.
					angleRpmArrow = START_ANGLE_RPM + (float)(lastPositionForObject.getRpm()*0.03);
					rpmImage.setSelected(true);
				} else {
					bitmapRpmArrowSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speed_rpm_arrow_grey);
					angleRpmArrow = START_ANGLE_RPM;
					rpmImage.setSelected(false);
				}
				
				// Generate new picture
				bitmapRpmArrowTarget = bitmapRpmArrowSource.copy(Bitmap.Config.ARGB_8888, true);
				bitmapRpmArrowTarget.eraseColor(0);

				Canvas canvasRpmArrow = new Canvas(bitmapRpmArrowTarget);
				Matrix matrixRpmArrow = new Matrix();
				matrixRpmArrow.setRotate(angleRpmArrow, canvasRpmArrow.getWidth() / 2, canvasRpmArrow.getHeight() / 2);

				// Draw the rotated bitmapRpmArrowSource into the bitmapRpmArrowTarget
				canvasRpmArrow.drawBitmap(bitmapRpmArrowSource, matrixRpmArrow, null);
				rpmArrow.setImageBitmap(bitmapRpmArrowTarget);
						
				
				
				// Warning
				ImageView warningImage = (ImageView) getContext().findViewById(R.id.warning);
				// The icon is selected for any positive warning count; the same test gates the
				// warning click handler in initViews.
				if(lastPositionForObject.getWarning() > 0) {
					warningImage.setSelected(true);
				} else {
					warningImage.setSelected(false);
				}			
				
				// Alarm
				ImageView alarmImage = (ImageView) getContext().findViewById(R.id.alarm);
				if(lastPositionForObject.getAlarm() > 0) {
					alarmImage.setSelected(true);
				} else {
					alarmImage.setSelected(false);
				}
				
					
				// GSM
				ImageView gsmItem = (ImageView) getContext().findViewById(R.id.gsmItem);
				// The selected state is the reverse of most icons here: the GSM and GPS icons are
				// selected when the signal is 0 or less, and the text shows "0".
				if (lastPositionForObject.getGsmSignal() > 0) {
					gsmItemText.setText(Integer.toString(lastPositionForObject.getGsmSignal()));
					gsmItem.setSelected(false);
				} else {
					gsmItemText.setText("0");
					gsmItem.setSelected(true);
				} 

				// GPS
				ImageView gpsItem = (ImageView) getContext().findViewById(R.id.gpsItem);
				if(lastPositionForObject.getGpsSignal() > 0) {
					gpsItemText.setText(Integer.toString(lastPositionForObject.getGpsSignal()));
					gpsItem.setSelected(false);
				} else {
					gpsItemText.setText("0");
					gpsItem.setSelected(true);
				}
				
				
				// Voltage
				ImageView voltageItem =  (ImageView) getContext().findViewById(R.id.voltageItem);
				// NEGATIVE_INFINITY marks a missing voltage; the text is then cleared and the icon
				// unselected.
				if(lastPositionForObject.getVoltage() != Double.NEGATIVE_INFINITY) {
					voltageItemText.setText(Double.toString(lastPositionForObject.getVoltage()) + " V");
					voltageItem.setSelected(true);
				} else {
					voltageItemText.setText(null);
					voltageItem.setSelected(false);
				}
				
				// Fuel
				ImageView fuelItem =  (ImageView) getContext().findViewById(R.id.fuelItem);
				// A negative fuel value means no reading, so the text is cleared.
				if(lastPositionForObject.getFuel() >= 0) {
					fuelItemText.setText(Integer.toString(lastPositionForObject.getFuel()) + " l");
					fuelItem.setSelected(true);
				} else {
					fuelItemText.setText(null);
					fuelItem.setSelected(false);
				}
				
				// Temperature
				ImageView temperatureItem = (ImageView) getContext().findViewById(R.id.temperatureItem);
				if(lastPositionForObject.getTemperature() != Double.NEGATIVE_INFINITY) {
					temperatureItemText.setText(Double.toString(lastPositionForObject.getTemperature()) + " \u00B0C");
					temperatureItem.setSelected(true);
				} else {
					temperatureItemText.setText(null);
					temperatureItem.setSelected(false);
				}
				
				// Engine status
				ImageView engineImage = (ImageView) getContext().findViewById(R.id.engineItem);
				if(lastPositionForObject.isEngine()) {
					engineImage.setSelected(true);
				} else {
					engineImage.setSelected(false);
				}
				
				// Ignition status
				ImageView ignitionImage = (ImageView) getContext().findViewById(R.id.ignitionItem);
				if(lastPositionForObject.isIgnition()) {
					ignitionImage.setSelected(true);
				} else {
					ignitionImage.setSelected(false);
				}
				
				// Distance
				TextView totalDistance = (TextView) getContext().findViewById(R.id.totalDistance);
				if(lastPositionForObject.getDistance() >= 0.0) {
					// A distanceType of 0 appends " km" and any other value appends " mhs". A
					// negative distance leaves the previous text in place.
					totalDistance.setText(Double.toString(lastPositionForObject.getDistance()) + ((lastPositionForObject.getDistanceType() == 0) ?  " km" : " mhs"));
				}
				
				// Altitude
				if(lastPositionForObject.getAltitude() >= 0) {
					// A negative altitude skips this step, so the previous text stays.
					altitudeText.setText(Integer.toString(lastPositionForObject.getAltitude()) + " m. n.p.m.");
				}
				
				// Avg Fuel Combust
				if(Double.isInfinite(lastPositionForObject.getAvgFuelCombust())) {
					// isInfinite catches both infinities, and the field is hidden rather than
					// showing an infinite value.
					avgFuelCombustText.setVisibility(View.GONE);
				} else {
					avgFuelCombustText.setVisibility(View.VISIBLE);
					avgFuelCombustText.setText(lastPositionForObject.getAvgFuelCombust() + " l/100 km");
				}
				
				
				// Last status
				if (lastPositionForObject.getLastStatus() != null) {
					
					// The whole status block is shown only when a last status exists; its
					// attributes row is hidden separately when the attributes are null.
					getContext().findViewById(R.id.lastStatusLayout).setVisibility(View.VISIBLE);
					
					
					TextView lastStatusTime = (TextView) getContext().findViewById(R.id.last_status_time);
					lastStatusTime.setText(lastPositionForObject.getLastStatusTime());
					TextView lastStatusName = (TextView) getContext().findViewById(R.id.last_status_name);
					lastStatusName.setText(lastPositionForObject.getLastStatusName());
					TextView lastStatusDuration = (TextView) getContext().findViewById(R.id.last_status_duration_time);
					lastStatusDuration.setText(lastPositionForObject.getLastStatusDurationTime());
					TextView lastStatusAttributes = (TextView) getContext().findViewById(R.id.last_status_attributes);
					String tmp = lastPositionForObject.getLastStatusAttributes();
					if (tmp != null) {
						lastStatusAttributes.setVisibility(View.VISIBLE);
						lastStatusAttributes.setText(tmp);
					} else {
						lastStatusAttributes.setVisibility(View.GONE);
					}
					
				} else {
					getContext().findViewById(R.id.lastStatusLayout).setVisibility(View.GONE);
				}
				
				// Last activity
				if (lastPositionForObject.getLastActivity() != null) {
					
					// Same pattern as the status block: the layout is hidden without a last
					// activity, and the attributes row is hidden when its text is null.
					getContext().findViewById(R.id.lastActivityLayout).setVisibility(View.VISIBLE);
					
					TextView lastActivityTime = (TextView) getContext().findViewById(R.id.last_activity_time);
					lastActivityTime.setText(lastPositionForObject.getLastActivityTime());
					TextView lastActivityName = (TextView) getContext().findViewById(R.id.last_activity_name);
					lastActivityName.setText(lastPositionForObject.getLastActivityName());
					TextView lastActivityAttributes = (TextView) getContext().findViewById(R.id.last_activity_attributes);
					String tmp = lastPositionForObject.getLastActivityAttributes(); 
					if (tmp != null) {
						lastActivityAttributes.setVisibility(View.VISIBLE);
						lastActivityAttributes.setText(tmp);
					} else {
						lastActivityAttributes.setVisibility(View.GONE);
					} 
					
				} else {
					getContext().findViewById(R.id.lastActivityLayout).setVisibility(View.GONE);
				}
				
				
				// The codes "i", "b", "y" and "g" each select their own marker drawable; any other
				// string falls through to marker_r.
				String dynstate = lastPositionForObject.getDynstate();
				int markerResource;
				
				if (dynstate.equals("i")) markerResource = R.drawable.marker_i;
				else if (dynstate.equals("b")) markerResource = R.drawable.marker_b;
				else if (dynstate.equals("y")) markerResource = R.drawable.marker_y;
				else if (dynstate.equals("g")) markerResource = R.drawable.marker_g;
				else markerResource = R.drawable.marker_r;
				
				// The first refresh creates the marker and adds it to the map overlays; later
				// refreshes only move it and swap its icon.
				if (carMarker == null) {
					ResourceProxy resourceProxy = new ResourceProxyImpl(getContext()); 
					carMarker = new Marker(mapView, resourceProxy);
					carMarker.setPosition(new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
					carMarker.setIcon(getContext().getResources().getDrawable(markerResource));
					carMarker.setTitle("carPosition");
					
					mapView.getOverlays().add(carMarker);
				} else {
					carMarker.setPosition(new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
					carMarker.setIcon(getContext().getResources().getDrawable(markerResource));
				}
				// Forces a redraw so the moved marker and the new icon appear at once.
				mapView.invalidate();
				
				// Recentres on every refresh, replacing the initial zoom-4 view.
				centerMap();
			} 
				
		}
		
		// Also runs when the last attempt built no children, because the cached masks were not
		// updated then.
		if(lastPositionForObject != null && (lastIconNumber != lastPositionForObject.getObjectDashboardIcon() || lastIconStatusSet != lastPositionForObject.getRecordDashboard())){
			refreshDashboardList();
		}
		
		// The inputs and outputs are rebuilt on every refresh that has a stored position, whether
		// or not they changed.
		if(lastPositionForObject != null){
			refreshInputsList();
			refreshOutputsList();
		}
		
	}

}
