/*
 * Read-only expandable list of dashboard icons. Each ExpandableGroup becomes a header row with its
 * name, and each ExpandableChild becomes a two-line row with its name and an on or off string
 * chosen from its boolean status. Rows are recycled through convertView, ids are just positions,
 * and no child can be selected.
 */
package klient.infis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.infis.R;
import klient.infis.data.ExpandableChild;
import klient.infis.data.ExpandableGroup;

/**
 * Adapter listy rozwijalnej dashboard obiektu: kazdy element to nazwa ikony
 * dashboard i jej stan (wlaczony / wylaczony).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<ExpandableGroup> groups;
	private LayoutInflater inflater;

	public ExpandableListAdapter(Context context, ArrayList<ExpandableGroup> groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ExpandableChild getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The position doubles as the id. Because hasStableIds is false, the list does not rely on
		// ids surviving a data change.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView is inflated. A recycled row has both text lines overwritten
			// below, so no stale text remains.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ExpandableChild child = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(child.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				context.getString(child.getStatus() ? R.string.on : R.string.off));
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public ExpandableGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Always false, so tapping a child does nothing; this list only displays state.
		return false;
	}
}
