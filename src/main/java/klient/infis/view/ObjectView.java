/*
 * Screen showing the current object in a ViewPager, with arrows that step between pages. It leaves
 * at once through logoutWithoutInfo when InfisData has no current object, and the loggedOut flag
 * keeps onResume from touching the missing object. On each page selection,
 * PageChangeListenerObject runs first. resumeRefresher then hands the current CarObject this
 * view's handler, so the object's refresher posts messages that make ObjectAdapter redraw. onPause
 * pauses the refresher and clears IS_OBJECT_TAB_ACTIVE; onResume sets the flag and resumes the
 * refresher.
 */
package klient.infis.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.ObjectAdapter;
import klient.infis.adapters.ObjectsPagerAdapter;
import klient.infis.adapters.PageChangeListenerObject;
import klient.infis.connect.ErrorHandler;
import klient.infis.data.CarObject;
import klient.infis.settings.Settings;

public class ObjectView extends BottomMenuActivity {
    private ViewPager viewPager;
    private ObjectsPagerAdapter objectsPagerAdapter;
    private ObjectAdapter objectAdapter;
    private PageChangeListenerObject changeListener;
    private InfisData globalData;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    /**
     * Set only when onCreate bailed out. Otherwise onResume would use a null current object and
     * views that were never set up.
     */
    private boolean loggedOut = false;

    private Handler handler = new ObjectViewHandler(this);

    /**
     * Any message, whatever its what value, triggers refreshView. The weak reference drops
     * messages once the activity is gone.
     */
    private static class ObjectViewHandler extends Handler {
        private final WeakReference<ObjectView> mObjectView;

        public ObjectViewHandler(ObjectView objectView) {
            mObjectView = new WeakReference<ObjectView>(objectView);
        }

        @Override
        public void handleMessage(Message msg) {
            ObjectView objectView = mObjectView.get();
            if (objectView != null) {
                objectView.objectAdapter.refreshView();
            }
        }
    }

    /*
    Function called at creating activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.object_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        globalData = InfisData.getInstance();

        if (globalData.getCurrentObject() == null) {
            loggedOut = true;
            // The return skips all setup, so adapters and views stay null. That is why onResume
            // checks loggedOut first.
            logoutWithoutInfo();
            return;
        }

        // Download errors for this object are reported through an ErrorHandler bound to this
        // activity.
        globalData.getCurrentObject().setErrorHandler(new ErrorHandler(this, getString(R.string.object_download_error)));

        objectsPagerAdapter = new ObjectsPagerAdapter(this);
        objectAdapter = new ObjectAdapter(this, objectsPagerAdapter);

        viewPager = (ViewPager) findViewById(R.id.swipingView);
        arrowLeft = (ImageView) findViewById(R.id.arrowLeft);
        arrowRight = (ImageView) findViewById(R.id.arrowRight);
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);

        // the page change listener selects the object and sets the arrows
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds checks stop at page 0 and at getCount() - 1. For example, with 3
                // pages the right arrow does nothing on page 2.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < objectsPagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        changeListener = new PageChangeListenerObject(this, objectAdapter);

        viewPager.setAdapter(objectsPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeListener.onPageSelected(position);
                // Called after the listener, so resumeRefresher reads the object that the listener
                // has just made current.
                resumeRefresher();
            }
        });
        int index = globalData.getCurrentObjectIndex();
        viewPager.setCurrentItem(index);
        // Moving a new pager to the page it already shows (0) fires no onPageSelected, so page 0
        // is selected by hand. A negative index is clamped by ViewPager to page 0 as well.
        if (index <= 0) {
            changeListener.onPageSelected(0);
        }
    }

    /*
    Starts the refresher of the current object or resumes it with this view's handler
     */
    private void resumeRefresher() {
        CarObject carObject = globalData.getCurrentObject();
        // The handler is set first, so a refresher that is resumed below posts to this view rather
        // than to an earlier screen.
        carObject.setHandler(handler);
        // A running refresher is only unpaused. A new one is started only when the object has none
        // yet.
        if (carObject.isRefresherStarted()) {
            carObject.setRefreshPaused(false);
        } else {
            carObject.initRefresher(this, handler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Settings.IS_OBJECT_TAB_ACTIVE = false;
        // The null check covers the case where onCreate found no current object and bailed out.
        if (globalData.getCurrentObject() != null) {
            globalData.getCurrentObject().setRefreshPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loggedOut) {
            return;
        }
        setMenu();
        setObjectButtonClicked();

        Settings.IS_OBJECT_TAB_ACTIVE = true;
        // invalidateOptionsMenu makes the system rebuild the options menu after the flag above
        // changed.
        invalidateOptionsMenu();

        resumeRefresher();
        // The view is redrawn at once only when a last position is already known.
        if (globalData.getCurrentObject().getLastPositionForObject() != null) {
            objectAdapter.refreshView();
        }
    }
}
