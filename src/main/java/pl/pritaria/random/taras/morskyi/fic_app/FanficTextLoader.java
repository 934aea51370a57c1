/*
 * Fetches a ficbook.net page for FanficTextActivity in the background and fills the activity's
 * fields from it. A page with a part list gives a list of chapter links. Otherwise it gives the
 * chapter text, plus a number taken from the URL and a part taken from the print link. Saved login
 * cookies are sent when a saved user name is longer than two characters. onPostExecute reads
 * menuReady to choose between a chapter list and a text view, and calls setupDrawer in both cases.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class FanficTextLoader extends AsyncTask<String, Void, Void> {

    final FanficTextActivity activity;

    public FanficTextLoader(FanficTextActivity fanficTextActivity) {
        super();
        activity = fanficTextActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... strings) {
        try {
            // Credentials are read from the default preferences on every run, so a login made in
            // the meantime takes effect on the next load.
            activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            activity.userName = activity.preferences.getString(activity.userNameKey, "");
            String passWord = activity.preferences.getString(activity.passwordKey, "") ;
            String phpId = activity.preferences.getString(activity.phpsessidKey, "");
            String CFDUID = activity.preferences.getString(activity.cfduidKey, "");
            // A saved name of two characters or fewer, including the empty default, requests the
            // page without cookies.
            if (activity.userName.length() > 2) {
                activity.document = Jsoup.connect(activity.url).cookie("__cfduid", CFDUID).cookie("PHPSESSID", phpId).cookie("login", activity.userName).cookie("md5_pass", passWord).timeout(70 * 1000).maxBodySize(10 * 1024 * 1024).get();
            } else {
                activity.document = Jsoup.connect(activity.url).timeout(70 * 1000).maxBodySize(10 * 1024 * 1024).get();
            }
            // A part list means the page is the contents of a work with several chapters.
            Elements elements = activity.document.select("div[class=part_list]");
            if (elements.size() > 0) {
                activity.menuReady = true;
                activity.pages = new ArrayList<>();
                Elements subs = elements.select("a[href^=/readfic]");
                for (Element element : subs) {
                    String name = element.text();
                    String ref = element.attr("href");
                    // Links become absolute https URLs; FanficPartClickListener later passes one
                    // of them to the next screen as its url.
                    AuthorItem menuItem = new AuthorItem(name, "https://ficbook.net" + ref);
                    activity.pages.add(menuItem);
                }
            } else {
                activity.menuReady = false;
                Elements fanficElements = activity.document.select("div[class^=public_beta]");
                Log.d("ZZZZZZZZZZZ" + String.valueOf(fanficElements.size()) + "ZZZZ", "");
                activity.text = "";
                // Only the direct text nodes of the last matching block are joined, each followed
                // by a newline. Text inside child elements is left out. With no match, last() is
                // null and the handler below catches it.
                List<TextNode> textNodes = fanficElements.last().textNodes();
                for (TextNode text : textNodes) {
                    activity.text += text.text() + "\n";
                }
                Log.d("EEEEEEE" + String.valueOf(activity.text.length()) + "EEEEEEEE", "");

                Log.d(activity.url, "");
                // The offsets below assume the 27-character http prefix, but part and search URLs
                // use https, so the scheme is read as http for them.
                activity.url = activity.url.replaceFirst("^https:", "http:");
                // number runs from index 27 to the first "/" found at index 35, 34, 36, 37, 33 or
                // 32, checked in that order. A URL of 34 characters or fewer, or one with no "/"
                // after index 27, gives everything from index 27. If no check matches, number
                // keeps its earlier value.
                if (activity.url.length() <= 34 || activity.url.indexOf('/', 27) < 0) {
                    activity.number = activity.url.substring(27);
                } else if (activity.url.startsWith("/", 35)) {
                    activity.number = activity.url.substring(27, 35);
                } else if (activity.url.startsWith("/", 34)) {
                    activity.number = activity.url.substring(27, 34);
                } else if (activity.url.startsWith("/", 36)) {
                    activity.number = activity.url.substring(27, 36);
                } else if (activity.url.startsWith("/", 37)) {
                    activity.number = activity.url.substring(27, 37);
                } else if (activity.url.startsWith("/", 33)) {
                    activity.number = activity.url.substring(27, 33);
                } else if (activity.url.startsWith("/", 32)) {
                    activity.number = activity.url.substring(27, 32);
                }
                // The href is read as "/printfic/" (10 characters), the number, a "/" and then the
                // part, so the part starts at the number's length plus 11. Example: number
                // "1234567" gives index 18, and "/printfic/1234567/89" yields part "89".
                int partIndex = activity.number.length() + 11;
                Elements subs = activity.document.select("a[href^=/printfic/]");
                // first() is null when the page has no print link; the handler below catches that.
                Element subsElement = subs.first();
                String partURL = subsElement.attr("href");
                activity.part = partURL.substring(partIndex);
                Log.d(activity.number, activity.part);
            }
        } catch (IOException | NullPointerException e) {
            // A page without the text block or the print link, such as an error page, is only
            // logged, like a failed request.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        try {
            if (activity.menuReady) {
                activity.setContentView(R.layout.fanfic_content_view);
                // Shows the names of the chapters collected in doInBackground, one per row.
                activity.adapter = new NameListAdapter(activity, activity.pages);
                activity.contentList = (ListView) activity.findViewById(R.id.lvFanfic);
                activity.contentList.setAdapter(activity.adapter);
                activity.contentList.setOnItemClickListener(new FanficPartClickListener(this));
                activity.setupDrawer();
            } else {
                activity.setContentView(R.layout.fanfic_text_view);
                TextView textView = (TextView) activity.findViewById(R.id.fanficText);
                textView.setText(activity.text);
                // Only the text branch rebuilds the options menu here.
                activity.supportInvalidateOptionsMenu();
                activity.setupDrawer();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
