/*
 * Loads one page of search results and appends it to the search list, so later pages extend the
 * list. fetchResults stores the requested URL on the activity, downloads it with Jsoup and turns
 * each fanfic thumbnail table into an AuthorItem kept in this task's rows. showResults runs on the
 * UI thread and appends rows to activity.items. For the first page, whose URL equals the find URL
 * built from searchQuery, it creates the adapter, the list listeners and an animated footer; for
 * later pages it only notifies the adapter. lastCount on the activity tracks the item count, and
 * the footer is removed once a page adds nothing.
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

public class SearchFanficTask extends AsyncTask {
        public SearchFanficTask(SearchListActivity theActivity) {
            super();
            activity = theActivity;
        }

        final SearchListActivity activity;
        final List<AuthorItem> rows = new ArrayList<>();
        /**
         * Set by the background step on an IOException and read by showResults to show a
         * connection message.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void fetchResults(String... params) {
            try {

                // Stored before the fetch, so showResults can tell the first page from later ones
                // by comparing it with the find URL.
                activity.currentUrl = params[0];

                Document doc = Jsoup.connect(activity.currentUrl).timeout(70000).maxBodySize(10485760).get();

                String myLogin;

                // A login_table on the page marks a signed-out page; otherwise the /home link text
                // is read as the signed-in login, which is only logged.
                if(doc.select("table[class=login_table]").size()>0){
                    Log.d("НЕЗалогінений", "НЕЗалогінений");
                }else{
                    Log.d("Залогінений", "Залогінений");
                    myLogin = doc.select("a[href=/home]").text();
                    Log.d("myLogin", myLogin);
                }

                Elements fanficThumbs = doc.select("table[class=fanfic_thumb]");

                Log.d(String.valueOf(fanficThumbs.size()), String.valueOf(fanficThumbs.size()));

                for (Element fanficThumb : fanficThumbs) {
                    String headline = fanficThumb.select("a[class=title]").text();
                    String url = fanficThumb.select("a[class=title]").attr("href");
                    String author = fanficThumb.select("a[href^=/authors]").text();
                    String fandom = fanficThumb.select("a[href^=/fanfiction]").text();
                    String ratings = fanficThumb.select("a[href^=/ratings]").text();
                    String genres = fanficThumb.select("a[href^=/genres]").text();
                    String sizes = fanficThumb.select("a[href^=/sizes]").text();

                    String characters = "";
                    Elements fanficThumbs2 = fanficThumb.select("b");
                    for (Element fanficThumb2 : fanficThumbs2) {
                        characters = fanficThumb2.text().equals("Пэйринг или персонажи:") ? fanficThumb2.nextSibling().toString() : characters;
                    }

                    // The title link's relative href is prefixed with the https site host, so the
                    // stored URL is absolute.
                    AuthorItem fanfic = new AuthorItem(headline, "https://ficbook.net" + url, "Автор: " + author,
                            "Фэндом: " + fandom, "Рейтинг: " + ratings,
                            "Жанр: " + genres, "Размер: " + sizes, "Пэйринг или персонажи: " + characters);
                    // Items accumulate across pages, and nothing here clears the list. They are
                    // kept here off the UI thread, and showResults appends them.
                    rows.add(fanfic);
                }


            } catch (IOException e) {
                // failed tells showResults to show the connection message instead of refreshing
                // the list.
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        protected void showResults(Void result) {
            // AsyncTask's own onPostExecute is empty; it is called because this helper stands in
            // for the override.
            super.onPostExecute(result);
            // After a failed fetch rows is empty, so this adds nothing.
            activity.items.addAll(rows);
            try {
                activity.footerImage.setVisibility(View.GONE);
                // With searchQuery q, only a request URL exactly equal to the find URL followed by
                // q does the setup; any other URL, such as a later page, uses the adapter built
                // earlier.
                if (activity.currentUrl.equals("https://ficbook.net/find?" + activity.searchQuery)) {
                    activity.adapter = new FanficAdapter(activity.getApplicationContext(), activity.items);
                    activity.listView = (ListView) activity.findViewById(R.id.lvAuthor);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnScrollListener(activity);

                    activity.listView.setOnItemClickListener(new SearchResultClickListener(this));

                    ImageView footerImage = (ImageView) activity.footerView.findViewById(R.id.footerImage);
                    activity.listView.addFooterView(activity.footerView);

                    // The footer image's drawable must be an AnimationDrawable; setCallback and
                    // setVisible(true, true) restart it before start.
                    AnimationDrawable anim = (AnimationDrawable) footerImage.getDrawable();
                    anim.setCallback(footerImage);
                    anim.setVisible(true, true);
                    anim.start();
                } else if (failed) {
                    // The footer stays, and the next scroll to the list's end asks for the same
                    // page again.
                    Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                            Toast.LENGTH_LONG).show();
                    // Clears the activity's loading flag and returns before the count check below,
                    // so the footer is not removed.
                    activity.loading = false;
                    return;
                } else {
                    activity.adapter.notifyDataSetChanged();
                }

                // Example: lastCount 20 and a page that brings the count to 40 stores 40; a later
                // page that adds nothing leaves 40 against 40 and removes the footer.
                if (activity.adapter.getCount() > activity.lastCount) {
                    activity.lastCount = activity.adapter.getCount();
                } else {
                    try {
                        activity.listView.removeFooterView(activity.footerView);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException anywhere above is printed and the rest of the step is
                // skipped.
                e.printStackTrace();
            }
        }



        /**
         * Raw AsyncTask params are Object[]; the String[] cast works because execute is given a
         * String[] holding the page URL.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResults((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResults((Void) result);
        }
    }
