/*
 * Downloads the author's avatar in the background and shows it in the activity's authorAvatar
 * view. downloadAvatar opens the URL as a stream and decodes it into the bitmap field. showAvatar
 * then runs on the UI thread and puts that field on the ImageView. The background method returns
 * null, so the bitmap field is what carries the result between the two steps.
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

class AvatarLoadTask extends AsyncTask {
        AvatarLoadTask(AuthorAboutActivity theActivity) {
            super();
            activity = theActivity;
        }

        final AuthorAboutActivity activity;

        ImageView imageView;
        /**
         * Stays null if the download or decode fails, and showAvatar then passes null to
         * setImageBitmap.
         */
        Bitmap bitmap = null;

        @Override
        protected Object doInBackground(Object[] url) {
            return downloadAvatar((String[]) url);
        }

        @Override
        protected void onPostExecute(Object result) {
            showAvatar((Void) result);
        }


        protected Void downloadAvatar(String... url){
            String imageURL = url[0];
            try {

                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        protected void showAvatar(Void result) {
            imageView = (ImageView) activity.findViewById(R.id.authorAvatar);
            imageView.setImageBitmap(bitmap);
        }
    }
