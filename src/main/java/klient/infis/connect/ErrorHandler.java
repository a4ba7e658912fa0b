package klient.infis.connect;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Klasa Handler umozliwia dostep do elementow wspolbieznych w Androidzie. Ta
 * klasa wyswietla zdarzenie bledu wlasnie to widok.
 * 
 */
public class ErrorHandler extends Handler {
	/**
	 * The Handler binds to the looper of the thread that constructs it. Construct it on the UI
	 * thread so the toast can be shown from background threads via sendEmptyMessage.
	 */
	private String error;
	private Activity context;

	/**
	 * Konstruktor. Pobiera kontekst i tekst, ktory ma zostac wyswietlony.
	 * 
	 * @param context
	 *            kontekst.
	 * @param error
	 *            tekst widoczny w zdarzeniu obslugi.
	 */
	public ErrorHandler(Activity context, String error) {
		super();
		this.context = context;
		this.error = error;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message contents are ignored. Every message shows the same text.
		Toast.makeText(context, error, Toast.LENGTH_LONG).show();
	}
}
