/*
 * Loads one page of fanfics for CollectionActivity in the background, sending stored session
 * cookies when a login is saved. The parsed page is kept on the activity, and each fanfic_thumb
 * table becomes a labelled AuthorItem in activity.items. On the main thread, showFanfics binds
 * that list to a ListView whose taps go to FanficListClickListener.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class FanficListLoader  extends AsyncTask<String, Void, String> {

	final CollectionActivity activity;
	
	public FanficListLoader(CollectionActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... myurl) {
    	try {
			// Connect to the web site
			activity.url = myurl[0]; 
			
			// Missing preferences read as empty strings, which leads to the request without
			// cookies below.
			String login = activity.preferences.getString(CollectionActivity.userNamePref, "");
			String md5Pass= activity.preferences.getString(CollectionActivity.passwordPref, "");
			String PHPSESSID= activity.preferences.getString(CollectionActivity.phpsessidPref, "");
			String __cfduid= activity.preferences.getString(CollectionActivity.cfduidPref, "");
			Log.d("1111", login);
			
			Document document;
			// a stored login sends the session cookies along
			if(login.length() > 2)
			{
				// Example: a saved login of "abc" (length 3) sends all four cookies; "ab" or an
				// empty login takes the plain request.
				document = Jsoup.connect(activity.url)
						.cookie("__cfduid", __cfduid)
						.cookie("PHPSESSID", PHPSESSID)
						.cookie("login", login)
						.cookie("md5_pass", md5Pass)
						.timeout(70 * 1000).maxBodySize(10*1024*1024).get();
			}else{
				document = Jsoup.connect(activity.url)
						.timeout(70 * 1000).maxBodySize(10*1024*1024).get();
			}		
			activity.document = document;
			
			Elements loginTable = document.select("table[class=login_table]");
			// This check only logs which state the page is in; it changes nothing in the items
			// built below.
			if(loginTable.size() > 0){
				Log.d("\u041d\u0415\u0417\u0430\u043b\u043e\u0433\u0456\u043d\u0435\u043d\u0438\u0439", "\u041d\u0415\u0417\u0430\u043b\u043e\u0433\u0456\u043d\u0435\u043d\u0438\u0439");
			}else{
				String login_table = "\u0417\u0430\u043b\u043e\u0433\u0456\u043d\u0435\u043d\u0438\u0439";
		    	Log.d(login_table, login_table);	
		    	
				Elements myLogin = document.select("a[href=/home]");
				
				Log.d("myLogin", myLogin.text());
			}
				
			Elements Comments = document.select("table[class=fanfic_thumb]");
			Log.d(String.valueOf(Comments.size()), String.valueOf(Comments.size()));
			
			for(Element element: Comments){	
				String name = element.select("a[class=title]").text();
				String path = element.select("a[class=title]").attr("href");
				String author = element.select("a[href^=/authors]").text();
				String fandom = element.select("a[href^=/fanfiction]").text();
				String rating = element.select("a[href^=/ratings]").text();
				String genre = element.select("a[href^=/genres]").text();
				String size = element.select("a[href^=/sizes]").text();
				
		
				String pairing = "";
				// When several bold tags match, the last one wins; the value is the raw text of
				// the node right after the label.
				for(Element element2: element.select("b")){
					pairing = element2.text().equals("\u041f\u044d\u0439\u0440\u0438\u043d\u0433 \u0438\u043b\u0438 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u0436\u0438:") ? element2.nextSibling().toString() : pairing ;
				}
				
				// The URL is the host prefix plus the title link's path, and each detail is stored
				// with its label in front.
				AuthorItem item = new AuthorItem(name, "http://ficbook.net"+path, "\u0410\u0432\u0442\u043e\u0440: "+author, "\u0424\u044d\u043d\u0434\u043e\u043c: "+fandom, "\u0420\u0435\u0439\u0442\u0438\u043d\u0433: "+rating, "\u0416\u0430\u043d\u0440: "+genre, "\u0420\u0430\u0437\u043c\u0435\u0440: "+size, "\u041f\u044d\u0439\u0440\u0438\u043d\u0433 \u0438\u043b\u0438 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u0436\u0438: "+pairing);

				activity.items.add(item);
			}
		} catch (IOException e) {
			// A failed request adds no items, yet onPostExecute still runs and binds the list as
			// it stands.
			e.printStackTrace();
		}
    	return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
       showFanfics(result);
    }

	protected void showFanfics(String result)  {
        super.onPostExecute(result);
		try {
			
			// The adapter wraps activity.items itself, so its rows match what doInBackground
			// added.
			activity.adapter = new FanficAdapter(activity.getApplicationContext(), activity.items);
			
			activity.listView = (ListView) activity.findViewById(R.id.lvAuthor);
			activity.listView.setAdapter(activity.adapter);
	        activity.listView.setOnItemClickListener(new FanficListClickListener(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
        
	}
    
}
