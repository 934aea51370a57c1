/*
 * List adapter that shows each AuthorItem of a caller-supplied list as one row: the name goes in
 * one text view, and a newline-joined summary of author, fandom, genre, rating, size and, when
 * present, characters goes in the other. The list is held by reference, so new items appended by a
 * caller appear after notifyDataSetChanged. getView, getItem and getFanfic all read through the
 * same position index.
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

public class FanficAdapter extends BaseAdapter {
    Context context ;
    List items ;
    LayoutInflater inflater ;
    public FanficAdapter( Context context , List items ){
        super();
        this.context = context ;
        this.items = items ;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    /**
     * Casts the raw list element, so every item must be an AuthorItem. A position outside
     * 0..size-1 throws from List.get.
     */
    public AuthorItem getFanfic( int position ) {
        return (AuthorItem) this.items.get( position ) ;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem( int position ) {
        return getFanfic( position ) ;
    }

    @Override
    public long getItemId( int position ) {
        // The row position doubles as the id, so an id stays tied to its item only while rows are
        // appended, not inserted or removed.
        return position ;
    }

    @Override
    public View getView( int position , View convertView , ViewGroup parent ) {
        View view = convertView ;
        // Reuses the recycled row passed in by the list and inflates the layout only when none is
        // supplied.
        if ( view == null ) {
            view = inflater.inflate( R.layout.main_activity_row , parent , false ) ;
        }
        AuthorItem item = getFanfic( position ) ;

        // Lines are joined in a fixed order, so a row has five summary lines, or six when
        // characters are listed.
        String s = "";
        s = s + item.getAuthor();
        s = s + "\n"+item.getFandom();
        s = s + "\n"+item.getGenre();
        s = s + "\n"+item.getRating();
        s = s + "\n"+item.getSize();
        // Longer than the bare label only when characters are listed
        if(item.getCharacters().length()>23) {
            s = s+ "\n"+item.getCharacters(); }

        TextView txtName = (TextView)view.findViewById( R.id.fanficName ) ;
        TextView txtLink = (TextView)view.findViewById( R.id.fanficLink ) ;
        txtName.setText( item.getName() ) ;
        txtLink.setText( s ) ;
        return view ;
    }

}
