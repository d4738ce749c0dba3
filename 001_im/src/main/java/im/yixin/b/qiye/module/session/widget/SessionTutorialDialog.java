/*
 * A tutorial dialog that pages through images in a ViewPager, with a title, arrows and page
 * indicators. The team type shows two pages; the one-to-one type shows one page and hides the
 * indicators and both arrows. onCreate sets the layout before bindViews, because the lookups need
 * the content view. It then builds the pager and calls updatePage(0), since the pager's listener
 * does not fire for the initial page. The know button dismisses the dialog.
 */
package im.yixin.b.qiye.module.session.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class SessionTutorialDialog extends AlertDialog implements View.OnClickListener {

    public enum TutorialType {
        TEAM_TUTORIAL,
        P2P_TURORIAL
    }

    private TutorialType type;
    private View knowButton;
    private ViewPager viewPager;
    private View arrowLeft, arrowRight;
    private ImageView indicatorOne, indicatorTwo;
    private View indicatorPanel;
    private TextView titleText;

    private SpannableString titleFirst;
    private SpannableString titleSecond ;

    /**
     * Builds one page for either type and a second image only for the team type, then keeps the
     * title, arrows and indicators in step with the page the user swipes to.
     */
    private void setupPager() {
        knowButton.setOnClickListener(this);
        List<View> views = new ArrayList<View>(2);

        ImageView imageOne = new ImageView(this.getContext());
        imageOne.setImageResource(R.drawable.tutorial_image1);
        views.add(imageOne);

        if(type == TutorialType.TEAM_TUTORIAL) {
            ImageView imageTwo = new ImageView(this.getContext());
            imageTwo.setImageResource(R.drawable.tutorial_image2);
            views.add(imageTwo);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void bindViews(){
        titleText = findViewById(R.id.title_text);
        knowButton = findViewById(R.id.know_btn);
        viewPager = (ViewPager) findViewById(R.id.gallery);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowRight = findViewById(R.id.arrow_right);
        indicatorPanel = findViewById(R.id.indicator_panel);
        indicatorOne = findViewById(R.id.indicator_one);
        indicatorTwo = findViewById(R.id.indicator_two);

        titleFirst = new SpannableString(AppCache.getString(R.string.auto_gen_stringid313));
        // Colors the first occurrence of a second string resource inside the title green. The
        // title resource must contain that text, because a missing match gives a start index of
        // -1.
        titleFirst.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.txt_green)), titleFirst.toString().indexOf(AppCache.getString(R.string.auto_gen_stringid289)), titleFirst.toString().indexOf(AppCache.getString(R.string.auto_gen_stringid289)) + AppCache.getString(R.string.auto_gen_stringid289).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSecond = new SpannableString(AppCache.getString(R.string.auto_gen_stringid314));
        titleSecond.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.txt_green)), titleSecond.toString().indexOf(AppCache.getString(R.string.auto_gen_stringid315)), titleSecond.toString().indexOf(AppCache.getString(R.string.auto_gen_stringid315)) + AppCache.getString(R.string.auto_gen_stringid315).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // With a single page, the indicators are hidden entirely.
        if(type == TutorialType.P2P_TURORIAL){
            indicatorPanel.setVisibility(View.GONE);
        }

    }

    private void updatePage(int pos){
        // Position 0 shows the first title and indicator; any other position is treated as the
        // second page.
        if (pos == 0) {
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.VISIBLE);

            indicatorOne.setImageResource(R.drawable.round_indicator_green);
            indicatorTwo.setImageResource(R.drawable.round_indicator_gray);

            titleText.setText(titleFirst);

        } else {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.INVISIBLE);

            indicatorOne.setImageResource(R.drawable.round_indicator_gray);
            indicatorTwo.setImageResource(R.drawable.round_indicator_green);

            titleText.setText(titleSecond);
        }
        // Applied last, so for one-to-one sessions it overrides the arrow settings above and hides
        // both arrows.
        if(type == TutorialType.P2P_TURORIAL){
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_team_session_tutorial);
        bindViews();
        setupPager();
        updatePage(0);
    }

    /**
     * The type must be set here, before onCreate, because bindViews and setupPager branch on it.
     */
    protected SessionTutorialDialog(Context context, TutorialType type) {
        super(context);
        this.type = type;
    }

    /**
     * Serves a fixed list of prebuilt views. The same view instance is added when a page is
     * created and removed when it is destroyed, so it can be added again later.
     */
    private final class ImagePagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(this.views.get(position));
            return this.views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the view itself as
            // the key.
            return view == object;
        }
    }

}
