package cn.yixin.ecp;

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
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import localserver.CompanyServer;

/**
 * The launcher run (README: mvn test -Dtest=LaunchRun): starts the company-server stand-in, points
 * the app at it, launches the manifest's launcher activity and walks the screens a new user sees,
 * printing each screen's views and saving a screenshot of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchRun {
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
            ((CheckBox) privacy.findViewById(R.id.treaty_checkbox)).setChecked(true);
            privacy.findViewById(R.id.easy_dialog_positive_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Activity guide = start(shadowOf(welcome).getNextStartedActivity());
            show("2-guide", guide.getWindow().getDecorView());
            guide.finish();

            // the guide shows once: a second start goes on to login
            Activity again = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name),
                    main.setClassName(ctx, name)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(again).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity login = start(next);
            show("3-login", login.getWindow().getDecorView());
        } finally {
            server.stop();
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
