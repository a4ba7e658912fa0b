package klient.infis.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs a Connector on a new thread and reports the result to a ConnectAction on that same thread.
 */
public class ConnectExecutor<T> {
	protected Thread downloadThread;
	private ConnectAction<T> connectAction;
	private Connector<T> connector;
	private Context mContext;
	protected boolean showDialogFlag;
	/**
	 * The static context and dialog are shared by all executors. Each constructor overwrites them,
	 * so the most recently created executor wins.
	 */
	public static Activity context;
	/**
	 * Okno dialog wyswietlane w trakcie polaczenia.
	 */
	protected static MessageDialog messageDialog;
	/**
	 * Zdarzenie wywolujace zamkniecie okna dialog.
	 */
	protected static Handler dismissDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (messageDialog != null) {
				messageDialog.dismiss();
			}
		}
	};

	/**
	 * Zdarzenie uruchamiajace okno dialog.
	 */
	protected static Handler showDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is skipped when the activity is finishing, so it is not shown on a
			// closing window.
			if (!context.isFinishing()) {
				if (messageDialog != null) {
					messageDialog.run();
				}
			}
		}
	};

	/**
	 * Tworzy klase wykonujaca przekazana operacje i zczytujaca otrzymane dane.
	 * 
	 * @param connector
	 *            obiekt wysylajacy zapytania
	 * @param msgDialog
	 *            okienko dialog
	 * @param callback
	 *            działania po pobraniu danych.
	 */
	public ConnectExecutor(Connector<T> connector, MessageDialog msgDialog,
			ConnectAction<T> callback, Activity context) {
		this.context = context;
		this.connector = connector;
		connectAction = callback;
		
		messageDialog = msgDialog;
		showDialogFlag = false;
	}

	/**
	 * Wykonuje polaczenie sieciowe i updatuje dane pobrane z polaczenia.
	 */
	public void run() {
		// Every call starts a new thread. The show-dialog message is posted before the download
		// begins.
		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				showDialog.sendEmptyMessage(0);
				downloadData();
			}
		});
		downloadThread.start();
	}

	/**
	 * Nie wykonuje zadnej operacji.
	 * 
	 * @param isPaused
	 *            czy pauza.
	 */
	public void setRefreshPaused(boolean isPaused) {
	}

	/**
	 * Pobiera i aktualizuje dane z serwera.
	 */
	public void downloadData() {
		try {
			T response = connector.getResponse();
			// The dismiss is only queued here, so onSucces runs on this worker thread before the
			// UI thread closes the dialog.
			dismissDialog.sendEmptyMessage(0);
			connectAction.onSucces(response);
			showDialogFlag = false;
		} catch (SoapFault e) {
			connectAction.onSoapFault(e);
			dismissDialog.sendEmptyMessage(0);
		} catch (IOException e) {
			connectAction.onFailure(e);
			dismissDialog.sendEmptyMessage(0);
		} catch (XmlPullParserException e) {
			connectAction.onFailure(e);
			dismissDialog.sendEmptyMessage(0);
		} catch (KeyManagementException e) {
			connectAction.onFailure(e);
			dismissDialog.sendEmptyMessage(0);
		} catch (KeyStoreException e) {
			connectAction.onFailure(e);
			dismissDialog.sendEmptyMessage(0);
		} catch (NoSuchAlgorithmException e) {
			connectAction.onFailure(e);
			dismissDialog.sendEmptyMessage(0);
		}
	}

	public void setShowDialogFlag(boolean showDialogFlag) {
		this.showDialogFlag = showDialogFlag;
	}

	public void dismissDialog() {
		dismissDialog.sendEmptyMessage(0);
	}

}
