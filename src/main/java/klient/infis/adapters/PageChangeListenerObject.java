/*
 * Handles page selection in the object detail pager. It pauses refresh of the object being left
 * and dismisses its download dialog, then makes the object at the new position current in
 * InfisData. That object gets an ErrorHandler if it lacks one. If its refresher is not running, it
 * is started with a Handler that calls objectAdapter.refreshView on every message; if it is
 * running, the view is refreshed at once. The side arrows are dimmed at the first and last object
 * of the current group.
 */
package klient.infis.adapters;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.ErrorHandler;
import klient.infis.settings.Settings;
import klient.infis.view.ObjectView;

/**
 * Pager listener for showing object details from group.
 */
public class PageChangeListenerObject implements ViewPager.OnPageChangeListener {
	
	private ObjectAdapter objectAdapter;
	private ErrorHandler error;
	private ObjectView context;
	
	/**
	 * The Handler binds to the creating thread's looper and holds the listener only weakly, so
	 * pending messages do not keep it alive.
	 */
	private Handler handler = new PageChangeListenerObjectHandler(this);

    private static class PageChangeListenerObjectHandler extends Handler {
        private final WeakReference<PageChangeListenerObject> mPageChangeListenerObject;

        public PageChangeListenerObjectHandler(PageChangeListenerObject pageChangeListenerObject) {
            mPageChangeListenerObject = new WeakReference<>(pageChangeListenerObject);
        }

        @Override
        public void handleMessage(Message msg) {
        	PageChangeListenerObject pageChangeListenerObject = mPageChangeListenerObject.get();

            // A collected listener means the message is dropped.
            if (pageChangeListenerObject != null) {
                pageChangeListenerObject.objectAdapter.refreshView();
            }
        }
    }

	private InfisData globalData = InfisData.getInstance();
	
	public PageChangeListenerObject(final ObjectView context, final ObjectAdapter adapter) {
		this.objectAdapter = adapter;
		this.context = context;
	}
	
	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int position) {
		// Pausing and dismissing happen before the switch, so they apply to the object being left.
		globalData.getCurrentObject().setRefreshPaused(true);
		globalData.getCurrentObject().dismissDownloadDialog();
		globalData.setCurrentObjectByNumber(position);
		
		// Each object gets its ErrorHandler once and keeps it.
		if (!globalData.getCurrentObject().isSetErrorHandler()) {
			error = new ErrorHandler(context, context.getResources().getString(R.string.object_download_error));
			globalData.getCurrentObject().setErrorHandler(error);
		}
		
		// An already running refresher is not restarted. The adapter is refreshed right away so
		// the page shows the newly current object.
		if (!globalData.getCurrentObject().isRefresherStarted()) {
			globalData.getCurrentObject().initRefresher(context, handler);
		} else {
			objectAdapter.refreshView();
		}

        ImageView  arrowLeft = (ImageView) context.findViewById(R.id.arrowLeft);
        ImageView  arrowRight = (ImageView) context.findViewById(R.id.arrowRight);

        // The arrow rule matches the group pager: dim at the last and first index, full opacity
        // (255) one step inward, other indices unchanged. Here the size is taken from the current
        // group's objects.
        if (globalData.getCurrentObjectIndex() == globalData.getCurrentGroup().getObjects().size() - 1) {
            arrowRight.setAlpha(Settings.ICON_ALPHA_VALUE);
        } else if (globalData.getCurrentObjectIndex() == globalData.getCurrentGroup().getObjects().size() - 2) {
            arrowRight.setAlpha(255);
        }

        if (globalData.getCurrentObjectIndex() == 0) {
            arrowLeft.setAlpha(Settings.ICON_ALPHA_VALUE);
        } else if (globalData.getCurrentObjectIndex() == 1) {
            arrowLeft.setAlpha(255);
        }
	}
}
