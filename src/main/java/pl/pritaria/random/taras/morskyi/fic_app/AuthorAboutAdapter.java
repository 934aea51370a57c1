/*
 * Supplies a grid with one cell per list entry, each cell inflated from author_about_gv_row and
 * showing only the entry's name. The list is kept untyped and cast to AuthorItem on every read, so
 * getItem, getView and the grid's click handler all go through getEntry.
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

public class AuthorAboutAdapter extends BaseAdapter {

    Context context;
    List items;
    LayoutInflater inflater;

    public AuthorAboutAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Precondition: the element at position must be an AuthorItem, or the cast throws
     * ClassCastException, and position must lie inside the list.
     */
    public AuthorItem getEntry(int position) {
        return (AuthorItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled cell passed in by the grid is reused as it is, and only its text is replaced.
        if (convertView == null)
            vi = inflater.inflate(R.layout.author_about_gv_row, parent, false);

        AuthorItem p = getEntry(position);

        TextView contentName = (TextView) vi.findViewById(R.id.contentName);
        contentName.setText(p.getName());
        return vi;
    }

}
