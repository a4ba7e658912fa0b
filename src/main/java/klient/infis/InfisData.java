/*
 * Holds the client's session-wide state in the Android Application object: the login and session
 * id, the ordered map of object groups keyed by group id, the current group, object, track and
 * report, and the favourites as a list of integer ids. onCreate stores the instance in a static
 * field, and getInstance hands that field to other classes. Groups are reached either by key or by
 * position, where a position is the insertion order of the group map. Each favourite change also
 * updates the group stored under key "-1", which must already be in the map. Favourites can be
 * saved and restored as a semicolon-separated string.
 */
package klient.infis;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import klient.infis.data.CarObject;
import klient.infis.data.Group;
import klient.infis.data.Track;
import klient.infis.data.report.ReportHeader;

public class InfisData extends Application {

    /**
     * Set in onCreate and shared by every caller of getInstance; nothing in this class clears it.
     */
    private static InfisData thisApp;
    // Przechowywanie zalogowanego uzytkownika
    private String userLogin;
    // Przechowywanie id sesji
    private String sessionId;
    // Przechowywanie listy grup obiektow
    private LinkedHashMap<String, Group> groupList = new LinkedHashMap();
    // Przechowywanie aktualnej grupy obiektow
    private Group currentGroup;
    // Przechowywanie aktualnie wybranego obiektu
    private CarObject currentObject;
    // Przechowywanie track'ów dla obiektu
    private Track currentTrack;
    // Przechowywanie aktualnie wybranego raportu
    private int currentReportId;
    // Przeczowywanie wartosci na rozpietosc ekranu
    private int screenDensity;
    // Czy system raportow wylaczony z poziomu aplikacji mobilnej
    private boolean reportsOff;
    // Lista obiektów ulubionych
    private ArrayList<Integer> favoriteList = new ArrayList<Integer>();
    // Zmienna określająca czy ekran jest włączony
    private boolean isScreenOn;
    // Lista historii raportów
    private ArrayList<ReportHeader> reportHistoryList;
    // Nagłówek aktualnego raportu
    private ReportHeader currentReportHeader;

