/*
 * Feeds the groups held in the shared InfisData singleton to a list view, one row per group,
 * reading the count and each item from that singleton on every call. Each row shows the group
 * name. Only the row at position 0 also shows a star, which is selected when the favourites list
 * is non-empty. Tapping a row makes that group current in the singleton and then opens
 * ObjectsView, so the opened screen gets its group from shared state rather than from the intent.
 */
package klient.infis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.data.Group;
import klient.infis.view.ObjectsView;

/**
 * Adapter of groups list in single group mode.
 */
public class GroupsAdapter extends BaseAdapter {
    private Activity context;
    private InfisData globalData;

    /**
     * Constructor.
     *
     * @param context        Instance of calling activity.
     * @param textViewResourceId Style of the row.
     */
    public GroupsAdapter(final Activity context, final int textViewResourceId) {
        this.context = context;

        globalData = InfisData.getInstance();

    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are recycled, so a new row is inflated only when there is none to reuse. Every
        // per-row setting below (star visibility, tag, listener) is therefore applied again on
        // each call.
        if (v == null) {
            v = inflater.inflate(R.layout.group_list_row, parent, false);
        }

        Group group = getItem(position);

        ImageView starGroup = (ImageView) v.findViewById(R.id.inFavouritesGroup);

        // Only position 0 gets the star. Other rows set it to GONE so that a recycled row that was
        // once at position 0 does not keep showing it.
        if(position == 0){
            starGroup.setVisibility(View.VISIBLE);
            starGroup.setImageResource(R.drawable.main_menu_favorite);

            if(globalData.getFavoriteList().size() == 0) {
                starGroup.setSelected(false);
            } else {
                starGroup.setSelected(true);
            }
        } else {
            starGroup.setVisibility(View.GONE);
        }

        TextView groupName = (TextView) v.findViewById(R.id.groupName);
        groupName.setText(getItem(position).getName());

        TextView view = (TextView) v.findViewById(R.id.groupNumberOfCars);

        // The tag holds the group id. The click handler reads it back from the clicked row and
        // uses it as the key into the groups map.
        v.setTag(group.getId());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ObjectsView.class);
                // The current group is set before startActivity so that the opened screen can read
                // it.
                globalData.setCurrentGroup(globalData.getGroupsList().get(v.getTag()));
                context.startActivity(i);
            }
        });

        return v;
    }

    @Override
    /**
     * Returns total groups count.
     *
     * @return Total count.
     */
    public int getCount() {
        return globalData.getGroupsList().size();
    }

    @Override
    /**
     * Get selected group.
     *
     * @return Selected group.
     */
    public Group getItem(final int position) {
        return globalData.getGroupByPosition(position);
    }

    @Override
    /**
     * Returns selected group id.
     *
     * @return Group id.
     */
    public long getItemId(final int position) {
        // The position serves as the id, so a row's id changes whenever the groups list changes
        // order.
        return position;
    }
}
