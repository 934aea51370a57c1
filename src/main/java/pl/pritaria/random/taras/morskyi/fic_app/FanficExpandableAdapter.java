/*
 * Feeds a two-level list. The groups are a list of titles, and children maps each group object to
 * a List of AuthorItem. Every child lookup goes from group position to group object, from there to
 * its list in the map, and then to the child position. Group rows show their title in bold, and
 * child rows show the item's name.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pl.morskyi.ficapp.R;

public class FanficExpandableAdapter extends BaseExpandableListAdapter{

    Context context;
    List groups;
    LayoutInflater inflater;

    /**
     * Each group object must be a key here with a List value, or child lookups and counts fail.
     */
    private HashMap children;

    public FanficExpandableAdapter(Context c, List g, HashMap h){
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        groups = g;
        children = h;
    }
    public AuthorItem getChildItem(int position, int pos){
        // With groups ["Категории", "Жанры"], position 1 and pos 3 return
        // children.get("Жанры").get(3).
        return (AuthorItem) ((List) children.get(groups.get(position))).get(pos);
    }
    public Object getChild(int parent, int pos){
        return getChildItem(parent, pos);
    }
    public long getChildId(int groupPosition, int childPosition){
        // Ids are positions, so they change when the data changes; hasStableIds reports false to
        // match.
        return childPosition;
    }
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        final String value = getChildItem(groupPosition, childPosition).getName();
        // The name is logged as the tag with an empty message.
        Log.d(value, "");

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fanfic_item_row, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(value);
        return convertView;
    }
    public int getChildrenCount(int groupPosition){
        return ((List) children.get(groups.get(groupPosition))).size();
    }
    public Object getGroup(int pos){
        return groups.get(pos);
    }
    public int getGroupCount(){
        return groups.size();
    }
    public long getGroupId(int groupPosition){
        return groupPosition;
    }
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        String headerTitle = (String) getGroup(groupPosition);

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fanfic_group_row, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        // Set on every bind, because a recycled header view is not restyled anywhere else.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }
    public boolean hasStableIds(){
        return false;
    }
    public boolean isChildSelectable(int groupPosition, int childPosition){
        // Must be true, or ExpandableListView does not deliver child clicks to its
        // OnChildClickListener.
        return true;
    }
}
