/*
 * Turns a click on the view it listens to into the category activity's own back-press handling.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class CategoryBackListener implements View.OnClickListener{
    final FanficCategoryActivity activity;

    CategoryBackListener(FanficCategoryActivity a){
        activity = a;
    }

    public void onClick(View v){
        activity.onBackPressed();
    }
}
