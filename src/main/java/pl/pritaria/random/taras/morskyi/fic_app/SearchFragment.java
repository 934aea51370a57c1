/*
 * Builds a fan-fiction search form and turns its state into a URL-encoded query string.
 * onCreateView inflates the layout, and initViews looks up the four selection grids, the
 * checkboxes and the three radio groups and wires them to adapters and listeners. The chosen
 * group, fandom and characters live in public static fields that this class only reads and resets.
 * onResume copies those statics into the placeholder at index 0 of each grid list and shows or
 * hides the grids that depend on them. buildSearchUrl reads every view, so it works only after
 * onCreateView has run, and onDestroy clears the statics so a new instance starts with nothing
 * selected.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

/**
 * Holds over a hundred view references, so the search form state is read straight from the widgets
 * when a URL is built rather than being mirrored in fields.
 */
public class SearchFragment extends Fragment {

    /**
     * Raw lists backing the four grids. Elements are cast to AuthorItem when read. After
     * onCreateView each list holds exactly one placeholder, and onResume relies on it sitting at
     * index 0. These are instance fields, so they outlive a rebuilt view for as long as the
     * fragment instance lives.
     */
    private List groupItems = new ArrayList();
    private List fandomItems = new ArrayList();
    private List characterItems = new ArrayList();
    private List notCharacterItems = new ArrayList();
    /**
     * Adapters are created in initViews over the lists above and hold them by reference. After
     * onResume edits an element in place, notifyDataSetChanged is what makes the grid redraw it.
     */
    FandomAdapter groupAdapter;
    FandomAdapter fandomAdapter;
    FandomAdapter characterAdapter;
    FandomAdapter notCharacterAdapter;
    /**
     * fandomGrid, characterGrid and notCharacterGrid start in whatever state the layout gives
     * them. onResume then switches each one between VISIBLE and GONE based on the static
     * selections.
     */
    GridView groupGrid;
    GridView fandomGrid;
    GridView characterGrid;
    GridView notCharacterGrid;
    /**
     * Kept so that initViews can call findViewById on it. It is set before initViews runs and
     * replaced each time the view is inflated again.
     */
    View rootView;
    /**
     * groupId and fandomId go into the query unchanged and are not percent-encoded here. The
     * selected* strings are display values that also act as gates in onResume: a length of 0 or 1
     * counts as "not chosen". For example, "" or "X" hides the dependent grid, while "AB" shows
     * it.
     */
    public static String groupId = "";
    public static String selectedGroup = "";
    public static String fandomId = "";
    public static String selectedFandom = "";
    public static String selectedCharacter = "";
    /**
     * The elements are cast to String in buildSearchUrl, so a non-String element throws
     * ClassCastException there. onDestroy replaces this list with a new ArrayList rather than
     * clearing it, so any code still holding the old reference keeps the old contents.
     */
    public static List characterIds = new ArrayList();
    public static String selectedNotCharacter = "";
    public static List ignoredCharacterIds = new ArrayList();
    /**
     * Each group is read only through getCheckedRadioButtonId in buildSearchUrl. The value is
     * compared against the rb* ids, and anything unmatched falls through to a default.
     */
    RadioGroup translateGroup;
    RadioGroup statusGroup;
    RadioGroup sortGroup;
    Button searchButton;
    /**
     * Each checkbox adds one repeated query entry when checked. All of them are null until
     * initViews runs, so calling buildSearchUrl before onCreateView would throw
     * NullPointerException on the first isChecked.
     */
    CheckBox ratingNc21;
    CheckBox ratingNc17;
    CheckBox ratingR;
    CheckBox ratingPg13;
    CheckBox ratingG;
    /**
     * The ignoredWarning* boxes send the same numeric code as their warning* counterpart, but
     * under the warnings_ignore key. This lets one code appear in both the include and exclude
     * parts of the query.
     */
    CheckBox ignoredWarningGender;
    CheckBox ignoredWarningNecro;
    CheckBox ignoredWarningZoo;
    CheckBox ignoredWarningStuff;
    CheckBox ignoredWarningPregnancy;
    CheckBox ignoredWarningKink;
    CheckBox ignoredWarningUnderage;
    CheckBox ignoredWarningOGP;
    CheckBox ignoredWarningOMP;
    CheckBox ignoredWarningMary;
    CheckBox ignoredWarningGroup;
    CheckBox ignoredWarningObscene;
    CheckBox ignoredWarningTwincest;
    CheckBox ignoredWarningIncest;
    CheckBox ignoredWarningRape;
    CheckBox ignoredWarningViolence;
    CheckBox ignoredWarningOOC;
    CheckBox ignoredWarningDeath;
    CheckBox ignoredWarningBdsm;
    /**
     * The include side for warnings. The codes are 10 through 28 without 22, plus 60, sent under
     * the warnings key.
     */
    CheckBox warningGender;
    CheckBox warningNecro;
    CheckBox warningZoo;
    CheckBox warningStuff;
    CheckBox warningPregnancy;
    CheckBox warningKink;
    CheckBox warningUnderage;
    CheckBox warningOGP;
    CheckBox warningOMP;
    CheckBox warningMary;
    CheckBox warningGroup;
    CheckBox warningObscene;
    CheckBox warningTwincest;
    CheckBox warningIncest;
    CheckBox warningRape;
    CheckBox warningViolence;
    CheckBox warningOOC;
    CheckBox warningDeath;
    CheckBox warningBdsm;
    /**
     * The exclude side for genres. Each box mirrors a genre* box with the same code under the
     * genres_ignore key, and ids are found by the cbNot* layout names.
     */
    CheckBox ignoredGenreStudy;
    CheckBox ignoredGenreOmegaverse;
    CheckBox ignoredGenreArticle;
    CheckBox ignoredGenrePoetry;
    CheckBox ignoredGenreJoke;
    CheckBox ignoredGenreAngry;
    CheckBox ignoredGenreCurtain;
    CheckBox ignoredGenreER;
    CheckBox ignoredGenreExperiment;
    CheckBox ignoredGenreMyth;
    CheckBox ignoredGenreSongfic;
    CheckBox ignoredGenreAU;
    CheckBox ignoredGenreHurt;
    CheckBox ignoredGenrePOV;
    CheckBox ignoredGenrePWP;
    CheckBox ignoredGenreHorror;
    CheckBox ignoredGenreDarkfic;
    CheckBox ignoredGenreDaily;
    CheckBox ignoredGenreParody;
    CheckBox ignoredGenrePhilosophy;
    CheckBox ignoredGenrePsihology;
    CheckBox ignoredGenreAction;
    CheckBox ignoredGenreDetective;
    CheckBox ignoredGenreMystics;
    CheckBox ignoredGenreFantastic;
    CheckBox ignoredGenreFantasy;
    CheckBox ignoredGenreDrama;
    CheckBox ignoredGenreFlaff;
    CheckBox ignoredGenreFun;
    CheckBox ignoredGenreAngst;
    CheckBox ignoredGenreRomantic;
    CheckBox ignoredGenreFemslash;
    CheckBox ignoredGenreSlash;
    CheckBox ignoredGenreDgen;
    CheckBox ignoredGenreGet;
    /**
     * The include side for genres. The codes run from 29 to 64 without 60, a value that the gender
     * warning boxes use instead.
     */
    CheckBox genreStudy;
    CheckBox genreOmegaverse;
    CheckBox genreArticle;
    CheckBox genrePoetry;
    CheckBox genreJoke;
    CheckBox genreAngry;
    CheckBox genreCurtain;
    CheckBox genreER;
    CheckBox genreExperiment;
    CheckBox genreMyth;
    CheckBox genreSongfic;
    CheckBox genreAU;
    CheckBox genreHurt;
    CheckBox genrePOV;
    CheckBox genrePWP;
    CheckBox genreHorror;
    CheckBox genreDarkfic;
    CheckBox genreDaily;
    CheckBox genreParody;
    CheckBox genrePhilosophy;
    CheckBox genrePsihology;
    CheckBox genreAction;
    CheckBox genreDetective;
    CheckBox genreMystics;
    CheckBox genreFantastic;
    CheckBox genreFantasy;
    CheckBox genreDrama;
    CheckBox genreFlaff;
    CheckBox genreFun;
    CheckBox genreAngst;
    CheckBox genreRomantic;
    CheckBox genreFemslash;
    CheckBox genreSlash;
    CheckBox genreDgen;
    CheckBox genreGet;
    /**
     * Size filters. Any combination can be checked, and each checked box adds its own size_crazy
     * entry.
     */
    CheckBox sizeDrabble;
    CheckBox sizeMini;
    CheckBox sizeMidi;
    CheckBox sizeMaxi;

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself. initViews must follow the inflate, since it searches rootView, and the click
     * listener must come after initViews, because searchButton is null until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.search_fragment, container, false);

        //Класс View имеет методы, позволяющие найти наш GridView,
        //используя ID, заданный нами в xml-файле
        initViews();
        // The listener is constructed with this fragment. It is attached only after initViews has
        // assigned searchButton, otherwise this call would throw on a null reference.
        searchButton.setOnClickListener(new MainSearchListClickListener(this));

        // The placeholder must stay at index 0. The code below overwrites its value from the
        // static selection fields by position, not by searching the list. A view built again
        // starts from empty lists, so each holds one placeholder.
        groupItems.clear();
        fandomItems.clear();
        characterItems.clear();
        notCharacterItems.clear();
        // Built with a prompt label and an empty second value. onResume overwrites that value with
        // setValue from the matching static field, so the empty string only lasts until the first
        // resume.
        AuthorItem groupItem = new AuthorItem("Выберите группу", "");
        groupItems.add(groupItem);

        AuthorItem fandomItem = new AuthorItem("Выберите фэндом", "");
        fandomItems.add(fandomItem);

        AuthorItem characterItem = new AuthorItem("В котором обязательно будут участвовать персонажи", "");
        characterItems.add(characterItem);

        AuthorItem notCharacterItem = new AuthorItem("В котором обязательно не будут участвовать персонажи", "");
        notCharacterItems.add(notCharacterItem);

        // Returned unattached. The grids are still empty of any selection at this point, because
        // the static values are applied in onResume.
        return rootView;

    }

    /**
     * Returns a query string with no leading '?' and a trailing "#result" fragment. Group, fandom,
     * chars, chars_ignore, transl, status, sort and find are always present, even when empty. With
     * nothing chosen, nothing checked and no radio checked, it yields
     * "fandom_group_id%5B%5D=&fandom_id%5B%5D=&chars=&chars_ignore=&transl=&status=&sort=marks&find=…#result".
     * %5B%5D is the percent-encoded "[]" suffix for repeated keys.
     */
    final String buildSearchUrl() {
        // Reads the static ids directly, so the value is whatever was last stored, including a
        // value left from an earlier selection on this instance.
        String url = "fandom_group_id%5B%5D=" + SearchFragment.groupId;
        url += "&fandom_id%5B%5D=" + SearchFragment.fandomId;
        url += "&chars=";
        // Joins the ids with an encoded comma, placed before every element except the first. For
        // ["5","9"] this gives "&chars=5%2C9", and for an empty list it leaves "&chars=" with no
        // value. The ids themselves are not encoded.
        for (int j = 0; j < characterIds.size(); j++) {
          if (j > 0) {
              url += "%2C";
          }
          url += (String) characterIds.get(j);
        }
        url += "&chars_ignore=";
        // Uses the same join as above for the excluded characters, sent under the chars_ignore
        // key.
        for (int j = 0; j < ignoredCharacterIds.size(); j++) {
            if (j > 0) {
                url += "%2C";
            }
            url += (String) ignoredCharacterIds.get(j);
        }

        // Each checked size appends its own repeated key, so checking mini and maxi gives
        // "&size_crazy%5B%5D=mini&size_crazy%5B%5D=maxi". Entries follow the order of these
        // checks, not the order the boxes were ticked.
        if (sizeDrabble.isChecked()) {
            url += "&size_crazy%5B%5D=drabble";
        }
        if (sizeMini.isChecked()) {
            url += "&size_crazy%5B%5D=mini";
        }
        if (sizeMidi.isChecked()) {
            url += "&size_crazy%5B%5D=midi";
        }
        if (sizeMaxi.isChecked()) {
            url += "&size_crazy%5B%5D=maxi";
        }

        // Ratings follow the same repeated-key pattern, under rating_crazy. With none checked, no
        // rating entry is added at all.
        if (ratingG.isChecked()) {
            url += "&rating_crazy%5B%5D=g";
        }
        if (ratingPg13.isChecked()) {
            url += "&rating_crazy%5B%5D=pg13";
        }
        if (ratingR.isChecked()) {
            url += "&rating_crazy%5B%5D=r";
        }
        if (ratingNc17.isChecked()) {
            url += "&rating_crazy%5B%5D=nc17";
        }
        if (ratingNc21.isChecked()) {
            url += "&rating_crazy%5B%5D=nc21";
        }

        // getCheckedRadioButtonId returns -1 when nothing is checked. That case reaches the else
        // branch and yields the same empty value as rbTranslate1, so "&transl=" is always present.
        if (translateGroup.getCheckedRadioButtonId() == R.id.rbTranslate1) {
            url += "&transl=";
        } else if (translateGroup.getCheckedRadioButtonId() == R.id.rbTranslate2) {
            url += "&transl=translate";
        } else if (translateGroup.getCheckedRadioButtonId() == R.id.rbTranslate3) {
            url += "&transl=original";
        } else {
            url += "&transl=";
        }

        // Mirrors the translation block: rbStatus1 and the unchecked case both send "&status="
        // with no value, and only the other three buttons add one.
        if (statusGroup.getCheckedRadioButtonId() == R.id.rbStatus1) {
            url += "&status=";
        } else if (statusGroup.getCheckedRadioButtonId() == R.id.rbStatus2) {
            url += "&status=in_progress";
        } else if (statusGroup.getCheckedRadioButtonId() == R.id.rbStatus3) {
            url += "&status=finished";
        } else if (statusGroup.getCheckedRadioButtonId() == R.id.rbStatus4) {
            url += "&status=frozen";
        } else {
            url += "&status=";
        }

        // Genre codes are written as literals in ascending order and must match the server's
        // values. A new genre box needs a field, a lookup in initViews, and an entry both here and
        // in the genres_ignore block.
        if (genreGet.isChecked()) {
            url += "&genres%5B%5D=29";
        }
        if (genreDgen.isChecked()) {
            url += "&genres%5B%5D=30";
        }
        if (genreSlash.isChecked()) {
            url += "&genres%5B%5D=31";
        }
        if (genreFemslash.isChecked()) {
            url += "&genres%5B%5D=32";
        }
        if (genreRomantic.isChecked()) {
            url += "&genres%5B%5D=33";
        }
        if (genreAngst.isChecked()) {
            url += "&genres%5B%5D=34";
        }
        if (genreFun.isChecked()) {
            url += "&genres%5B%5D=35";
        }
        if (genreFlaff.isChecked()) {
            url += "&genres%5B%5D=36";
        }
        if (genreDrama.isChecked()) {
            url += "&genres%5B%5D=37";
        }
        if (genreFantasy.isChecked()) {
            url += "&genres%5B%5D=38";
        }
        if (genreFantastic.isChecked()) {
            url += "&genres%5B%5D=39";
        }
        if (genreMystics.isChecked()) {
            url += "&genres%5B%5D=40";
        }
        if (genreDetective.isChecked()) {
            url += "&genres%5B%5D=41";
        }
        if (genreAction.isChecked()) {
            url += "&genres%5B%5D=42";
        }
        if (genrePsihology.isChecked()) {
            url += "&genres%5B%5D=43";
        }
        if (genrePhilosophy.isChecked()) {
            url += "&genres%5B%5D=44";
        }
        if (genreParody.isChecked()) {
            url += "&genres%5B%5D=45";
        }
        if (genreDaily.isChecked()) {
            url += "&genres%5B%5D=46";
        }
        if (genreDarkfic.isChecked()) {
            url += "&genres%5B%5D=47";
        }
        if (genreHorror.isChecked()) {
            url += "&genres%5B%5D=48";
        }
        if (genrePWP.isChecked()) {
            url += "&genres%5B%5D=49";
        }
        if (genrePOV.isChecked()) {
            url += "&genres%5B%5D=50";
        }
        if (genreHurt.isChecked()) {
            url += "&genres%5B%5D=51";
        }
        if (genreAU.isChecked()) {
            url += "&genres%5B%5D=52";
        }
        if (genreSongfic.isChecked()) {
            url += "&genres%5B%5D=53";
        }
        if (genreMyth.isChecked()) {
            url += "&genres%5B%5D=54";
        }
        if (genreExperiment.isChecked()) {
            url += "&genres%5B%5D=55";
        }
        if (genreER.isChecked()) {
            url += "&genres%5B%5D=56";
        }
        if (genreCurtain.isChecked()) {
            url += "&genres%5B%5D=57";
        }
        if (genreAngry.isChecked()) {
            url += "&genres%5B%5D=58";
        }
        if (genreJoke.isChecked()) {
            url += "&genres%5B%5D=59";
        }
        if (genrePoetry.isChecked()) {
            url += "&genres%5B%5D=61";
        }
        if (genreArticle.isChecked()) {
            url += "&genres%5B%5D=62";
        }
        if (genreOmegaverse.isChecked()) {
            url += "&genres%5B%5D=63";
        }
        if (genreStudy.isChecked()) {
            url += "&genres%5B%5D=64";
        }
        // Mirrors the include list code for code. Nothing stops a genre being checked on both
        // sides, in which case the same code is sent under genres and genres_ignore.
        if (ignoredGenreGet.isChecked()) {
            url += "&genres_ignore%5B%5D=29";
        }
        if (ignoredGenreDgen.isChecked()) {
            url += "&genres_ignore%5B%5D=30";
        }
        if (ignoredGenreSlash.isChecked()) {
            url += "&genres_ignore%5B%5D=31";
        }
        if (ignoredGenreFemslash.isChecked()) {
            url += "&genres_ignore%5B%5D=32";
        }
        if (ignoredGenreRomantic.isChecked()) {
            url += "&genres_ignore%5B%5D=33";
        }
        if (ignoredGenreAngst.isChecked()) {
            url += "&genres_ignore%5B%5D=34";
        }
        if (ignoredGenreFun.isChecked()) {
            url += "&genres_ignore%5B%5D=35";
        }
        if (ignoredGenreFlaff.isChecked()) {
            url += "&genres_ignore%5B%5D=36";
        }
        if (ignoredGenreDrama.isChecked()) {
            url += "&genres_ignore%5B%5D=37";
        }
        if (ignoredGenreFantasy.isChecked()) {
            url += "&genres_ignore%5B%5D=38";
        }
        if (ignoredGenreFantastic.isChecked()) {
            url += "&genres_ignore%5B%5D=39";
        }
        if (ignoredGenreMystics.isChecked()) {
            url += "&genres_ignore%5B%5D=40";
        }
        if (ignoredGenreDetective.isChecked()) {
            url += "&genres_ignore%5B%5D=41";
        }
        if (ignoredGenreAction.isChecked()) {
            url += "&genres_ignore%5B%5D=42";
        }
        if (ignoredGenrePsihology.isChecked()) {
            url += "&genres_ignore%5B%5D=43";
        }
        if (ignoredGenrePhilosophy.isChecked()) {
            url += "&genres_ignore%5B%5D=44";
        }
        if (ignoredGenreParody.isChecked()) {
            url += "&genres_ignore%5B%5D=45";
        }
        if (ignoredGenreDaily.isChecked()) {
            url += "&genres_ignore%5B%5D=46";
        }
        if (ignoredGenreDarkfic.isChecked()) {
            url += "&genres_ignore%5B%5D=47";
        }
        if (ignoredGenreHorror.isChecked()) {
            url += "&genres_ignore%5B%5D=48";
        }
        if (ignoredGenrePWP.isChecked()) {
            url += "&genres_ignore%5B%5D=49";
        }
        if (ignoredGenrePOV.isChecked()) {
            url += "&genres_ignore%5B%5D=50";
        }
        if (ignoredGenreHurt.isChecked()) {
            url += "&genres_ignore%5B%5D=51";
        }
        if (ignoredGenreAU.isChecked()) {
            url += "&genres_ignore%5B%5D=52";
        }
        if (ignoredGenreSongfic.isChecked()) {
            url += "&genres_ignore%5B%5D=53";
        }
        if (ignoredGenreMyth.isChecked()) {
            url += "&genres_ignore%5B%5D=54";
        }
        if (ignoredGenreExperiment.isChecked()) {
            url += "&genres_ignore%5B%5D=55";
        }
        if (ignoredGenreER.isChecked()) {
            url += "&genres_ignore%5B%5D=56";
        }
        if (ignoredGenreCurtain.isChecked()) {
            url += "&genres_ignore%5B%5D=57";
        }
        if (ignoredGenreAngry.isChecked()) {
            url += "&genres_ignore%5B%5D=58";
        }
        if (ignoredGenreJoke.isChecked()) {
            url += "&genres_ignore%5B%5D=59";
        }
        if (ignoredGenrePoetry.isChecked()) {
            url += "&genres_ignore%5B%5D=61";
        }
        if (ignoredGenreArticle.isChecked()) {
            url += "&genres_ignore%5B%5D=62";
        }
        if (ignoredGenreOmegaverse.isChecked()) {
            url += "&genres_ignore%5B%5D=63";
        }
        if (ignoredGenreStudy.isChecked()) {
            url += "&genres_ignore%5B%5D=64";
        }

        // Warning codes are literals as well. Code 60 comes last even though it is numerically the
        // highest, matching the field order.
        if (warningBdsm.isChecked()) {
            url += "&warnings%5B%5D=10";
        }
        if (warningDeath.isChecked()) {
            url += "&warnings%5B%5D=11";
        }
        if (warningOOC.isChecked()) {
            url += "&warnings%5B%5D=12";
        }
        if (warningViolence.isChecked()) {
            url += "&warnings%5B%5D=13";
        }
        if (warningRape.isChecked()) {
            url += "&warnings%5B%5D=14";
        }
        if (warningIncest.isChecked()) {
            url += "&warnings%5B%5D=15";
        }
        if (warningTwincest.isChecked()) {
            url += "&warnings%5B%5D=16";
        }
        if (warningObscene.isChecked()) {
            url += "&warnings%5B%5D=17";
        }
        if (warningGroup.isChecked()) {
            url += "&warnings%5B%5D=18";
        }
        if (warningMary.isChecked()) {
            url += "&warnings%5B%5D=19";
        }
        if (warningOMP.isChecked()) {
            url += "&warnings%5B%5D=20";
        }
        if (warningOGP.isChecked()) {
            url += "&warnings%5B%5D=21";
        }
        if (warningUnderage.isChecked()) {
            url += "&warnings%5B%5D=23";
        }
        if (warningKink.isChecked()) {
            url += "&warnings%5B%5D=24";
        }
        if (warningPregnancy.isChecked()) {
            url += "&warnings%5B%5D=25";
        }
        if (warningStuff.isChecked()) {
            url += "&warnings%5B%5D=26";
        }
        if (warningZoo.isChecked()) {
            url += "&warnings%5B%5D=27";
        }
        if (warningNecro.isChecked()) {
            url += "&warnings%5B%5D=28";
        }
        if (warningGender.isChecked()) {
            url += "&warnings%5B%5D=60";
        }

        // Mirrors the warnings block under the warnings_ignore key, with the same codes in the
        // same order.
        if (ignoredWarningBdsm.isChecked()) {
            url += "&warnings_ignore%5B%5D=10";
        }
        if (ignoredWarningDeath.isChecked()) {
            url += "&warnings_ignore%5B%5D=11";
        }
        if (ignoredWarningOOC.isChecked()) {
            url += "&warnings_ignore%5B%5D=12";
        }
        if (ignoredWarningViolence.isChecked()) {
            url += "&warnings_ignore%5B%5D=13";
        }
        if (ignoredWarningRape.isChecked()) {
            url += "&warnings_ignore%5B%5D=14";
        }
        if (ignoredWarningIncest.isChecked()) {
            url += "&warnings_ignore%5B%5D=15";
        }
        if (ignoredWarningTwincest.isChecked()) {
            url += "&warnings_ignore%5B%5D=16";
        }
        if (ignoredWarningObscene.isChecked()) {
            url += "&warnings_ignore%5B%5D=17";
        }
        if (ignoredWarningGroup.isChecked()) {
            url += "&warnings_ignore%5B%5D=18";
        }
        if (ignoredWarningMary.isChecked()) {
            url += "&warnings_ignore%5B%5D=19";
        }
        if (ignoredWarningOMP.isChecked()) {
            url += "&warnings_ignore%5B%5D=20";
        }
        if (ignoredWarningOGP.isChecked()) {
            url += "&warnings_ignore%5B%5D=21";
        }
        if (ignoredWarningUnderage.isChecked()) {
            url += "&warnings_ignore%5B%5D=23";
        }
        if (ignoredWarningKink.isChecked()) {
            url += "&warnings_ignore%5B%5D=24";
        }
        if (ignoredWarningPregnancy.isChecked()) {
            url += "&warnings_ignore%5B%5D=25";
        }
        if (ignoredWarningStuff.isChecked()) {
            url += "&warnings_ignore%5B%5D=26";
        }
        if (ignoredWarningZoo.isChecked()) {
            url += "&warnings_ignore%5B%5D=27";
        }
        if (ignoredWarningNecro.isChecked()) {
            url += "&warnings_ignore%5B%5D=28";
        }
        if (ignoredWarningGender.isChecked()) {
            url += "&warnings_ignore%5B%5D=60";
        }

        // Unlike transl and status, an unchecked sort group does not send an empty value. It falls
        // back to "marks", the same as rbSort1, so "&sort=" always carries a value.
        if (sortGroup.getCheckedRadioButtonId() == R.id.rbSort1) {
            url += "&sort=marks";
        } else if (sortGroup.getCheckedRadioButtonId() == R.id.rbSort2) {
            url += "&sort=comments";
        } else if (sortGroup.getCheckedRadioButtonId() == R.id.rbSort3) {
            url += "&sort=last_update";
        } else if (sortGroup.getCheckedRadioButtonId() == R.id.rbSort4) {
            url += "&sort=a4";
        } else {
            url += "&sort=marks";
        }

        // Must stay the last append. Everything after '#' is a URL fragment, so any parameter
        // added after this line would be carried in the fragment instead of the query.
        url += "&find=%D0%9D%D0%B0%D0%B9%D1%82%D0%B8%21#result";

        // Logs the whole query at debug level with an empty tag before returning it.
        Log.d("", url);
        return url;
    }

    /**
     * Must run after rootView is set. Passing getActivity() requires the fragment to be attached,
     * which holds during onCreateView. If a layout lacks one of these ids, findViewById returns
     * null and the failure surfaces later at first use, not here.
     */
    private void initViews(){
        groupGrid = (GridView) rootView.findViewById(R.id.gvGroup);
        fandomGrid = (GridView) rootView.findViewById(R.id.gvFandom);
        characterGrid = (GridView) rootView.findViewById(R.id.gvCharacter);
        notCharacterGrid = (GridView) rootView.findViewById(R.id.gvNotCharacter);

        // Each grid gets an adapter over its instance list and its own item click listener, built
        // with this fragment. The four pairs are independent, so their order here does not matter.
        groupAdapter = new FandomAdapter(getActivity(), groupItems);
        groupGrid.setAdapter(groupAdapter);
        groupGrid.setOnItemClickListener(new MainGroupClickListener(this));

        fandomAdapter = new FandomAdapter(getActivity(), fandomItems);
        fandomGrid.setAdapter(fandomAdapter);
        fandomGrid.setOnItemClickListener(new MainFandomClickListener(this));

        characterAdapter = new FandomAdapter(getActivity(), characterItems);
        characterGrid.setAdapter(characterAdapter);
        characterGrid.setOnItemClickListener(new MainCharacterClickListener(this));

        notCharacterAdapter = new FandomAdapter(getActivity(), notCharacterItems);
        notCharacterGrid.setAdapter(notCharacterAdapter);
        notCharacterGrid.setOnItemClickListener(new MainNotCharacterClickListener(this));

        // Size and rating boxes. The layout ids cbG through cbNC21 map to the rating fields in
        // ascending order.
        sizeDrabble = (CheckBox) rootView.findViewById(R.id.cbDrabble);
        sizeMini = (CheckBox) rootView.findViewById(R.id.cbMini);
        sizeMidi = (CheckBox) rootView.findViewById(R.id.cbMidi);
        sizeMaxi = (CheckBox) rootView.findViewById(R.id.cbMaxi);
        ratingG = (CheckBox) rootView.findViewById(R.id.cbG);
        ratingPg13 = (CheckBox) rootView.findViewById(R.id.cbPG13);
        ratingR = (CheckBox) rootView.findViewById(R.id.cbR);
        ratingNc17 = (CheckBox) rootView.findViewById(R.id.cbNC17);
        ratingNc21 = (CheckBox) rootView.findViewById(R.id.cbNC21);

        // Lookups for included genres. Each field must pair with the cb* id whose code is appended
        // in buildSearchUrl, so swapping two ids here would silently swap their codes in the
        // query.
        genreGet = (CheckBox) rootView.findViewById(R.id.cbGet);
        genreDgen = (CheckBox) rootView.findViewById(R.id.cbDgen);
        genreSlash = (CheckBox) rootView.findViewById(R.id.cbSlash);
        genreFemslash = (CheckBox) rootView.findViewById(R.id.cbFemslash);
        genreRomantic = (CheckBox) rootView.findViewById(R.id.cbRomantic);
        genreAngst = (CheckBox) rootView.findViewById(R.id.cbAngst);
        genreFun = (CheckBox) rootView.findViewById(R.id.cbFun);
        genreFlaff = (CheckBox) rootView.findViewById(R.id.cbFlaff);
        genreDrama = (CheckBox) rootView.findViewById(R.id.cbDrama);
        genreFantasy = (CheckBox) rootView.findViewById(R.id.cbFantasy);
        genreFantastic = (CheckBox) rootView.findViewById(R.id.cbFantastic);
        genreMystics = (CheckBox) rootView.findViewById(R.id.cbMystics);
        genreDetective = (CheckBox) rootView.findViewById(R.id.cbDetective);
        genreAction = (CheckBox) rootView.findViewById(R.id.cbAction);
        genrePsihology = (CheckBox) rootView.findViewById(R.id.cbPsihology);
        genrePhilosophy = (CheckBox) rootView.findViewById(R.id.cbPhilosophy);
        genreParody = (CheckBox) rootView.findViewById(R.id.cbParody);
        genreDaily = (CheckBox) rootView.findViewById(R.id.cbDaily);
        genreDarkfic = (CheckBox) rootView.findViewById(R.id.cbDarkfic);
        genreHorror = (CheckBox) rootView.findViewById(R.id.cbHorror);
        genrePWP = (CheckBox) rootView.findViewById(R.id.cbPWP);
        genrePOV = (CheckBox) rootView.findViewById(R.id.cbPOV);
        genreHurt = (CheckBox) rootView.findViewById(R.id.cbHurt);
        genreAU = (CheckBox) rootView.findViewById(R.id.cbAU);
        genreSongfic = (CheckBox) rootView.findViewById(R.id.cbSongfic);
        genreMyth = (CheckBox) rootView.findViewById(R.id.cbMyth);
        genreExperiment = (CheckBox) rootView.findViewById(R.id.cbExperiment);
        genreER = (CheckBox) rootView.findViewById(R.id.cbER);
        genreCurtain = (CheckBox) rootView.findViewById(R.id.cbCurtain);
        genreAngry = (CheckBox) rootView.findViewById(R.id.cbAngry);
        genreJoke = (CheckBox) rootView.findViewById(R.id.cbJoke);
        genrePoetry = (CheckBox) rootView.findViewById(R.id.cbPoetry);
        genreArticle = (CheckBox) rootView.findViewById(R.id.cbArticle);
        genreOmegaverse = (CheckBox) rootView.findViewById(R.id.cbOmegaverse);
        genreStudy = (CheckBox) rootView.findViewById(R.id.cbStudy);

        // The same genres with the cbNot* prefix. Every name matches an include id, which keeps
        // the two sides aligned code for code.
        ignoredGenreGet = (CheckBox) rootView.findViewById(R.id.cbNotGet);
        ignoredGenreDgen = (CheckBox) rootView.findViewById(R.id.cbNotDgen);
        ignoredGenreSlash = (CheckBox) rootView.findViewById(R.id.cbNotSlash);
        ignoredGenreFemslash = (CheckBox) rootView.findViewById(R.id.cbNotFemslash);
        ignoredGenreRomantic = (CheckBox) rootView.findViewById(R.id.cbNotRomantic);
        ignoredGenreAngst = (CheckBox) rootView.findViewById(R.id.cbNotAngst);
        ignoredGenreFun = (CheckBox) rootView.findViewById(R.id.cbNotFun);
        ignoredGenreFlaff = (CheckBox) rootView.findViewById(R.id.cbNotFlaff);
        ignoredGenreDrama = (CheckBox) rootView.findViewById(R.id.cbNotDrama);
        ignoredGenreFantasy = (CheckBox) rootView.findViewById(R.id.cbNotFantasy);
        ignoredGenreFantastic = (CheckBox) rootView.findViewById(R.id.cbNotFantastic);
        ignoredGenreMystics = (CheckBox) rootView.findViewById(R.id.cbNotMystics);
        ignoredGenreDetective = (CheckBox) rootView.findViewById(R.id.cbNotDetective);
        ignoredGenreAction = (CheckBox) rootView.findViewById(R.id.cbNotAction);
        ignoredGenrePsihology = (CheckBox) rootView.findViewById(R.id.cbNotPsihology);
        ignoredGenrePhilosophy = (CheckBox) rootView.findViewById(R.id.cbNotPhilosophy);
        ignoredGenreParody = (CheckBox) rootView.findViewById(R.id.cbNotParody);
        ignoredGenreDaily = (CheckBox) rootView.findViewById(R.id.cbNotDaily);
        ignoredGenreDarkfic = (CheckBox) rootView.findViewById(R.id.cbNotDarkfic);
        ignoredGenreHorror = (CheckBox) rootView.findViewById(R.id.cbNotHorror);
        ignoredGenrePWP = (CheckBox) rootView.findViewById(R.id.cbNotPWP);
        ignoredGenrePOV = (CheckBox) rootView.findViewById(R.id.cbNotPOV);
        ignoredGenreHurt = (CheckBox) rootView.findViewById(R.id.cbNotHurt);
        ignoredGenreAU = (CheckBox) rootView.findViewById(R.id.cbNotAU);
        ignoredGenreSongfic = (CheckBox) rootView.findViewById(R.id.cbNotSongfic);
        ignoredGenreMyth = (CheckBox) rootView.findViewById(R.id.cbNotMyth);
        ignoredGenreExperiment = (CheckBox) rootView.findViewById(R.id.cbNotExperiment);
        ignoredGenreER = (CheckBox) rootView.findViewById(R.id.cbNotER);
        ignoredGenreCurtain = (CheckBox) rootView.findViewById(R.id.cbNotCurtain);
        ignoredGenreAngry = (CheckBox) rootView.findViewById(R.id.cbNotAngry);
        ignoredGenreJoke = (CheckBox) rootView.findViewById(R.id.cbNotJoke);
        ignoredGenrePoetry = (CheckBox) rootView.findViewById(R.id.cbNotPoetry);
        ignoredGenreArticle = (CheckBox) rootView.findViewById(R.id.cbNotArticle);
        ignoredGenreOmegaverse = (CheckBox) rootView.findViewById(R.id.cbNotOmegaverse);
        ignoredGenreStudy = (CheckBox) rootView.findViewById(R.id.cbNotStudy);

        // Lookups for included warnings. The id names use BDSM in upper case while the field uses
        // Bdsm, so searching by field name will not find the id.
        warningBdsm = (CheckBox) rootView.findViewById(R.id.cbBDSM);
        warningDeath = (CheckBox) rootView.findViewById(R.id.cbDeath);
        warningOOC = (CheckBox) rootView.findViewById(R.id.cbOOC);
        warningViolence = (CheckBox) rootView.findViewById(R.id.cbViolence);
        warningRape = (CheckBox) rootView.findViewById(R.id.cbRape);
        warningIncest = (CheckBox) rootView.findViewById(R.id.cbIncest);
        warningTwincest = (CheckBox) rootView.findViewById(R.id.cbTwincest);
        warningObscene = (CheckBox) rootView.findViewById(R.id.cbObscene);
        warningGroup = (CheckBox) rootView.findViewById(R.id.cbGroup);
        warningMary = (CheckBox) rootView.findViewById(R.id.cbMary);
        warningOMP = (CheckBox) rootView.findViewById(R.id.cbOMP);
        warningOGP = (CheckBox) rootView.findViewById(R.id.cbOGP);
        warningUnderage = (CheckBox) rootView.findViewById(R.id.cbUnderage);
        warningKink = (CheckBox) rootView.findViewById(R.id.cbKink);
        warningPregnancy = (CheckBox) rootView.findViewById(R.id.cbPregnancy);
        warningStuff = (CheckBox) rootView.findViewById(R.id.cbStuff);
        warningZoo = (CheckBox) rootView.findViewById(R.id.cbZoo);
        warningNecro = (CheckBox) rootView.findViewById(R.id.cbNecro);
        warningGender = (CheckBox) rootView.findViewById(R.id.cbGender);

        // Lookups for excluded warnings, with the same pairing rule as the genre lookups above.
        ignoredWarningBdsm = (CheckBox) rootView.findViewById(R.id.cbNotBDSM);
        ignoredWarningDeath = (CheckBox) rootView.findViewById(R.id.cbNotDeath);
        ignoredWarningOOC = (CheckBox) rootView.findViewById(R.id.cbNotOOC);
        ignoredWarningViolence = (CheckBox) rootView.findViewById(R.id.cbNotViolence);
        ignoredWarningRape = (CheckBox) rootView.findViewById(R.id.cbNotRape);
        ignoredWarningIncest = (CheckBox) rootView.findViewById(R.id.cbNotIncest);
        ignoredWarningTwincest = (CheckBox) rootView.findViewById(R.id.cbNotTwincest);
        ignoredWarningObscene = (CheckBox) rootView.findViewById(R.id.cbNotObscene);
        ignoredWarningGroup = (CheckBox) rootView.findViewById(R.id.cbNotGroup);
        ignoredWarningMary = (CheckBox) rootView.findViewById(R.id.cbNotMary);
        ignoredWarningOMP = (CheckBox) rootView.findViewById(R.id.cbNotOMP);
        ignoredWarningOGP = (CheckBox) rootView.findViewById(R.id.cbNotOGP);
        ignoredWarningUnderage = (CheckBox) rootView.findViewById(R.id.cbNotUnderage);
        ignoredWarningKink = (CheckBox) rootView.findViewById(R.id.cbNotKink);
        ignoredWarningPregnancy = (CheckBox) rootView.findViewById(R.id.cbNotPregnancy);
        ignoredWarningStuff = (CheckBox) rootView.findViewById(R.id.cbNotStuff);
        ignoredWarningZoo = (CheckBox) rootView.findViewById(R.id.cbNotZoo);
        ignoredWarningNecro = (CheckBox) rootView.findViewById(R.id.cbNotNecro);
        ignoredWarningGender = (CheckBox) rootView.findViewById(R.id.cbNotGender);

        // The radio groups are only looked up here. Which button starts checked comes from the
        // layout, not from code.
        translateGroup = (RadioGroup) rootView.findViewById(R.id.rgTranslate);
        statusGroup = (RadioGroup) rootView.findViewById(R.id.rgStatus);
        sortGroup = (RadioGroup) rootView.findViewById(R.id.rgSort);

        searchButton = (Button)rootView.findViewById(R.id.btSearch);

    }

    /**
     * Runs after onCreateView and again on each return to this screen, which is when changed
     * static selections become visible. Each block takes the placeholder at index 0, sets its
     * value, stores it back and notifies the adapter. The group value is always applied, even when
     * it is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        AuthorItem groupItem = (AuthorItem) groupItems.get(0);
        groupItem.setValue(selectedGroup);
        groupItems.set(0, groupItem);
        groupAdapter.notifyDataSetChanged();
        // A group value longer than one character reveals the fandom grid and refreshes its label.
        // Otherwise the grid is set to GONE and its label is left as it was.
        if (selectedGroup.length() > 1) {
            fandomGrid.setVisibility(View.VISIBLE);
            AuthorItem fandomItem = (AuthorItem) fandomItems.get(0);
            fandomItem.setValue(selectedFandom);
            fandomItems.set(0, fandomItem);
            fandomAdapter.notifyDataSetChanged();
        } else {
            fandomGrid.setVisibility(View.GONE);
        }
        // This is gated on selectedFandom alone, independent of the group check above, so both
        // character grids show whenever a fandom value is longer than one character. Both labels
        // are refreshed together because the two grids share one gate.
        if (selectedFandom.length() > 1) {
            characterGrid.setVisibility(View.VISIBLE);
            notCharacterGrid.setVisibility(View.VISIBLE);
            AuthorItem characterItem = (AuthorItem) characterItems.get(0);
            characterItem.setValue(selectedCharacter);
            characterItems.set(0, characterItem);
            characterAdapter.notifyDataSetChanged();
            AuthorItem notCharacterItem = (AuthorItem) notCharacterItems.get(0);
            notCharacterItem.setValue(selectedNotCharacter);
            notCharacterItems.set(0, notCharacterItem);
            notCharacterAdapter.notifyDataSetChanged();
        } else {
            characterGrid.setVisibility(View.GONE);
            notCharacterGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the fragment itself is destroyed, not when only its view is torn down. Across a
     * rebuilt view the statics therefore persist and onResume restores them. The id lists get
     * fresh instances, so later readers see empty lists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        groupId = "";
        selectedGroup = "";
        fandomId = "";
        selectedFandom= "";
        selectedCharacter = "";
        characterIds = new ArrayList();
        selectedNotCharacter = "";
        ignoredCharacterIds = new ArrayList();
    }

}
