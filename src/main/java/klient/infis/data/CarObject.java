/*
 * Holds one tracked object's listing data (ids, names, speed, country, state, GPS time difference)
 * together with its last position, last route and alarms. initRefresher and initDownloadLastRoute
 * each build a RefreshingConnectExecutor that repeatedly requests this object's last position or
 * last trip using the InfisData session id. Each result is stored here and a Handler is signalled
 * so the UI can update. A failure signals the optional ErrorHandler, and a SOAP fault logs out
 * through the activity, which therefore has to be a BottomMenuActivity. The pause and status
 * methods forward to the two executors and do nothing while those are null.
 */
package klient.infis.data;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ErrorHandler;
import klient.infis.connect.GetLastPositionForObjectRequest;
import klient.infis.connect.GetLastTripForObjectRequest;
import klient.infis.connect.MessageDialog;
import klient.infis.connect.RefreshingConnectExecutor;
import klient.infis.view.BottomMenuActivity;

import org.osmdroid.util.GeoPoint;

public class CarObject {

    private String objectId;
    private String objectName;

    private String objectAdditionalName;
    private GpsTimeDif gpsTimeDif;

    private String speed;
    private String country;
    private String dynstate;

    private int type;
    private LastPositionForObject lastPositionForObject;
    private ObjectRoute objectRoute;

    private String groupId;

    /**
     * Same as this; lets the anonymous ConnectAction reach this object through a plain field.
     */
    private CarObject thisCarObject;

    /**
     * Position refresher; null until initRefresher, and each call to it replaces it with a new
     * one.
     */
    private RefreshingConnectExecutor<LastPositionForObject> connectExecutor;
    /**
     * Route refresher; null until initDownloadLastRoute.
     */
    private RefreshingConnectExecutor<ArrayList<GeoPoint>> routeConnectExecutor;

    private List<Alarm> alarmList;

    /**
     * True once a position has been stored. It also decides whether the position refresher shows
     * its progress dialog, read when initRefresher runs.
     */
    private boolean isDownloaded;

    /**
     * Gets an empty message after each stored position; may be null, and setHandler,
     * setOnSuccesHandler and initRefresher all replace it.
     */
    private Handler handler;
    /**
     * Optional; gets an empty message after each failed download of either kind.
     */
    private ErrorHandler error;

    private int originalIndex;

