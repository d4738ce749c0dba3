package cn.yixin.ecp;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's side of resources the app makes itself (the language package's LanResources, made with new Resources(...)):
 * such resources load drawables named by class (the framework's progress bars) with the JVM's class loader, which on a
 * device loads the framework but under the host does not load the host's own framework classes; they take the host's.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
    @RealObject
    private DrawableInflater real;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader loader) {
        if (loader == ClassLoader.getSystemClassLoader()) loader = Drawable.class.getClassLoader();
        Shadow.invokeConstructor(DrawableInflater.class, real,
                ClassParameter.from(Resources.class, res), ClassParameter.from(ClassLoader.class, loader));
    }
}
