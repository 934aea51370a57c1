/*
 * Downloads the image at the first execute argument on a background thread, then shows it in the
 * activity's authorAvatar view on the UI thread. The bitmap moves between the two steps in the
 * avatar field, and the task result is always null.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import pl.morskyi.ficapp.R;

class AuthorAvatarTask extends AsyncTask<String, Void, Void> {

    Bitmap avatar = null;
    ImageView avatarView;

    final AuthorAboutTabbedActivity activity;

    AuthorAvatarTask(AuthorAboutTabbedActivity theActivity) {
        activity = theActivity;
    }

    protected Void loadAvatar(String... params) {
        try {
            InputStream avatarStream = new URL(params[0]).openStream();
            // If the stream cannot be decoded or an exception is caught, avatar stays null, and
            // showAvatar sets that null on the view.
            avatar = BitmapFactory.decodeStream(avatarStream);
            avatarStream.close();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    protected void showAvatar(Void result) {
        avatarView = (ImageView) activity.findViewById(R.id.authorAvatar);
        avatarView.setImageBitmap(avatar);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadAvatar(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showAvatar(result);
    }
}
