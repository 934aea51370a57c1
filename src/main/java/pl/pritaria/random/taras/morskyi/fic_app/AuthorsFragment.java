/*
 * Builds two fixed navigation lists when its view is created: two special entries in a ListView
 * and one entry per letter in a five-column GridView. Each entry pairs a label with a site URL.
 * The two click listeners read popularAdapter and letterAdapter to launch AuthorListActivity with
 * the tapped entry's URL.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class AuthorsFragment extends Fragment{

    /**
     * Scratch variable reused for every entry built in onCreateView.
     */
    AuthorItem current;
    ListView listView;
    GridView gridView;
    
    /**
     * These lists are filled in onCreateView(), which empties them first, so a view built again shows one
     * set.
     */
    private List specialList = new ArrayList();
    private List letterList = new ArrayList();
    private List unusedList = new ArrayList();
	
    /**
     * Read by the click listeners, so both are assigned before the listeners are attached below.
     */
    NameListAdapter popularAdapter;
    NameListAdapter letterAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authors_fragment, container, false);
        specialList.clear();
        letterList.clear();
        current = new AuthorItem("\u0421\u0430\u043c\u044b\u0435 \u043f\u043e\u043f\u0443\u043b\u044f\u0440\u043d\u044b\u0435", "https://ficbook.net/authors");
    	specialList.add(current);
    	current = new AuthorItem("\u0412\u0441\u044f\u043a\u0438\u0435 \u0437\u0430\u043a\u043e\u0440\u044e\u0447\u043a\u0438", "https://ficbook.net/authors?beginning=other");
    	specialList.add(current);
    	
    	// one entry per Latin letter, then per Cyrillic letter
    	Character start = 'A';
    	do
    	{
    		// The letter is appended to the query as is, without URL encoding.
    		current = new AuthorItem(String.valueOf(start), "https://ficbook.net/authors?beginning="+start);
    		letterList.add(current);
    		start = (char) (start + 1);
    	}while(start <= 'Z');
    	start = '\u0410';
    	do
    	{
    		current = new AuthorItem(String.valueOf(start), "https://ficbook.net/authors?beginning="+start);
    		letterList.add(current);
    		start = (char) (start + 1);
    	}while(start <= '\u042f');
        popularAdapter = new NameListAdapter(getActivity(), specialList);
		listView = (ListView) view.findViewById(R.id.lvAuthors);
		listView.setAdapter(popularAdapter);
        listView.setOnItemClickListener(new AuthorsListClickListener(this));
		
		letterAdapter = new NameListAdapter(getActivity(), letterList);
		gridView = (GridView) view.findViewById(R.id.gvAuthors);
		// 58 entries over five columns fill 11 rows and leave 3 cells in a twelfth.
		gridView.setNumColumns(5);
		gridView.setAdapter(letterAdapter);
        gridView.setOnItemClickListener(new AuthorsGridClickListener(this));
        

        return view;
    }
}
