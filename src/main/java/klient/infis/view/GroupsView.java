/*
 * Screen listing the user's groups, held in the shared InfisData singleton. On creation it reuses
 * the cached list, or downloads it with GetGroupsRequest through ConnectExecutor when the cache is
 * empty. The download callbacks do not touch views. Instead they post one of three message codes
 * to a static Handler that holds the activity weakly. The handler then refreshes the adapter,
 * shows a connection warning, or logs out. An "empty" warning appears whenever the list holds at
 * most one group.
 */
package klient.infis.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.GroupsAdapter;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.GetGroupsRequest;
import klient.infis.connect.MessageDialog;
import klient.infis.data.Group;
import klient.infis.error.ErrorController;

public class GroupsView extends BottomMenuActivity {
    /**
     * Message codes passed from the download callbacks to GroupsViewHandler. Each must stay
     * distinct for the switch to pick the right branch.
     */
    private static final int GROUPS_DOWNLOADED = 0;
    private static final int DOWNLOAD_FAILED = 1;
    private static final int SESSION_CLOSED = 2;

    private ListView groupsList;
    private GroupsAdapter groupsAdapter;
    private InfisData globalData;

    private Handler handler = new GroupsViewHandler(this);

    /**
     * Static, and holding only a WeakReference, so a pending message cannot keep a finished
     * activity alive. Once the activity is collected, its messages are dropped.
     */
    private static class GroupsViewHandler extends Handler {
        private final WeakReference<GroupsView> mGroupsView;

        public GroupsViewHandler(GroupsView groupsView) {
            mGroupsView = new WeakReference<GroupsView>(groupsView);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupsView groupsView = mGroupsView.get();
            if (groupsView != null) {
                switch (msg.what) {
                    case GROUPS_DOWNLOADED:
                        // onSucces stored the new list in globalData before sending this code, so
                        // both the refresh and checkEmpty see the downloaded groups.
                        groupsView.groupsAdapter.notifyDataSetChanged();
                        groupsView.checkEmpty();
                        break;
                    case DOWNLOAD_FAILED:
                        ErrorController.showWarning(ErrorController.ActivityName.GROUPSVIEW, ErrorController.WarningName.CONNECTION, groupsView);
                        break;
                    case SESSION_CLOSED:
                        groupsView.logout();
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        globalData = InfisData.getInstance();

        // rows open ObjectsView themselves
        groupsAdapter = new GroupsAdapter(this, R.layout.group_list_row);
        groupsList = (ListView) findViewById(R.id.groupsList);
        groupsList.setAdapter(groupsAdapter);

        // A download happens only when the shared list is empty. A list kept from login is reused
        // without a request.
        if (globalData.getGroupsList().isEmpty()) {
            downloadGroups();
        } else {
            checkEmpty();
        }
    }

    private void downloadGroups() {
        ConnectExecutor<LinkedHashMap<String, Group>> executor = new ConnectExecutor<LinkedHashMap<String, Group>>(
                new GetGroupsRequest(globalData.getSessionId(), this),
                new MessageDialog(this, getString(R.string.wait), getString(R.string.data_downloading)),
                new ConnectAction<LinkedHashMap<String, Group>>() {
                    @Override
                    public void onSucces(LinkedHashMap<String, Group> response) {
                        // Stored before the message is sent, so the handler always finds the new
                        // list.
                        globalData.setGroupList(response);
                        handler.sendEmptyMessage(GROUPS_DOWNLOADED);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        handler.sendEmptyMessage(DOWNLOAD_FAILED);
                    }

                    @Override
                    public void onSoapFault(Exception e) {
                        // A SOAP fault is treated as a closed session and leads to logout.
                        handler.sendEmptyMessage(SESSION_CLOSED);
                    }
                }, this);
        executor.run();
    }

    /*
    Only the favourites group means the user has no groups
     */
    private void checkEmpty() {
        // A size of 0 also shows the warning, not only the size of 1.
        if (globalData.getGroupsList().size() <= 1) {
            ErrorController.showWarning(ErrorController.ActivityName.GROUPSVIEW, ErrorController.WarningName.EMPTY, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenu();
        setGroupsButtonClicked();
        setReportsButtonUnactive();
        // Redrawn on every resume so rows pick up changes made to the shared data while another
        // screen was in front.
        groupsAdapter.notifyDataSetChanged();
    }
}
