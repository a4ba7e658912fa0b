/*
 * Base activity that gives each screen a shared bottom menu, options menu and managed dialogs.
 * setMenu finds the menu buttons and wires each one to open a screen, dialog or request. It
 * enables or disables them from the InfisData singleton's current group, current object and
 * reports flag, and subclasses then call the set...Clicked and set...Unactive methods to mark
 * their own screen. The report history button runs a ConnectExecutor request; its success stores
 * the list in InfisData and posts to a Handler that opens the history screen. Dialogs are built by
 * id in onCreateDialog, and callers remove the cached one first so it is rebuilt from current data
 * and Bundle arguments.
 */
package klient.infis.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.SearchActivity;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ConnectExecutor;
import klient.infis.connect.GetReportsHistoryRequest;
import klient.infis.connect.MessageDialog;
import klient.infis.data.Alarm;
import klient.infis.data.CarObject;
import klient.infis.data.LastPositionForObject;
import klient.infis.data.report.ReportHeader;
import klient.infis.myViews.AlarmDialog;
import klient.infis.myViews.EmergencyCallDialog;
import klient.infis.myViews.RecipientsDialog;
import klient.infis.myViews.ReportDialog;
import klient.infis.settings.Settings;
import klient.infis.tools.Tools;

/**
 * Also receives recipient-list requests through onReceipientsShowClicked and turns them into the
 * recipients dialog.
 */
