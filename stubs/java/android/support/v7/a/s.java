package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's ActionBarDrawerToggle, under the short name the app calls.
 * The toolbar's navigation button and the home menu item open and close the drawer; a(View) and
 * b(View) are called when the drawer has opened and closed.
 */
public class s implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;

    public s(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /** onDrawerOpened */
    @Override
    public void a(View drawerView) {
    }

    /** onDrawerClosed */
    @Override
    public void b(View drawerView) {
    }

    /** syncState: the navigation button shows the drawer indicator */
    public void a() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
    }

    /** onConfigurationChanged */
    public void a(Configuration newConfig) {
        a();
    }

    /** onOptionsItemSelected: the home item toggles the drawer */
    public boolean a(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return false;
    }
}
