package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout, with the members the app calls. The first
 * child is the content; a child with a horizontal layout_gravity is a drawer, hidden until it is
 * opened, then shown above the content. The listener hears when a drawer has opened or closed.
 */
public class DrawerLayout extends FrameLayout {

    /** The drawer callbacks, under the short names the app's toggles override. */
    public interface DrawerListener {
        /** onDrawerOpened */
        void a(View drawerView);

        /** onDrawerClosed */
        void b(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawerView(getChildAt(i))) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        int gravity = drawerGravity(child);
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
    }

    private View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && drawerGravity(child) == wanted) {
                return child;
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
    }

    public void openDrawer(int gravity) {
        openDrawer(findDrawerWithGravity(gravity));
    }

    private void openDrawer(View drawerView) {
        if (drawerView.getVisibility() != VISIBLE) {
            drawerView.setVisibility(VISIBLE);
            drawerView.bringToFront();
            if (listener != null) {
                listener.a(drawerView);
            }
        }
    }

    public void closeDrawer(int gravity) {
        i(findDrawerWithGravity(gravity));
    }

    /** closeDrawer(View) */
    public void i(View drawerView) {
        if (drawerView.getVisibility() == VISIBLE) {
            drawerView.setVisibility(GONE);
            if (listener != null) {
                listener.b(drawerView);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return j(findDrawerWithGravity(gravity));
    }

    /** isDrawerOpen(View) */
    public boolean j(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }
}
