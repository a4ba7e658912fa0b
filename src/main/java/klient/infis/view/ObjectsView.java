/*
 * Shows the objects of the current group in a swipeable pager, with one page per group from the
 * shared InfisData and left and right arrow images as a second way to move between groups.
 * onCreate makes sure a current group exists and builds the pager. It then wires the arrows, the
 * pager and a PageChangeListener around the shared current-group index, and the arrows keep their
 * alpha in step with that index. onPause and onResume switch the current group's refresh off and
 * on. A missing current group leads to a single logout without info.
 */
package klient.infis.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.GroupsPagerAdapter;
import klient.infis.adapters.PageChangeListener;
import klient.infis.connect.ErrorHandler;
import klient.infis.data.Group;
import klient.infis.settings.DistributionSettings;
import klient.infis.settings.Settings;

public class ObjectsView extends BottomMenuActivity {
    /**
     * Static, so the adapter outlives the activity instance; each onCreate replaces it with a new
     * one.
     */
    private static GroupsPagerAdapter groupsPagerAdapter;
    private ViewPager viewPager;
    private InfisData globalData;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private PageChangeListener changeListener;
    private ErrorHandler error;
    /**
     * Set after the first logoutWithoutInfo. onCreate and onResume both catch a missing current
     * group, and this flag makes sure they log out only once per instance.
     */
    private boolean loggedOut = false;

    /*
    Closes the activity when back button was pressed
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the back key is consumed; any other key returns false, so it is left to other
        // handlers.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                result = true;
                break;
        }

        return result;
    }

    /*
    Function called at creating activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.objects_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        globalData = InfisData.getInstance();

        error = new ErrorHandler(this, getString(R.string.objects_download_error));

        /*
        If the groups view is skipped
         */
        if (DistributionSettings.LOGIN_INTENT != GroupsView.class) {	//if view if groups was skipped and we directly came here

            // A single group with id "0" stands for all objects. It is put in the groups list and
            // made current, so there is a page to show and a group to attach the error handler to.
            Group group = new Group("0", getString(R.string.allObjects));
            globalData.getGroupsList().put(group.getId(), group);
            globalData.setCurrentGroup(group);
        }

        try {
            // A null current group throws here. The catch turns that into a logout without info
            // instead of a crash.
            globalData.getCurrentGroup().setErrorHandler(error);
        } catch (NullPointerException e) {
            if (!loggedOut) {
                logoutWithoutInfo();
                loggedOut = true;
            }
        }

        groupsPagerAdapter = new GroupsPagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.swipingView);
        arrowLeft = (ImageView) findViewById(R.id.arrowLeft);
        arrowRight = (ImageView) findViewById(R.id.arrowRight);
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
        // An arrow at either end of the list is dimmed with Settings.ICON_ALPHA_VALUE; with a
        // single group, both arrows are dimmed.
        if (globalData.getCurrentGroupIndex()== 0) {
            arrowLeft.setAlpha(Settings.ICON_ALPHA_VALUE);
        }
        if (globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 1) {
            arrowRight.setAlpha(Settings.ICON_ALPHA_VALUE);
        }

        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalData.getCurrentGroupIndex() > 0) {
                    globalData.setCurrentGroupByNumber(globalData.getCurrentGroupIndex() - 1);
                    viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
                }
                if (globalData.getCurrentGroupIndex() == 0) {
                    arrowLeft.setAlpha(Settings.ICON_ALPHA_VALUE);
                } else {
                    arrowLeft.setAlpha(255);
                }
                // Stepping left from the last group re-enables the right arrow. With 5 groups,
                // index 4 becomes 3, which equals 5 - 2, so the right arrow returns to full alpha
                // 255.
                if (globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 2) {
                    arrowRight.setAlpha(255);
                }
            }
        });

        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalData.getCurrentGroupIndex() < globalData.getGroupsList().size() - 1) {
                    globalData.setCurrentGroupByNumber(globalData.getCurrentGroupIndex() + 1);
                    viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
                }
                if (globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 1) {
                    arrowRight.setAlpha(Settings.ICON_ALPHA_VALUE);
                } else {
                    arrowRight.setAlpha(255);
                }
                // Stepping right from index 0 lands on 1, so the left arrow, dimmed at the first
                // group, is restored to full alpha.
                if (globalData.getCurrentGroupIndex() == 1) {
                    arrowLeft.setAlpha(255);
                }
            }
        });

        changeListener = new PageChangeListener(this, groupsPagerAdapter);

        viewPager.setAdapter(groupsPagerAdapter);
        viewPager.setOnPageChangeListener(changeListener);
        viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
        // The pager does not report selecting the page it already shows. At index 0 the listener
        // is therefore called by hand, so its handling for the first page still runs.
        if (globalData.getCurrentGroupIndex() == 0) {
            changeListener.onPageSelected(0);
        }
    }

    /*
    Function called at pausing activity
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the current group's refresh while the activity is not in the foreground;
            // onResume starts it again.
            globalData.getCurrentGroup().setRefreshPaused(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /*
    Function called at resuming activity
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenu();
        this.setGroupButtonClicked();
        this.setReportsButtonUnactive();

        // globalData is fetched again if it is unset, before the current group's refresh is
        // resumed.
        if (globalData == null){
            globalData = InfisData.getInstance();
        }
        try {
            globalData.getCurrentGroup().setRefreshPaused(false);
        } catch (NullPointerException e) {
            if (!loggedOut) {
                logoutWithoutInfo();
                loggedOut = true;
            }
        }
    }
}
