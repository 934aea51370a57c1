package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

/**
 * Runs with params[0] as the page URL and params[1] as the tab key ("tab2" author works, "tab3"
 * coauthor works); the tab key is returned as the result.
 */
public class FanficListTask extends AsyncTask<String, String, String>{

    final AuthorAboutTabbedActivity activity;

    public FanficListTask(AuthorAboutTabbedActivity activity){
        this.activity = activity;
    }
    /**
     * Set on the background thread and read in showResults to tell the first page from later ones.
     */
    String url;

    /**
     * Appends one AuthorItem per fanfic table to the list chosen by params[1]; a tab key other
     * than tab2 or tab3 parses the page but adds nothing.
     */
    protected String fetchFanfics(String...params){

        Element allTagsInfo;
        Elements fanficTitle;
        try {
            url = params[0];
            Log.d(url, "");
            allTagsInfo = Jsoup.b(url).a(70000).b(10 * 1024 * 1024).a().a("td[style^=padding-left").d();
            Log.d(String.valueOf(allTagsInfo.m().size()), "");

            // walk the children until the "Фанфики:" heading has been passed or they run out
            boolean finished = true;
            int j = 0;
            while (finished) {
                if (allTagsInfo.m().size() <= j) {
                    j--;
                    break;
                }
                if (allTagsInfo.a(j).s().equals("Фанфики:")) {
                    finished = false;
                }
                j++;
            }

            fanficTitle = allTagsInfo.a("table[class=fanfic_thumb]");

            Log.d(String.valueOf(fanficTitle.size()), String.valueOf(fanficTitle.size()));

            allTagsInfo.a("div[class=paging_next_prev]").d();

            for (Element fanfic : fanficTitle){


                    String title, path, author, fandom, rating, genre, size, pairing;
                pairing = "";

                title = fanfic.a("a[class=title]").b();
                path = fanfic.a("a[class=title]").a("href");
                author = fanfic.a("a[href^=/authors]").b();
                fandom = fanfic.a("a[href^=/fanfiction]").b();
                rating = fanfic.a("a[href^=/ratings]").b();
                genre = fanfic.a("a[href^=/genres]").b();
                size = fanfic.a("a[href^=/sizes]").b();

                for (Element b : fanfic.a("b")){
                    if (b.s().equals("Пэйринг или персонажи:")){
                        // Keeps the last matching heading; stays empty when the fanfic has none.
                        pairing = b.G().toString();
                    }
                }

                AuthorItem item = new AuthorItem(
                        title,
                        "http://ficbook.net"+path,
                        "Автор: "+author,
                        "Фэндом: "+fandom,
                        "Рейтинг: "+rating,
                        "Жанр: "+genre,
                        "Размер: "+size,
                        "Пэйринг или персонажи: "+pairing);

                if (params[1].equals("tab2")) {
                    activity.authorWorks.add(item);
                }
                else if(params[1].equals("tab3")){
                    activity.coauthorWorks.add(item);
                }

            }


        } catch (IOException e) {
            // On failure nothing is added, but params[1] is still returned, so showResults runs
            // and the footer is dropped because the count did not grow.
            e.printStackTrace();
        }

        // params must hold at least two entries.
        return params[1];
    }

