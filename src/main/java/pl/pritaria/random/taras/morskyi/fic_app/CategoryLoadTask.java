/*
 * Fetches one page of a category's fandoms on a worker thread and shows them on the UI thread.
 * loadCategories parses each "fandom_thumb" block into an AuthorItem and appends it to the
 * activity's categoryList2. showCategories then either builds the list, adapter and listeners for
 * the first page or only refreshes the adapter for a later page. The url field carries the
 * requested address from the background step to the UI step.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class CategoryLoadTask extends AsyncTask<String, Void, Void>{
    final FanficCategoryActivity activity;

    /**
     * Set by loadCategories from the first argument, then compared in showCategories to tell the
     * first page from later ones.
     */
    String url;

    /** CONSTRUCTORS **/
    public CategoryLoadTask(FanficCategoryActivity aa){ activity = aa; }

    /**-------------------------------------------------------------------
     * Отримуємо з сайту фендоми відповідної категорії
     * -------------------------------------------------------------------
     */
    protected Void loadCategories(String... args){
        try{
            // At least one argument, the full page address, is required.
            url = args[0];
            Log.d(args[0],"");

            // Waits up to 70000 ms, 70 seconds, and reads at most 10 * 1024 * 1024 = 10485760
            // bytes of the page.
            Document doc = Jsoup.connect(url).timeout(70000).maxBodySize(10 * 1024 * 1024).get();

            // Matches divs whose class attribute is exactly "fandom_thumb", not divs that merely
            // include that class among others.
            Elements fandom_out = doc.select("div[class=fandom_thumb]");

            Log.d(String.valueOf(fandom_out.size()), String.valueOf(fandom_out.size()));

            for(Element fandom_inner : fandom_out){
                String fandom_name = fandom_inner.child(0).child(0).text();
                Log.d(fandom_name, "\n");
                String fandom_url = fandom_inner.child(0).child(0).attr("href");
                Log.d(fandom_url, "\n");
                // The size is whatever follows the name in the first child's text: for the text
                // "Naruto (1234)" and the name "Naruto", it is " (1234)".
                String fandom_size = fandom_inner.child(0).text().substring(fandom_name.length());
                Log.d(fandom_size, "\n");
                String information = fandom_inner.select("div[class=fandom_secondary_title]").text();
                Log.d(information, "\n");

                AuthorItem item = new AuthorItem(fandom_name, fandom_url, "Размер: " + fandom_size, information);
                // Items are added to the activity's list from the background thread; the adapter
                // is only built or notified afterwards, in showCategories.
                activity.categoryList2.add(item);
            }
        }catch (IOException e){
            // The items parsed before the failure stay in the list, and showCategories still runs.
            e.printStackTrace();
        }
        return null;
    }
    protected void showCategories(Void args){
        super.onPostExecute(args);

        try{
            // Only the category's base address counts as the first page; it creates the adapter
            // over categoryList2 and wires scrolling and item clicks.
            if(url.equals("https://ficbook.net" + activity.categoryUrl)){
                activity.footerImage.setVisibility(View.GONE);
                activity.categoryAdapter = new FanficListAdapter(activity.getApplicationContext(), activity.categoryList2);
                activity.categoryList = (ListView) activity.findViewById(R.id.lvAuthor);
                activity.categoryList.setAdapter(activity.categoryAdapter);
                activity.categoryList.setOnScrollListener(activity);
                activity.categoryList.setOnItemClickListener(new CategoryGenreClickListener(this));
            }else{
                // A later page's items are already in categoryList2, so the existing adapter only
                // needs to redraw.
                activity.categoryAdapter.notifyDataSetChanged();
            }
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... args) {
        // Runs on the worker thread; AsyncTask calls onPostExecute on the UI thread only after
        // this returns.
        return loadCategories(args);
    }
    @Override
    protected void onPostExecute(Void args) {
        showCategories(args);
    }
    /**-------------------------------------------------------------------
     * Закінчуємо задачу отримання фендомів
     * -------------------------------------------------------------------
     */
}
