package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

/**
 * Background task that fills activity.items from the page at urls[0] and then binds the list.
 * Callers must pass at least one URL; any further URLs are never read.
 */
public class AuthorCommentsLoader  extends AsyncTask<String, Void, Void> {

	final AuthorCommentsActivity activity;
	
	public AuthorCommentsLoader(AuthorCommentsActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    protected Void doInBackground(String... urls) {
    	try {
			// Connect to the web site; each comment block holds login, date, message and a link to the fanfic
			Elements Comments = Jsoup.connect(urls[0]).timeout(70 * 1000).maxBodySize(10*1024*1024).get().select("div[class=comment_thumb]");
			
			for(Element element: Comments){
				String date = element.select("div[class=comment_date]").text();
				String author = element.select("div[class=comment_login]").text();
				String message = element.select("div[class=comment_body]").select("div[class^=comment_message]").last().text();
				String name = element.select("div[class=comment_link_to_fic]").text();
				
				// The fic link's href is passed in the description slot of AuthorItem, after name,
				// author, message and date.
				String description = element.select("div[class=comment_link_to_fic]").select("a").attr("href");
				AuthorItem item = new AuthorItem(name, author, message, date, description);
				activity.items.add(item);
			}
		} catch (IOException e) {
			// Comments added before the exception stay in the list, so the screen may show a
			// partial set or none.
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
       showComments(result);
    }

	/**
	 * Runs on the UI thread; builds a new adapter over the same shared comments list each time.
	 */
	protected void showComments(Void result)  {
        super.onPostExecute(result);
        
        activity.footerImage.setVisibility(View.GONE);
        
		activity.adapter = new AuthorCommentsAdapter(activity, activity.items);
		
		activity.listView = (ListView) activity.findViewById(R.id.lvAuthor);
		activity.listView.setAdapter(activity.adapter);
	}
    
}
