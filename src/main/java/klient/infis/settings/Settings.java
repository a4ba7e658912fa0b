package klient.infis.settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/***
 * 
 * Settings used by the application. Determine most important fields (e.g. service url and namespace) and global settings that determine user experience
 * 
 *
 */
public class Settings {
	/**
	 * Default connection address	
	 */
	public static final String DEFAULT_NAMESPACE="https://mobile.service.example/";

	
	/**
	 * Service host and endpoint file
	 */
	public static final String NAMESPACE="mobile.service.example";
	public static final String NAMESPACE_FILE="ws/mobile.php";

	
	// method names
	public static final String METHOD_NAME_SESSION_OPEN = "SessionOpen";
	public static final String METHOD_NAME_NEW_SESSION_OPEN = "NewSessionOpen";
	public static final String METHOD_NAME_GET_LAST_POSITION_FOR_OBJECT= "getLastPositionForObject";
	public static final String METHOD_NAME_GET_OBJECTS_FAVORITE = "getObjectsFavorite";
	public static final String METHOD_NAME_GET_GROUPS = "getGroups";
	public static final String METHOD_NAME_GET_GROUP_OBJECTS = "getGroupObjects";
	
	
	public static final String METHOD_NAME_GET_LAST_TRIP_FOR_OBJECT = "getLastTripForObject";
	
	/**
	 * Reports Tabs common constants
	 */
	public static final String[] REPORTS={"report_tacho","report_track","report_fuelconsumption","report_track_tacho_gps"};
	
	/**
	 * Reports Activity Methods
	 */
	public static final String METHOD_NAME_GET_REPORT = "getReport";
	public static final String METHOD_NAME_GET_REPORTS_HISTORY = "getReportsHistory";
	public static final String METHOD_NAME_MAKE_REPORT = "makeReport";
	
	public static final String METHOD_GET_ALARMS_GROUPS_FOR_OBJECT = "getAlarmsGroupsForObject";
	public static final String METHOD_GET_ALARMS_GROUP_DETAILS_FOR_OBJECT = "getAlarmsGroupDetailsForObjectNew";
	public static final String METHOD_GET_ALARMS_NOTIFICATION_SETTINGS_FOR_OBJECT = "getAlarmsNotificationSettingsForObject";
	public static final String METHOD_SET_ALARM_NOTIFICATION_SETTINGS_OBJECT = "setAlarmNotificationSettingsObject";
	public static final String METHOD_SET_OUTPUT_FOR_OBJECT = "setOutputForObject";
	
	
	public static final String METHOD_NAME_GET_REPORT_GRAPH_TACHO="getReportGraphTacho";
	public static final String METHOD_NAME_GET_REPORT_GRAPH_TACHO_OBJECT="getReportGraphTachoObject";
	public static final String METHOD_NAME_GET_REPORT_TRACK_STOPS_OBJECT="getReportTracksStopsObject";
	public static final String METHOD_NAME_GET_REPORT_GRAPH_FUEL_FE_OBJECT="getReportGraphFuelFEObject";
	
	/**
	 * Session closed from server
	 */
	public static final String SESSION_CLOSED_LABEL="SessionClosed";
	
	
	/**
	 * Error reporting to server
	 */
	public static final String METHOD_NAME_REPORT_BUG = "SaveError";
	public static final boolean REPORT_BUGS_ON_SERVER = true;
	

	
	/**
	 * Both values are 30000 ms, i.e. 30 s.
	 */
	public static final int DOWNLOAD_TIMEOUT_IN_MILIS = 30000;
	
	/**
	 * Sets how often should the objects position should be
	 * downloaded from server
	 */
	public static final int DOWNLOAD_INTERVAL_IN_MILIS = 30000;
	/**
	 * Sets how often device should retrieve GPS position
	 */
	public static final int GPS_POSITION_INTERVAL = 5000;
	/**
	 * A GPS update needs both 5 s and 10 m; network updates use 30 s and 200 m.
	 */
	public static final int GPS_POSITION_INTERVAL_METERS = 10;
	
