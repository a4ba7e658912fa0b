/*
 * Draws the current report track from InfisData on the map. The track is a coloured polyline, each
 * stop point gets a parking marker, and the first and last track points get start and stop
 * markers. onCreate runs initViews, which loads the track and draws the line, then refreshView,
 * which adds the markers, then the menu setup. It finishes with centerMap, which fits the view to
 * the track or zooms onto the first stop point. The reverse geocoding, last route and follow
 * buttons are disabled on this map.
 */
package klient.infis.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.Track;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;

public final class ReportMapView extends BaseMapView {

    /**
     * Zoom level used when the map is centred on a single stop point rather than fitted to a
     * track.
     */
    private static final int ZOOM_ON_POINT_VALUE = 13;

    /**
     * Static, so it is shared by all instances. It counts how many layout passes a centering
     * listener keeps reapplying its zoom before it removes itself, and it is reset to 10 before
     * each listener is added.
     */
    private static int attempts = 10;

    private Track track;

    private ArrayList<GeoPoint> trackPoints;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.map_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setMenu();
        initViews();
        refreshView();
        this.setMenu();
        this.setTopMenuArrows();
        this.setMapButtonClicked();
        this.setReportsButtonClicked();

        centerMap();
    }

    @Override
    protected void initViews() {
        super.initViews();

        InfisData globalData = InfisData.getInstance();
        track = globalData.getCurrentTrack();
        // trackPoints may be null. In that case no polyline is drawn, and centerMap falls back to
        // the stop points.
        trackPoints = track.getTrackPoints();

        // The base map's extra details panel and reverse geocoding view are hidden on a report
        // map.
        mapAdditionalDetails.setVisibility(View.GONE);
        revgeoView.setVisibility(View.GONE);

        if (trackPoints != null) {
            drawTrack();
        }

        setButtonsDisabled();
    }

    private void centerMap() {
        if (trackPoints != null && trackPoints.size() > 0){
            // add points from track
            final ArrayList<GeoPoint> boundsBuilder = new ArrayList<>();
            for (final GeoPoint point : trackPoints){
                boundsBuilder.add(point);
            }

            // The map zooms to a bounding box built from every track point.
            final BoundingBoxE6 box = BoundingBoxE6.fromGeoPoints(boundsBuilder);
            // A height of 0 means the map has not been laid out yet and cannot fit the box. The
            // zoom is then reapplied on each of the next global layouts while attempts counts down
            // from 10, and the listener removes itself once attempts reaches 0.
            if (mapView.getHeight() > 0) {
                mapView.zoomToBoundingBox(box);
            } else {
                attempts = 10;
                ViewTreeObserver vto1 = mapView.getViewTreeObserver();
                vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        attempts--;
                        mapView.zoomToBoundingBox(box);
                        if (attempts <= 0) {
                            ViewTreeObserver vto2 = mapView.getViewTreeObserver();
                            vto2.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        } else {
            final ArrayList<GeoPoint> stopPoints = track.getStopPoints();
            // The view is centred on the first stop point only when there is no track at all. A
            // non-null but empty track leaves the map where it is.
            if (trackPoints == null && stopPoints.size() > 0){
                attempts = 10;
                if (mapView.getHeight() > 0) {
                    mapView.getController().setZoom(ZOOM_ON_POINT_VALUE);
                    mapView.getController().setCenter(stopPoints.get(0));
                } else {
                    ViewTreeObserver vto1 = mapView.getViewTreeObserver();
                    vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            attempts--;
                            mapView.getController().setZoom(ZOOM_ON_POINT_VALUE);
                            mapView.getController().setCenter(stopPoints.get(0));
                            if (attempts <= 0) {
                                ViewTreeObserver vto2 = mapView.getViewTreeObserver();
                                vto2.removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    //draw polylines
    private void drawTrack(){
        Road road = new Road(trackPoints);
        // RoadManager.buildRoadOverlay turns the points, wrapped in a Road, into a Polyline
        // overlay. The overlay is then styled in the app colour with a width of 5.
        Polyline roadOverlay = RoadManager.buildRoadOverlay(road, this);
        roadOverlay.setColor(getResources().getColor(R.color.infisColor));
        roadOverlay.setWidth(5.0f);
        mapView.getOverlays().add(roadOverlay);
    }

    private void refreshView() {

        // Stop markers are added first, so the start and stop markers that follow are drawn on top
        // of them.
        drawStopPoints();

        if (trackPoints != null && trackPoints.size() > 0) {

            //Start point
            GeoPoint markerPosition = trackPoints.get(0);

            ResourceProxy resourceProxy = new ResourceProxyImpl(this);
            Marker ship = new Marker(mapView, resourceProxy);
            ship.setPosition(markerPosition);
            ship.setIcon(getResources().getDrawable(R.drawable.rep_start));
            mapView.getOverlays().add(ship);

            //Stop point
            if (trackPoints.size() > 1) {
                markerPosition = trackPoints.get(trackPoints.size() - 1);
                ship = new Marker(mapView, resourceProxy);
                ship.setPosition(markerPosition);
                ship.setIcon(getResources().getDrawable(R.drawable.rep_stop));
                mapView.getOverlays().add(ship);
            }
        }
    }

    private void setButtonsDisabled() {
        revgeoButton.setEnabled(false);
        lastRouteButton.setEnabled(false);
        followCarButton.setEnabled(false);
        followMeButton.setEnabled(false);
    }

    private void drawStopPoints() {
        final ArrayList<GeoPoint> stopPoints = track.getStopPoints();
        for (GeoPoint point : stopPoints) {

            ResourceProxy resourceProxy = new ResourceProxyImpl(this);
            Marker ship = new Marker(mapView, resourceProxy);
            ship.setPosition(point);
            ship.setIcon(getResources().getDrawable(R.drawable.rep_parking));
            // Logs the coordinates of each stop point under the "trackdebug" tag.
            Log.i("trackdebug", "lat: " + point.getLatitude() + " lng: " + point.getLongitude());
            mapView.getOverlays().add(ship);
        }
    }
}
