/*
 * Loads an author's page in the background and then builds the tabbed author screen from it. The
 * worker step stores the URL and parsed page on the shared activity, starts a separate avatar task
 * and has the activity parse the about section. The UI step then creates the About and Works tabs,
 * starts three loading animations, adds Coauthor and Collections tabs only when the page links to
 * them, and fills the section grid. The activity's document, url, preferences and view fields are
 * the shared state, and AsyncTask runs onPostExecute only after doInBackground returns, so setupUi
 * always sees what fetchPage left.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class AuthorAboutLoadTask extends AsyncTask<String, Void, Void> {

    final AuthorAboutTabbedActivity activity;

    public AuthorAboutLoadTask(AuthorAboutTabbedActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs on the worker thread. Saved login cookies are sent only when the stored user name is
     * longer than two characters; an absent name comes back as the empty default and the page is
     * requested without them. Both requests allow 70 seconds and a body of 10 * 1024 * 1024 =
     * 10485760 bytes. An IOException is printed and swallowed, document is not reassigned, and the
     * avatar task and parseAboutMe are skipped.
     */
    protected Void fetchPage(String... params) {
        try {
            // Stored before the request, so the tab URLs and the comments link built from it later
            // exist even when the fetch fails.
            activity.url = params[0];

            String userName = activity.preferences.getString(AuthorAboutTabbedActivity.userNameKey, "");

            String password = activity.preferences.getString(AuthorAboutTabbedActivity.passwordKey, "");

            String phpsessid = activity.preferences.getString(AuthorAboutTabbedActivity.phpsessidKey, "");

            String cfduid = activity.preferences.getString(AuthorAboutTabbedActivity.cfduidKey, "");

            Log.d("1111", userName);

            if (userName.length()>2) {
                activity.document = Jsoup
                        .connect(activity.url).cookie("__cfduid", cfduid)
                        .cookie("PHPSESSID", phpsessid).cookie("login", userName)
                        .cookie("md5_pass", password).timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            } else {
                activity.document = Jsoup
                        .connect(activity.url)
                        .timeout(70000).maxBodySize(10 * 1024 * 1024).get();
            }
            // Jsoup's Elements.attr returns the first matching image's src, or an empty string
            // when nothing matches, and that value is passed to AuthorAvatarTask either way.
            Elements avatarImage = activity.document.select("img[src^=https://teinon.net/ficbook/uploads/avatars/]");
            String avatarUrl = avatarImage.attr("src");
            new AuthorAvatarTask(activity).execute(avatarUrl);
            // Runs here on the worker thread, after document has been assigned.
            activity.parseAboutMe();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects fetchPage to have set activity.document. A null page is reported to the user; it
     * makes the coauthor lookup throw, and the catch below then skips the remaining tabs and the
     * grid.
     */
    protected void setupUi(Void result) {
        super.onPostExecute(result);
        if (activity.document == null) {
            Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                    Toast.LENGTH_LONG).show();
        }
        try {
            activity.footerImage.setVisibility(View.GONE);
            // A TabHost found by id has to have setup() called before tab specs are created and
            // added.
            activity.tabHost = (TabHost) activity.findViewById(R.id.tabHost);
            activity.tabHost.setup();
            activity.aboutTabSpec = activity.tabHost.newTabSpec("tag1");
            activity.aboutTabSpec.setIndicator("О авторе");
            activity.worksTabSpec = activity.tabHost.newTabSpec("tag2");
            activity.worksTabSpec.setIndicator("Работы",
                    activity.getResources().getDrawable(R.mipmap.background2));
            activity.tabHost.setCurrentTabByTag("tag1");
            activity.worksList = (ListView) activity.findViewById(R.id.lvWorks);
            activity.coauthorList = (ListView) activity.findViewById(R.id.lvCoauthor);
            activity.collectionList = (ListView) activity.findViewById(R.id.lvCollection);
            activity.aboutView = activity.findViewById(R.id.rl2);
            activity.loadingWorks = (ImageView) activity.findViewById(R.id.loadingWorks);
            activity.loadingCoauthor = (ImageView) activity.findViewById(R.id.loadingCoauthor);
            activity.loadingCollection = (ImageView) activity.findViewById(R.id.loadingCollection);
            // Each spinner's drawable must be an AnimationDrawable; anything else throws
            // ClassCastException, which the catch below does not handle.
            AnimationDrawable frameAnimation = (AnimationDrawable) activity.loadingWorks.getDrawable();
            frameAnimation.setCallback(activity.loadingWorks);
            frameAnimation.setVisible(true, true);
            frameAnimation.start();
            AnimationDrawable frameAnimation2 = (AnimationDrawable) activity.loadingCoauthor.getDrawable();
            frameAnimation2.setCallback(activity.loadingCoauthor);
            frameAnimation2.setVisible(true, true);
            frameAnimation2.start();
            AnimationDrawable frameAnimation3 = (AnimationDrawable) activity.loadingCollection.getDrawable();
            frameAnimation3.setCallback(activity.loadingCollection);
            frameAnimation3.setVisible(true, true);
            frameAnimation3.start();
            // Every spec needs its content set before addTab, which otherwise throws
            // IllegalArgumentException.
            activity.aboutTabSpec.setContent(R.id.rl2);
            activity.worksTabSpec.setContent(R.id.rlWorks);
            activity.tabHost.addTab(activity.aboutTabSpec);
            activity.tabHost.addTab(activity.worksTabSpec);

            activity.setupDrawer();

            // Registered after the first tabs exist, so making the first added tab current does
            // not start a list load.
            activity.tabHost.setOnTabChangedListener(new AuthorAboutTabChangeListener(this));

            // Tab tag3 exists only when the page has a coauthor link; AuthorAboutTabChangeListener
            // starts its list load when the tab is picked.
            Elements coauthor = activity.document.select("a[href*=coauthor#choose]");
            if (coauthor.size() > 0) {
                Log.d("COAUTHOR", "");
                activity.coauthorTabSpec = activity.tabHost.newTabSpec("tag3");
                activity.coauthorTabSpec.setIndicator("Соавтор",
                        activity.getResources().getDrawable(R.mipmap.background2));
                activity.coauthorTabSpec.setContent(R.id.lvCoauthor);
                activity.tabHost.addTab(activity.coauthorTabSpec);
            }

            // Tab tag4 likewise depends on a collections link, and picking it starts a
            // CollectionLoadTask.
            Elements collection = activity.document.select("a[href*=collections#choose]");
            if (collection.size() > 0) {
                Log.d("COLLECTION", "");
                activity.collectionTabSpec = activity.tabHost.newTabSpec("tag4");
                activity.collectionTabSpec.setIndicator("Сбоники",
                        activity.getResources().getDrawable(R.mipmap.background2));
                activity.collectionTabSpec.setContent(R.id.lvCollection);
                activity.tabHost.addTab(activity.collectionTabSpec);
            }

            activity.grid = (ExpandableHeightGridView) activity.findViewById(R.id.gvAuthor);

            // The adapter keeps the activity's sectionItems list itself, so the grid shows
            // whatever that list holds when it draws.
            activity.aboutAdapter = new AuthorAboutAdapter(activity.getApplicationContext(), activity.sectionItems);

            activity.grid.setNumColumns(3);
            activity.grid.setAdapter(activity.aboutAdapter);
            activity.grid.setExpanded(true);
            // Grid taps open a section screen chosen by the tapped cell's name.
            activity.grid.setOnItemClickListener(new AuthorAboutTabbedItemClickListener(this));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Both callbacks only delegate, keeping the network work off the UI thread and the view
        // work on it.
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        setupUi(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        super.onPreExecute();
    }
}
