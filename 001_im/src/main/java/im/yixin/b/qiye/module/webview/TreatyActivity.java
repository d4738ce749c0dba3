/*
 * Opens a terms or policy page in the web screen, with a title fixed by the caller instead of one
 * set by the page.
 */
package im.yixin.b.qiye.module.webview;

import android.content.Context;
import android.content.Intent;

/** A web page of terms or policies under a fixed title. */
public class TreatyActivity extends WebViewActivity {
    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String title, String url) {
        YXWebViewFragment.Option option = new YXWebViewFragment.Option();
        option.url = url;
        // STYLE_EXCEPT is the style that WebViewActivity.startExcept also uses.
        option.type = YXWebViewFragment.STYLE_EXCEPT;
        Intent intent = new Intent(context, TreatyActivity.class);
        intent.putExtra(EXTRA_PARAM, option);
        intent.putExtra(EXTRA_TITLE, title);
        // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // succeed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setTitle(String title) {
        // Ignores the title it is given, including titles the page sets, and always shows the
        // title passed to start. It shows null when the screen was started without that extra.
        super.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
