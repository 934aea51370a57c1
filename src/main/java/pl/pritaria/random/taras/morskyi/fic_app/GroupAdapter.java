/*
 * Adapter whose rows use the search_group_row layout and are filled from a list of AuthorItem
 * objects held by reference. getCount and getItemAt read that list directly, so changes to it show
 * once notifyDataSetChanged is called.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.morskyi.ficapp.R;

/**
 * Single-text rows showing only each item's name. SearchFandomLoadTask also uses this adapter for the
 * fandom list.
 */
public class GroupAdapter extends BaseAdapter {

    Context context;
    List items = null;
    LayoutInflater inflater;

    public GroupAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is and only a missing row is inflated; the name view is
        // looked up on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.search_group_row, viewGroup, false);
        }
        AuthorItem currentItem = getItemAt(i);

        TextView tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
        tvGroupName.setText(currentItem.getName());

        return view;
    }

    public AuthorItem getItemAt(int position) {
        return (AuthorItem) items.get(position);
    }
}
