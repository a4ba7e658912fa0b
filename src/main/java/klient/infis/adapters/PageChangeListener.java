/*
 * Handles page selection in the groups pager. It dismisses the download dialog of the group being
 * left and makes the new page's group current in InfisData. It then gives that group an
 * ErrorHandler if it lacks one and starts the group's refresher if it is not already running. The
 * refresher receives a Handler whose messages update the pager. For a group not yet downloaded, a
 * message rebuilds every page and marks the group downloaded; after that, messages only refresh
 * that group's list. The side arrows are dimmed at the first and last group.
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
import klient.infis.view.ObjectsView;

/**
 * Pager listener.
 * Handles page swipes.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	private GroupsPagerAdapter adapter;
	private ErrorHandler error;
	private ObjectsView context;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this listener. The
	 * static nested class holds the listener only through a WeakReference, so queued messages do
	 * not keep it alive.
	 */
	private Handler handler = new PageChangeListenerHandler(this);

    private static class PageChangeListenerHandler extends Handler {
        private final WeakReference<PageChangeListener> mPageChangeListener;

        public PageChangeListenerHandler(PageChangeListener pageChangeListener) {
            mPageChangeListener = new WeakReference<>(pageChangeListener);
        }

        @Override
        public void handleMessage(Message msg) {
        	// If the listener has already been collected, the message is ignored.
        	PageChangeListener pageChangeListener = mPageChangeListener.get();

            if (pageChangeListener != null) {
                if(pageChangeListener.globalData != null && pageChangeListener.globalData.getCurrentGroup() != null) {
                    // The first message after download rebuilds all pages via notifyDataSetChanged
                    // and sets the downloaded flag. Later messages only notify the group's own
                    // list adapter.
                    if (!pageChangeListener.globalData.getCurrentGroup().isDownloaded()) {
                        pageChangeListener.adapter.notifyDataSetChanged();
                        pageChangeListener.globalData.getCurrentGroup().setDownloaded(true);
                    } else {
                        pageChangeListener.adapter.refreshList(pageChangeListener.globalData.getCurrentGroup());
                    }
                }
            }
        }
    }
	
	/**
	 * This field is declared after the handler, but the handler reads it only when a message
	 * arrives, which happens after construction.
	 */
	private InfisData globalData = InfisData.getInstance();
	
	public PageChangeListener(final ObjectsView context, final GroupsPagerAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}
	
	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int position) {
	
		// Dismiss download dialog for the group which user just been left.
		globalData.getCurrentGroup().dismissDownloadDialog();

		// Select different group which decides which objects will be downloaded in next refresh.
		globalData.setCurrentGroupByNumber(position).getId();
		
		// All groups have their refresher which refreshes downloaded objects from particular group.
        // If new page is selected and already finish scrolling the refresher is initialized
        // or a cars are downloaded from the page.

		if(globalData.getCurrentGroup() != null) {
			// Each group gets its ErrorHandler once and keeps it for later selections.
			if (!globalData.getCurrentGroup().isSetErrorHandler()) {
				error = new ErrorHandler(context, context.getResources().getString(R.string.objects_download_error));
				globalData.getCurrentGroup().setErrorHandler(error);
			}
			
			if (!globalData.getCurrentGroup().isRefresherStarted()) {
				// The group with id "-1" starts its refresher only when at least one favourite
				// exists. With no favourites, selecting it starts no refresh.
				if (!globalData.getCurrentGroup().getId().equals("-1") || globalData.getFavoriteList().size() > 0) {
					globalData.getCurrentGroup().initRefresher(context, handler);
				}
			}
		}

        ImageView  arrowLeft = (ImageView) context.findViewById(R.id.arrowLeft);
        ImageView  arrowRight = (ImageView) context.findViewById(R.id.arrowRight);

        // The right arrow is dimmed at the last index and restored to full opacity (255) one step
        // before it. With 5 groups, index 4 dims it and moving back to 3 restores it. Any other
        // index leaves the alpha as it was.
        if (globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 1) {
            arrowRight.setAlpha(Settings.ICON_ALPHA_VALUE);
        } else if (globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 2) {
            arrowRight.setAlpha(255);
        }

        // The left arrow follows the same rule: it is dimmed at index 0 and restored at index 1.
        if (globalData.getCurrentGroupIndex() == 0) {
            arrowLeft.setAlpha(Settings.ICON_ALPHA_VALUE);
        } else if (globalData.getCurrentGroupIndex() == 1) {
            arrowLeft.setAlpha(255);
        }
	}
}
