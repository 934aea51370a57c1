/*
 * Fetches one page of an author's collections in the background and appends it to the collection
 * list on the tabbed author screen. fetchCollections fills the task's own rows list on the worker
 * thread, and showCollections copies them into the activity's shared collectionItems on the UI
 * thread, so the shared list changes only there. A first page, recognised by its URL, builds the
 * adapter, the scroll and click listeners and a loading footer; later pages refresh the adapter.
 * Paging goes on only while each page adds rows, tracked with collectionCount, page and ready.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class CollectionLoadTask extends AsyncTask<String, Void, Void> {

    final AuthorAboutTabbedActivity activity;
    /**
     * Kept after the fetch so showCollections can tell a first page from a later one.
     */
    String url;
    final List<AuthorItem> rows = new ArrayList<>();
    /**
     * Set only by an IOException; it is checked only for a page whose URL is not the first-page
     * one.
     */
    boolean failed;

    public CollectionLoadTask(AuthorAboutTabbedActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs off the UI thread, keeping the page's rows for showCollections to add. On IOException,
     * items already appended stay and nothing more is added.
     */
    protected Void fetchCollections(String... params) {
        try {
            url = params[0];
            Log.d(url, "");
            Document workDocument = Jsoup
                    .connect(url)
                    .timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            Elements collections = workDocument.select("table[class=collection_thumb]");
            for (Element collection : collections) {
                Element collectionLink = collection.select("a[href^=/collections/]").first();
                String collectionTitle = collectionLink.text();
                Log.d("collection", collectionLink.text());
                // The row label joins the link text, a space and the toString of the node right
                // after the link, so whatever follows the link becomes part of the label.
                String collectionAuthor = collectionTitle + " " + collectionLink.nextSibling().toString();
                String collectionUrl = collectionLink.attr("href");

                // The relative collection href is turned into an absolute address by prefixing the
                // site root.
                AuthorItem p = new AuthorItem(collectionAuthor, "http://ficbook.net"+collectionUrl);

                rows.add(p);
            }
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }
        return null;
    }

    protected void showCollections(Void result){
        super.onPostExecute(result);
        // collectionItems is read now, on the UI thread, so after a tab reset the rows go into the
        // new list.
        activity.collectionItems.addAll(rows);
        activity.loadingCollection.setVisibility(View.GONE);
        activity.collectionList.setVisibility(View.VISIBLE);
        activity.worksList.setVisibility(View.GONE);
        activity.coauthorList.setVisibility(View.GONE);
        try {
            // A failed first page still takes this branch and gets an empty list with a footer; a
            // later page that failed keeps its footer and returns without touching page.
            if (url.equals(activity.url + "?show=collections#choose")) {
                activity.collectionAdapter = new AuthorListAdapter(activity, activity.collectionItems);
                activity.collectionList.setAdapter(activity.collectionAdapter);
                // The activity itself is the scroll listener, and ready, page and the footer set
                // here are the state this task leaves for it.
                activity.collectionList.setOnScrollListener(activity);
                activity.collectionList.setOnItemClickListener(new CollectionOpenListener(this));

                // Kept on the activity so a later result, or the catch below, removes this same
                // footer.
                activity.footerView = activity
                        .getLayoutInflater().inflate(R.layout.footer, null);
                ImageView loading2 = (ImageView) activity.footerView.findViewById(R.id.footerImage);
                activity.collectionList.addFooterView(activity.footerView);
                AnimationDrawable frameAnimation2 = (AnimationDrawable) loading2.getDrawable();
                frameAnimation2.setCallback(loading2);
                frameAnimation2.setVisible(true, true);
                frameAnimation2.start();
            } else if (failed) {
                // The footer stays, and the next scroll to the list's end asks for the same page
                // again.
                Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
                activity.ready = false;
                return;
            } else {
                activity.collectionAdapter.notifyDataSetChanged();
            }
            // Example: a first page of 20 rows gives 20 > 0, so collectionCount becomes 20 and
            // paging goes on; if the next page adds none, 20 > 20 fails, the footer is removed and
            // page stays as it was, ending paging.
            if (activity.collectionAdapter.getCount() > activity.collectionCount) {
                activity.collectionCount = activity.collectionAdapter.getCount();
            } else {
                try {
                    activity.collectionList.removeFooterView(activity.footerView);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached only when the page added rows and no NullPointerException was thrown; otherwise
            // page stays unchanged and ready true, so no further page is asked for.
            activity.page++;
            activity.ready = false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            View footerView = activity.getLayoutInflater().inflate(R.layout.footer, null);
            ImageView loading2 = (ImageView) footerView.findViewById(R.id.footerImage);
            try {
                if (activity.collectionList.getFooterViewsCount() > 0) {
                    activity.collectionList.removeFooterView(activity.footerView);
                }
            } catch (ClassCastException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchCollections(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showCollections(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
