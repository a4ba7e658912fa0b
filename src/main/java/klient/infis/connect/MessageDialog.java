package klient.infis.connect;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Okno dialog z postepem wyswietlane w trakcie polaczenia.
 */
public class MessageDialog {

    private ProgressDialog dialog;
    private Activity context;
    private String title;
    private String message;

    public MessageDialog(Activity context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    // shows the dialog; called on the main thread
    public void run() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // closes the dialog if it is shown
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
