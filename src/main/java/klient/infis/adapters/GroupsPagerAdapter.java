/*
 * Builds one ViewPager page per group in InfisData; each page has a name header and a ListView of
 * that group's objects. Each group's ObjectsAdapter is created the first time its page is built
 * and is stored on the Group itself. Rebuilt pages for the same group therefore reuse that
 * adapter, and refreshList reaches it through the group. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page. No pager state is saved or restored.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.Group;

/**
 * Adapter of pager which handles objects in groups.
 */
public class GroupsPagerAdapter extends PagerAdapter {

	private Activity context;
	private InfisData globalData;
	private LayoutInflater inflater;

	/**
	 * These fields are overwritten on each instantiateItem call, so they only ever refer to the
	 * views of the most recently built page.
	 */
	private View layout;

	private ListView objectListView;
	private TextView groupName;
	private TextView groupNumberOfCars;
	private EditText searchView;
    private ImageView clearButton;
	private ObjectsAdapter objectsAdapter;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Instance of calling activity.
	 */
	public GroupsPagerAdapter(Activity context) {

		this.context = context;
		globalData = InfisData.getInstance();

		objectsAdapter = null;
	}

	/**
	 * Force refresh particular group.
	 * 
	 * @param group
	 *            Group to refresh.
	 */
	public void refreshList(final Group group) {
	    // The group's adapter is set only in instantiateItem, so it can still be null here if that
	    // group's page has not been built yet.
	    group.getObjectsAdapter().notifyDataSetChanged();
	}

	@Override
	public void destroyItem(final View collection, final int position, final Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(final View container) {
	}

	@Override
	/**
	 * Get pages count.
	 */
	public int getCount() {
		return globalData.getGroupsList().size();
	}

	@Override
	public int getItemPosition(final Object object) {
		// POSITION_NONE marks every page as stale. A call to notifyDataSetChanged then destroys
		// and re-creates all pages instead of keeping the existing ones.
		return POSITION_NONE;
	}

	@Override
	/**
	 * Creates and initializes every page.
	 */
	public Object instantiateItem(final View collection, final int position) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent; it is attached to the pager further down, before
		// it is returned.
		layout = inflater.inflate(R.layout.objects_top, null);

		// Generate list of objects in group:

		if(globalData.getGroupByPosition(position).getObjectsAdapter() == null) {
			globalData.getGroupByPosition(position).setObjectsAdapter(new ObjectsAdapter(context, globalData.getGroupByPosition(position)));
		}

        objectsAdapter = globalData.getGroupByPosition(position).getObjectsAdapter();

		objectListView = ((ListView) layout.findViewById(R.id.objectsList));
		objectListView.setAdapter(objectsAdapter);
		// Enabling the text filter lets the list pass typed text to ObjectsAdapter.getFilter.
		objectListView.setTextFilterEnabled(true);

		
		groupName = (TextView) layout.findViewById(R.id.groupName);
		groupNumberOfCars = (TextView) layout.findViewById(R.id.groupNumberOfCars);
		groupName.setText(globalData.getGroupByPosition(position).getName());
		// setPadding takes pixels, so this is 25 px on the left and right, whatever the screen
		// density.
		groupName.setPadding(25, 0, 25, 0);

		((ViewPager) collection).addView(layout);

		return layout;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// The key object returned by instantiateItem is the page layout itself, so identity
		// comparison is enough here.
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
	public void startUpdate(final View container) {
	}
}
