/*
 * Builds one pager page per object in InfisData's current object group; each page reuses the
 * object row layout. A page shows the icon, name, additional name, last-read time and location.
 * The current object's page uses the LastPositionForObject handed in through
 * setLastPositionForObject when one is set. Other pages use the object's own last position, and
 * failing that its GPS time difference with no location. Because getItemPosition returns
 * POSITION_NONE, refresh rebuilds every page, so new position data shows on the next refresh.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.CarObject;
import klient.infis.data.LastPositionForObject;
import klient.infis.tools.Tools;

/**
 * Adapter of pager which handles object details.
 */
public class ObjectsPagerAdapter extends PagerAdapter {

	private final Activity context;
	/**
	 * This value is used only for the page whose position equals the current object index.
	 */
	private LastPositionForObject lastPositionForObject;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Instance of calling activity.
	 */
	public ObjectsPagerAdapter(final Activity context) {
		this.context = context;
	}

	@Override
	public void destroyItem(final View collection, final int position, final Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(final View collection) {
	}

	@Override
	/**
	 * Get pages count.
	 */
	public int getCount() {
		InfisData globalData = InfisData.getInstance();
		// The page count is read from InfisData on every call, so it follows whichever group is
		// current at the time.
		return globalData.getCurrentObjectGroup().getObjects().size();
	}

	@Override
	public int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

	public void setLastPositionForObject(final LastPositionForObject lastPositionForObject) {
		this.lastPositionForObject = lastPositionForObject;
	}

	@Override
	/**
	 * Creates and initializes every page.
	 */
	public Object instantiateItem(final View collection, final int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent; it is added to the pager just before being
		// returned.
		View layout = inflater.inflate(R.layout.object_list_row, null);

		ImageView objectIcon = (ImageView) layout.findViewById(R.id.listObjectIcon);

		TextView objectName = (TextView) layout.findViewById(R.id.listObjectName);
		TextView objectAdditionalName = (TextView) layout.findViewById(R.id.listObjectAdditionalName);
		TextView objectLocalization = (TextView) layout.findViewById(R.id.listObjectLocalization);
		TextView objectLastRead = (TextView) layout.findViewById(R.id.listObjectLastRead);

		InfisData globalData = InfisData.getInstance();

		// each page shows the object at its position; the last position handed in is the current object's
		boolean currentPage = position == globalData.getCurrentObjectIndex();
		// The current page takes its object from getCurrentObject; every other page looks its
		// object up by position in the group.
		CarObject carObject = currentPage ? globalData.getCurrentObject() : globalData.getCurrentObjectGroup().getObjectByNumber(position);
		LastPositionForObject lastPositionForObject = currentPage ? this.lastPositionForObject : null;

		// For example, when the current index is 3, page 3 uses the handed-in position. If that is
		// null, it falls back to the object's own last position, as every other page does.
		if (lastPositionForObject == null) {
			lastPositionForObject = carObject.getLastPositionForObject();
		}
		
		if (lastPositionForObject != null) {
			
			objectLastRead.setText(lastPositionForObject.getGpsTimeDif().getParsedString());
			objectLastRead.setTextColor(context.getResources().getColor(lastPositionForObject.getGpsTimeDif().getColor()));
			objectLocalization.setText(lastPositionForObject.getRevgeo());

		} else {
			objectLastRead.setText(carObject.getGpsTimeDif().getParsedString());
			objectLastRead.setTextColor(context.getResources().getColor(carObject.getGpsTimeDif().getColor()));

		}

		if (carObject.getType() != -1) {
			// The dynstate check reads the object at this position in the group, while the icon is
			// drawn for carObject.
			if (globalData.getCurrentObjectGroup().getObjectByNumber(position).getDynstate() != null) {
				Tools.setIconForObject(objectIcon, context, carObject, false);
			}
		}

		objectName.setText(carObject.getObjectName());
		objectAdditionalName.setText(carObject.getObjectAdditionalName());
		
		((ViewPager) collection).addView(layout);

		return layout;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public void restoreState(final Parcelable container, final ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(final View collection) {
	}
}
