package cn.yixin.ecp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;

/** Renders a window's view tree to a PNG (needs @GraphicsMode(NATIVE) on the calling test). */
public final class Screenshots {
    private Screenshots() {}

    public static File capture(View root, String name) throws Exception {
        {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            int h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return save(bmp, name);
    }

    /** The picture as the named PNG in the screenshot folder. */
    private static File save(Bitmap bmp, String name) throws Exception {
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /**
     * Windows stacked as the screen shows them, the lowest first: each where the window manager puts it (its gravity in
     * the screen), over the dim of one that dims behind it (Screenshots draws one window).
     */
    public static File captureStack(String name, View... windows) throws Exception {
        int w = windows[0].getResources().getDisplayMetrics().widthPixels;
        int h = windows[0].getResources().getDisplayMetrics().heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        for (View window : windows) {
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if ((at.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(android.graphics.Color.argb(Math.round(255 * at.dimAmount), 0, 0, 0));
            android.graphics.Rect frame = new android.graphics.Rect();
            android.view.Gravity.apply(at.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, w, h), at.x, at.y, frame);
            c.save();
            c.translate(frame.left, frame.top);
            window.draw(c);
            c.restore();
        }
        return save(bmp, name);
    }

    /** The screen with the popup window drawn over it where it shows (Screenshots draws one window). */
    public static void captureWithPopup(android.app.Activity screen, View popup, String name) throws Exception {
        java.io.File f = Screenshots.capture(screen.getWindow().getDecorView(), name);
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile(f.getPath()).copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
        android.graphics.Canvas c = new android.graphics.Canvas(shot);
        c.translate(at.x, at.y);
        popup.draw(c);
        save(shot, name);
    }
}
