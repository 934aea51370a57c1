package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, under the short name the app calls. It is a
 * framework Fragment whose callbacks reach the short-named members: a(...) builds the view,
 * p() runs on resume and r() when the fragment is destroyed.
 */
public class m extends android.app.Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** getActivity */
    public Activity g() {
        return getActivity();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** onResume */
    public void p() {
    }

    @Override
    public void onResume() {
        super.onResume();
        p();
    }

    /** onDestroy */
    public void r() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }
}
