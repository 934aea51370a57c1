/*
 * Posts a user's comment to a story page. On the worker thread, postComment builds the target
 * address from the activity's fields and sends a POST form with the user's session cookies through
 * Jsoup. On the UI thread, finishPosting either shows a connection message or returns to the
 * previous screen. The failed flag is written in the background step and read in the UI step,
 * which AsyncTask always runs afterwards.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class PostCommentTask extends AsyncTask<String, Void, Void> {
    final AddCommentActivity activity;
    /**
     * Becomes true only when the POST throws an IOException.
     */
    boolean failed;

    /** CONSTRUCTORS **/
    public PostCommentTask(AddCommentActivity aca){ activity = aca; }

    /**---------------------------------------------------------------------------
     * Відсилаємо коментар на сайт
     * ---------------------------------------------------------------------------
     */

    protected Void postComment(String... args){
        try{
            // With number "123" and part "5", onePage 1 posts to ".../readfic/123", and any other
            // value posts to ".../readfic/123/5".
            if(activity.onePage == 1){
                activity.postUrl = "https://ficbook.net/readfic/" + activity.number;
            }else{
                activity.postUrl = "https://ficbook.net/readfic/" + activity.number + "/" + activity.part;
            }

            try{
                // Every form field and cookie comes from the activity, and the "url" field never
                // includes the part. The response is not examined, so any reply that does not
                // throw counts as success.
                Jsoup.connect(activity.postUrl)
                        .data("login", activity.userName)
                        .data("comment_plus", "")
                        .data("comment_minus", "")
                        .data("comment", activity.comment)
                        .data("fallow", "1")
                        .data("part_id", activity.part)
                        .data("fanfic_id", activity.number)
                        .data("url", "/readfic/" + activity.number)
                        .data("do_post_comment", "Отправить")
                        .cookie("__cfduid", activity.cfduid)
                        .cookie("PHPSESSID", activity.phpsessid)
                        .cookie("login", activity.userName)
                        .cookie("md5_pass", activity.password)
                        .method(Connection.Method.POST)
                        .execute();
            }catch (IOException e){
                // Only a network or HTTP failure reaches this point; finishPosting then keeps the
                // screen open.
                failed = true;
                e.printStackTrace();
            }
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }
        return null;
    }
    /**
     * Goes back once the comment is posted. When the request failed, the screen stays with the
     * typed comment and tells the user.
     */
    protected void finishPosting(Void args) {
        super.onPostExecute(args);
        // The flag was set on the worker thread; AsyncTask makes it visible here.
        if (failed) {
            Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                    Toast.LENGTH_LONG).show();
            return;
        }

        //Перейти обратно
        activity.onBackPressed();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Runs on the worker thread; finishPosting runs on the UI thread only after it returns.
        return postComment(params);
    }
    @Override
    protected void onPostExecute(Void args) {
        finishPosting(args);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**---------------------------------------------------------------------------
     * Закінчили задачу відправки коментаря
     * ---------------------------------------------------------------------------
     */
}
