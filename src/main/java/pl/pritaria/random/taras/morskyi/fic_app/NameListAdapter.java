/*
 * List adapter over a list of AuthorItem objects that shows only each item's name in a
 * fanfic_listview_row layout. The item id is simply the position, and getItem returns the same
 * object as getFanfic.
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

public class NameListAdapter extends BaseAdapter {
    Context context;
    /**
     * A raw List: every element must be an AuthorItem, or getFanfic throws ClassCastException. The
     * list is held, not copied, so changes appear after notifyDataSetChanged.
     */
    List items;
    LayoutInflater inflater;

    public NameListAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

            public AuthorItem getFanfic(int position) {
            return (AuthorItem) items.get(position);
        }

        @Override
        public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFanfic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when none is recycled; a recycled row is reused and only its
        // name text is reset.
        if(view == null) {
            view = inflater.inflate(R.layout.fanfic_listview_row, parent, false);
        }
        AuthorItem item = getFanfic(position);
        TextView textViewName = (TextView) view.findViewById(R.id.contentName);
        textViewName.setText(item.getName());
        return view;
    }
}
