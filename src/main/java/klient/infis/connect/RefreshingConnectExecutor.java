/*
 * Runs a download loop on its own thread that calls the inherited downloadData() again and again,
 * and other threads can pause it through a flag guarded by a private lock. setRefreshPaused sets
 * the flag and notifies the lock, so while paused the loop blocks before its next download, and
 * any interval wait ends early. With showDialogFlag set, each round signals showDialog, downloads,
 * then waits one interval; without it, the interval wait comes before the download.
 */
package klient.infis.connect;

import android.app.Activity;

import klient.infis.settings.Settings;

/**
 * Connect executor which downloads data repeatedly every 30 seconds until paused.
 *
 * @param <T> type of the downloaded data
 */
public class RefreshingConnectExecutor<T> extends ConnectExecutor<T> {

    /**
     * Guards refreshPaused and is also the monitor of every interval wait, so one notify both
     * resumes a paused loop and cuts a wait short.
     */
    private Object lock;

    private boolean refreshPaused;

    public RefreshingConnectExecutor(Connector<T> connector, MessageDialog messageDialog, ConnectAction<T> connectAction, boolean showDialogFlag, Activity context) {
        super(connector, messageDialog, connectAction, context);
        this.showDialogFlag = showDialogFlag;
        refreshPaused = false;
        lock = new Object();
    }

    public boolean isRefreshRun() {
        return downloadThread == null ? false : downloadThread.isAlive();
    }

    @Override
    public void setRefreshPaused(boolean value) {
        synchronized (lock) {
            // Pausing also dismisses the inherited progress dialog, if there is one.
            if (value && messageDialog != null) {
                messageDialog.dismiss();
            }
            refreshPaused = value;
            // Only the loop thread waits on lock, so notify reaches it whether it waits for a
            // resume or in an interval.
            lock.notify();
        }
    }

    public boolean isRefreshPaused() {
        return refreshPaused;
    }

    @Override
    public void run() {
        downloadThread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    // wait while refresh is paused
                    synchronized (lock) {
                        // A loop rather than an if, since wait can return while still paused; an
                        // interrupt is only printed and the wait starts again.
                        while (refreshPaused)
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                    }
                    if (showDialogFlag) {
                        showDialog.sendEmptyMessage(0);
                    } else {
                        synchronized (lock) {
                            try {
                                // Ends after the interval or early on notify; the check that
                                // follows holds the download back if a pause was set during the
                                // wait.
                                lock.wait(Settings.DOWNLOAD_INTERVAL_IN_MILIS);
                                // woken by a pause: the download waits for the resume
                                while (refreshPaused)
                                    lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    downloadData();
                    synchronized (lock) {
                        if (showDialogFlag) {
                            try {
                                lock.wait(Settings.DOWNLOAD_INTERVAL_IN_MILIS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        downloadThread.start();
    }

}
