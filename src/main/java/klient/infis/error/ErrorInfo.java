/*
 * Holds four lookup tables used by ErrorController to build toast text, each filled once in a
 * static initializer. errorType and error give numeric codes for the screen and the exception.
 * warning and warningType give string resource ids for the warning and the screen. Each table is
 * wrapped with Collections.unmodifiableMap, so callers cannot put into it.
 */
package klient.infis.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import klient.infis.R;
import klient.infis.error.ErrorController.ActivityName;
import klient.infis.error.ErrorController.ExceptionName;
import klient.infis.error.ErrorController.WarningName;

public class ErrorInfo {

    /**
     * Screens are numbered 1 to 6 in the order of the ActivityName constants.
     */
    public static Map<ActivityName, Integer> errorType;
    private static final int GROUPS_E_INFO = 1;
    private static final int OBJECTS_E_INFO = 2;
    private static final int OBJECT_E_INFO = 3;
    private static final int MAP_E_INFO = 4;
    private static final int REPORTS_E_INFO = 5;
    private static final int REPORTS_MAP_E_INFO = 6;

    /**
     * Codes start at 0, so NULLPOINTER shows as 0 after the dot in an error toast.
     */
    public static Map<ExceptionName, Integer> error;
    private static final int NULLPOINTER_E_INFO = 0;
    private static final int PARSE_E_INFO = 1;


    static {
        Map<ActivityName, Integer> tempMap = new HashMap<>();
        tempMap.put(ActivityName.GROUPSVIEW, GROUPS_E_INFO);
        tempMap.put(ActivityName.OBJECTSVIEW, OBJECTS_E_INFO);
        tempMap.put(ActivityName.OBJECTVIEW, OBJECT_E_INFO);
        tempMap.put(ActivityName.MAPVIEW, MAP_E_INFO);
        tempMap.put(ActivityName.REPORTSVIEW, REPORTS_E_INFO);
        tempMap.put(ActivityName.REPORTSMAPVIEW, REPORTS_MAP_E_INFO);

        errorType = Collections.unmodifiableMap(tempMap);
    }

    static {
        Map<ExceptionName, Integer> tempMap = new HashMap<>();
        tempMap.put(ExceptionName.NULLPOINTER, NULLPOINTER_E_INFO);
        tempMap.put(ExceptionName.PARSE, PARSE_E_INFO);

        error = Collections.unmodifiableMap(tempMap);
    }

    /**
     * Maps each warning to the string resource that starts a warning toast.
     */
    public static Map<WarningName, Integer> warning;
    static {
        Map<WarningName, Integer> tempMap = new HashMap<>();
        tempMap.put(WarningName.EMPTY, R.string.empty_info);
        tempMap.put(WarningName.CONNECTION, R.string.connection_err);

        warning = Collections.unmodifiableMap(tempMap);
    }

    /**
     * Names the screen in a warning; MAPVIEW shares object_details with OBJECTVIEW, and both
     * report screens share report.
     */
    public static Map<ActivityName, Integer> warningType;
    static {
        Map<ActivityName, Integer> tempMap = new HashMap<>();
        tempMap.put(ActivityName.GROUPSVIEW, R.string.group_list);
        tempMap.put(ActivityName.OBJECTSVIEW, R.string.group);
        tempMap.put(ActivityName.OBJECTVIEW, R.string.object_details);
        tempMap.put(ActivityName.MAPVIEW, R.string.object_details);
        tempMap.put(ActivityName.REPORTSVIEW, R.string.report);
        tempMap.put(ActivityName.REPORTSMAPVIEW, R.string.report);

        warningType = Collections.unmodifiableMap(tempMap);
    }


}
