/*
 * Shows comments in a list: each AuthorItem is bound to a comments_row view, with its date, author
 * login and text in three text views. The adapter keeps a reference to the given list rather than
 * a copy, so items added to it elsewhere appear after notifyDataSetChanged.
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

public class CommentsAdapter extends BaseAdapter{
    Context context;
    /**
     * Every element must be an AuthorItem, because getEntry casts it.
     */
    List items;
    LayoutInflater inflater;

    public CommentsAdapter(Context context, List items){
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
        // Row ids are just positions.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A recycled row is reused as is; a new one is inflated only when none is supplied.
        if(convertView == null) {
            // Passing false lets the ListView attach the row itself while the parent's layout
            // params still apply.
            convertView = inflater.inflate(R.layout.comments_row, parent, false);
        }
        AuthorItem entry = getEntry(position);

        TextView addDate = (TextView) convertView.findViewById(R.id.commentDate);
        TextView userLogin = (TextView) convertView.findViewById(R.id.commentAuthor);
        TextView comment = (TextView) convertView.findViewById(R.id.commentText);

        addDate.setText(entry.getDate());
        userLogin.setText(entry.getUserLogin());
        comment.setText(entry.getComment());

        return convertView;
    }
}
