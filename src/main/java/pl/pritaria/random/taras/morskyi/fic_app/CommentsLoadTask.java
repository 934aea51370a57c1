package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import pl.morskyi.ficapp.R;

/**
 * Loads one page of comments in the background and appends it to the activity's list. All state
 * lives in the activity; this task only fills it and shows it.
 */
public class CommentsLoadTask extends AsyncTask<String, Void, Void>{
    final CommentsActivity activity;
    final List<AuthorItem> rows = new ArrayList<>();
    boolean failed;

    /** CONSTRUCTORS **/
    public CommentsLoadTask(CommentsActivity a){
        activity = a;
    }

    /**----------------------------------------------------------------------------
     * Отримуємо коментарі з сайту
     * ----------------------------------------------------------------------------
     */

    protected Void loadComments(String... args){
        //Задаємо параметри запиту
        List params = new ArrayList();
        params.add(new BasicNameValuePair("type", "fanfic"));
        params.add(new BasicNameValuePair("count", "10"));
        // "last" is the offset of comments already requested. It starts at 0 and grows by 10 after
        // each shown page, matching count=10, so the third request sends last=20.
        params.add(new BasicNameValuePair("last", String.valueOf(activity.pageNumber)));
        params.add(new BasicNameValuePair("part_id", activity.partNumber));
        params.add(new BasicNameValuePair("fanfic_id", activity.storyNumber));

        //Надсилаємо запит з цими параметрами
        String json = activity.requester.sendRequest(activity.commentsUrl, "POST", params);

        try{
            // On a parse error, as when the request failed, no comments are read.
            activity.response = new JSONObject(json);
        }catch(JSONException jse){
            Log.e("JSON Parser", "Error parsing data - "+jse.toString());
            failed = true;
            return null;
        }

        try{
            activity.commentsArray = activity.response.getJSONArray("comments");
            // Each comment is kept off the UI thread for showComments to append, so the list grows
            // across pages and is never cleared here.
            for(int i = 0; i < activity.commentsArray.length(); i++){
                JSONObject object = activity.commentsArray.getJSONObject(i);
                String comment_add = object.getString("add_date");
                comment_add = Jsoup.parse(comment_add).text();
                String user_login = object.getString("user_login");
                String comment = object.getString("comment");

                // The argument order here is login, text, date.
                AuthorItem item = new AuthorItem(user_login, comment, comment_add);
                rows.add(item);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Runs on the UI thread. Page 0 builds the adapter, the list and the animated footer. Later
     * pages only refresh that adapter, so the page 0 call must come before any other.
     */
    protected void showComments(Void args){
        super.onPostExecute(args);
        activity.comments.addAll(rows);

        try{
            //Ховаємо завантаження
            activity.footerImage.setVisibility(View.GONE);
            if(activity.pageNumber == 0){
                //Передаем список и контекст адаптеру
                activity.commentAdapter = new CommentsAdapter(activity, activity.comments);
                activity.commentList = (ListView) activity.findViewById(R.id.lvAuthor);
                activity.commentList.setAdapter(activity.commentAdapter);
                activity.commentList.setOnScrollListener(activity);

                //Анімуємо зображення в підвалі списку
                ImageView image = (ImageView) activity.footerView.findViewById(R.id.footerImage);
                activity.commentList.addFooterView(activity.footerView);

                // The footer image's drawable must be an AnimationDrawable, or this cast throws
                // ClassCastException, which the NullPointerException catch does not handle.
                AnimationDrawable ad = (AnimationDrawable)image.getDrawable();
                ad.setCallback(image);
                ad.setVisible(true, true);
                ad.start();
            }
            else if (failed) {
                // The footer stays, and the next scroll to the list's end asks for the same
                // comments again.
                Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                        Toast.LENGTH_LONG).show();
                activity.loading = false;
                return;
            }
            else {
                //Якшо це не перший запит - то додаємо нові елементи в коментарі
                activity.commentAdapter.notifyDataSetChanged();
            }
            // pageCount is the largest item count seen so far. If a page adds nothing, the count
            // stays the same and the footer is removed. For example, 20 items after two pages and
            // an empty third page leave 20, so the footer goes.
            if(activity.commentAdapter.getCount() > activity.pageCount){
                activity.pageCount = activity.commentAdapter.getCount();
            }else{
                try{
                    //Видаляємо підвал з кінця списку
                    activity.commentList.removeFooterView(activity.footerView);
                }catch(ClassCastException ce){
                    ce.printStackTrace();
                }
            }
            //Зсув для наступних десяти коментарів
            activity.pageNumber += 10;
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    /**
     * Loading runs off the UI thread, and showing runs on it.
     */
    @Override
    protected Void doInBackground(String... args) {
        return loadComments(args);
    }
    @Override
    protected void onPostExecute(Void args) {
        showComments(args);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    /**----------------------------------------------------------------------------
     * Кінець задачі завантаження коментарів
     * ----------------------------------------------------------------------------
     */
}
