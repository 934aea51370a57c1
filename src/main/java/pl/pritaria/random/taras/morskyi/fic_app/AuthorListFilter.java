/*
 * Narrows an AuthorListAdapter to authors whose names contain the typed text, ignoring case, then
 * pushes the result into the adapter.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class AuthorListFilter extends Filter{
	final AuthorListAdapter adapter;
	AuthorListFilter(AuthorListAdapter list)
	{
		super();
		this.adapter = list;
	}
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
	    final FilterResults oReturn = new FilterResults();
	    // Lower-casing both sides makes the match case-insensitive; an empty constraint is
	    // contained in every name, so it keeps every item.
	    final String filterString = constraint.toString().toLowerCase();
	    List items = adapter.allItems;
	    int i=0, count=items.size();
	    final List results = new ArrayList(count);
	    while(i < count){
	        final AuthorItem item = (AuthorItem) items.get(i);
	        final String itemName = ((AuthorItem)item).getName();
	        // Example: "an" keeps "Anna" and "Ivan" but drops "Petr".
	        if(itemName.toLowerCase().contains(filterString)){
	             results.add(items.get(i));
	        }
	        i++;
	    }
	    oReturn.values = results;
	    oReturn.count = results.size();
	    return oReturn;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
	        // Replacing filteredItems and then notifying redraws the list from the new subset;
	        // allItems is not touched, so each search starts from the full list.
	        adapter.filteredItems = (ArrayList<AuthorItem>) results.values;
	        adapter.notifyDataSetChanged();
	}

}