    public CarObject(String groupId, String objectId, String objectName, String objectAdditionalName, GpsTimeDif gpsTimeDif, String speed, String country, String dynstate, int type, int originalIndex) {
        this.objectId = objectId;
        this.objectName = objectName;
        this.objectAdditionalName = objectAdditionalName;
        this.gpsTimeDif = gpsTimeDif;
        this.speed = speed;
        this.country = country;
        this.dynstate = dynstate;
        this.type = type;
        this.groupId = groupId;
        thisCarObject = this;
        this.originalIndex = originalIndex;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public ObjectRoute getObjectRoute() {
        return objectRoute;
    }

    public void setObjectRoute(ObjectRoute objectRoute) {
        this.objectRoute = objectRoute;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getDynstate() {
        return dynstate;
    }

    public void setDynstate(String dynstate) {
        this.dynstate = dynstate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectAdditionalName() {
        return objectAdditionalName;
    }

    public void setObjectAdditionalName(String objectAdditionalName) {
        this.objectAdditionalName = objectAdditionalName;
    }

    public GpsTimeDif getGpsTimeDif() {
        return gpsTimeDif;
    }

    public void setGpsTimeDif(GpsTimeDif gpsTimeDif) {
        this.gpsTimeDif = gpsTimeDif;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public LastPositionForObject getLastPositionForObject() {
        return lastPositionForObject;
    }

    public void setLastPositionForObject(LastPositionForObject lastPositionForObject) {
        // Storing any value, even null, marks the object as downloaded.
        this.isDownloaded = true;
        this.lastPositionForObject = lastPositionForObject;
    }

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
    }

    public void setDownloaded(boolean b) {
        this.isDownloaded = b;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Has no effect until initRefresher has created the executor.
     */
    public void setRefreshPaused(boolean b) {
        if (connectExecutor != null) connectExecutor.setRefreshPaused(b);
    }

    public void setErrorHandler(ErrorHandler error) {
        this.error = error;
    }

    public boolean isSetErrorHandler() {
        return error != null;
    }

    /**
     * False before initRefresher; otherwise tells whether the executor's loop thread is alive.
     */
    public boolean isRefresherStarted() {
        return (connectExecutor != null) ? connectExecutor.isRefreshRun() : false;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Replaces the handler, then creates the position refresher and starts it. The dialog is shown
     * on every round only if no position had been downloaded when this method was called.
     */
    public void initRefresher(final Activity context, Handler handler) {
        this.handler = handler;

        connectExecutor = new RefreshingConnectExecutor<LastPositionForObject>(new GetLastPositionForObjectRequest(InfisData.getInstance().getSessionId(), thisCarObject.getObjectId()),
                new MessageDialog(context, context.getResources().getString(R.string.wait), context.getResources().getString(R.string.data_downloading)),
                new ConnectAction<LastPositionForObject>() {

                    @Override
                    public void onSucces(LastPositionForObject response) {
                        thisCarObject.setLastPositionForObject(response);
                        // Reads the field on every success, so a later setHandler or
                        // setOnSuccesHandler redirects the updates that follow.
                        if(thisCarObject.handler != null) {
                             thisCarObject.handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clears the flag only if no position has ever been stored, so an earlier
                        // position keeps the object marked as downloaded.
                        if (thisCarObject.getLastPositionForObject() == null)
                            thisCarObject.setDownloaded(false);

                        if (error != null) {
                            error.sendEmptyMessage(0);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onSoapFault(Exception e) {
                        ((BottomMenuActivity) context).logout();
                    }
                }, !isDownloaded(), context);
        // Starts the refresh loop on its own thread and returns at once.
        connectExecutor.run();
    }

    public void setRouteRefreshPaused(boolean b) {
        if (routeConnectExecutor != null) routeConnectExecutor.setRefreshPaused(b);
    }

    /**
     * Only tells whether initDownloadLastRoute has been called, not whether its thread is alive,
     * unlike isRefresherStarted.
     */
    public boolean isRouteRefresherStarted() {
        return routeConnectExecutor != null;
    }

    public void dismissDownloadDialog() {
        // Does nothing before initRefresher; the route refresher's dialog is left alone.
        if (connectExecutor != null)
            connectExecutor.dismissDialog();
    }

    /**
     * Creates and starts the route refresher, which always shows its dialog before each request.
     * It wraps each downloaded point list in a new ObjectRoute and signals the given handler,
     * which is captured here, not stored in the handler field.
     */
    public void initDownloadLastRoute(final Activity context, final Handler handler) {
        routeConnectExecutor = new RefreshingConnectExecutor<ArrayList<GeoPoint>>(new GetLastTripForObjectRequest(InfisData.getInstance().getSessionId(), getObjectId()),
                new MessageDialog(context, context.getResources().getString(R.string.wait), context.getResources().getString(R.string.data_downloading)),
                new ConnectAction<ArrayList<GeoPoint>>() {

                    @Override
                    public void onSucces(ArrayList<GeoPoint> response) {
                        ObjectRoute objectRoute = new ObjectRoute(response);
                        setObjectRoute(objectRoute);
                        // The handler passed in must not be null; unlike the position callback,
                        // this one does not check.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Unlike the position callback, a route failure neither prints the stack
                        // trace nor changes isDownloaded.
                        if (error != null) {
                            error.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onSoapFault(Exception e) {
                        ((BottomMenuActivity) context).logout();
                    }

                }, true, context);
        routeConnectExecutor.run();
    }

    public void setOnSuccesHandler(Handler handler) {
        // Has the same effect as setHandler.
        this.handler = handler;
    }
}
