/*
 * List adapter that shows each AuthorItem as a two-line row, with the name in tvName and the id in
 * tvSubname. It reads items directly by position, and the row id it reports for a position is the
 * position itself.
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

public class FandomAdapter extends BaseAdapter {

    Context context;
    List items = null;
    LayoutInflater inflater;

    public FandomAdapter(Context context, List items) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, but both text views are looked up again on every call because
        // no holder is cached.
        if (view == null) {
            view = inflater.inflate(R.layout.search_fragment_row, viewGroup, false);
        }
        AuthorItem currentItem = getItemAt(i);

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvSubname = (TextView) view.findViewById(R.id.tvSubname);

        tvName.setText(currentItem.getName());
        tvSubname.setText(currentItem.getId());

        return view;
    }

    public AuthorItem getItemAt(int position) {
        // The cast assumes every entry in items is an AuthorItem.
        return (AuthorItem) items.get(position);
    }
}