public abstract class BottomMenuActivity extends FragmentActivity implements
		OnReceipientsShowClickedListener {

	private static final String TAG = "BottomMenuActivity";

	private ImageView searchButton;
	private ImageView helpButton;
	private ImageView groupsButton;
	private ImageView reportsButton;
	private ImageView reportsHistoryButton;
	private ImageView groupButton;
	private ImageView objectButton;
	private ImageView mapButton;
	private ImageView arrowRight;
	private ImageView arrowLeft;

	private ImageView arrowLeftTop;
	private ImageView arrowRightTop;

	private View bottomMenu;
	private HorizontalScrollView scrollView;

	private HorizontalScrollView scrollViewTop;

	/**
	 * Set by logout so a second logout call does nothing; logoutWithoutInfo checks it but does not
	 * set it.
	 */
	protected boolean isLogout = false;

	/**
	 * Must be called after the layout holding the menu ids is set, because every button is looked
	 * up here and each later set... method uses these fields.
	 */
	public void setMenu() {
		InfisData globalData = InfisData.getInstance();

		groupsButton = (ImageView) findViewById(R.id.groupsButton);
		helpButton = (ImageView) findViewById(R.id.helpButton);
		searchButton = (ImageView) findViewById(R.id.searchButton);
		reportsButton = (ImageView) findViewById(R.id.reportsButton);
		reportsHistoryButton = (ImageView) findViewById(R.id.reportsHistoryButton);
		mapButton = (ImageView) findViewById(R.id.mapButton);
		groupButton = (ImageView) findViewById(R.id.currentGroupButton);
		objectButton = (ImageView) findViewById(R.id.currentObjectButton);
		arrowRight = (ImageView) findViewById(R.id.arrowRightMenu);
		arrowLeft = (ImageView) findViewById(R.id.arrowLeftMenu);
		bottomMenu = findViewById(R.id.bottomMenu);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollMenu);

		// Applies the stored keep-screen-on choice so the window matches the state shown in the
		// options menu.
		Tools.setKeepScreenOn(this, globalData.isScreenOn());

		bottomMenu.setVisibility(View.VISIBLE);
		scrollView.setHorizontalScrollBarEnabled(false);

		arrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each arrow tap scrolls the strip 60 pixels; HorizontalScrollView clamps the
				// position at either end.
				scrollView.scrollBy(-60, 0);
			}
		});

		arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollBy(60, 0);
			}
		});

		groupsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "groupButton onclick");
				Intent intent = new Intent(BottomMenuActivity.this,
						GroupsView.class);
				startActivity(intent);
				// When leaving the map screen, that activity is finished so it is not left in the
				// back stack; other screens stay.
				if (BottomMenuActivity.this instanceof ObjectMapView) {
					finish();
				}
			}
		});

		reportsHistoryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "reportsHistoryButton onclick");

				getReportHistory();

			}
		});

		reportsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "reportsButton onclick");
				// Goes through the managed dialog, so onCreateDialog builds a ReportDialog the
				// first time and later calls reuse it.
				showDialog(Settings.REPORT_DIALOG_ID);
			}
		});

		mapButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "map onclick");

				Intent intent = new Intent(BottomMenuActivity.this,
						ObjectMapView.class);
				// Unlike the other navigation buttons, this one never finishes the current
				// activity.
				startActivity(intent);

			}
		});

		groupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "groupButton onclick");
				Intent intent = new Intent(BottomMenuActivity.this,
						ObjectsView.class);
				startActivity(intent);

				if (BottomMenuActivity.this instanceof ObjectMapView) {
					finish();
				}
			}
		});

		objectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "objectButton onclick");
				Intent intent = new Intent(BottomMenuActivity.this,
						ObjectView.class);
				startActivity(intent);

				if (BottomMenuActivity.this instanceof ObjectMapView) {
					finish();
				}
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "search onclick");

				openSearchDialog();

			}
		});

		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "help onclick");
				Toast.makeText(BottomMenuActivity.this, R.string.help_info,
						Toast.LENGTH_LONG).show();
			}
		});

		// Buttons are only disabled here, never re-enabled; with a current group or object, the
		// button is just shown unselected.
		if (globalData.getCurrentGroup() == null) {
			setGroupButtonUnactive();
		} else {
			groupButton.setSelected(false);
		}

		if (globalData.getCurrentObject() == null) {
			setObjectButtonUnactive();
		} else {
			objectButton.setSelected(false);
		}

		// The map button depends on the current object, so it is disabled together with the object
		// button.
		if (globalData.getCurrentObject() == null) {
			setMapButtonUnactive();
		} else {
			mapButton.setSelected(false);
		}

		// Both report buttons are disabled together when reports are off.
		if (globalData.isReportsOff()) {
			setReportsButtonUnactive();
			setReportsHistoryButtonUnactive();
		}
	}

	/**
	 * Shows a text prompt. OK with non-empty text starts SearchActivity as an ACTION_SEARCH intent
	 * carrying the text as SearchManager.QUERY; empty text or Cancel just closes the dialog.
	 */
	private void openSearchDialog() {

		LayoutInflater layoutInflaterAndroid = LayoutInflater
				.from(BottomMenuActivity.this);
		View mView = layoutInflaterAndroid.inflate(R.layout.search_dialog,
				null);
		final EditText subEditText = (EditText) mView
				.findViewById(R.id.search_text);

		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
				BottomMenuActivity.this);

		alertDialogBuilderUserInput.setMessage(getString(R.string.search_text));
		alertDialogBuilderUserInput.setView(mView);

		final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput
				.create();
		alertDialogAndroid.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// show() at the end builds and shows a dialog from the builder's state at that moment, so
		// these buttons, added after create(), are part of the dialog that is shown.
		alertDialogBuilderUserInput.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("dev_one",
								"text " + subEditText.getText().toString());

						if (!subEditText.getText().toString().equals("")) {

							Intent intent = new Intent(BottomMenuActivity.this,
									SearchActivity.class);
							intent.setAction(Intent.ACTION_SEARCH);
							intent.putExtra(SearchManager.QUERY, subEditText
									.getText().toString());

							startActivity(intent);
						}
					}
				});

		alertDialogBuilderUserInput.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialogBuilderUserInput.show();

	}

	/**
	 * Gives the top strip the same 60-pixel arrow scrolling as setMenu; the current layout must
	 * contain the top menu ids.
	 */
	public void setTopMenuArrows() {

		arrowLeftTop = (ImageView) findViewById(R.id.arrowLeftMenuTop);
		arrowRightTop = (ImageView) findViewById(R.id.arrowRightMenuTop);
		scrollViewTop = (HorizontalScrollView) findViewById(R.id.scrollMenuTop);

		scrollViewTop.setHorizontalScrollBarEnabled(false);

		arrowLeftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollViewTop.scrollBy(-60, 0);
			}
		});

		arrowRightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollViewTop.scrollBy(60, 0);
			}
		});

	}

	public void setSearchButtonUnactive() {
		searchButton.setClickable(false);
		searchButton.setEnabled(false);
	}

	public void setReportsButtonUnactive() {
		reportsButton.setClickable(false);
		reportsButton.setEnabled(false);
	}

	/**
	 * Only marks the button when reports are on, so a button disabled by setMenu is not shown as
	 * selected. Like the other ...Clicked methods, it also stops further taps on the current
	 * screen's own button.
	 */
	public void setReportsButtonClicked() {
		InfisData globalData = InfisData.getInstance();
		if (!globalData.isReportsOff()) {
			reportsButton.setClickable(false);
			reportsButton.setSelected(true);
		}
	}

	public void setReportsHistoryButtonUnactive() {
		reportsHistoryButton.setClickable(false);
		reportsHistoryButton.setEnabled(false);
	}

	public void setReportsHistoryButtonClicked() {
		InfisData globalData = InfisData.getInstance();
		if (!globalData.isReportsOff()) {
			reportsHistoryButton.setClickable(false);
			reportsHistoryButton.setSelected(true);
		}
	}

	public void setObjectButtonUnactive() {
		objectButton.setClickable(false);
		objectButton.setEnabled(false);
	}

	public void setGroupButtonUnactive() {
		groupButton.setClickable(false);
		groupButton.setEnabled(false);
	}

	public void setGroupsButtonUnactive() {
		groupsButton.setClickable(false);
		groupsButton.setEnabled(false);
	}

	public void setMapButtonUnactive() {
		mapButton.setClickable(false);
		mapButton.setEnabled(false);
	}

	public void setObjectButtonClicked() {
		objectButton.setClickable(false);
		objectButton.setSelected(true);
	}

	public void setGroupButtonClicked() {
		groupButton.setClickable(false);
		groupButton.setSelected(true);
	}

	public void setGroupsButtonClicked() {
		groupsButton.setClickable(false);
		groupsButton.setSelected(true);
	}

	public void setMapButtonClicked() {
		mapButton.setClickable(false);
		mapButton.setSelected(true);
	}

	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity alive; if
	 * the activity has been collected, the message is dropped.
	 */
	private static class ReportHisoryViewLauncherHandler extends Handler {
		private final WeakReference<BottomMenuActivity> mBottomMenuActivity;

		public ReportHisoryViewLauncherHandler(
				BottomMenuActivity bottomMenuActivity) {
			mBottomMenuActivity = new WeakReference<BottomMenuActivity>(
					bottomMenuActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			BottomMenuActivity bottomMenuActivity = mBottomMenuActivity.get();
			if (bottomMenuActivity != null) {
				Intent intent = new Intent(bottomMenuActivity,
						ReportHistoryView.class);
				bottomMenuActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Created with the activity through the no-argument Handler constructor, so messages are
	 * handled on the looper of the thread that built the activity.
	 */
	private ReportHisoryViewLauncherHandler handler = new ReportHisoryViewLauncherHandler(
			this);

	/**
	 * Sends the report history request with the current session id and shows a wait dialog while
	 * it runs.
	 */
	public void getReportHistory() {
		final InfisData globalData = InfisData.getInstance();

		ConnectExecutor<ArrayList<ReportHeader>> executor = new ConnectExecutor<ArrayList<ReportHeader>>(
				new GetReportsHistoryRequest(globalData.getSessionId()),
				new MessageDialog(BottomMenuActivity.this, getString(R.string.wait),
						getString(R.string.data_downloading)),
				new ConnectAction<ArrayList<ReportHeader>>() {
					@Override
					public void onSucces(ArrayList<ReportHeader> response) {
						globalData.setReportHistoryList(response);
						// The list is stored before the message is posted, so ReportHistoryView
						// can read it from InfisData when it starts.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailure(Exception ex) {
					}

					@Override
					public void onSoapFault(Exception ex) {
						// A SOAP fault sends the user back to the login screen and closes this
						// one.
						Intent intent = new Intent(BottomMenuActivity.this,
								LoginView.class);
						finish();
						startActivity(intent);
					}
				}, this);
		executor.run();
	}

	// /////////////////////////////// context menu

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Uses the default shared preferences, a separate store from the "prefs" file that holds
		// the tile source.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		InfisData globalData = InfisData.getInstance();

		// Items are addressed by position in context_menu: 0 is screen-on, 1 is clear favorites
		// and 2 is auto login. Titles name the action a tap will take, so with the screen kept on
		// the title is screen_off.
		if (globalData.isScreenOn()) {
			menu.getItem(0).setIcon(R.drawable.ic_menu_screen_on);
			menu.getItem(0).setTitle(R.string.screen_off);
		} else {
			menu.getItem(0).setIcon(R.drawable.ic_menu_screen_off);
			menu.getItem(0).setTitle(R.string.screen_on);
		}

		menu.getItem(1).setTitle(R.string.clear_favorites);

		if (prefs.getBoolean("isAutoLogin", false)) {
			menu.getItem(2).setTitle(R.string.auto_login_off);
		} else {
			menu.getItem(2).setTitle(R.string.auto_login);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);

		// The item at position 4 is hidden when the object tab setting is off; this relies on the
		// menu's item order.
		if (!Settings.IS_OBJECT_TAB_ACTIVE) {
			menu.getItem(4).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		InfisData globalData = InfisData.getInstance();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor editor = prefs.edit();

		switch (item.getItemId()) {
		case R.id.screen_on: {
			// Toggles the flag in InfisData and applies it to the window at once.
			if (globalData.isScreenOn()) {
				globalData.setScreenOn(false);
			} else {
				globalData.setScreenOn(true);
			}
			Tools.setKeepScreenOn(this, globalData.isScreenOn());

			return true;
		}
		case R.id.clear_favorites: {
			// Expects a group stored under key "-1". Its object list and the favorites list are
			// both emptied, then the open group's adapter is refreshed so its list redraws.
			globalData.getGroupsList().get("-1").getObjects().clear();
			globalData.getFavoriteList().clear();

			if (globalData.getCurrentGroup() != null) {
				globalData.getCurrentGroup().getObjectsAdapter()
						.notifyDataSetChanged();
			}

			// The emptied favorites are saved per user under the login plus "_FAVORITES"; for
			// example, login u1 gives the key u1_FAVORITES.
			editor.putString(
					globalData.getUserLogin() + "_FAVORITES",
					globalData.getFavoritesString());
			editor.commit();
			return true;
		}
		case R.id.auto_login: {
			// Flips the stored flag; onPrepareOptionsMenu reads it to pick the next title.
			if (prefs.getBoolean("isAutoLogin", false)) {
				editor.putBoolean("isAutoLogin", false);
			} else {
				editor.putBoolean("isAutoLogin", true);
			}
			editor.commit();
			return true;
		}
		case R.id.emergency_call: {
			// Removing first makes onCreateDialog build a new dialog for the current object
			// instead of reusing a cached one.
			removeDialog(Settings.EMERGENCY_CALL_DIALOG_ID);
			showDialog(Settings.EMERGENCY_CALL_DIALOG_ID);
			return true;
		}
		case R.id.share_location:
			LastPositionForObject lp = globalData.getCurrentObject() == null ? null
					: globalData.getCurrentObject().getLastPositionForObject();
			// nothing to share before the object's position is known
			if (lp == null) {
				return true;
			}
			// The shared text has five lines: name, additional name, a map query link with
			// latitude and longitude joined by a comma (52.2 and 21.0 give q=52.2,21.0), the
			// reverse-geocoded address, and the GPS time.
			String name = getString(R.string.sms_name) + " "
					+ globalData.getCurrentObject().getObjectName();
			String additionalName = getString(R.string.sms_additional_name)
					+ " " + globalData.getCurrentObject().getObjectAdditionalName();
			String location = getString(R.string.sms_location)
					+ " https://maps.google.pl/maps?q=" + lp.getLatitude() + ","
					+ lp.getLongitude();
			String address = getString(R.string.sms_address) + " "
					+ lp.getRevgeo();
			String time = getString(R.string.sms_time) + " "
					+ lp.getGpsTimeDif().getGpsTime();

			Intent s = new Intent();
			s.setAction(Intent.ACTION_SEND);
			s.setType("text/plain");
			s.putExtra(
					Intent.EXTRA_TEXT,
					name
							+ "\n" + additionalName + "\n" + location + "\n" + address
							+ "\n" + time);
			// A chooser lets the user pick which app receives the plain text.
			startActivity(Intent.createChooser(s, "Share via"));
			return true;
		default: {
			// Unhandled items fall back to the platform's default handling.
			return super.onOptionsItemSelected(item);
		}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		InfisData globalData = InfisData.getInstance();

		// Ids without a case return null.
		Dialog dialog = null;
		switch (id) {

		case Settings.REPORT_DIALOG_ID: {
			dialog = new ReportDialog(BottomMenuActivity.this);
			break;
		}

		case Settings.MAP_LEGEND_DIALOG_ID: {
			dialog = new LegendDialog(BottomMenuActivity.this);
			break;
		}

		case Settings.EMERGENCY_CALL_DIALOG_ID: {
			dialog = new EmergencyCallDialog(BottomMenuActivity.this,
					globalData.getCurrentObject());
			break;
		}

		case Settings.ALARM_DIALOG_ID: {

			// With a current object, that object is used and args are ignored. Otherwise the
			// OBJECT_ID set by showAlarmDialog is looked up in all objects, and an unknown id
			// gives a null car.
			CarObject car = null;
			if (globalData.getCurrentObject() != null) {
				car = globalData.getCurrentObject();
			} else {
				car = globalData.getAllObjects().get(
						args.getString("OBJECT_ID"));
			}

			dialog = new AlarmDialog(BottomMenuActivity.this, car, globalData);
			break;
		}

		case Settings.RECIPIENTS_DIALOG_ID: {

			CarObject car = null;
			if (globalData.getCurrentObject() != null) {
				car = globalData.getCurrentObject();
			} else {
				car = globalData.getAllObjects().get(
						args.getString("OBJECT_ID"));
			}

			// Without a car the dialog stays null. ALARM_ID is a position in the car's alarm list,
			// passed from onReceipientsShowClicked; a NullPointerException while reading it is
			// caught and also leaves the dialog null.
			if (car != null) {
				try {
					Alarm alarm = car.getAlarmList().get(
							args.getInt("ALARM_ID"));
					dialog = new RecipientsDialog(BottomMenuActivity.this,
							alarm);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}

			}

			break;
		}

		}
		return dialog;
	}

	public void showAlarmDialog(View v) {
		Bundle bundle = new Bundle();
		// The view's tag must hold the object id as a String, or the cast fails.
		bundle.putString("OBJECT_ID", (String) v.getTag());
		// Removed first so onCreateDialog runs again with this bundle.
		removeDialog(Settings.ALARM_DIALOG_ID);
		try {
			showDialog(Settings.ALARM_DIALOG_ID, bundle);
		} catch (WindowManager.BadTokenException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only the first call acts: it opens LoginView with the session-closed flag and clears
	 * activities above LoginView if one is already in the task.
	 */
	public void logout() {
		if (!isLogout) {
			isLogout = true;
			Intent intent = new Intent(this, LoginView.class);
			intent.putExtra(Settings.SESSION_CLOSED_LABEL, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Returns to login without the session-closed extra; it does nothing once logout has run, and
	 * it does not set isLogout.
	 */
	public void logoutWithoutInfo() {
		if (!isLogout) {
			Intent intent = new Intent(this, LoginView.class);
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onReceipientsShowClicked(int alarmPosition, String objectId) {
		Bundle bundle = new Bundle();
		bundle.putInt("ALARM_ID", alarmPosition);
		bundle.putString("OBJECT_ID", objectId);
		removeDialog(Settings.RECIPIENTS_DIALOG_ID);
		try {
			showDialog(Settings.RECIPIENTS_DIALOG_ID, bundle);
		} catch (WindowManager.BadTokenException ex) {
			ex.printStackTrace();
		}
	}
}
