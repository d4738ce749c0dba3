/*
 * Shows an urge banner at the top of the activity's content view and keeps it in step with
 * UrgeManager. onReceiveRemote reacts to remote actions by adding, refreshing or removing the
 * banner. setContentView rewrites the text from UrgeManager's current message and remaining time.
 * A tap runs doUrgeEnd, which acknowledges the session and removes the banner.
 */
package urge;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.service.nim.RemoteInterface;
import com.netease.service.nim.UrgeViewControllerInterface;

import app.urge.UrgeManager;

/**
 * The banner an activity shows on top while one of the user's chats is being urged: it shows the urged
 * message and the seconds left, and a tap acknowledges the urge (the sender is told it was seen).
 */
public class UrgeViewController implements UrgeViewControllerInterface {
    private final Activity activity;
    /**
     * Null whenever no banner is on screen. A non-null value is what stops a second banner from
     * being added.
     */
    private TextView banner;

    private UrgeViewController(Activity activity) {
        this.activity = activity;
    }

    public static UrgeViewController create(Activity activity) {
        return new UrgeViewController(activity);
    }

    @Override
    public void addUrgeView(boolean needAnimation) {
        UrgeManager manager = UrgeManager.getInstance();
        // Nothing happens unless an urge is running and no banner is shown. A repeated add event
        // therefore never stacks banners.
        if (!manager.isUrging() || banner != null) {
            return;
        }
        banner = new TextView(activity);
        banner.setBackgroundColor(Color.parseColor("#FFF0A0"));
        // Converts 12 dp to pixels. At density 3 the padding is 36 px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        banner.setOnClickListener(v -> doUrgeEnd());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner, params);
        if (needAnimation) {
            // The banner starts four paddings above its place, -144 px at density 3, and slides
            // down to 0 over 200 ms.
            banner.setTranslationY(-pad * 4);
            banner.animate().translationY(0).setDuration(200).start();
        }
        // The text is filled right away instead of waiting for the next refresh event.
        setContentView();
    }

    /** Shows the urged message and the time left. */
    @Override
    public void setContentView() {
        UrgeManager manager = UrgeManager.getInstance();
        // Does nothing while the banner is absent or UrgeManager has no message.
        if (banner == null || manager.urgeMessage == null) {
            return;
        }
        // remainingTime is divided by 1000 before the "s" suffix is appended after two spaces.
        banner.setText(manager.urgeMessage.getContent() + "  " + manager.remainingTime / 1000 + "s");
    }

    @Override
    public void onReceiveRemote(RemoteInterface remote) {
        // Action 3026 adds the banner with animation, 3027 refreshes its text, and 3030 removes
        // it. Every other action is ignored.
        if (remote.getAction() == 3026) {
            addUrgeView(true);
        } else if (remote.getAction() == 3027) {
            setContentView();
        } else if (remote.getAction() == 3030) {
            removeBanner();
        }
    }

    @Override
    public void doUrgeEnd() {
        String sessionId = UrgeManager.getInstance().sessionId;
        // With no session id nothing is acknowledged, but the banner is still removed.
        if (sessionId != null) {
            UrgeManager.getInstance().acknowledge(sessionId, true);
        }
        removeBanner();
    }

    private void removeBanner() {
        if (banner != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
            // Clearing the field lets a later addUrgeView show a new banner.
            banner = null;
        }
    }
}
