/*
 * Sets up the shared osmdroid map screen for its subclasses. initViews finds the map and its
 * overlay buttons, applies the tile source index stored under TILE_SOURCE_ID in the "prefs" file,
 * and wires a layer switcher dialog that applies and saves a new choice. It then calls
 * setMapUiSettings to hook up the zoom buttons, and onResume reads the same stored index again and
 * reapplies it. The map view and the follow and last-route buttons are static, so every subclass
 * instance shares and overwrites them. initViews must run before onResume or setMapUiSettings use
 * them.
 */
package klient.infis.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import klient.infis.R;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.views.MapView;

public abstract class BaseMapView extends BottomMenuActivity {
	// *****************************************************************************************************
	// variables...
	protected static MapView mapView;

	// zoom plus and minus buttons
	protected ImageView zoomIn;
	protected ImageView zoomOut;
	// reverse geolocation button
	protected ImageView revgeoButton;
	// reverse geolocation layout with text
	protected View revgeoView;

	protected static ImageView followCarButton;
	protected static ImageView followMeButton;
	protected static ImageView lastRouteButton;

	/**
	 * Holds the layer switcher dialog while it is open so the item click can dismiss it; it is
	 * assigned before show, so it is set by the time an item is picked.
	 */
	private AlertDialog alertDialog;

	protected View mapAdditionalDetails;
	// *****************************************************************************************************
	/** Method initializes map view -> points to the xml */
	protected void initViews() {
		// initialize view of map
		mapView = (MapView) findViewById(R.id.map_view);
		// Scales tiles by screen density, so 256-pixel tiles are drawn larger on high-density
		// screens instead of at raw pixel size.
		mapView.setTilesScaledToDpi(true);
		

		SharedPreferences preferences = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		// Index 0 is the default, so with nothing stored the map starts on the MAPNIK preset.
		int tileSourceIndex = preferences.getInt("TILE_SOURCE_ID", 0);
		setTileSource(tileSourceIndex);

		ImageView imageView = (ImageView) findViewById(R.id.layer_switcher);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
				int tileSourceIndex = preferences.getInt("TILE_SOURCE_ID", 0);
				
				// Labels are in index order, so the picked position is the index passed to
				// setTileSource and stored; only indices 0 and 1 can be chosen here.
				final CharSequence[] items = { " Mapnik ",  " HB Map " };
				
				final SharedPreferences prefs = preferences;

				AlertDialog.Builder builder = new AlertDialog.Builder(BaseMapView.this);
				// The stored index preselects the matching radio item; for example, a stored 1
				// checks the second label.
				builder.setSingleChoiceItems(items, tileSourceIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						setTileSource(item);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("TILE_SOURCE_ID", item);
						// commit writes synchronously, so the next read in onResume or initViews
						// sees the new index.
						editor.commit();

						alertDialog.dismiss();
						alertDialog = null;
					}
				});

				alertDialog = builder.create();
				alertDialog.show();
			}

		});
		mapAdditionalDetails = findViewById(R.id.mapAdditionalDetails);
		// get reverse geolocation layout
		revgeoView = findViewById(R.id.mapRevgeo);
		// initialize view of buttons
		zoomIn = (ImageView) findViewById(R.id.mapPlus);
		zoomOut = (ImageView) findViewById(R.id.mapMinus);
		revgeoButton = (ImageView) findViewById(R.id.mapRevgeoButton);

		followCarButton = (ImageView) findViewById(R.id.mapFollowCarButton);
		followMeButton = (ImageView) findViewById(R.id.mapFollowMeButton);
		lastRouteButton = (ImageView) findViewById(R.id.mapLastRouteObjectButton);

		zoomIn.setClickable(true);
		zoomOut.setClickable(true);

		// Must follow the lookups above, because the zoom listeners are attached to zoomIn and
		// zoomOut.
		setMapUiSettings();

	}

	
	
	
	/**
	 * Maps an index to a tile source: 0 and 3 use library presets, while 1 and 2 build a 256-pixel
	 * PNG source with zoom 1 to 18 from a single base URL. Any other index leaves the current
	 * source unchanged.
	 */
	private void  setTileSource(int id) {
		ITileSource tileSource = null;
		
		switch (id) {
			case 0:
				mapView.setTileSource(TileSourceFactory.MAPNIK);
				break;
			case 1:
				String[] baseUrl2 = new String[] { "http://tiles.wmflabs.org/hikebike/" };
				tileSource = new XYTileSource("dddd", null, 1, 18, 256, ".png", baseUrl2);
				mapView.setTileSource(tileSource);
				break;
			case 2:
				String[] baseUrl = new String[] { "http://tile2.opencyclemap.org/transport/" };
				tileSource = new XYTileSource("ssss", null, 1, 18, 256, ".png", baseUrl);
				mapView.setTileSource(tileSource);
				break;
			case 3:
				mapView.setTileSource(TileSourceFactory.CYCLEMAP);
				break;

			default:
				break;
			
		}
	}
	
	// *****************************************************************************************************
	// UI
	/** Method sets parameters of map on mapview */
	public void setMapUiSettings() {
		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(true);

		zoomIn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				BaseMapView.mapView.getController().zoomIn();

				// The level is read after zooming, so it reflects the new level. At the maximum
				// the plus button is marked selected, at the minimum the minus button, and
				// otherwise both are cleared; the comparison uses exact float equality.
				float zoomLevel = mapView.getZoomLevel();
				float zoomLevelMax = mapView.getMaxZoomLevel();
				float zoomLevelMin = mapView.getMinZoomLevel();

				if (zoomLevel == zoomLevelMax) {
					zoomIn.setSelected(true);
				}

				else if (zoomLevel == zoomLevelMin) {
					zoomOut.setSelected(true);
				}

				else {
					zoomOut.setSelected(false);
					zoomIn.setSelected(false);
				}

			}
		});

		// Runs the same level check as the plus listener, after zooming out.
		zoomOut.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mapView.getController().zoomOut();

				float zoomLevel = mapView.getZoomLevel();
				float zoomLevelMax = mapView.getMaxZoomLevel();
				float zoomLevelMin = mapView.getMinZoomLevel();

				if (zoomLevel == zoomLevelMax) {
					zoomIn.setSelected(true);
				}

				else if (zoomLevel == zoomLevelMin) {
					zoomOut.setSelected(true);
				}

				else {
					zoomOut.setSelected(false);
					zoomIn.setSelected(false);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reapplies the stored index each time the activity returns to the foreground; this needs
		// mapView already assigned by initViews.
		SharedPreferences preferences = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		int tileSourceIndex = preferences.getInt("TILE_SOURCE_ID", 0);
		setTileSource(tileSourceIndex);

	}

}
