/*
 * Holds a drawer entry's name and icon bitmap; both are set once in the constructor, and no
 * setters exist.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.Bitmap;

public class NavigationItem {
    String name;
    Bitmap icon;

    public NavigationItem(String name, Bitmap icon){
        this.name = name;
        this.icon = icon;
    }

    public String getName(){
        return name;
    }
    public Bitmap getIcon(){
        return icon;
    }
}
