/*
 * Shows one tracked vehicle on an osmdroid map. Alongside it are a telemetry panel, the phone's
 * own position and, on request, the vehicle's last route. The current CarObject comes from the
 * InfisData singleton. Its refresher posts to ViewHandler, which reloads the last position and
 * calls refreshView to fill the panel and move the car marker. A route downloader posts to
 * routeHandler, which copies route points into a PathOverlay. LocationManager callbacks move the
 * phone marker. Markers, overlay, car object and zoom are static so the static handler and
 * centerMap can share them. onPause removes and nulls them, and they are rebuilt on demand.
 */
package klient.infis.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.CarObject;
import klient.infis.data.LastPositionForObject;
import klient.infis.settings.Settings;
import klient.infis.tools.Tools;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;
import org.osmdroid.views.overlay.PathOverlay;

public class ObjectMapView extends BaseMapView implements LocationListener {

	/**
	 * Preference key holding the info-button level that was last clicked from; initViews reads it
	 * back into clickLvl and replays one click to restore the same panel state.
	 */
	public static final String INFO_BUTTON_STATE = "INFO_BUTTON_STATE";
	
	// classes
	private LocationManager locationManager;
	/**
	 * Static so the static routeHandler, centerMap and ViewHandler can reach it; reassigned from
	 * the InfisData singleton in initViews and onResume.
	 */
	private static InfisData globalData;
	private static CarObject carObject;
	/**
	 * Set in onResume and by ViewHandler before each refreshView; refreshView dereferences it, so
	 * it is called only when this is non-null.
	 */
	private LastPositionForObject lastPositionForObject;

	// views
	private TextView objectName;
	private TextView objectAdditionalName;

	private TextView speedMap;
	private TextView rpmMap;
	private TextView totalDistanceMap;
	private TextView engineValue;
	private TextView ignitionValue;
	private TextView fuelValue;
	private TextView voltageValue;
	private TextView objectLastRead;
	private TextView revgeoText;
	private ImageView objectIcon;

	/**
	 * Decides what the next info-button click does: 0 shows the reverse-geocode view, 1 also shows
	 * the additional details, any other value hides both and wraps to 0.
	 */
	private int clickLvl = 1;
	/**
	 * Read from the IS_REPORT intent extra; when true, onPause leaves the refreshers running and
	 * location updates never draw the phone marker.
	 */
	private boolean isReport;

	// markers and polylines
	private static Marker carMarker = null;
	private static Marker phoneMarker = null;

	/**
	 * Created by setLastRoutePolyline, filled by routeHandler and onResume, and removed and nulled
	 * in onPause.
	 */
	private static PathOverlay lastRoutePolyline = null;
	private static Polyline lastRoutePolylineNew = null;

	// map zoom and center stuff
	private static int ZOOM_ON_OBJECT_VALUE = 13;
	private static int tmpZoom = 13;
	// remaining layout passes before the layout listener removes itself
	private static int attempts = 10;

