/*
 * Loads the site's fanfiction index on a worker thread, sorting its links into the fragment's two
 * lists. Links starting with "/fanfiction/" become fandoms and links starting with "/genres"
 * become genres. Both lists are then keyed in categoryMap by the fragment's first two titles. On
 * the UI thread, showFandoms puts an expandable adapter over titles and categoryMap into the
 * fragment's static root view. The fragment must hold at least two titles before the task runs.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.widget.ExpandableListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

class FandomLoadTask extends AsyncTask<String, Void, Void> {
    final FanficFragment fragment;

    FandomLoadTask(FanficFragment f){
        fragment = f;
    }

    /**----------------------------------------------------------
     * Задача завантаження фендомів і жанрів
     * ----------------------------------------------------------
     */

    protected Void loadFandoms(String... args) {
        try{
            // The address is fixed, so any arguments are ignored; the timeout is 70 seconds and
            // the body is capped at 10 MiB.
            Document doc = Jsoup.connect("https://ficbook.net/fanfiction").timeout(70000).maxBodySize(10 * 1024 * 1024).get();

            //Вытаскиваем нужные блоки
             Elements fandom_out = doc.select("a[href^=/fanfiction/]");

            //Перебираем каждый элемент
            for(Element fandom_inner : fandom_out) {
                // Each link's visible text becomes the name and its href the link.
                String fandom_name = fandom_inner.text();
                String fandom_link = fandom_inner.attr("href");

                AuthorItem item = new AuthorItem(fandom_name, fandom_link);

                fragment.fanficList.add(item);
            }

            // The same page is scanned a second time, now for links whose href starts with
            // "/genres".
            Elements genre_out = doc.select("a[href^=/genres]");

            for(Element fandom_inner : genre_out) {
                String fandom_name = fandom_inner.text();
                String fandom_link = fandom_inner.attr("href");

                AuthorItem item = new AuthorItem(fandom_name, fandom_link);
                fragment.genreList.add(item);
            }
            // Runs only after both loops finish, so an IOException leaves the map unchanged;
            // titles.get(1) needs a second title.
            fragment.categoryMap.put(fragment.titles.get(0), fragment.fanficList);
            fragment.categoryMap.put(fragment.titles.get(1), fragment.genreList);
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
    protected void showFandoms(Void args){
        super.onPostExecute(args);

        try{
            fragment.adapter = new FanficExpandableAdapter(fragment.getActivity(), fragment.titles, fragment.categoryMap);
            // The list is found in the static rootView, which is the view most recently created by
            // any FanficFragment.
            fragment.expandableList = (ExpandableListView) FanficFragment.rootView.findViewById(R.id.expandableListView);
            fragment.expandableList.setAdapter(fragment.adapter);
            // The listener gets this task so that it can reach the fragment's titles and map.
            fragment.expandableList.setOnChildClickListener(new FandomChildClickListener(this));
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... args) {
        // Runs on the worker thread; showFandoms runs on the UI thread only after it returns.
        return loadFandoms(args);
    }
    @Override
    protected void onPostExecute(Void args) {
        showFandoms(args);
    }

    /**----------------------------------------------------------
     * Кінець завантяження жанрів і фендомів
     * ----------------------------------------------------------
     */
}
