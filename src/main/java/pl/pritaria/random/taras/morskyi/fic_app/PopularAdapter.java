/*
 * Grid adapter that shows each ranked AuthorItem as a cell with its number, its name and a
 * newline-joined summary of author, fandom, genre, rating, size and optional characters. It holds
 * the caller's list by reference and reads it by position through getPopular. It inflates the cell
 * layout only when no recycled view is supplied.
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

public class PopularAdapter extends BaseAdapter {
    Context context ;
    List items ;
    LayoutInflater inflater ;
    public PopularAdapter( Context context , List items ){
        super();
        this.context = context ;
        this.items = items ;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    /**
     * Casts the raw list element, so the list must hold only AuthorItem objects. An out-of-range
     * position throws from List.get.
     */
    public AuthorItem getPopular( int position ) {
        return (AuthorItem) this.items.get( position ) ;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem( int position ) {
        return getPopular( position ) ;
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the id, so an id matches its item only while the list is not
        // reordered.
        return position ;
    }

    @Override
    public View getView( int position , View convertView , ViewGroup parent ) {
        View view = convertView ;
        // Reuses the recycled cell passed in by the grid and inflates a new one only when none is
        // given.
        if ( view == null ) {
            view = inflater.inflate( R.layout.popular_fragment_row , parent , false ) ;
        }
        AuthorItem item = getPopular( position ) ;



        TextView txtNumb = (TextView)view.findViewById( R.id.popularFanficNumber ) ;
        txtNumb.setText( item.getNumber() ) ;

        // Lines are joined in a fixed order: five always, and a sixth only when the characters
        // value is longer than its bare label.
        String s = "";
        s = s + item.getAuthor();
        s = s + "\n"+item.getFandom();
        s = s + "\n"+item.getGenre();
        s = s + "\n"+item.getRating();
        s = s + "\n"+item.getSize();
        // Longer than the bare label only when characters are listed
        if(item.getCharacters().length()>23) {
            s = s+ "\n"+item.getCharacters(); }

        TextView txtName = (TextView)view.findViewById( R.id.popularFanficName ) ;
        txtName.setText( item.getName() ) ;

        // The summary string, not a separate like count, is what goes into the popularFanficLikes
        // view.
        TextView txtLikes = (TextView)view.findViewById( R.id.popularFanficLikes ) ;
        txtLikes.setText( s ) ;
        return view ;
    }

}