	// view handler
	private ViewHandler handler = new ViewHandler(this);
	/**
	 * False between onPause and onResume so a late refresh does not re-add the car marker that
	 * onPause just removed.
	 */
	private boolean drawMarker = true;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.map_view);

		// Must be set before initViews, which reads the current object from it.
		globalData = InfisData.getInstance();

		objectName = (TextView) findViewById(R.id.listObjectName);
		objectAdditionalName = (TextView) findViewById(R.id.listObjectAdditionalName);
		speedMap = (TextView) findViewById(R.id.speedMap);
		rpmMap = (TextView) findViewById(R.id.rpmMap);
		totalDistanceMap = (TextView) findViewById(R.id.totalDistanceMap);
		engineValue = (TextView) findViewById(R.id.engineMapValue);
		ignitionValue = (TextView) findViewById(R.id.ignitionMapValue);
		fuelValue = (TextView) findViewById(R.id.fuelMapValue);
		voltageValue = (TextView) findViewById(R.id.voltageMapValue);
		objectLastRead = (TextView) findViewById(R.id.listObjectLastRead);
		revgeoText = (TextView) findViewById(R.id.listObjectLocalization);
		objectIcon = (ImageView) findViewById(R.id.listObjectIcon);

		findViewById(R.id.dividerTop).setVisibility(View.GONE);
		findViewById(R.id.dividerBottom).setVisibility(View.GONE);

		// Read before setup so the reports menu button is shown as active in report mode.
		isReport = this.getIntent().getBooleanExtra("IS_REPORT", false);

		if (isReport) {
			setReportsButtonClicked();
		}

		setUpLocationManager();
		initViews();
		setOnClickListeners();

		followMeButton.setSelected(false);
	}

	/**
	 * Prefers the network provider and uses GPS only when network is disabled; with neither
	 * enabled no updates are requested, and the phone marker can then appear only through the
	 * follow-me button's last-known location. Also called from onRestart, since onStop removes the
	 * updates.
	 */
	public void setUpLocationManager() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, Settings.NETWORK_POSITION_INTERVAL, Settings.NETWORK_POSITION_INTERVAL_METERS, this);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Settings.GPS_POSITION_INTERVAL, Settings.GPS_POSITION_INTERVAL_METERS, this);
		}
	}

	/**
	 * Receives route-download results and replaces the whole overlay path with the route's points;
	 * a null or empty route leaves the path as it was, and a null overlay (after onPause) makes
	 * the message a no-op.
	 */
	private static Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			boolean center = false;

			if (lastRoutePolyline != null) {
				// Checked before refilling, so centering happens only on the first fill of an
				// empty path and later route refreshes do not keep reframing the map.
				if (lastRoutePolyline.getNumberOfPoints() == 0) {
					center = true;
				}

				if (carObject.getObjectRoute() != null && carObject.getObjectRoute().getPoints().size() > 0) {
					lastRoutePolyline.clearPath();
					for (GeoPoint p : carObject.getObjectRoute().getPoints()) {
						lastRoutePolyline.addPoints(p);
					}
					mapView.invalidate();
				}

			}

			if (center) {
				centerMap();
			}
		}
	};

	/**
	 * Frames the map from the three toggles. When only follow-car is on, it centers on the last
	 * reported position. When only follow-me is on and a phone marker exists, it centers on the
	 * phone. Otherwise it fits every selected point: route, phone, car. Does nothing while the
	 * last position is null.
	 */
	public static void centerMap() {

		final LastPositionForObject lastPositionForObject = carObject.getLastPositionForObject();

		// A zoom of 0 is not stored, so the previous value is kept.
		if (mapView.getZoomLevel() != 0) {
			ZOOM_ON_OBJECT_VALUE = mapView.getZoomLevel();
		}

		if (lastPositionForObject != null) {

			try {
				// False only when follow-car is on, the route is off, and follow-me is off or has
				// no phone marker; that case takes the else branch below.
				if ((followMeButton.isSelected() && phoneMarker != null) || lastRouteButton.isSelected() || !followCarButton.isSelected()) {

					if (!followCarButton.isSelected() && !lastRouteButton.isSelected() && followMeButton.isSelected()
							&& phoneMarker != null) {

						// Height 0 means the map has not been laid out yet. In that case the move
						// is deferred to a layout listener that reapplies it on each pass. With
						// attempts at 10, the tenth pass brings it to 0 and the listener removes
						// itself. The counter is static, so a new deferral resets it for all
						// listeners.
						if (mapView.getHeight() > 0) {
							mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
							mapView.getController().setCenter(phoneMarker.getPosition());
						} else {
							attempts = 10;
							final ViewTreeObserver vto1 = mapView.getViewTreeObserver();
							vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {

									attempts--;

									mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
									mapView.getController().setCenter(phoneMarker.getPosition());

									if (attempts <= 0) {
										ViewTreeObserver vto2 = mapView.getViewTreeObserver();
										vto2.removeGlobalOnLayoutListener(this);
									}
								}
							});
						}
					} else {

						// Final so the deferred layout listener can read the same collected points
						// later.
						final ArrayList<GeoPoint> boundsBuilder = new ArrayList<GeoPoint>();

						if (carObject.getObjectRoute() != null && lastRouteButton.isSelected() && lastRoutePolyline != null) {
							for (GeoPoint trackPoint : carObject.getObjectRoute().getPoints()) {
								boundsBuilder.add(trackPoint);
							}
						}

						if (followMeButton.isSelected() && phoneMarker != null) {
							boundsBuilder.add(phoneMarker.getPosition());
						}

						if (followCarButton.isSelected() && carMarker != null) {
							boundsBuilder.add(carMarker.getPosition());
						}

						if (mapView.getHeight() > 0) {
							// Example: a 50-point route plus the car gives 51 points and a
							// bounding-box zoom; a single point is centered at the saved zoom; an
							// empty list, such as with all toggles off, leaves the map unchanged.
							if (boundsBuilder.size() > 1) {
								final BoundingBoxE6 box = BoundingBoxE6.fromGeoPoints(boundsBuilder);
								mapView.zoomToBoundingBox(box);
							} else if (boundsBuilder.size() == 1) {
								mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
								mapView.getController().setCenter(boundsBuilder.get(0));
							}
						} else {
							attempts = 10;
							final ViewTreeObserver vto1 = mapView.getViewTreeObserver();
							vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {

									attempts--;

									if (boundsBuilder.size() > 1) {
										final BoundingBoxE6 box = BoundingBoxE6.fromGeoPoints(boundsBuilder);
										mapView.zoomToBoundingBox(box);
									} else if (boundsBuilder.size() == 1) {
										mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
										mapView.getController().setCenter(boundsBuilder.get(0));
									}

									if (attempts <= 0) {
										ViewTreeObserver vto2 = mapView.getViewTreeObserver();
										vto2.removeGlobalOnLayoutListener(this);
									}
								}
							});
						}
					}
				} else {
					// Uses the last reported position rather than carMarker, so this works before
					// the marker has been drawn.
					if (mapView.getHeight() > 0) {
						mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
						mapView.getController().setCenter(
								new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
					} else {
						attempts = 10;
						final ViewTreeObserver vto1 = mapView.getViewTreeObserver();
						vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							@SuppressWarnings("deprecation")
							public void onGlobalLayout() {

								attempts--;

								mapView.getController().setZoom(ZOOM_ON_OBJECT_VALUE);
								mapView.getController().setCenter(
										new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));

								if (attempts <= 0) {
									ViewTreeObserver vto2 = mapView.getViewTreeObserver();
									vto2.removeGlobalOnLayoutListener(this);
								}
							}
						});
					}
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from the map calls is only logged, and the map stays
				// where it was.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly without calling the default back handling.
		ObjectMapView.this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-enabled before refreshView below so the car marker is recreated.
		drawMarker = true;

		setMenu();
		setTopMenuArrows();
		setMapButtonClicked();
		setSearchButtonUnactive();

		if (globalData == null) {
			globalData = InfisData.getInstance();
		}

		// With no current object the resume stops here, so no refresher is attached and the map is
		// not centered.
		try {
			carObject = globalData.getCurrentObject();
			lastPositionForObject = carObject.getLastPositionForObject();
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		}

		// The first resume starts the refresher; later resumes reattach this activity's handler
		// and unpause it, since onPause paused it.
		if (!carObject.isRefresherStarted()) {
			carObject.initRefresher(this, handler);
		} else {
			carObject.setHandler(handler);
			carObject.setRefreshPaused(false);
		}

		if (lastPositionForObject != null) {
			refreshView();
		}

		// onPause nulled the route overlay, so when the route toggle is still on it is rebuilt
		// from the already downloaded points and the route refresher is unpaused.
		if (lastRouteButton.isSelected() && lastRoutePolyline == null) {
			globalData.getCurrentObject().setRouteRefreshPaused(false);
			setLastRoutePolyline();
			if (carObject.getObjectRoute() != null && carObject.getObjectRoute().getPoints().size() > 0) {
				lastRoutePolyline.clearPath();
				for (GeoPoint p : carObject.getObjectRoute().getPoints()) {
					lastRoutePolyline.addPoints(p);
				}
				mapView.invalidate();
			}
		}

		centerMap();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops refreshView from drawing while the activity is in the background.
		drawMarker = false;

		// In report mode both refreshers keep running while paused.
		if (!isReport) {
			globalData.getCurrentObject().setRefreshPaused(true);
			globalData.getCurrentObject().setRouteRefreshPaused(true);
		}

		if (carMarker != null) {
			mapView.getOverlays().remove(carMarker);
			carMarker = null;
		}

		if (phoneMarker != null) {
			mapView.getOverlays().remove(phoneMarker);
			phoneMarker = null;
		}

		if (lastRoutePolyline != null) {
			mapView.getOverlays().remove(lastRoutePolyline);
			lastRoutePolyline = null;
		}

		mapView.invalidate();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with setUpLocationManager in onRestart.
		locationManager.removeUpdates(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// the updates that onStop removed start again
		setUpLocationManager();
	}

	@Override
	public void onLocationChanged(Location location) {

		// Creates the phone marker lazily on the first fix and only moves it afterwards; it does
		// not recenter the map.
		if (!isReport) {
			if (phoneMarker == null) {
				final ResourceProxy proxy = new ResourceProxyImpl(this);
				phoneMarker = new Marker(mapView, proxy);
				phoneMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
				phoneMarker.setTitle("phonePosition");
				phoneMarker.setIcon(getResources().getDrawable(R.drawable.mylocalization));
				phoneMarker.setAnchor(0.5f, 0.5f);
				mapView.getOverlays().add(phoneMarker);
			} else {
				phoneMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
			}
			mapView.invalidate();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// NOOP
	}

	@Override
	public void onProviderEnabled(String provider) {
		// NOOP
	}

	@Override
	public void onProviderDisabled(String provider) {
		// NOOP
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Selected first so the replayed click below starts from a consistent state.
		revgeoButton.setSelected(true);

		final SharedPreferences rgCheck = PreferenceManager.getDefaultSharedPreferences(this);
		clickLvl = rgCheck.getInt(INFO_BUTTON_STATE, 1);
		// Posted rather than called directly because onCreate attaches the click listeners only
		// after initViews returns; the posted click runs once they exist and advances clickLvl
		// from the stored value.
		revgeoButton.post(new Runnable() {
			@Override
			public void run() {
				revgeoButton.performClick();
			}
		});

		// Defaults: following the car on, following the phone off.
		followMeButton.setSelected(false);
		followMeButton.setClickable(true);
		followCarButton.setSelected(true);
		followCarButton.setClickable(true);

		carObject = globalData.getCurrentObject();
	}

	/**
	 * adds OverLay for marking last track
	 */
	public void setLastRoutePolyline() {
		// Idempotent: an existing overlay is kept. Insertion at index 0 draws the route beneath
		// the markers, with a stroke width of 5.
		if (lastRoutePolyline == null) {
			lastRoutePolyline = new PathOverlay(getResources().getColor(R.color.infisColor), this);
			Paint mPaint = lastRoutePolyline.getPaint();
			mPaint.setStrokeWidth(5);
			lastRoutePolyline.setPaint(mPaint);
			mapView.getOverlays().add(0, lastRoutePolyline);
			mapView.invalidate();
		}
	}

	/**
	 * On button click actions
	 */
	protected void setOnClickListeners() {

		// Selecting the route turns off both follow toggles so centerMap fits the whole route. The
		// route downloader is started once, and later selections only unpause it. Deselecting
		// pauses it and hides the overlay without removing it.
		lastRouteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!lastRouteButton.isSelected()) {

					lastRouteButton.setSelected(true);
					followMeButton.setSelected(false);
					followCarButton.setSelected(false);

					setLastRoutePolyline();

					if (!carObject.isRouteRefresherStarted()) {
						carObject.initDownloadLastRoute(ObjectMapView.this, routeHandler);
					} else {
						carObject.setRouteRefreshPaused(false);
					}

					lastRoutePolyline.setEnabled(true);
					mapView.invalidate();

				} else {

					lastRouteButton.setSelected(false);

					carObject.setRouteRefreshPaused(true);

					if (lastRoutePolyline != null) {
						lastRoutePolyline.setEnabled(false);
						mapView.invalidate();
					}
				}

				centerMap();
			}
		});

		revgeoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The stored number is the level clicked from, which initViews replays on the next
				// start; commit writes synchronously.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ObjectMapView.this);
				SharedPreferences.Editor editor = preferences.edit();

				if (clickLvl == 0) {
					revgeoButton.setSelected(true);
					revgeoView.setVisibility(View.VISIBLE);
					mapAdditionalDetails.setVisibility(View.GONE);
					clickLvl++;
					editor.putInt(INFO_BUTTON_STATE, 0);
				} else if (clickLvl == 1) {
					mapAdditionalDetails.setVisibility(View.VISIBLE);
					clickLvl++;
					editor.putInt(INFO_BUTTON_STATE, 1);
				} else {
					revgeoButton.setSelected(false);
					revgeoView.setVisibility(View.GONE);
					mapAdditionalDetails.setVisibility(View.GONE);
					clickLvl = 0;
					editor.putInt(INFO_BUTTON_STATE, 2);
				}

				editor.commit();
			}
		});

		// Toggles following the car, then reframes the map.
		followCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (followCarButton.isSelected()) {
					followCarButton.setSelected(false);
				} else if (!followCarButton.isSelected()) {
					followCarButton.setSelected(true);
				}

				centerMap();
			}
		});

		followMeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (followMeButton.isSelected()) {
					followMeButton.setSelected(false);
				} else if (!followMeButton.isSelected()) {
					followMeButton.setSelected(true);
				}

				mapView.invalidate();

				// The last GPS fix is preferred over the network one. If both are null, no marker
				// is made and centerMap falls back to the other selected points.
				Location location;
				Location temp;
				temp = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (temp != null) {
					location = temp;
				} else {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}

				if (location != null) {

					if (phoneMarker == null) {
						final ResourceProxy proxy = new ResourceProxyImpl(ObjectMapView.this);
						phoneMarker = new Marker(mapView, proxy);
						phoneMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
						phoneMarker.setTitle("phonePosition");
						phoneMarker.setIcon(getResources().getDrawable(R.drawable.mylocalization));
						phoneMarker.setAnchor(0.5f, 0.5f);
						mapView.getOverlays().add(phoneMarker);
					} else {
						phoneMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
					}

					mapView.invalidate();
				}

				centerMap();
			}
		});
	}

	/**
	 * Fills the panel from lastPositionForObject, where -1 marks a missing reading shown as a
	 * dash, and places the car marker.
	 */
	public void refreshView() {

		objectName.setText(carObject.getObjectName());
		objectAdditionalName.setText(carObject.getObjectAdditionalName());
		objectLastRead.setText(lastPositionForObject.getGpsTimeDif().getParsedString());
		objectLastRead.setTextColor(getResources().getColor(lastPositionForObject.getGpsTimeDif().getColor()));

		if (lastPositionForObject.getSpeed() != -1) {
			speedMap.setText(Integer.toString(lastPositionForObject.getSpeed()) + "km/h");
		} else {
			speedMap.setText("-");
		}
		if (lastPositionForObject.getRpm() != -1) {
			rpmMap.setText(Integer.toString(lastPositionForObject.getRpm()) + "rpm");
		} else {
			rpmMap.setText("-");
		}
		if (lastPositionForObject.getDistance() != -1) {
			// A distance type of 0 is labelled km; any other value gets the other unit label.
			totalDistanceMap
					.setText(Double.toString(lastPositionForObject.getDistance()) + (lastPositionForObject.getDistanceType() == 0 ? "km" : "mhs"));
		} else {
			totalDistanceMap.setText("-");
		}
		if (lastPositionForObject.isEngine()) {
			engineValue.setText(getResources().getString(R.string.on));
			engineValue.setTextColor(getResources().getColor(R.color.greenLine));
		} else {
			engineValue.setText(getResources().getString(R.string.off));
			engineValue.setTextColor(getResources().getColor(R.color.white));
		}

		if (lastPositionForObject.isIgnition()) {
			ignitionValue.setText(getResources().getString(R.string.on));
			ignitionValue.setTextColor(getResources().getColor(R.color.greenLine));
		} else {
			ignitionValue.setText(getResources().getString(R.string.off));
			ignitionValue.setTextColor(getResources().getColor(R.color.white));
		}

		if (lastPositionForObject.getFuel() != -1) {
			fuelValue.setText(Integer.toString(lastPositionForObject.getFuel()) + "l");
		} else {
			fuelValue.setText("-,");
		}
		if (lastPositionForObject.getVoltage() != -1) {
			voltageValue.setText(Double.toString(lastPositionForObject.getVoltage()) + "V");
		} else {
			voltageValue.setText("-");
		}
		revgeoText.setText(lastPositionForObject.getRevgeo());

		// The list icon is set only when the object's type and dynamic state are known.
		if (carObject.getType() != -1 && carObject.getDynstate() != null) {
			Tools.setIconForObject(objectIcon, this, carObject, false);
		}

		// marker adding
		if (drawMarker) {
			if (carMarker == null) {
				final ResourceProxy proxy = new ResourceProxyImpl(this);
				carMarker = new Marker(mapView, proxy);
				carMarker.setPosition(new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
				carMarker.setTitle("carPosition");
				mapView.getOverlays().add(carMarker);
			} else {
				carMarker.setPosition(new GeoPoint(lastPositionForObject.getLatitude(), lastPositionForObject.getLongitude()));
			}
		}

		// Marker drawable follows the position's dynamic-state letter; any unrecognized letter
		// falls back to marker_r. getDynstate must be non-null here because equals is called on
		// it.
		if (carMarker != null) {

			String dynstate = lastPositionForObject.getDynstate();
			int resourceId;

			if (dynstate.equals("i")) {
				resourceId = R.drawable.marker_i;
			} else if (dynstate.equals("b")) {
				resourceId = R.drawable.marker_b;
			} else if (dynstate.equals("y")) {
				resourceId = R.drawable.marker_y;
			} else if (dynstate.equals("g")) {
				resourceId = R.drawable.marker_g;
			} else {
				resourceId = R.drawable.marker_r;
			}

			carMarker.setIcon(getResources().getDrawable(resourceId));
			carMarker.setAnchor(0.5f, 0.5f);
		}

		mapView.invalidate();

		// Recenters only while following the car or phone, so a user panning with both toggles off
		// is not moved.
		if (followCarButton.isSelected() || followMeButton.isSelected()) {
			centerMap();
		}
	}

	/**
	 * Holds the activity weakly so queued refresher messages do not keep a finished activity
	 * alive. It reads the static carObject for the newest position and flags the current object as
	 * downloaded once the first message arrives.
	 */
	private static class ViewHandler extends Handler {
		private final WeakReference<ObjectMapView> mObjectMapView;

		public ViewHandler(ObjectMapView objectMapView) {
			mObjectMapView = new WeakReference<ObjectMapView>(objectMapView);
		}

		@Override
		public void handleMessage(Message msg) {
			ObjectMapView objectMapView = mObjectMapView.get();
			if (objectMapView != null) {
				objectMapView.lastPositionForObject = carObject.getLastPositionForObject();
				// Skips drawing when the activity is finishing or no position has arrived yet.
				if (!objectMapView.isFinishing() && (objectMapView.lastPositionForObject != null)) {
					objectMapView.refreshView();
				}
				InfisData globalData = ObjectMapView.globalData;
				if (globalData != null && !globalData.getCurrentObject().isDownloaded()) {
					globalData.getCurrentObject().setDownloaded(true);
				}
			}

		}
	}
}
