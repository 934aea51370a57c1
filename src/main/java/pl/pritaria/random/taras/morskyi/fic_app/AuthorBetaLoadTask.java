package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

/**
 * Loads one page of the author's beta works and appends one AuthorItem per fanfic to
 * activity.items. It then builds or refreshes the list.
 */
public class AuthorBetaLoadTask extends AsyncTask<String, Void, Void> {

    final AuthorBetaActivity activity;
    final List<AuthorItem> rows = new ArrayList<>();
    boolean failed;

    public AuthorBetaLoadTask(AuthorBetaActivity theActivity) {
        activity = theActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void loadBetaPage(String... params) {
        try {
            // Stored on the activity so showBetaResults can tell the first page from later ones.
            activity.currentUrl = params[0];
            Log.d(activity.currentUrl, "");
            Document document = Jsoup.connect(activity.currentUrl)
                    .timeout(70000)
                    .maxBodySize(10485760)
                    .get();
            Element mainTable = document.select("td[style^=padding-left]").first();
            String temp = String.valueOf(mainTable.children().size());
            Log.d(temp, "");
            int f = 0;
            boolean e = true;
            while (e) {
                if (mainTable.children().size() <= f) {
                    break;
                }
                if (mainTable.child(f).text().equals("Фанфики:")) {
                    e = false;
                }
                f += 1;
            }
            Elements tables = mainTable.select("table[class=fanfic_thumb]");
            String temp2 = String.valueOf(tables.size());
            String temp3 = String.valueOf(tables.size());
            Log.d(temp2, temp3);
            Elements contentNav = mainTable.select("div[class=paging_next_prev] a");
            // This is the href the next-page link should have. For example, pageNumber 2 expects
            // "?show=beta&p=3#choose". Only the first anchor in the paging block is compared, and
            // any other href, or a page without the block, marks this as the last page.
            String idk = "?show=beta&p=" + (activity.page + 1) + "#choose";
            if (contentNav.attr("href").equals(idk)) {
                Log.d("qqqqqqqqqqqqqq", idk);
            } else {
                activity.finished = true;
                Log.d("zzzzzzzzzzzzzzzz", idk);
                Log.d("zzzzzzzzzzzzzzzz", contentNav.attr("href"));
            }
            String title = "";
            String link = "";
            String author = "";
            String feeds = "";
            String rating = "";
            String genres = "";
            String size = "";
            String parings = "";

            // Each fanfic_thumb table becomes one row. Its title link is relative, so the site
            // host is prefixed below.
            for (Element tableElement : tables) {
                title = tableElement.select("a[class=title]").text();
                link = tableElement.select("a[class=title]").attr("href");
                author = tableElement.select("a[href^=/authors]").text();
                feeds = tableElement.select("a[href^=/fanfiction]").text();
                rating = tableElement.select("a[href^=/ratings]").text();
                genres = tableElement.select("a[href^=/genres]").text();
                size = tableElement.select("a[href^=/sizes]").text();

                // Reset for every row so a row without the pairing label does not inherit the
                // previous row's value.
                parings = "";
                Elements bolds = tableElement.select("b");
                for (Element boldElement : bolds) {
                    if (boldElement.text().equals("Пэйринг или персонажи:")) {
                        parings = boldElement.nextSibling().toString();
                    }
                }

                AuthorItem fItem = new AuthorItem(
                        title,
                        "https://ficbook.net" + link,
                        "Автор: " + author,
                        "Фэндом: " + feeds,
                        "Рейтинг: " + rating,
                        "Жанр: " + genres,
                        "Размер: " + size,
                        "Пэйринг или персонажи: " + parings
                );
                // Rows are kept here off the UI thread. showBetaResults adds them to the list the
                // adapter reads.
                rows.add(fItem);
            }
        } catch (IOException e) {
            // After an IOException the task still posts its result. A later page then tells the
            // user instead of refreshing the list.
            failed = true;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first page is recognised only by the exact URL activity.url + "&p=1#choose". That page
     * creates the adapter and listeners, and later pages notify the existing adapter, or tell the
     * user that they did not arrive.
     */
    protected void showBetaResults(Void result) {
        super.onPostExecute(result);
        activity.items.addAll(rows);
        if (activity.currentUrl.equals(activity.url + "&p=1#choose")) {
            activity.adapter = new FanficAdapter(activity.getApplicationContext(), activity.items);
            activity.listView = (ListView) activity.findViewById(R.id.lvMainFanfic);
            // Assign adapter to ListView
            activity.listView.setAdapter(activity.adapter);
            // The activity receives this list's scroll events.
            activity.listView.setOnScrollListener(activity);
            activity.listView.setOnItemClickListener(new AuthorBetaItemClickListener(this));
        } else if (failed) {
            // The next scroll to the list's end asks for the same page again.
            Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                    Toast.LENGTH_LONG).show();
            activity.ready = false;
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadBetaPage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showBetaResults(result);
    }
}