    /**
     * Fifteen rows of six drawable resource ids, read as objectIcons[row][column]; a row outside
     * 0..14 or a column outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][] objectIcons = {
            {R.drawable.object_0_0,
                    R.drawable.object_0_1,
                    R.drawable.object_0_2,
                    R.drawable.object_0_3,
                    R.drawable.object_0_4,
                    R.drawable.object_0_5},
            {R.drawable.object_1_0,
                    R.drawable.object_1_1,
                    R.drawable.object_1_2,
                    R.drawable.object_1_3,
                    R.drawable.object_1_4,
                    R.drawable.object_1_5},
            {R.drawable.object_2_0,
                    R.drawable.object_2_1,
                    R.drawable.object_2_2,
                    R.drawable.object_2_3,
                    R.drawable.object_2_4,
                    R.drawable.object_2_5},
            {R.drawable.object_3_0,
                    R.drawable.object_3_1,
                    R.drawable.object_3_2,
                    R.drawable.object_3_3,
                    R.drawable.object_3_4,
                    R.drawable.object_3_5},
            {R.drawable.object_4_0,
                    R.drawable.object_4_1,
                    R.drawable.object_4_2,
                    R.drawable.object_4_3,
                    R.drawable.object_4_4,
                    R.drawable.object_4_5},
            {R.drawable.object_5_0,
                    R.drawable.object_5_1,
                    R.drawable.object_5_2,
                    R.drawable.object_5_3,
                    R.drawable.object_5_4,
                    R.drawable.object_5_5},
            {R.drawable.object_6_0,
                    R.drawable.object_6_1,
                    R.drawable.object_6_2,
                    R.drawable.object_6_3,
                    R.drawable.object_6_4,
                    R.drawable.object_6_5},
            {R.drawable.object_7_0,
                    R.drawable.object_7_1,
                    R.drawable.object_7_2,
                    R.drawable.object_7_3,
                    R.drawable.object_7_4,
                    R.drawable.object_7_5},
            {R.drawable.object_8_0,
                    R.drawable.object_8_1,
                    R.drawable.object_8_2,
                    R.drawable.object_8_3,
                    R.drawable.object_8_4,
                    R.drawable.object_8_5},
            {R.drawable.object_9_0,
                    R.drawable.object_9_1,
                    R.drawable.object_9_2,
                    R.drawable.object_9_3,
                    R.drawable.object_9_4,
                    R.drawable.object_9_5},
            {R.drawable.object_10_0,
                    R.drawable.object_10_1,
                    R.drawable.object_10_2,
                    R.drawable.object_10_3,
                    R.drawable.object_10_4,
                    R.drawable.object_10_5},
            {R.drawable.object_11_0,
                    R.drawable.object_11_1,
                    R.drawable.object_11_2,
                    R.drawable.object_11_3,
                    R.drawable.object_11_4,
                    R.drawable.object_11_5},
            {R.drawable.object_12_0,
                    R.drawable.object_12_1,
                    R.drawable.object_12_2,
                    R.drawable.object_12_3,
                    R.drawable.object_12_4,
                    R.drawable.object_12_5},
            {R.drawable.object_13_0,
                    R.drawable.object_13_1,
                    R.drawable.object_13_2,
                    R.drawable.object_13_3,
                    R.drawable.object_13_4,
                    R.drawable.object_13_5},
            {R.drawable.object_14_0,
                    R.drawable.object_14_1,
                    R.drawable.object_14_2,
                    R.drawable.object_14_3,
                    R.drawable.object_14_4,
                    R.drawable.object_14_5}};

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishing the instance here is what makes getInstance usable; a call made before the
        // platform runs onCreate gets null.
        thisApp = this;
    }

    public static InfisData getInstance() {
        return thisApp;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list obtained earlier from
     * getFavoriteList keeps its entries and is no longer the stored list.
     */
    public void clearFavorites() {
        favoriteList = new ArrayList<Integer>();
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public boolean isReportsOff() {
        return reportsOff;
    }

    public void setReportsOff(boolean reportsOff) {
        this.reportsOff = reportsOff;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(int screenDensity) {
        this.screenDensity = screenDensity;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void setScreenOn(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    // Zwraca index wybranego obiektu
    public int getObjectIndex(CarObject object) {
        // Finds the object's group by the object's own group id and asks that group for the object
        // id's position; a group id that is not a key yields null here.
        String groupId = object.getGroupId();
        Group group = groupList.get(groupId);
        String objectId = object.getObjectId();
        return group.getIndexOfElement(objectId);
    }

    // Zwraca index aktualnie wybranego obiektu
    public int getCurrentObjectIndex() {
        return getObjectIndex(currentObject);
    }

    // Metoda sprawdza czy obiekt o id [objectId] znajduje sie na liscie ulubionych
    public boolean isObjectInFavourites(String objectId) {
        // Each stored Integer is unboxed and compared as an int with the parsed id. An empty list
        // returns false without parsing; otherwise a non-numeric id throws NumberFormatException.
        // Example: list [3, 17] and "17" returns true on the second pass.
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i) == Integer.parseInt(objectId))
                return true;
        }
        return false;
    }

    // Metoda dodajaca dany obiekt [objectId] do listy ulubionych
    public void addToFavourites(String objectId) {
        // No duplicate check is made, so adding "5" twice stores 5 two times. parseInt runs first,
        // so a non-numeric id throws before the list or the "-1" group changes.
        favoriteList.add(Integer.parseInt(objectId));
        // After each change the group under key "-1" gets its downloaded flag set to false; if
        // that key is absent this line throws NullPointerException.
        groupList.get("-1").setDownloaded(false);
    }

    // Metoda usuwajaca dany obiekt [objectId] z listy ulubionych
    public void removeFromFavourites(String objectId) {
        // The object leaves the "-1" group before the id list is searched, and the loop stops at
        // the first match: with 5 stored twice, one removal leaves one 5 in the list.
        groupList.get("-1").removeObject(objectId);
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i) == Integer.parseInt(objectId)) {
                favoriteList.remove(i);
                break;
            }
        }
        groupList.get("-1").setDownloaded(false);
    }

    // Ustawia i zwraca aktualna grupe po jej pozycji na liscie grup
    public Group setCurrentGroupByNumber(int number) {
        // The group being left is paused before the new one is looked up and resumed, so choosing
        // the current group's position again pauses it and then resumes it, leaving it running.
        if (currentGroup != null) {
            Log.d("Grupa stop: ", getCurrentGroup().getId());
            currentGroup.setRefreshPaused(true);
        }
        // Positions follow the group map's insertion order. A number outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException after the old group has already been paused, and
        // currentGroup stays unchanged.
        Object[] keyset = groupList.keySet().toArray();
        currentGroup = groupList.get(keyset[number]);
        Log.d("Grupa resume: ", currentGroup.getId());
        currentGroup.setRefreshPaused(false);
        return currentGroup;
    }

    //    Zwraca aktualna grupe
    public Group getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Unlike setCurrentGroupByNumber, this sets the field without pausing or resuming any group's
     * refresh.
     */
    public void setCurrentGroup(Group currentGroup) {
        this.currentGroup = currentGroup;
    }

    //    Zwraca liste grup
    public LinkedHashMap<String, Group> getGroupsList() {
        return groupList;
    }

    /**
     * Replaces the whole map; currentGroup and currentObject keep whatever they held before.
     */
    public void setGroupList(LinkedHashMap<String, Group> groupList) {
        this.groupList = groupList;
    }

    // Zwraca grupe po pozycji na liscie grup
    public Group getGroupByPosition(int pos) {
        // Position n is the n-th key in insertion order. For example, keys "-1", "12", "7" make
        // position 2 the group under "7".
        Object[] keyset = groupList.keySet().toArray();
        return groupList.get(keyset[pos]);
    }

    public CarObject getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(CarObject currentObject) {
        this.currentObject = currentObject;
    }

    // Zwraca grupe aktualnie wybranego obiektu
    public Group getCurrentObjectGroup() {
        // Looks the group up by the current object's group id rather than returning currentGroup,
        // so the two can differ. The result is null when that id is not a key.
        return groupList.get(currentObject.getGroupId());
    }

    // Ustawia aktualny obiekt po jego pozycji w grupie aktualnie wybranego obiektu
    public void setCurrentObjectByNumber(int number) {
        // Indexes into the current object's own group, so currentObject must already be set.
        currentObject = getCurrentObjectGroup().getObjectByNumber(number);
    }

    // Zwracanie pozycji grupy o id [id] na liscie grup
    public int getGroupIndex(String id) {
        // Counts positions while walking the keys in insertion order; compareTo returning 0 means
        // the strings are equal. An id that is not a key gives -1: "9" against keys "-1", "12"
        // returns -1.
        Object[] keyset = groupList.keySet().toArray();
        int i = 0;
        for (Object key : keyset) {

            if (key.toString().compareTo(id) == 0) {
                return i;
            }
            i++;
        }
        return -1;
    }

    // Metoda zwraca pozycje aktualnie wybranej grupy w globalnej liscie grup objektow
    public int getCurrentGroupIndex() {
        // Starts at -1 so that a null currentGroup, whose getId call throws the
        // NullPointerException caught below, gives -1 just like an unknown id.
        int i = -1;
        try {
            i = getGroupIndex(currentGroup.getId());
        } catch (NullPointerException npe) {

        }

        return i;
    }

    // Metoda zwraca liste wszystkich obiektow bez podzialu na grupy
    public LinkedHashMap<String, CarObject> getAllObjects() {
        // Merges every group's objects into a new map in group order. A key present in several
        // groups stays once, at the position where it first appeared, with the value from the last
        // group holding it.
        LinkedHashMap<String, CarObject> allObjects = new LinkedHashMap<String, CarObject>();
        for (int i = 0; i < groupList.size(); i++) {
            allObjects.putAll(getGroupByPosition(i).getObjects());
        }
        return allObjects;
    }

