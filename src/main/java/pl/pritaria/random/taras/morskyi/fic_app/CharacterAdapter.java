/*
 * Backs the character search list: each row shows an AuthorItem's name and a check box set from
 * its checked flag. items is the list rows are drawn from, and allItems is the full list the
 * constructor received. CharacterFilter reads allItems and replaces items with its matches, so
 * getCount, getItem and getView follow the current filter while allItems stays whole.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import pl.morskyi.ficapp.R;

public class CharacterAdapter extends BaseAdapter implements Filterable {

    Context context;
    List items = null;
    List allItems;
    LayoutInflater inflater;
    private CharacterFilter filter = new CharacterFilter(this);

    CharacterViewHolder viewHolder = null;

    public CharacterAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // Both fields start as the same list object, and only a filter result replaces items, so
        // allItems keeps every entry for later filtering.
        allItems = items;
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
        // A row is inflated and its two views are cached in a holder only when no view is
        // recycled; a recycled view carries its holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.search_character_row, viewGroup, false);

            viewHolder = new CharacterViewHolder(this);
            viewHolder.text = (TextView) view.findViewById(R.id.tvCharacter);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cbCharacter);

            view.setTag(viewHolder);
        } else viewHolder = (CharacterViewHolder) view.getTag();

        AuthorItem currentItem = getItemAt(i);

        viewHolder.text.setText(currentItem.getName());
        viewHolder.checkBox.setChecked(currentItem.isChecked());
        viewHolder.checkBox.setTag(currentItem);
        viewHolder.id = currentItem.getId();

        return view;
    }

    public AuthorItem getItemAt(int position) {
        return (AuthorItem) items.get(position);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
