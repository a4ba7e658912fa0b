/*
 * Shows Android toasts for errors and warnings, built from the lookup tables in ErrorInfo. An
 * error toast shows a numeric screen and exception code. A warning toast shows localized text for
 * the warning and the screen.
 */
package klient.infis.error;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import klient.infis.R;

public class ErrorController {

    public enum ActivityName {
        GROUPSVIEW, OBJECTSVIEW, OBJECTVIEW, MAPVIEW, REPORTSVIEW, REPORTSMAPVIEW
    }

    public enum ExceptionName {
        NULLPOINTER, PARSE
    }

    public enum WarningName {
        EMPTY, CONNECTION
    }

    public static void showError(ActivityName activityName, ExceptionName exceptionName, Activity activity) {
        Resources res = activity.getResources();
        // Example: REPORTSVIEW with PARSE shows the error_info text followed by "5.1".
        Toast.makeText(activity, res.getString(R.string.error_info) + String.valueOf(ErrorInfo.errorType.get(activityName)) + "." + String.valueOf(ErrorInfo.error.get(exceptionName)), Toast.LENGTH_LONG).show();
    }

    public static void showWarning(ActivityName activityName, WarningName warningName, Activity activity) {
        Resources res = activity.getResources();
        // Both parts are string resource ids looked up in ErrorInfo, so every enum constant needs
        // an entry there or getString receives null.
        Toast.makeText(activity, res.getString(ErrorInfo.warning.get(warningName)) + res.getString(ErrorInfo.warningType.get(activityName)), Toast.LENGTH_LONG).show();
    }

}
