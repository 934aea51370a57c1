/*
 * Shows AuthorItem entries in main_activity_row views, with the name as the title and the details
 * and description on separate lines below it. The adapter keeps the caller's list rather than a
 * copy, so items appended to it show once notifyDataSetChanged is called.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.morskyi.ficapp.R;

public class FanficListAdapter extends BaseAdapter{
    Context context;
    /**
     * Every element must be an AuthorItem, because getEntry casts it.
     */
    List items;
    LayoutInflater inflater;

    public FanficListAdapter(Context context, List items){
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public AuthorItem getEntry(int position){
        return (AuthorItem) items.get(position);
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView == null){ //Если нет готовой строки - создаём новую
            convertView = inflater.inflate(R.layout.main_activity_row, parent, false);
        }
        AuthorItem entry = getEntry(position);

        // For details "Размер: 120" and description "abc", the text becomes "\nРазмер: 120\nabc",
        // starting with an empty line.
        String information_half = "\n" + entry.getDetails();
        String information = information_half + "\n" + entry.getDescription();

        TextView title = (TextView) convertView.findViewById(R.id.fanficName);
        // Despite its name, this view shows the combined details and description, not a date.
        TextView date = (TextView) convertView.findViewById(R.id.fanficLink);
        title.setText(entry.getName());
        date.setText(information);

        return convertView;
    }
}
