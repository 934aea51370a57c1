/*
 * Background loader for one ranked popular page. The worker thread fetches the first URL with
 * Jsoup, parses each fanfic thumbnail table into a numbered AuthorItem with its like count, and
 * appends it directly to the activity's fanfic list. onPostExecute then builds a new
 * PopularAdapter over that list and binds it, with a click listener, to the activity's grid.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class PopularLoadTask extends AsyncTask<String, Integer, Void> {
    final PopularFanficsActivity activity;

    public PopularLoadTask(PopularFanficsActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String[] objects) {
        return loadPopular(objects);
    }

    protected Void loadPopular (String... urls) {
        try {
            // No login cookies are sent here. The limits are 70000 ms and 10 * 1024 * 1024 bytes.
            Document document = Jsoup.connect(urls[0])
                    .timeout(70000).maxBodySize(10 * 1024 * 1024).get();

            // The login table check only chooses which debug message is logged.
            Elements loginFlag = document.select("table[class=login_table]");
            if (loginFlag.size() > 0) {
                Log.d( "НЕЗалогінений", "НЕЗалогінений");
            } else {
                Log.d("Залогінений", "Залогінений");
                Elements table = document.select("a[href=/home]");
                Log.d("myLogin", table.text());
            }
            Elements elements = document.select("table[class=fanfic_thumb]");
            Log.d(String.valueOf(elements.size()), String.valueOf(elements.size()));
            // Ranks start at 1 and follow document order, so the third table becomes "№3". The
            // counter restarts at 1 on every run.
            int numb = 1;
            for (Element elem : elements){
                String number = String.valueOf(numb);
                numb++;
                String name = elem.select("a[class=title]").text();
                String link = elem.select("a[class=title]").attr("href");
                String authorName = elem.select("a[href^=/authors]").text();
                String fandom = elem.select("a[href^=/fanfiction]").text();
                String grade = elem.select("a[href^=/ratings]").text();
                String genre = elem.select("a[href^=/genres]").text();
                String size = elem.select("a[href^=/sizes]").text();
                String caracters="";
                // Keeps the node after the last bold pairing label, or an empty string when there
                // is no such label.
                for (Element char1 :elem.select("b")) {
                    if (char1.text().equals("Пэйринг или персонажи:")) {
                        caracters= char1.nextSibling().toString();
                    }
                }
                // The like count is the text of spans whose title starts with "Понравилось", and
                // it is empty when none match.
                String likes = elem.select("span[title^=Понравилось]").text();
                Log.d(name, likes);
                AuthorItem newFic = new AuthorItem("№"+number, name, "http://ficbook.net" + link, "Автор: "+authorName, "Фэндом: "+fandom,
                        "Рейтинг: "+grade, "Жанр: "+genre, "Размер: "+size, "Пэйринг или персонажи: "+caracters, likes);
                // Items are added to the activity's list from the worker thread, before the
                // adapter exists. A failed fetch adds none.
                activity.fanfics.add(newFic);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showPopular(result);
    }

    protected void showPopular(Void result) {
        super.onPostExecute(result);
        // A new adapter is built on every completion over the same list. A NullPointerException,
        // such as when the grid id is absent from the activity's layout, is only printed.
        try
        {
            activity.gridAdapter = new PopularAdapter(activity.getApplicationContext(), activity.fanfics);
            activity.gridView = (GridView)activity.findViewById(R.id.lvPopular);
            activity.gridView.setAdapter(activity.gridAdapter);
            activity.gridView.setOnItemClickListener(new PopularItemClickListener(this));
        } catch (NullPointerException npe) {npe.printStackTrace();}
    }



}
