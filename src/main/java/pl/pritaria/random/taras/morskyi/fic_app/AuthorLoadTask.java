/*
 * Loads an author's profile page on a background thread and then builds the author menu grid.
 * loadAuthorPage fetches the page with Jsoup, sending the saved session cookies when the stored
 * user name is longer than two characters. It stores the URL and Document on the activity, starts
 * AuthorWorksTask for the coauthor tab when the page links to it, starts AvatarLoadTask for the
 * avatar and calls parseAbout. showAuthorWorksGrid then runs on the UI thread and binds
 * sectionItems to the gvAuthor grid with AuthorMenuClickListener. url, page, prefs, sectionItems,
 * grid and aboutAdapter are all shared state on the activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.jsoup.Jsoup;

import pl.morskyi.ficapp.R;

public class AuthorLoadTask extends AsyncTask {
        public AuthorLoadTask(AuthorAboutActivity theActivity) {
            super();
            activity = theActivity;
        }

        final AuthorAboutActivity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void loadAuthorPage(String... params) {
            try {

                // params[0] is the author page URL; it is kept on the activity because
                // AuthorMenuClickListener later appends "/comments" or "?show=beta" to it.
                activity.url = params[0];

                // Each preference defaults to an empty string when unset, so the length check
                // below does not see null from these reads.
                String userName = activity.prefs.getString(AuthorAboutActivity.userNamePrefKey, "");
                String password = activity.prefs.getString(AuthorAboutActivity.passwordPrefKey, "");
                String phpsessid = activity.prefs.getString(AuthorAboutActivity.phpsessidPrefKey, "");
                String cfduid = activity.prefs.getString(AuthorAboutActivity.cfduidPrefKey, "");

                Log.d("1111", userName);
                Log.d("4444", cfduid);

                // A user name of three or more characters counts as signed in; the empty default
                // has length 0 and takes the plain request. Both branches use a 70000 ms timeout
                // and a 10485760-byte (10 MiB) body cap.
                if (userName.length() > 2) {
                    activity.page = Jsoup.connect(activity.url).cookie("__cfduid", cfduid).cookie("PHPSESSID", phpsessid)
                            .cookie("login", userName).cookie("md5_pass", password).timeout(70000).maxBodySize(10485760).get();
                } else {
                    activity.page = Jsoup.connect(activity.url).timeout(70000).maxBodySize(10485760).get();
                }

                //if has coauthor work - load works page
                if (activity.page.select("a[href*=coauthor#choose]").size() > 0) {
                    // The works task gets the same URL with the coauthor query appended and the
                    // tab name "tab2", so its results go to coauthorItems and the coauthor tab.
                    AuthorWorksTask authorWorksTask = new AuthorWorksTask(activity);
                    authorWorksTask.execute(new String[]{activity.url + "?show=coauthor#choose", "tab2"});
                }

                // attr on the selection gives the src of the first matching img, or an empty
                // string when none matches; AvatarLoadTask is started either way.
                String avatarUrl = activity.page.select("img[src^=https://teinon.net/ficbook/uploads/avatars/]").attr("src");

                Log.d("image", avatarUrl);

                //load image
                AvatarLoadTask avatarLoadTask = new AvatarLoadTask(activity);
                avatarLoadTask.execute(new String[]{avatarUrl});

                // Runs last, after activity.page is set, and still on the background thread.
                activity.parseAbout();

            } catch (IOException e) {
                // On a network failure the trace is printed and null is still returned, so
                // onPostExecute still runs and builds the grid from whatever sectionItems holds.
                e.printStackTrace();
            }
            return null;
        }

        protected void showAuthorWorksGrid(Void result) {
            // AsyncTask's own onPostExecute is empty; it is called here because this helper stands
            // in for the override below.
            super.onPostExecute(result);
            try {
                // Built only after loadAuthorPage returns, from whatever sectionItems holds by then.
                activity.grid = (ExpandableHeightGridView) activity.findViewById(R.id.gvAuthor);
                activity.aboutAdapter = new AuthorAboutAdapter(activity.getApplicationContext(), activity.sectionItems);

                activity.grid.setNumColumns(3);
                activity.grid.setAdapter(activity.aboutAdapter);
                activity.grid.setExpanded(true);

                activity.grid.setOnItemClickListener(new AuthorMenuClickListener(this));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


        /**
         * The task is a raw AsyncTask, so params arrive as Object[]; the cast to String[] works
         * because execute is called with a String[] array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadAuthorPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showAuthorWorksGrid((Void) result);
        }
    }
