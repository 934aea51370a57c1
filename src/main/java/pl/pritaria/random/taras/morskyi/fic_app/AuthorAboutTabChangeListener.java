/*
 * Resets and reloads the author screen's lists when the user picks a tab, working entirely on
 * fields of the activity reached through the load task that registered it. Picking tag1 hides
 * every list and spinner. Each of tag2, tag3 and tag4 first clears the counters, pages, item lists
 * and adapters of all three list tabs, shows only its own spinner, and then, if online, starts the
 * task that fetches that tab's first page; offline it shows a toast instead.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;

class AuthorAboutTabChangeListener implements TabHost.OnTabChangeListener {

    final AuthorAboutLoadTask task;

    AuthorAboutTabChangeListener(AuthorAboutLoadTask task) {
        this.task = task;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.d(tabId, "");
        // A collection load still running when this tab is picked makes its list visible again
        // once it ends, since CollectionLoadTask sets collectionList visible.
        if (tabId.equals("tag1")) {
            task.activity.loadingWorks.setVisibility(View.GONE);
            task.activity.worksList.setVisibility(View.GONE);
            task.activity.coauthorList.setVisibility(View.GONE);
            task.activity.collectionList.setVisibility(View.GONE);
            task.activity.loadingCoauthor.setVisibility(View.GONE);
            task.activity.loadingCollection.setVisibility(View.GONE);
        } else if (tabId.equals("tag2")) {
            // Counters are zeroed for every tab, not only this one, because page, ready and the
            // adapters are shared by whichever list is showing; CollectionLoadTask compares its
            // adapter size with collectionCount to decide whether to keep paging.
            task.activity.worksCount = 0;
            task.activity.coauthorCount = 0;
            task.activity.collectionCount = 0;
            // Set false by a load task's post-execute step, or by onScroll when a later page can't
            // be asked for. If offline here, it stays true and the spinner stays visible.
            task.activity.ready = true;
            task.activity.page = 1;
            task.activity.worksPage = 0;
            task.activity.coauthorPage = 0;
            // The loads read these fields when their results arrive, so a late result from an
            // earlier tab lands in the new empty lists.
            task.activity.worksItems = new ArrayList<>();
            task.activity.coauthorItems = new ArrayList<>();
            task.activity.collectionItems = new ArrayList<>();
            task.activity.loadingWorks.setVisibility(View.VISIBLE);
            task.activity.worksList.setVisibility(View.GONE);
            task.activity.coauthorList.setVisibility(View.GONE);
            task.activity.collectionList.setVisibility(View.GONE);
            task.activity.loadingCoauthor.setVisibility(View.GONE);
            task.activity.loadingCollection.setVisibility(View.GONE);
            // A later-page collection result arriving after this reset meets a null
            // collectionAdapter, and CollectionLoadTask's NullPointerException catch then removes
            // its footer.
            task.activity.worksAdapter = null;
            task.activity.coauthorAdapter = null;
            task.activity.collectionAdapter = null;
            // Without a connection no fetch starts, and nothing retries until the tab selection
            // changes.
            if (task.activity.isOnline()) {
                // The second argument names the tab for FanficListTask; the part after # is a URL
                // fragment, which is not sent to the server.
                new FanficListTask(task.activity).execute(task.activity.url+"?show=author#choose", "tab2");
            } else {
                Toast.makeText(task.activity.getApplicationContext(),
                        "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
            }
        } else if (tabId.equals("tag3")) {
            task.activity.worksCount = 0;
            task.activity.coauthorCount = 0;
            task.activity.collectionCount = 0;
            task.activity.ready = true;
            task.activity.page = 1;
            task.activity.worksPage = 0;
            task.activity.coauthorPage = 0;
            task.activity.worksItems = new ArrayList<>();
            task.activity.coauthorItems = new ArrayList<>();
            task.activity.collectionItems = new ArrayList<>();
            task.activity.worksList.setVisibility(View.GONE);
            task.activity.coauthorList.setVisibility(View.GONE);
            task.activity.collectionList.setVisibility(View.GONE);
            task.activity.loadingCoauthor.setVisibility(View.VISIBLE);
            task.activity.loadingCollection.setVisibility(View.GONE);
            task.activity.loadingWorks.setVisibility(View.GONE);
            task.activity.worksAdapter = null;
            task.activity.coauthorAdapter = null;
            task.activity.collectionAdapter = null;
            if (task.activity.isOnline()) {
                new FanficListTask(task.activity).execute(task.activity.url+"?show=coauthor#choose", "tab3");
            } else {
                Toast.makeText(task.activity.getApplicationContext(),
                        "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
            }
        } else if (tabId.equals("tag4")) {
            task.activity.worksCount = 0;
            task.activity.coauthorCount = 0;
            task.activity.collectionCount = 0;
            task.activity.ready = true;
            task.activity.page = 1;
            task.activity.worksPage = 0;
            task.activity.coauthorPage = 0;
            task.activity.worksItems = new ArrayList<>();
            task.activity.coauthorItems = new ArrayList<>();
            task.activity.collectionItems = new ArrayList<>();
            task.activity.worksList.setVisibility(View.GONE);
            task.activity.coauthorList.setVisibility(View.GONE);
            task.activity.collectionList.setVisibility(View.GONE);
            task.activity.loadingCollection.setVisibility(View.VISIBLE);
            task.activity.loadingWorks.setVisibility(View.GONE);
            task.activity.loadingCoauthor.setVisibility(View.GONE);
            task.activity.worksAdapter = null;
            task.activity.coauthorAdapter = null;
            task.activity.collectionAdapter = null;
            if (task.activity.isOnline()) {
                // This exact string, fragment included, is what CollectionLoadTask compares its
                // own url with to recognise a first page; any other URL takes its later-page
                // branch.
                new CollectionLoadTask(task.activity).execute(task.activity.url+"?show=collections#choose");
            } else {
                Toast.makeText(task.activity.getApplicationContext(),
                        "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