	/**
	 * Sets how often device should retrieve Network position
	 */
	public static final int NETWORK_POSITION_INTERVAL = 30000;
	public static final int NETWORK_POSITION_INTERVAL_METERS = 200;
	
	
	/**
	 * Number of types of possible icons on maps
	 */
	public static final int NUMBER_OF_MAP_MARKERS_ICONS=5;	

/**
 * Defines how many states can an image icon have (e.g alarm/normal/no info)
 */
public static final int NUMBER_OF_MENU_ICONS_STATES=3;

/**
 * Defines how many states can an image icon have (e.g alarm/normal/no info)
 */
public static final int NUMBER_OF_TOP_MENU_ICONS_STATES=3;
/**
 * Transparency (0-255) of icon image
 */
public static final int ICON_ALPHA_VALUE=90;


/**
 * Defines how many types of pictures should the application have
 */
public static final int NUMBER_OF_MENU_ICONS_TYPES=8;
/**
 * Defines how many types of pictures should the application have
 */
public static final int NUMBER_OF_TOP_MENU_ICONS_TYPES=6;
/**
 * Defines how many types of pictures should the application have
 */
public static final int NUMBER_OF_CONTEXT_MENU_ICONS=4;

/**
 * Resolution of downloaded icons
 */
public static final int[] ICONS_RESOLUTION=new int[]{24,32,48,64,96};
public static final int[] DASHBOARD_ICONS_RESOLUTION=new int[]{18,24,36,48,72};
public static final int[] MAP_ICONS_RESOLUTION=new int[]{16,24,32,48,72};

/**
 * Defines how many types of object icons should the application have (e.g. car, truck, bike)
 */
public static final int NUMBER_OF_ICONS_TYPES=3;

public static final int NUMBER_OF_OBJECT_STATES= 6;
public static final int NUMBER_OF_OBJECT_TYPES=14;

/**
 * Defines how many types of report icons should the application have
 */
public static final int NUMBER_OF_REPORT_ICONS_TYPES=4;
public static final int NUMBER_OF_DASHBOARD_ICONS_TYPES=13;
/**
 * Defines how many states can an image icon have (e.g alarm/normal/no info)
 */
public static final int NUMBER_OF_REPORT_ICONS_STATES=3;

/**
 * Dialog ids 16–20 must stay distinct from one another.
 */
public static final int EMERGENCY_CALL_DIALOG_ID=18;
public static final int ALARM_DIALOG_ID=19;
public static final int REPORT_DIALOG_ID=17;
public static final int RECIPIENTS_DIALOG_ID=20;
public static final int MAP_LEGEND_DIALOG_ID=16;

/**
 * Emergency call numbers
 */
public static final String EMERGENCY_CALL_NUMBER_1="";
public static final String EMERGENCY_CALL_NUMBER_2="";
public static final String EMERGENCY_CALL_NUMBER_3="";

/**
 * Object status colors assignment
 */
public static final Map<String,Integer> colorDict;
static {
    // Colour letters map to icon column indices, e.g. "g" gives column 1.
    Map<String,Integer> aMap = new HashMap<String,Integer>();

    aMap.put("i",4);
    aMap.put("b",0);
    aMap.put("y",3);
    aMap.put("g",1);
    aMap.put("r",2);
  

    // Wrapped unmodifiable, so the mapping cannot change at runtime. Values 0–4 are used as the
    // second index into InfisData.objectIcons in Tools.setIconForObject, and every dynstate sent
    // for an object must be a key here.
    colorDict = Collections.unmodifiableMap(aMap);
}

/**
 * The cap on how many objects may be marked favourite.
 */
public static final int MAX_FAVOURITES_OBJECTS = 5;


/**
 * Report Codes (numbers) for report dialogs
 */
public static final int REPORT_TACHO_DIALOG_ID=0;
public static final int REPORT_TACHO_DETAILED_DIALOG_ID=1;
public static final int REPORT_FUEL_DIALOG_ID=2;
public static final int REPORT_FUEL_DETAILED_DIALOG_ID=3;

/**
 * These run 1–4, one above the position of the same-named entry in REPORTS.
 */
public static final int REPORT_TACHO_ID=1;
public static final int REPORT_TRACK_ID=2;
public static final int REPORT_FUEL_ID=3;
public static final int REPORT_TRACK_GPS= 4;

/**
 * Determines if group should be displayed in separate tab
 */
public static final boolean IS_FAVOURITE_GROUP_ON=true;

/**
 * Use to recognize if any intent is from object or groups tab.
 */
public static boolean IS_OBJECT_TAB_ACTIVE=false;
}
