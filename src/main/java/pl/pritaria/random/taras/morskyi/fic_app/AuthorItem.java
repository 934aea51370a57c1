/*
 * Holds the text of one list row, whether a work, an author, a comment or a plain name-value pair.
 * Each constructor fills only its own subset of fields and the rest stay null, so a getter returns
 * null for any field its constructor skipped. Several getters share one field: getUrl, getLink,
 * getId and getAuthorRegLink read url, getKey reads name, and isChecked and isSelected read
 * checked.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

/**
 * Plain holder for one row of nearly every list: a work, an author, a fandom, a character, a
 * comment or a menu entry. The second value of the two-value form is its url, link or id alike.
 */
public class AuthorItem {
    String number;
    String name;
    String url;
    String author;
    String fandom;
    String rating;
    String genre;
    String size;
    String characters;
    String likes;
    String details;
    String description;
    String message;
    String date;
    String userLogin;
    String comment;
    boolean checked;

    public AuthorItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Chains to the two-value form, so the id lands in url and getId returns what getUrl does;
     * rows built any other way keep checked false.
     */
    public AuthorItem(String name, String id, boolean checked) {
        this(name, id);
        this.checked = checked;
    }

    /**
     * Leaves name and url null, so getName and getKey return null for a row built this way. Three
     * strings pick this form; a boolean third argument picks the (name, id, checked) form instead.
     */
    public AuthorItem(String userLogin, String comment, String date) {
        this.userLogin = userLogin;
        this.comment = comment;
        this.date = date;
    }

    public AuthorItem(String name, String url, String details, String description) {
        this(name, url);
        this.details = details;
        this.description = description;
    }

    /**
     * Unlike the other long forms this one does not go through the two-value constructor, so url
     * stays null for such a row.
     */
    public AuthorItem(String name, String author, String message, String date, String description) {
        this.name = name;
        this.author = author;
        this.message = message;
        this.date = date;
        this.description = description;
    }

    public AuthorItem(String name, String url, String author, String fandom, String rating, String genre,
            String size, String characters) {
        this(name, url);
        this.author = author;
        this.fandom = fandom;
        this.rating = rating;
        this.genre = genre;
        this.size = size;
        this.characters = characters;
    }

    /**
     * Takes number first and name second, unlike every other form; the remaining eight values pass
     * through the eight-value constructor unchanged.
     */
    public AuthorItem(String number, String name, String url, String author, String fandom, String rating,
            String genre, String size, String characters, String likes) {
        this(name, url, author, fandom, rating, genre, size, characters);
        this.number = number;
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return url;
    }

    public String getId() {
        return url;
    }

    public String getAuthorRegLink() {
        return url;
    }

    /**
     * Overwrites url, the field read by all four link getters.
     */
    public void setValue(String value) {
        url = value;
    }

    public String getKey() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthor() {
        return author;
    }

    public String getFandom() {
        return fandom;
    }

    public String getRating() {
        return rating;
    }

    public String getGenre() {
        return genre;
    }

    public String getSize() {
        return size;
    }

    public String getCharacters() {
        return characters;
    }

    public String getDetails() {
        return details;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getComment() {
        return comment;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    /**
     * Writes the same flag as setChecked, so either pair of methods sees the other's change.
     */
    public void setSelected(boolean selected) {
        checked = selected;
    }
}
