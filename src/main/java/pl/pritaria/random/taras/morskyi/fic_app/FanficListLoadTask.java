/*
 * Background loader for one page of the fanfic list. doInBackground fetches the page with Jsoup,
 * sending saved login cookies when a user name is stored, and parses each fanfic thumbnail table
 * into an AuthorItem kept in rows. onPostExecute then appends rows to the fragment's shared list
 * on the UI thread. The first-page URL builds the adapter, list listeners and animated footer,
 * while later pages only notify the adapter. The task writes the fragment's url and document
 * fields, and showFanfics reads url to tell the first page from later ones.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class FanficListLoadTask extends AsyncTask<String, Integer, Void> {
    final FanficListFragment  fragment;
    /**
     * Filled on the worker thread and read in showFanfics after the fetch ends, so this task adds
     * to the shared list only from the UI thread.
     */
    final List<AuthorItem> rows = new ArrayList<>();
    /**
     * Set only when the fetch throws IOException. showFanfics checks it only for pages after the
     * first.
     */
    boolean failed;

    public FanficListLoadTask(FanficListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String[] objects) {
        return loadFanfics(objects);
    }

    /**
     * Runs on the worker thread and reads only the first URL. An empty array throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    protected Void loadFanfics (String... urls) {
        try {
            // Stored before the fetch, so showFanfics can compare it with the first-page address
            // even when the fetch fails.
            fragment.url = urls[0];
            // Missing preferences read as empty strings, which the length check below treats as no
            // login.
            String userName = fragment.prefs.getString(fragment.userNameKey ,"");
            String password = fragment.prefs.getString(fragment.passwordKey,"");
            String phpsessid = fragment.prefs.getString(fragment.phpSessionKey,"");
            String cfduid = fragment.prefs.getString(fragment.cfduidKey,"");
            Log.d("1111", userName);



            // A user name of three or more characters sends the four stored values as cookies. For
            // example, a two-character name is fetched without cookies.
            if (userName.length()>2) {
                // Both branches use a 70000 ms timeout and a body limit of 10 * 1024 * 1024 =
                // 10485760 bytes.
                fragment.document = Jsoup.connect(fragment.url)
                        .cookie("__cfduid", cfduid)
                        .cookie("PHPSESSID", phpsessid)
                        .cookie("login", userName)
                        .cookie("md5_pass", password)
                        .timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            } else {
                fragment.document = Jsoup.connect(fragment.url).timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            }
            // The login table check only picks which debug message is logged. The parsed list does
            // not depend on it.
            Elements loginFlag = fragment.document.select("table[class=login_table]");
            if (loginFlag.size() > 0) {
                Log.d( "НЕЗалогінений", "НЕЗалогінений");
            } else {
                Log.d("Залогінений", "Залогінений");
                Elements table = fragment.document.select("a[href=/home]");
                Log.d("myLogin", table.text());
            }
            // Each fanfic_thumb table becomes one entry. Fields come from anchors matched by class
            // or href prefix, and a missing anchor gives an empty string from text() or attr().
            Elements elements = fragment.document.select("table[class=fanfic_thumb]");
            Log.d(String.valueOf(elements.size()), String.valueOf(elements.size()));
            // Entries are kept for showFanfics to append, never replace, so the list grows by one
            // page per run. Each relative link is made absolute by prefixing the site origin.
            for (Element elem : elements){
                String name = elem.select("a[class=title]").text();
                String link = elem.select("a[class=title]").attr("href");
                String authorName = elem.select("a[href^=/authors]").text();
                String fandom = elem.select("a[href^=/fanfiction]").text();
                String grade = elem.select("a[href^=/ratings]").text();
                String genre = elem.select("a[href^=/genres]").text();
                String size = elem.select("a[href^=/sizes]").text();
                String caracters="";
                // Scans every bold label and keeps the node right after the last one that reads
                // exactly the pairing label, in its toString form. Without such a label, caracters
                // stays empty.
                for (Element char1 :elem.select("b")) {
                    if (char1.text().equals("Пэйринг или персонажи:")) {
                        caracters= char1.nextSibling().toString();
                    }
                }
                // Every field except name and link gets a fixed label prefix. "Пэйринг или
                // персонажи: " with its trailing space is 23 characters, which the adapters'
                // length > 23 test relies on to hide an empty characters line.
                AuthorItem newFic = new AuthorItem(name, "http://ficbook.net" + link, "Автор: "+authorName, "Фэндом: "+fandom,
                        "Рейтинг: "+grade, "Жанр: "+genre, "Размер: "+size, "Пэйринг или персонажи: "+caracters);
                rows.add(newFic);
            }
        } catch (IOException e) {
            // On IOException nothing is added. For a later page onPostExecute tells the user.
            failed = true;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showFanfics(result);
    }

    protected void showFanfics(Void result) {
        super.onPostExecute(result);
        // Rows are appended before any branch. A failed later page has no rows, so it leaves the
        // list unchanged.
        fragment.fanfics.addAll(rows);
        // A NullPointerException anywhere in this UI update, such as when the fragment's views or
        // adapter are not set, is caught at the end and only printed.
        try {
            // Only the exact first-page address builds the list UI. Every "?p=" address, for
            // example p=2, goes to the failure or notify branch.
            if (fragment.url.equals("https://ficbook.net/all_fanfiction"))
            {
                // The adapter wraps the fragment's own list, so rows appended by later pages show
                // after notifyDataSetChanged.
                fragment.adapter = new FanficAdapter(fragment.getActivity(), fragment.fanfics);
                fragment.listView = (ListView) fragment.mainView.findViewById(R.id.lvMainFanfic);
                fragment.listView.setAdapter(fragment.adapter);
                // The fragment becomes the scroll listener, and that listener is what requests the
                // later pages.
                fragment.listView.setOnScrollListener(fragment);
                // The listener gets this task so it can reach the fragment's adapter when a row is
                // tapped.
                fragment.listView.setOnItemClickListener(new FanficClickListener(this));
                ImageView imageView = (ImageView) fragment.footerView.findViewById(R.id.footerImage);
                // The footer row shows the loading animation at the end of the list until the
                // count check below removes it.
                fragment.listView.addFooterView(fragment.footerView);
                // The footer image's drawable is cast to AnimationDrawable, then made visible and
                // restarted from its first frame before start.
                AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
                animationDrawable.setCallback(imageView);
                animationDrawable.setVisible(true, true);
                animationDrawable.start();
            } else if (failed) {
                // The footer stays, and the next scroll to the list's end asks for the same page
                // again.
                Toast.makeText(fragment.getActivity(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
                // Clearing loading without changing pageNumber is what makes onScroll request the
                // same page again.
                fragment.loading = false;
                return;
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
            // No new items arrived: hide the loading footer
            if (fragment.adapter.getCount() > fragment.lastItemCount) {
                // For example, if the first page brings 20 rows, 20 > 0 and lastItemCount becomes
                // 20. A later page with no rows leaves the count at 20, which is not greater than
                // 20, so the footer is removed.
                fragment.lastItemCount = fragment.adapter.getCount();
            } else {
                try {
                    // A ClassCastException from removing the footer is printed and otherwise
                    // ignored.
                    fragment.listView.removeFooterView(fragment.footerView);
                } catch (ClassCastException cce) {
                    cce.printStackTrace();
                }
            }

        } catch (NullPointerException npe) {npe.printStackTrace();}
    }


}
