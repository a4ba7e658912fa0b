package klient.infis.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs executeMethod() off the UI thread, then posts one message so the intent, handleMethod() and
 * dialog dismissal happen on the handler's thread.
 */
public abstract class MessageDialogConnect extends Thread {

    private ProgressDialog dialog;
    private Intent i;
    private Activity context;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * construct this object on the UI thread.
     */
    private Handler handler = new MessageDialogHandler(this);
    private static class MessageDialogHandler extends Handler {

        /**
         * Weak reference, so a queued message does not keep this object reachable.
         */
        private final WeakReference<MessageDialogConnect> mMessageDialogConnect;

        public MessageDialogHandler(MessageDialogConnect messageDialogConnect){
            mMessageDialogConnect = new WeakReference<MessageDialogConnect>(messageDialogConnect);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageDialogConnect messageDialogConnect = mMessageDialogConnect.get();
            if(messageDialogConnect != null) {
                if(messageDialogConnect.i != null) {
                    // The next activity is started before the current one is finished;
                    // handleMethod() and dismiss still run afterwards.
                    messageDialogConnect.context.startActivity(messageDialogConnect.i);
                    messageDialogConnect.context.finish();
                }
                messageDialogConnect.handleMethod();
                messageDialogConnect.dialog.dismiss();
            }
        }
    }

    // context is current activity
    // This thread executes executeMethod() in background and displays a progress dialog.
    // If intent != null we start new activity with this intent and finish the current one.
    // In both cases handleMethod() is called and the dialog is dismissed afterwards.
    public MessageDialogConnect(Activity context, String title, String msg, Intent i) {
        this.context = context;
        this.i = i;
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.show();
    }

    @Override
    public void run() {
        executeMethod();
        // If executeMethod() throws, the thread ends before this message is sent.
        handler.sendEmptyMessage(0);
    }
    // override if there is necessary to handle data after executeMethod() finished
    public void handleMethod() {
    }
    // have to override, method which will be running in background
    public abstract void executeMethod();


}
