/*
 * Lets the user pick a country or region and returns its name and dialing code to the calling
 * activity. onCreate finds the views, then sets up the letter index and then the list, whose
 * MultiTypeAdapter draws country rows and letter header rows from CountryCodes.getCountries().
 * Tapping a country row puts the result on an Intent and finishes. Touching the side letter index
 * shows that letter in an overlay and scrolls to its first row, using lastHitLetter to skip repeat
 * scrolls while the finger stays on one letter.
 */
package im.yixin.app.qiye.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.multitype.MultiTypeAdapter;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class CountrysAndRegionsActivity extends TActionBarActivity implements LetterIndexView.OnLetterSelectListener {
    private TextView hitLetterText;
    private ImageView backLetterImage;
    private ListView countrysListView;
    private LetterIndexView letterIndexView;

    private MultiTypeAdapter countryAdapter;
    private List<CountryCodes.CountryInfo> countries = new ArrayList<>();

    /**
     * Maps the adapter's view type keys to holder classes: 0 for country rows, 1 for letter header
     * rows.
     */
    protected SparseArray<Class> viewTypes = new SparseArray<>();

    private void findViews() {
        countrysListView = (ListView) findViewById(R.id.countrys_list_view);
        letterIndexView = (LetterIndexView) findViewById(R.id.liv_index);
        hitLetterText = (TextView) findViewById(R.id.lblLetterHit);
        backLetterImage = (ImageView) findViewById(R.id.imgBackLetter);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    private void setupCountryList() {
        viewTypes.put(0, CountryViewHolder.class);
        viewTypes.put(1, SplitViewHolder.class);

        // Cleared first so a second call does not append the whole country list twice.
        countries.clear();
        countries.addAll(CountryCodes.getCountries());


        countryAdapter = new MultiTypeAdapter(this, viewTypes, countries);
        countrysListView.setAdapter(countryAdapter);
        countrysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                CountryCodes.CountryInfo countryInfo = (CountryCodes.CountryInfo) listView.getItemAtPosition(position);
                // split rows are letter headers, not selectable
                if ("split".equals(countryInfo.type)) {
                    return;
                }
                // The caller reads the result from the extras named countryName and countryCode.
                Intent intent = new Intent();
                intent.putExtra("countryName", countryInfo.chineseName);
                intent.putExtra("countryCode", countryInfo.dialingCode);
                setResult(RESULT_OK, intent);
                showKeyboard(false);
                finish();
            }
        });
    }

    private void setupLetterIndex() {
        letterIndexView.setListener(this);
        letterIndexView.setLetters(getResources().getStringArray(R.array.letters_fun_star_abc));
    }

    /**
     * Opened for result with request code 222, which the calling activity must match in
     * onActivityResult to read the chosen country.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CountrysAndRegionsActivity.class);
        activity.startActivityForResult(intent, 222);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * Called when the index touch ends: hides the letter overlay and its backing image.
     */
    @Override
    public void onCancel() {
        hitLetterText.setVisibility(View.INVISIBLE);
        backLetterImage.setVisibility(View.INVISIBLE);
        lastHitLetter = "";
    }

    /**
     * findViews must run before both setup calls, since they use the list and index views it looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countrys_and_regions_activity);
        findViews();
        setupLetterIndex();
        setupCountryList();
    }

    /**
     * Starts empty, so the first hit always scrolls. It is cleared in onCancel, so touching
     * that same letter again later scrolls again.
     */
    String lastHitLetter = "";

    /**
     * Example: touching B jumps to the row indexByLetter holds for B, and ☆ or ↑ jump to row 0. A
     * letter with no entry leaves selection at -1, so nothing scrolls, but the letter is still
     * recorded. The bounds check also skips any position at or past the list's count.
     */
    @Override
    public void onHit(String letter) {
        hitLetterText.setVisibility(View.VISIBLE);
        backLetterImage.setVisibility(View.VISIBLE);
        hitLetterText.setText(letter);
        if (!lastHitLetter.equals(letter)) {
            lastHitLetter = letter;
            int selection = -1;
            if (CountryCodes.indexByLetter.containsKey(letter)) {
                selection = CountryCodes.indexByLetter.get(letter);
            } else if ("☆".equals(letter) || "↑".equals(letter)) {
                selection = 0;
            }

            if (selection >= 0 && selection < countrysListView.getCount()) {
                countrysListView.setSelectionFromTop(selection, 0);
            }
        }
    }


}