//    Metoda zwraca aktualnie wybrana historie obiektu
    public Track getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(Track currentTrack) {
        this.currentTrack = currentTrack;
    }

//    Metoda zwraca id aktualnie wybranego raportu
    public int getCurrentReportId() {
        return currentReportId;
    }

    public void setCurrentReportId(int currentReportId) {
        this.currentReportId = currentReportId;
    }

//    Metoda zwraca liste ulubionych
    public ArrayList<Integer> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(ArrayList<Integer> favoriteList) {
        this.favoriteList = favoriteList;
    }

//    Metoda zokwertuje liste ulubionych na string powodem oddzielonych srednikami
    public String getFavoritesString() {
        // Joins the ids with ';' and no trailing separator: [3, 17, 42] gives "3;17;42", and an
        // empty list gives an empty string.
        StringBuilder sB = new StringBuilder();
        for (int i = 0; i < favoriteList.size(); i++) {
            sB.append(favoriteList.get(i));
            if (i + 1 != favoriteList.size()) {
                sB.append(";");
            }
        }
        return sB.toString();

    }

//    Zamienia string z listy ulubionych na array liste z nimi
    public void setFavoriteListString(String favoriteListString) {
        // Appends to the current list without clearing it, so loading "3" twice leaves 3 stored
        // twice. StringTokenizer skips empty tokens, so "3;;17" adds 3 and 17. A token that is not
        // an integer throws NumberFormatException.
        StringTokenizer sT = new StringTokenizer(favoriteListString, ";");
        if (sT.countTokens() > 0) {
            while (sT.hasMoreTokens()) {
                favoriteList.add(Integer.parseInt(sT.nextToken()));
            }
        }

    }

    public ArrayList<ReportHeader> getReportHistoryList() {
        return reportHistoryList;
    }

    public void setReportHistoryList(ArrayList<ReportHeader> reportHistoryList) {
        this.reportHistoryList = reportHistoryList;
    }

    public ReportHeader getCurrentReportHeader() {
        return currentReportHeader;
    }

    public void setCurrentReportHeader(ReportHeader currentReportHeader) {
        this.currentReportHeader = currentReportHeader;
    }



}
