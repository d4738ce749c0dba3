package cn.yixin.ecp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import im.yixin.b.qiye.module.main.activity.MainActivity;
import localserver.Company;
import localserver.CompanyServer;

/**
 * The launcher run (README: mvn test -Dtest=LaunchRun): starts the company-server stand-in, points
 * the app at it, launches the manifest's launcher activity and walks the screens a new user sees
 * (privacy dialog, guide, login), logs in with the seed account through the login screen's views and
 * shows the main screen, each tab and the drawer, printing each screen's views and saving a screenshot of each
 * under target/screenshots/. Controls that a user could not touch are listed and fail the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchRun {
    private static final List<String> untouchable = new ArrayList<>();

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        CompanyServer server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
            String name = found.get(0).activityInfo.name;
            System.out.println("launching " + name);
            Activity welcome = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name),
                    main.setClassName(ctx, name)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            Dialog privacy = ShadowDialog.getLatestDialog();
            show("1-privacy", privacy.getWindow().getDecorView());
            touch(privacy.findViewById(R.id.treaty_checkbox), "the privacy dialog's box");
            touch(privacy.findViewById(R.id.easy_dialog_positive_btn), "the privacy dialog's agree button");

            Activity guide = start(shadowOf(welcome).getNextStartedActivity());
            // the first page's image is loaded off the main thread
            AppRun.waitFor("the guide's first image", () -> { AppRun.settle();
                return ((ImageView) guide.findViewById(R.id.iv_guide)).getDrawable() != null; });
            show("2-guide", guide.getWindow().getDecorView());
            touch(guide.findViewById(R.id.bt_login), "the guide's login button");

            Intent next = shadowOf(guide).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity login = start(next);
            show("3-login", login.getWindow().getDecorView());

            // the seed account typed into the login screen's inputs, the agreement ticked, the login button tapped
            type(login.findViewById(R.id.login_account), Company.SEED_ACCOUNT, "the account input");
            type(login.findViewById(R.id.login_password), Company.SEED_PASSWORD, "the password input");
            CheckBox agree = login.findViewById(R.id.agree_policy);
            if (agree != null && !agree.isChecked()) touch(agree, "the login screen's agreement box");
            touch(login.findViewById(R.id.login), "the login button");
            Intent[] started = new Intent[1];
            AppRun.waitFor("the main screen is started after login", () -> {
                Intent n = AppRun.nextStarted(login);
                if (n != null && MainActivity.class.getName().equals(n.getComponent().getClassName())) started[0] = n;
                return started[0] != null;
            });
            Activity home = start(started[0]);
            for (int i = 0; i < 20; i++) AppRun.settle(); // the first lists arrive from the servers
            show("4-main", home.getWindow().getDecorView());

            // each tab, tapped on the tab bar
            ViewGroup tabs = home.findViewById(R.id.tab_panel);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tab = tabs.getChildAt(i);
                TextView label = AppRun.firstOf(tab, TextView.class);
                touch(tab, "tab " + i);
                for (int j = 0; j < 10; j++) AppRun.settle();
                show("5-tab-" + i + "-" + (label == null ? "" : label.getText()), home.getWindow().getDecorView());
            }

            // the drawer, opened from the sessions page's avatar (its slide runs in frames)
            touch(tabs.getChildAt(0), "tab 0");
            touch(home.findViewById(R.id.avatar), "the avatar");
            DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
            for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertTrue("the drawer opens", drawer.isDrawerOpen(GravityCompat.START));
            show("6-drawer", home.getWindow().getDecorView());
        } finally {
            server.stop();
        }
        assertTrue("controls a user can't touch: " + String.join("; ", untouchable), untouchable.isEmpty());
    }

    /** Taps the control as a user does; one that a user could not touch is reported (and the run goes on). */
    private static void touch(View v, String what) {
        check(v, what);
        v.performClick();
        AppRun.settle();
    }

    /** Types the text into the input as a user does. */
    private static void type(EditText input, String text, String what) {
        check(input, what);
        input.requestFocus();
        input.setText(text);
    }

    private static void check(View v, String what) {
        assertNotNull(what, v);
        AppRun.settle();
        String why = AppRun.untouchable(v);
        if (why != null) {
            System.out.println("!! a user can't touch " + what + ": " + why);
            untouchable.add(what + " (" + why + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void show(String screen, View root) throws Exception {
        System.out.println("== " + screen);
        dump(root, "  ");
        File png = Screenshots.capture(root, screen);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID || v.getId() < 0x01000000 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
