/*
 * Opens a tapped link by parsing it into a Uri and starting an ACTION_VIEW activity from the
 * view's context.
 */
package app.markdown;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Default link handler: opens the link with an ACTION_VIEW intent.
 */
class DefaultLinkClickHandler implements LinkClickHandler {

    @Override
    public void onLinkClicked(@NonNull View view, @NonNull String link) {
        final Context context = view.getContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Names this app to the browser, which can then reuse one tab for this app's links.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("LinkClickHandler", "No activity for link: " + link, e);
        }
    }
}
