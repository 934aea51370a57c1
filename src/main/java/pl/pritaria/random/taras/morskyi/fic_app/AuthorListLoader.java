/*
 * Fetches the page at activity.url off the main thread, turns each plain text author link into an
 * AuthorItem in activity.authors, then on the main thread binds that list with click and search
 * handlers.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class AuthorListLoader  extends AsyncTask<String, Void, Void> {

	final AuthorListActivity activity;
	/**
	 * Set to true once the page has been fetched and selected; stays false if the request throws.
	 */
	boolean parsed;
	
	public AuthorListLoader(AuthorListActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    protected Void doInBackground(String... turls) {
    	try {
			// Connect to the web site
			Elements li = Jsoup.connect(activity.url).timeout(70 * 1000).maxBodySize(10*1024*1024).get().select("a[href^=/authors/]");
			parsed = true;
			
			String path, title;
			for(Element element: li){
				// links wrapping an image are skipped, only text links name an author
				if(element.select("img[src^=http]").size() <= 0){
					title = element.text();
					path = element.attr("href");
					// The host prefix is added because the selected links are site-relative,
					// starting with /authors/.
					AuthorItem item = new AuthorItem(title, "https://ficbook.net"+path);
					activity.authors.add(item);
				}
			}
		} catch (IOException e) {
			// The request fails before any item is added, yet onPostExecute still runs and binds
			// the list as it is.
			e.printStackTrace();
		}
    	return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
       showAuthors(result);
    }

	protected void showAuthors(Void result)  {
        super.onPostExecute(result);
		try {
			
	        activity.footerImage.setVisibility(View.GONE);
	        
	        // The adapter wraps activity.authors itself, so its filter searches the same list
	        // filled above.
	        activity.adapter = new AuthorListAdapter(activity, activity.authors);
			
			activity.listView = (ListView) activity.findViewById(R.id.lvAuthor);
			activity.listView.setAdapter(activity.adapter);
	        activity.listView.setOnItemClickListener(new AuthorListOpenListener(this));
	        
	        activity.searchInput = (EditText) activity.findViewById(R.id.inputSearch);
	        activity.searchInput.addTextChangedListener(new AuthorSearchWatcher(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
        
	}
    
}
