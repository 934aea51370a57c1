/*
 * Downloads one page of a ficbook.net listing in the background and turns each fanfic thumbnail
 * table into an AuthorItem. On the UI thread it appends the items to the activity's shared genres
 * list. The first page, recognised by its URL, creates the adapter, the list listeners and an
 * animated loading footer; later pages only notify the adapter. Comparing the adapter count with
 * activity.totalPages decides whether the footer stays, so a page that adds no items removes it.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class AuthorListTask extends AsyncTask<String, Void, Void> {

    /**
     * Kept so that onPostExecute can tell the first page from later ones.
     */
    String url;
    final FanficGenreActivity activity;
    final List<AuthorItem> rows = new ArrayList<>();
    /**
     * Set only by the IOException handler in doInBackground and read only in onPostExecute.
     */
    boolean failed;

    public AuthorListTask(FanficGenreActivity fanficActivity) {
        super();
        activity = fanficActivity;
    }


    @Override
    protected Void doInBackground(String... params) {
        try {
            url = params[0];
            Log.d(params[0], "");
            // Waits up to 70 seconds and reads at most 10 MiB of body; jsoup cuts a longer body at
            // that size.
            Document doc = Jsoup.connect(url).timeout(70*1000).maxBodySize(10 * 1024 * 1024).get();
            // Each matching table is one fanfic. A page with none adds no rows, and that count
            // check in onPostExecute then ends paging.
            Elements thumbnails = doc.select("table[class=fanfic_thumb]");
            for (Element element : thumbnails) {
                // jsoup gives an empty string for text() or attr() when nothing matches, so a
                // missing field shows as its label alone.
                String name = element.select("a[class=title]").text();
                String ref = element.select("a[class=title]").attr("href");
                String author = element.select("a[href^=/authors]").text();
                String fandom = element.select("a[href^=/fanfiction]").text();
                String rating = element.select("a[href^=/ratings]").text();
                String genre = element.select("a[href^=/genres]").text();
                String size = element.select("a[href^=/sizes]").text();
                String pairings = "";
                Elements bTags = element.select("b");
                // The pairing text is the node right after the bold label. If the label appears
                // more than once, the last one wins.
                for (Element b : bTags) {
                    if (b.text().equals("Пэйринг или персонажи:")) {
                        pairings = b.nextSibling().toString();
                    }
                }
                // Listing hrefs are site-relative, so the host is prefixed, and each field gets
                // its display label here.
                AuthorItem fanfic = new AuthorItem(name, "http://ficbook.net" + ref, "Автор: " + author, "Фэндом: " + fandom, "Рейтинг: " + rating, "Жанр: " + genre, "Размер: " + size, "Пэйринг или персонажи: " + pairings);
                // Items are kept here, in the background, and onPostExecute appends them when it
                // creates or notifies the adapter.
                rows.add(fanfic);
            }

        } catch (IOException e) {
            // On a network error nothing is added and onPostExecute still runs. For a later page
            // it tells the user and keeps the footer; on the first, the unchanged count removes
            // the footer.
            failed = true;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // genres is the list the adapter wraps, so rows must be added before the adapter is
        // created or notified.
        activity.genres.addAll(rows);
        try {
            activity.footerImage.setVisibility(View.GONE);
            if (url.equals("https://ficbook.net" + activity.genreUrl)) {
                activity.genreAdapter = new FanficAdapter(activity.getApplicationContext(), activity.genres);
                activity.genreList = (ListView) activity.findViewById(R.id.lvAuthor);
                activity.genreList.setAdapter(activity.genreAdapter);
                activity.genreList.setOnScrollListener(activity);
                activity.genreList.setOnItemClickListener(new AuthorItemClickListener(this));
                activity.footerView = activity.getLayoutInflater().inflate(R.layout.footer, null);
                ImageView imageView = (ImageView) activity.footerView.findViewById(R.id.footerImage);
                activity.genreList.addFooterView(activity.footerView);
                // The footer image's drawable must be an AnimationDrawable. Its callback and
                // visibility are set before start so the frames redraw.
                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
                frameAnimation.setCallback(imageView);
                frameAnimation.setVisible(true, true);
                frameAnimation.start();
            } else if (failed) {
                // The footer stays, and the next scroll to the list's end asks for the same page
                // again.
                Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
                activity.loading = false;
                return;
            } else {
                activity.genreAdapter.notifyDataSetChanged();
            }
            // totalPages holds the largest item count seen so far. Example: page one gives 20 rows
            // with totalPages 0, so totalPages becomes 20 and the footer stays. An empty next page
            // leaves 20, which is not greater than 20, so the footer is removed.
            if (activity.genreAdapter.getCount() > activity.totalPages) {
                activity.totalPages = activity.genreAdapter.getCount();
            } else {
                try {
                    activity.genreList.removeFooterView(activity.footerView);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            try {
                if (activity.genreList.getFooterViewsCount() > 0) {
                    activity.genreList.removeFooterView(activity.footerView);
                }
            } catch (ClassCastException e1) {
                e1.printStackTrace();
            }
        }
    }
}
