/*
 * Feeds a ListView one row per entry of a raw list, reading each entry as an AuthorItem and
 * copying its author, name, message and date into four TextViews.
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

public class AuthorCommentsAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so the list must hold only AuthorItem objects or getComment
	 * throws ClassCastException on the cast.
	 */
	List items;
	LayoutInflater inflater;
	Context context;
	
	public AuthorCommentsAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public AuthorItem getComment(int position)
	{
		return (AuthorItem) items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids stay stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        View vi=view;
        // A recycled row is reused as is and inflated only when none is passed, so each of the
        // four fields below must be set on every call to overwrite old values.
        if(view==null)
            vi = inflater.inflate(R.layout.author_comments_row, parent, false);
        AuthorItem comment = getComment(position);
        
        
        TextView commentAuthor = (TextView) vi.findViewById(R.id.authorCommentAuthor);
        commentAuthor.setText(comment.getAuthor());
        TextView commentName = (TextView) vi.findViewById(R.id.authorCommentName);
        commentName.setText(comment.getName());
        TextView commentText = (TextView) vi.findViewById(R.id.authorCommentText);
        commentText.setText(comment.getMessage());
        TextView commentDate = (TextView) vi.findViewById(R.id.authorCommentTime);
        commentDate.setText(comment.getDate());
        
		return vi;
	}

}
