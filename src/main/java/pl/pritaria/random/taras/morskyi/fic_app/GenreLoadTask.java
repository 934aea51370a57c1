/*
 * Background loader for the popular-list genres. It always fetches the fixed popular page and
 * ignores its URL arguments. It adds a general entry followed by one AuthorItem per genre link to
 * the fragment's genre list, then binds that list to the fragment's grid on the UI thread. The
 * list is appended to, not cleared, on each run, and taps on the grid go through
 * GenreClickListener.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.widget.GridView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

class GenreLoadTask extends AsyncTask<String, Integer, Void> {
    final PopularFragment  fragment;

    GenreLoadTask(PopularFragment popularFragment) {
        fragment = popularFragment;
    }

    @Override
    protected Void doInBackground(String[] objects) {
        return loadGenres(objects);
    }

    protected Void loadGenres (String... urls) {
        try {
            Document document = Jsoup.connect("https://ficbook.net/popular")
                    .timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            // The general entry is added before any parsed genre, so it sits at position 0. It is
            // added only when the fetch succeeded.
            fragment.currentGenre = new AuthorItem("Общий", "https://ficbook.net/popular");
            fragment.genres.add( fragment.currentGenre);
                // Anchors whose href starts with "?genre" are query strings, so each one is
                // appended to the popular page address to form its link.
                Elements elements = document.select("a[href^=?genre]");
                for (Element elem : elements){
                String name = elem.text();
                String link = elem.attr("href");
                    fragment.currentGenre = new AuthorItem(name, "https://ficbook.net/popular"+link);
                    fragment.genres.add( fragment.currentGenre);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showGenres(result);
    }

    protected void showGenres(Void result) {
        super.onPostExecute(result);
        try {
             // After a failed fetch the genre list is empty, and the grid is bound with no cells.
             fragment.adapter = new NameListAdapter(fragment.getActivity(),  fragment.genres);
            fragment.gridView = (GridView) fragment.fragmentView.findViewById(R.id.gvPopular);
            fragment.gridView.setAdapter( fragment.adapter);
            fragment.gridView.setOnItemClickListener(new GenreClickListener(this));
        } catch (NullPointerException npe) {npe.printStackTrace();}
    }
}
