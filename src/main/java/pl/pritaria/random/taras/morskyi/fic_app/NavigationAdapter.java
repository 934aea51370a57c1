/*
 * Shows NavigationItem entries in main_navigation_drawer_item views, each with the item's name as
 * text and its bitmap as the icon. The adapter holds the caller's list by reference, and row ids
 * are simply positions.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.morskyi.ficapp.R;

public class NavigationAdapter extends BaseAdapter{
    Context context;
    /**
     * Every element must be a NavigationItem, because getNavItem casts it.
     */
    List items;
    LayoutInflater inflater;

    public NavigationAdapter(Context context, List items){
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public NavigationItem getNavItem(int i){
        return (NavigationItem) items.get(i);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getNavItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when no recycled one is supplied.
        if(view == null){
            view = inflater.inflate(R.layout.main_navigation_drawer_item, viewGroup, false);
        }
        NavigationItem item = getNavItem(i);

        TextView text = (TextView) view.findViewById(R.id.name);
        ImageView image = (ImageView) view.findViewById(R.id.icon);
        text.setText(item.getName());
        image.setImageBitmap(item.getIcon());

        return view;
    }
}
