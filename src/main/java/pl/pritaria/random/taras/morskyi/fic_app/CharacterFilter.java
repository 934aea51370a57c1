/*
 * Filter for CharacterAdapter that keeps the characters whose names start with the typed text,
 * ignoring case, and swaps the matches into the adapter's items.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class CharacterFilter extends Filter {

    private final CharacterAdapter adapter;

    CharacterFilter(CharacterAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String filterString = constraint.toString().toLowerCase();

        FilterResults results = new FilterResults();

        List list = adapter.allItems;

        int count = list.size();
        final ArrayList nlist = new ArrayList(count);

        String filterableString;

        // Matching always runs over adapter.allItems, not the filtered items, so shortening the
        // text brings entries back; for example "Ha" keeps "Harry" and "hagrid" but not "Shaun",
        // and an empty text keeps every item.
        for (int i = 0; i < count; i++) {
            filterableString = ((AuthorItem) list.get(i)).getName();
            if (filterableString.toLowerCase().startsWith(filterString)) {
                nlist.add(list.get(i));
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        adapter.items = (ArrayList) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
