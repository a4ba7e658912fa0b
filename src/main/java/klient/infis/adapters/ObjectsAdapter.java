/*
 * Lists the objects of one Group, reading the count and each item from that group by position on
 * every call. Each row shows an icon, the name, the additional name, and the time since the last
 * GPS read in its status colour. Each row also has a star that toggles the object's favourite
 * status. Favourite changes go into InfisData and are then written to the default
 * SharedPreferences under a key prefixed by the user login. Tapping a row makes that object
 * current and opens the objects screen. The filter keeps objects whose names start with the typed
 * text, ignoring case, and stores the result on the group as its filtered objects.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.CarObject;
import klient.infis.data.Group;
import klient.infis.settings.DistributionSettings;
import klient.infis.tools.Tools;

/**
 * Adapter which generates and handles objects in group.
 */
public class ObjectsAdapter extends BaseAdapter implements Filterable {

	private Activity context;
	private Group group;

	/**
	 * Constructor.
	 *
	 * @param context         Instance of calling activity.
	 * @param group          Group on which operates.
	 */
	public ObjectsAdapter(final Activity context, final Group group) {

		this.context = context;
		this.group = group;
	}

	@Override
	public View getView(final int position,
	                    final View convertView, final ViewGroup parent) {
		View v = convertView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (v == null) {
			v = inflater.inflate(R.layout.object_list_row, parent, false);
		}
		// The background is set on every call, recycled rows included.
		v.setBackgroundResource(R.drawable.item_list_button);

		ImageView starIcon = (ImageView) v.findViewById(R.id.inFavourites);
		ImageView objectIcon = (ImageView) v.findViewById(R.id.listObjectIcon);
		// The alarms button is hidden in this list, but it still gets the object's id as its tag.
		v.findViewById(R.id.alarmsButton).setVisibility(View.GONE);
		v.findViewById(R.id.alarmsButton).setTag(getItem(position).getObjectId());

		// The icon is set only for objects whose type is not -1 and whose dynstate is non-null.
		// Otherwise the icon view is left untouched, so a recycled row keeps the image it had
		// before.
		if (getItem(position).getType() != -1) {
			if (getItem(position).getDynstate() != null) {
				Tools.setIconForObject(objectIcon, context, getItem(position), true);
			}
		}

		// Set favourites star depending on status:
		final InfisData globalData = InfisData.getInstance();

		starIcon.setVisibility(View.VISIBLE);
		starIcon.setImageResource(R.drawable.main_menu_favorite);

		// The star's selected state shows whether the object is currently a favourite.
		if(globalData.isObjectInFavourites(getItem(position).getObjectId())){
			starIcon.setSelected(true);
		} else {
			starIcon.setSelected(false);
		}

		starIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favourite status is checked again at click time, not taken from when the row was
				// bound, so each tap flips the current state.
				if(globalData.isObjectInFavourites(getItem(position).getObjectId())) {
					globalData.removeFromFavourites(getItem(position).getObjectId());
					refresh();
				} else {
					globalData.addToFavourites(getItem(position).getObjectId());
					// Adding a favourite also sets the dialog flag on the group stored under key
					// "-1".
					globalData.getGroupsList().get("-1").setShowDialogFlag(true);
					refresh();
				}
				// Favourites are saved after every toggle under the key login + "_FAVORITES".
				// commit writes synchronously before returning.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(globalData.getUserLogin() + "_FAVORITES", globalData.getFavoritesString());
				editor.commit();
			}
		});

		// Set proper fields in row:

		TextView objectName = (TextView) v.findViewById(R.id.listObjectName);
		objectName.setText(getItem(position).getObjectName());

		TextView objectAdditionalName = (TextView) v.findViewById(R.id.listObjectAdditionalName);
		objectAdditionalName.setText(getItem(position).getObjectAdditionalName());

		TextView objectLastRead = (TextView) v.findViewById(R.id.listObjectLastRead);
		// The color resource id comes from the same time-difference value as the text, so the
		// colour and text always match.
		objectLastRead.setText(getItem(position).getGpsTimeDif().getParsedString());
		objectLastRead.setTextColor(context.getResources().getColor(getItem(position).getGpsTimeDif().getColor()));

		// Add listener:
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The activity to open is the class held in DistributionSettings.OBJECTS_INTENT.
				// The current object is set before the start, so that activity can read it.
				Intent i = new Intent(context, DistributionSettings.OBJECTS_INTENT);

				globalData.setCurrentObject(getItem(position));
				context.startActivity(i);
			}
		});

		return v;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	/**
	 * Returns objects count in group.
	 *
	 * @return Total count.
	 */
	public int getCount() {
		return group.size();
	}

	@Override
	/**
	 * Gets particular object from group.
	 *
	 * @return Object
	 */
	public CarObject getItem(final int position) {
		return group.getObjectByNumber(position);
	}

	@Override
	/**
	 * Returns item ID.
	 *
	 * @return Item ID.
	 */
	public long getItemId(final int position) {
		// The position serves as the id.
		return position;
	}

	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// For non-empty text, names are matched by upper-cased prefix. For example, "ab"
				// becomes "AB", which matches "Abc 1" but not "Cab". For null or empty text, the
				// group's current filtered objects are returned unchanged.
				if ((constraint != null) && (constraint.length() != 0)) {
					List<CarObject> resultsData = new ArrayList<CarObject>();

					String searchStr = constraint.toString().toUpperCase();

					// Candidates come from group.convertToArray(), not from the current filtered
					// list, so narrowing again starts from that full set.
					for (CarObject o : group.convertToArray()) {
						if (o.getObjectName().toUpperCase().startsWith(searchStr)) {
							resultsData.add(o);
						}
					}

					results.count = resultsData.size();
					results.values = resultsData;
				} else {
					results.count = group.getFilteredObjects().size();
					results.values = group.getFilteredObjects();
				}

				return results;
			}

			@SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
				// Filter runs performFiltering off the UI thread and then publishResults on it. So
				// the group's filtered objects are replaced, and the list refreshed, on the UI
				// thread.
				group.setFilteredObjects((ArrayList<CarObject>) results.values);

				notifyDataSetChanged();
			}
		};
	}
}