    protected void showResults(String result){
          super.onPostExecute(result);

        try {
            if (result.equals("tab2")) {
                // Only the exact first-page URL builds the adapter, listeners and footer; later
                // pages only notify. If the first load used another URL, the adapter is still null
                // and the NullPointerException handler below runs.
                if (url.equals(activity.authorUrl + "?show=author#choose")) {
                    activity.authorWorksLoading.setVisibility(View.GONE);
                    activity.authorWorksList.setVisibility(View.VISIBLE);
                    activity.coauthorWorksList.setVisibility(View.GONE);
                    activity.aboutView.setVisibility(View.GONE);



                    activity.authorWorksAdapter = new FanficAdapter(activity.getApplicationContext(), activity.authorWorks);

                    activity.authorWorksList = (ListView) this.activity.findViewById(R.id.lvWorks);
                    activity.authorWorksList.setAdapter(activity.authorWorksAdapter);

                    activity.authorWorksList.setOnScrollListener(activity);

                    // This listener reads authorWorksAdapter, so it is only attached to the author
                    // list.
                    activity.authorWorksList.setOnItemClickListener(new FanficClickListener3(this));

                    activity.authorWorksFooter = activity.getLayoutInflater().inflate(R.layout.footer, null);
                    ImageView onProgress = (ImageView) activity.authorWorksFooter.findViewById(R.id.footerImage);
                    activity.authorWorksList.addFooterView(activity.authorWorksFooter);
                    // The footer image's drawable must be an AnimationDrawable or this cast
                    // throws.
                    AnimationDrawable progress = (AnimationDrawable) onProgress.getDrawable();
                    progress.setCallback(onProgress);
                    progress.setVisible(true, true);
                    progress.start();
                }else{
                    activity.authorWorksAdapter.notifyDataSetChanged();
                }
                // A page that adds no items marks the end of the list. For example, if the count
                // stays 20 against a stored 20, the loading footer is removed.
                if (activity.authorWorksAdapter.getCount() > activity.authorWorksCount) {
                    activity.authorWorksCount = activity.authorWorksAdapter.getCount();

                }else {
                    try {
                        activity.authorWorksList.removeFooterView(activity.authorWorksFooter);
                    }catch(ClassCastException e){
                        e.printStackTrace();
                    }
                }
            }
            else if (result.equals("tab3")) {
                if (url.equals(activity.authorUrl + "?show=coauthor#choose")) {

                        activity.coauthorWorksLoading.setVisibility(View.GONE);
                        activity.coauthorWorksList.setVisibility(View.VISIBLE);
                        activity.authorWorksList.setVisibility(View.GONE);
                        activity.aboutView.setVisibility(View.GONE);



                        activity.coauthorWorksAdapter = new FanficAdapter(activity.getApplicationContext(), activity.coauthorWorks);

                        activity.coauthorWorksList.setAdapter(activity.coauthorWorksAdapter);

                        activity.coauthorWorksList.setOnScrollListener(activity);

                        activity.coauthorWorksList.setOnItemClickListener(new FanficListItemClickListener(this));

                        activity.coauthorWorksFooter = activity.getLayoutInflater().inflate(R.layout.footer, null);
                        ImageView onProgress = (ImageView) activity.coauthorWorksFooter.findViewById(R.id.footerImage);
                        activity.coauthorWorksList.addFooterView(activity.coauthorWorksFooter);
                        AnimationDrawable progress = (AnimationDrawable) onProgress.getDrawable();
                    progress.setCallback(onProgress);
                    progress.setVisible(true, true);
                    progress.start();
                }else{
                    activity.coauthorWorksAdapter.notifyDataSetChanged();
                }
                if (activity.coauthorWorksAdapter.getCount() > activity.coauthorWorksCount) {

                    activity.coauthorWorksCount = activity.coauthorWorksAdapter.getCount();
                }else {
                    try {
                        activity.coauthorWorksList.removeFooterView(activity.coauthorWorksFooter);
                    }catch(ClassCastException e){
                        e.printStackTrace();
                    }
                }
            }

            // Skipped when a NullPointerException is thrown above, which leaves isLoading true.
            activity.loadedPages++;
            activity.isLoading = false;
        }catch(NullPointerException npe){
            npe.printStackTrace();
            View footer = activity.getLayoutInflater().inflate(R.layout.footer, null);
            ImageView onProgress = (ImageView) footer.findViewById ( R.id.footerImage );
            try {
                if(activity.coauthorWorksList.getFooterViewsCount() > 0){
                    activity.coauthorWorksList.removeFooterView(onProgress);
                }
                if(activity.authorWorksList.getFooterViewsCount() > 0){
                    activity.authorWorksList.removeFooterView(onProgress);
                }
            }catch(ClassCastException cce){
                cce.printStackTrace();
            }
        }

    }

    @Override
    protected String doInBackground(String... params) {
        return fetchFanfics(params);
    }

    /**
     * Runs on the UI thread with the tab key returned by fetchFanfics.
     */
    @Override
    protected void onPostExecute(String result) {
        showResults(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
