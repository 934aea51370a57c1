/*
 * Downloads a works listing page in the background, turns each fanfic thumbnail table into an
 * AuthorItem and then shows the results as a tab on the author screen. execute takes two strings,
 * the page URL and a tab name. The tab name comes back as the background result, so showWorksTab
 * knows which list, adapter and tab spec to fill. Items are appended to the activity's worksItems
 * or coauthorItems, and the adapters built afterwards are given those lists. AuthorLoadTask starts
 * the task with "tab2" for coauthored works.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class AuthorWorksTask extends AsyncTask {
        public AuthorWorksTask(AuthorAboutActivity theActivity) {
            super();
            activity = theActivity;
        }

        final AuthorAboutActivity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String loadAuthorWorks(String... params) {
            try {

                Log.d(params[0], "");

                // Unlike AuthorLoadTask, this request sends no session cookies; it uses the same
                // 70000 ms timeout and 10 MiB body cap.
                Document doc = Jsoup.connect(params[0]).timeout(70000).maxBodySize(10485760).get();

                // The first td whose style starts with padding-left is taken as the body of the
                // works list; first() returns null when nothing matches.
                Element worksBody = doc.select("td[style^=padding-left]").first();

                Log.d(String.valueOf(worksBody.children().size()), "");

                boolean haveWorks = true;
                int i = 0;

                // walk the children up to the fanfics header, or until they run out
                while (haveWorks) {
                    if (worksBody.children().size() <= i) {
                        break;
                    }
                    // With the header found, i is the index of the child whose text it is.
                    if (worksBody.child(i).text().equals("Фанфики:")) {
                        break;
                    }
                    i++;
                }

                Elements fanficThumbs = worksBody.select("table[class=fanfic_thumb]");

                Log.d(String.valueOf(fanficThumbs.size()), String.valueOf(fanficThumbs.size()));

                Element pagesSize = worksBody.select("div[class=paging_next_prev]").first();

                for (Element fanficThumb : fanficThumbs) {
                    // Each field comes from links inside the thumbnail, matched by class or href
                    // prefix; text() on an empty selection gives an empty string, so a missing
                    // field ends up as just its label prefix below.
                    String headline = fanficThumb.select("a[class=title]").text();
                    String url = fanficThumb.select("a[class=title]").attr("href");
                    String author = fanficThumb.select("a[href^=/authors]").text();
                    String fandom = fanficThumb.select("a[href^=/fanfiction]").text();
                    String ratings = fanficThumb.select("a[href^=/ratings]").text();
                    String genres = fanficThumb.select("a[href^=/genres]").text();
                    String sizes = fanficThumb.select("a[href^=/sizes]").text();

                    // The loop keeps the node after the last bold label equal to the characters
                    // label, in its HTML string form; without that label characters stays empty.
                    String characters = "";
                    Elements fanficThumbs2 = fanficThumb.select("b");
                    for (Element fanficThumb2 : fanficThumbs2) {
                        characters = fanficThumb2.text().equals("Пэйринг или персонажи:") ? fanficThumb2.nextSibling().toString() : characters;
                    }

                    // The title link's relative href is joined to the site host to form the stored
                    // URL, and each display field gets its label prefix.
                    AuthorItem fanfic = new AuthorItem(headline, "http://ficbook.net" + url, "Автор: " + author,
                            "Фэндом: " + fandom, "Рейтинг: " + ratings,
                            "Жанр: " + genres, "Размер: " + sizes, "Пэйринг или персонажи: " + characters);
                    // "tab1" fills worksItems and "tab2" fills coauthorItems. Any other tab name
                    // adds nothing.
                    if(params[1].equals("tab1")){
                        activity.worksItems.add(fanfic);
                    } else if(params[1].equals("tab2")){
                        activity.coauthorItems.add(fanfic);
                    }
                }
            } catch (IOException e) {
                // On a network failure nothing is added, but params[1] is still returned, so the
                // tab is built with whatever the list already held.
                e.printStackTrace();
            }
            return params[1];
        }

        protected void showWorksTab(String tab) {
            // AsyncTask's own onPostExecute is empty; it is called because this helper stands in
            // for the override.
            super.onPostExecute(tab);

            // tab1 binds worksItems to lvWorks as worksAdapter, and tab2 binds coauthorItems to
            // lvCoauthor as coauthorAdapter. Each click listener must read the matching adapter.
            if(tab.equals("tab1")){
                activity.worksAdapter = new FanficAdapter(activity.getApplicationContext(), activity.worksItems);
                activity.worksList = (ListView) activity.findViewById(R.id.lvWorks);
                activity.worksList.setAdapter(activity.worksAdapter);

                activity.worksList.setOnItemClickListener(new AuthorWorksItemClickListener(this));

                // Only the works list gets a footer view, and it is added after the adapter is
                // set.
                activity.worksList.addFooterView(activity.getLayoutInflater().inflate(R.layout.footer, null));

                // The check is on the list reference, not its size, so an empty list still adds
                // the tab.
                if(activity.worksItems!=null){
                    // addTab requires the spec to have content, so setContent must come first.
                    activity.worksTabSpec.setContent(R.id.lvWorks);
                    activity.tabHost.addTab(activity.worksTabSpec);
                    // Scrolls the enclosing scroll view back to the top once the tab is added.
                    activity.scrollView.smoothScrollTo(0,0);
                }
            } else if(tab.equals("tab2")){
                activity.coauthorAdapter = new FanficAdapter(activity.getApplicationContext(), activity.coauthorItems);
                activity.coauthorList = (ListView) activity.findViewById(R.id.lvCoauthor);
                activity.coauthorList.setAdapter(activity.coauthorAdapter);

                activity.coauthorList.setOnItemClickListener(new AuthorCoauthorItemClickListener(this));

                if(activity.coauthorItems !=null){
                    activity.coauthorTabSpec.setContent(R.id.lvCoauthor);
                    activity.tabHost.addTab(activity.coauthorTabSpec);
                    activity.scrollView.smoothScrollTo(0,0);
                }
            }
        }


        /**
         * Raw AsyncTask params are Object[]; the String[] cast works because execute is given a
         * String[] of URL and tab name.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadAuthorWorks((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showWorksTab((String) result);
        }
    }
