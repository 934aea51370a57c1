/*
 * Shows author names in a ListView and narrows them through AuthorListFilter: the filter reads
 * allItems and swaps filteredItems, while every lookup, count and row view goes through
 * filteredItems.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import pl.morskyi.ficapp.R;

public class AuthorListAdapter extends BaseAdapter implements Filterable{

	List allItems;
	/**
	 * Starts as the same list as allItems, so rows match the full list until the first filter
	 * result replaces it.
	 */
	List filteredItems = null;
	LayoutInflater inflater;
	Context context;
	/**
	 * One filter per adapter, built with this adapter so its results land back in these fields.
	 */
	private Filter filter = new AuthorListFilter(this);
	public AuthorListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.filteredItems = items;
		this.allItems = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public AuthorItem getAuthor(int position)
	{
		// Indexes the filtered list, so a position means the row as currently shown, not its place
		// in allItems.
		return (AuthorItem) filteredItems.get(position);
	}
	
	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getAuthor(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        View vi=view;
        if(view==null)
            vi = inflater.inflate(R.layout.fanfic_listview_row, parent, false);
        AuthorItem author = getAuthor(position);
        
        TextView text = (TextView) vi.findViewById(R.id.contentName);
        text.setText(author.getName());
		
		return vi;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

}
