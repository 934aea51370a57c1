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

/**
 * Loads one popular page into the activity's list. Unlike FanficListLoadTask, it never sends
 * stored credentials or session values.
 */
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
            // 10 * 1024 * 1024 evaluates to 10,485,760.
            Document document = Jsoup.b(urls[0])
                    .a(70000).b(10 * 1024 * 1024).a();

            Elements loginFlag = document.a("table[class=login_table]");
            if (loginFlag.size() > 0) {
                Log.d( "НЕЗалогінений", "НЕЗалогінений");
            } else {
                Log.d("Залогінений", "Залогінений");
                Elements table = document.a("a[href=/home");
                Log.d("myLogin", table.b());
            }
            Elements elements = document.a("table[class=fanfic_thumb]");
            Log.d(String.valueOf(elements.size()), String.valueOf(elements.size()));
            // Ranks restart at 1 on every run and follow page order, shown as "№1", "№2" and so
            // on.
            int numb = 1;
            for (Element elem : elements){
                String number = String.valueOf(numb);
                numb++;
                String name = elem.a("a[class=title]").b();
                String link = elem.a("a[class=title]").a("href");
                String authorName = elem.a("a[href^=/authors]").b();
                String fandom = elem.a("a[href^=/fanfiction]").b();
                String grade = elem.a("a[href^=/ratings]").b();
                String genre = elem.a("a[href^=/genres]").b();
                String size = elem.a("a[href^=/sizes]").b();
                String caracters="";
                for (Element char1 :elem.a("b")) {
                    if (char1.s().equals("Пэйринг или персонажи:")) {
                        caracters= char1.G().toString();
                    }
                }
                String likes = elem.a("span[title^=Понравилось").b();
                Log.d(name, likes);
                AuthorItem newFic = new AuthorItem("№"+number, name, "http://ficbook.net" + link, "Автор: "+authorName, "Фэндом: "+fandom,
                        "Рейтинг: "+grade, "Жанр: "+genre, "Размер: "+size, "Пэйринг или персонажи: "+caracters, likes);
                // Entries are appended, so running the task again on the same activity adds a
                // second, renumbered copy after the first.
                activity.fanfics.add(newFic);

            }
        } catch (IOException e) {
            // On IOException the list is left as is, and the grid is still built below.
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
        try
        {
            // A new adapter is built on every run, so the grid always covers the whole list.
            activity.gridAdapter = new PopularAdapter(activity.getApplicationContext(), activity.fanfics);
            activity.gridView = (GridView)activity.findViewById(R.id.lvPopular);
            activity.gridView.setAdapter(activity.gridAdapter);
            activity.gridView.setOnItemClickListener(new PopularItemClickListener(this));
        } catch (NullPointerException npe) {npe.printStackTrace();}
    }



}
