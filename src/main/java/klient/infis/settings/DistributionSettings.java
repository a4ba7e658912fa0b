package klient.infis.settings;

import android.view.View;

import klient.infis.view.GroupsView;
import klient.infis.view.ObjectMapView;
import klient.infis.view.ObjectView;
import klient.infis.view.ObjectsView;

/**
 * Distribution settings for view visibility and activities.
 * 
 */

public class DistributionSettings {


	/**
	 * Visibility used to hide taxi69 triggers.
	 */
	public static final int TAXI69_VISIBILITY=View.GONE;
	
	/**
	 * Boolean used for controlling follow phone icon.
	 */
	public static final boolean IS_FOLLOW_PHONE_SELECTED=false;
	/**
	 * Visibility of bottom menu
	 */
	public static final int BOTTOM_MENU_VISIBILITY= View.VISIBLE;
	//visibility of top menu arrows
	public static final int TOP_MENU_ARROWS_VISIBILITY= View.VISIBLE;
	/**
	 * Each constant is typed to its exact view class, so pointing one at another activity also
	 * requires changing the declared type.
	 */
	public static final Class<GroupsView> LOGIN_INTENT=GroupsView.class;
	public static final Class<ObjectsView> GROUPS_INTENT=ObjectsView.class;
	public static final Class<ObjectView> OBJECTS_INTENT=ObjectView.class;
	public static final Class<ObjectMapView> OBJECT_INTENT=ObjectMapView.class;
}
