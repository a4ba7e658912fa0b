/*
 * Builds the getGroups request from a session id and turns the reply into an ordered map of groups
 * keyed by id. makeRequest puts the session id on the request, and getResponseObject reads each
 * child of the reply as one group. A local favourites entry with id "-1", marked as downloaded, is
 * put into the map before any server group.
 */
package klient.infis.connect;

import android.app.Activity;

import java.util.LinkedHashMap;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.Group;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Class responsible for getting all groups that are assigned to logged user.
 *
 */

public class GetGroupsRequest extends Connector<LinkedHashMap<String, Group>> {

    private String sessionId;
    private InfisData globalData;
    private Group group;
    private Activity context;

    public GetGroupsRequest(String sessionId, Activity context) {
        super("getGroups");
        this.sessionId = sessionId;
        globalData = InfisData.getInstance();
        this.context = context;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
    }

    @Override
    public LinkedHashMap<String, Group> getResponseObject(SoapObject soapObject) {
        LinkedHashMap<String, Group> groups = new LinkedHashMap<String, Group>();
        int count = soapObject.getPropertyCount();

        // Inserted before the loop so the LinkedHashMap keeps favourites first; its label comes
        // from app resources, so context must not be null. A server group with id "-1" would
        // replace this value but keep the first position.
        groups.put("-1",new Group("-1", context.getResources().getString(R.string.favourites)));
        groups.get("-1").setDownloaded(true);

        if(count>0) {
            for(int i=0;i<count;i++) {
                SoapObject soapGroup = (SoapObject) soapObject.getProperty(i);
                group = new Group(Tools.myGetProperty("object_group_id", soapGroup), Tools.myGetProperty("object_group_name", soapGroup));
                groups.put(group.getId(),group);
            }
        }
        return groups;
    }

}
