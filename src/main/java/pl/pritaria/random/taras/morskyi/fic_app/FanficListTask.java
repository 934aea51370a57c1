/*
 * Downloads one page of an author's fanfic list in the background and appends it to the works tab
 * or the coauthor tab of AuthorAboutTabbedActivity. doInBackground gets the page URL and a tab key
 * ("tab2" or "tab3"), turns each fanfic table into an AuthorItem kept in rows, and returns the
 * key. onPostExecute then hands rows to that tab's list on the UI thread. The tab's first page,
 * recognised by its URL, builds the adapter, listeners and animated loading footer, while later
 * pages only refresh the adapter. After each page that adds rows, the task advances the activity's
 * page and clears ready.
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class FanficListTask extends AsyncTask<String, String, String>{

    /**
     * Owner of the item lists, adapters, footers and counters; the worker-thread code never
     * touches it, only showResults and askAgain do.
     */
    final AuthorAboutTabbedActivity activity;

    public FanficListTask(AuthorAboutTabbedActivity activity){
        this.activity = activity;
    }
    /**
     * Set from params[0] before any network call, and compared in showResults with the tab's
     * first-page URL to choose between building the list and refreshing it.
     */
    String url;
    /**
     * Filled on the worker thread and copied into the activity's item list only in showResults, so
     * the worker thread never changes the adapter's data.
     */
    final List<AuthorItem> rows = new ArrayList<>();
    /**
     * Set only when the download throws IOException; showResults reads it to show a retry message
     * instead of refreshing.
     */
    boolean failed;

    /**
     * Reads one AuthorItem per fanfic table for the list chosen by params[1]; a tab key other
     * than tab2 or tab3 parses the page but adds nothing.
     */
    protected String fetchFanfics(String...params){

        Element allTagsInfo;
        Elements fanficTitle;
        try {
            url = params[0];
            Log.d(url, "");
            // Fetches with a 70-second timeout and a body limit of 10 MiB, then keeps the first
            // cell whose style starts with padding-left; all later lookups search inside that
            // cell.
            allTagsInfo = Jsoup.connect(url).timeout(70000).maxBodySize(10 * 1024 * 1024).get().select("td[style^=padding-left]").first();
            Log.d(String.valueOf(allTagsInfo.children().size()), "");

            // walk the children until the "Фанфики:" heading has been passed or they run out
            boolean finished = true;
            int j = 0;
            while (finished) {
                if (allTagsInfo.children().size() <= j) {
                    j--;
                    break;
                }
                if (allTagsInfo.child(j).text().equals("Фанфики:")) {
                    finished = false;
                }
                j++;
            }

            // Takes every fanfic_thumb table anywhere in the cell, not only those after the
            // heading found above.
            fanficTitle = allTagsInfo.select("table[class=fanfic_thumb]");

            Log.d(String.valueOf(fanficTitle.size()), String.valueOf(fanficTitle.size()));

            allTagsInfo.select("div[class=paging_next_prev]").first();

            for (Element fanfic : fanficTitle){


                    String title, path, author, fandom, rating, genre, size, pairing;
                pairing = "";

                // With Jsoup, text() and attr() on an empty selection return an empty string, so a
                // missing field ends up as its label with nothing after it, such as "Рейтинг: ".
                title = fanfic.select("a[class=title]").text();
                path = fanfic.select("a[class=title]").attr("href");
                author = fanfic.select("a[href^=/authors]").text();
                fandom = fanfic.select("a[href^=/fanfiction]").text();
                rating = fanfic.select("a[href^=/ratings]").text();
                genre = fanfic.select("a[href^=/genres]").text();
                size = fanfic.select("a[href^=/sizes]").text();

                // If several bold labels match, the node after the last one wins; if none match,
                // pairing stays empty.
                for (Element b : fanfic.select("b")){
                    if (b.text().equals("Пэйринг или персонажи:")){
                        pairing = b.nextSibling().toString();
                    }
                }

                // The href is appended directly to the host prefix, and each other field is
                // prefixed with its Russian label.
                AuthorItem item = new AuthorItem(
                        title,
                        "http://ficbook.net"+path,
                        "Автор: "+author,
                        "Фэндом: "+fandom,
                        "Рейтинг: "+rating,
                        "Жанр: "+genre,
                        "Размер: "+size,
                        "Пэйринг или персонажи: "+pairing);

                // Kept off the UI thread; showResults adds them to the tab's list.
                rows.add(item);

            }


        } catch (IOException e) {
            // On failure nothing is added, but params[1] is still returned, so showResults runs.
            // A later page then tells the user and keeps the footer.
            failed = true;
            e.printStackTrace();
        }

        return params[1];
    }

    protected void showResults(String result){
          super.onPostExecute(result);

        try {
            if (result.equals("tab2")) {
                activity.worksItems.addAll(rows);
                // The first-page URL is checked before failed, so a failed first page still builds
                // the list and footer, with no rows in it.
                if (url.equals(activity.url + "?show=author#choose")) {
                    activity.loadingWorks.setVisibility(View.GONE);
                    activity.worksList.setVisibility(View.VISIBLE);
                    activity.coauthorList.setVisibility(View.GONE);
                    activity.aboutView.setVisibility(View.GONE);



                    activity.worksAdapter = new FanficAdapter(activity.getApplicationContext(), activity.worksItems);

                    // The works list is looked up again before its adapter is attached; the
                    // coauthor branch uses its stored field as it is.
                    activity.worksList = (ListView) this.activity.findViewById(R.id.lvWorks);
                    activity.worksList.setAdapter(activity.worksAdapter);

                    activity.worksList.setOnScrollListener(activity);

                    // This listener reads worksAdapter, so it is only attached to the author
                    // list.
                    activity.worksList.setOnItemClickListener(new WorksTabClickListener(this));

                    // The footer is inflated without a parent and its animation is started, so a
                    // spinner shows below the rows until a page brings no new rows.
                    activity.authorWorksFooter = activity.getLayoutInflater().inflate(R.layout.footer, null);
                    ImageView onProgress = (ImageView) activity.authorWorksFooter.findViewById(R.id.footerImage);
                    activity.worksList.addFooterView(activity.authorWorksFooter);
                    AnimationDrawable progress = (AnimationDrawable) onProgress.getDrawable();
                    progress.setCallback(onProgress);
                    progress.setVisible(true, true);
                    progress.start();
                }else if (failed){
                    // Returning here skips page++, so page is not advanced past the page that
                    // failed.
                    askAgain();
                    return;
                }else{
                    activity.worksAdapter.notifyDataSetChanged();
                }
                // Detects the end of the list. For example, with worksCount 20, a page adding 20
                // rows gives 40 > 20, so the count becomes 40 and page advances. A page adding
                // none leaves 40, which is not above 40, so the footer comes off and the return
                // skips page++.
                if (activity.worksAdapter.getCount() > activity.worksCount) {
                    activity.worksCount = activity.worksAdapter.getCount();

                }else {
                    try {
                        activity.worksList.removeFooterView(activity.authorWorksFooter);
                    }catch(ClassCastException e){
                        e.printStackTrace();
                    }
                    return;
                }
            }
            else if (result.equals("tab3")) {
                // Same steps as tab2, applied to the coauthor list with its own adapter, footer
                // and count.
                activity.coauthorItems.addAll(rows);
                if (url.equals(activity.url + "?show=coauthor#choose")) {

                        activity.loadingCoauthor.setVisibility(View.GONE);
                        activity.coauthorList.setVisibility(View.VISIBLE);
                        activity.worksList.setVisibility(View.GONE);
                        activity.aboutView.setVisibility(View.GONE);



                        activity.coauthorAdapter = new FanficAdapter(activity.getApplicationContext(), activity.coauthorItems);

                        activity.coauthorList.setAdapter(activity.coauthorAdapter);

                        activity.coauthorList.setOnScrollListener(activity);

                        activity.coauthorList.setOnItemClickListener(new FanficListItemClickListener(this));

                        activity.coauthorFooterView = activity.getLayoutInflater().inflate(R.layout.footer, null);
                        ImageView onProgress = (ImageView) activity.coauthorFooterView.findViewById(R.id.footerImage);
                        activity.coauthorList.addFooterView(activity.coauthorFooterView);
                        AnimationDrawable progress = (AnimationDrawable) onProgress.getDrawable();
                    progress.setCallback(onProgress);
                    progress.setVisible(true, true);
                    progress.start();
                }else if (failed){
                    askAgain();
                    return;
                }else{
                    activity.coauthorAdapter.notifyDataSetChanged();
                }
                if (activity.coauthorAdapter.getCount() > activity.coauthorCount) {

                    activity.coauthorCount = activity.coauthorAdapter.getCount();
                }else {
                    try {
                        activity.coauthorList.removeFooterView(activity.coauthorFooterView);
                    }catch(ClassCastException e){
                        e.printStackTrace();
                    }
                    return;
                }
            }

            // Skipped at the list's end and when a NullPointerException is thrown above, which
            // leaves ready true, so no further page is asked for.
            activity.page++;
            activity.ready = false;
        }catch(NullPointerException npe){
            npe.printStackTrace();
            View footer = activity.getLayoutInflater().inflate(R.layout.footer, null);
            ImageView onProgress = (ImageView) footer.findViewById ( R.id.footerImage );
            try {
                // Each list's stored footer is removed only when that list has a footer, so the
                // spinner stops after an error in either tab.
                if(activity.coauthorList.getFooterViewsCount() > 0){
                    activity.coauthorList.removeFooterView(activity.coauthorFooterView);
                }
                if(activity.worksList.getFooterViewsCount() > 0){
                    activity.worksList.removeFooterView(activity.authorWorksFooter);
                }
            }catch(ClassCastException cce){
                cce.printStackTrace();
            }
        }

    }

    /** A later page did not arrive: the footer stays, and the next scroll to the end asks again. */
    void askAgain() {
        Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                Toast.LENGTH_LONG).show();
        activity.ready = false;
    }

    /**
     * Runs on AsyncTask's worker thread; its return value, the tab key, reaches onPostExecute on
     * the UI thread.
     */
    @Override
    protected String doInBackground(String... params) {
        return fetchFanfics(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResults(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
