package component;

import android.content.ComponentName;
import android.content.Context;

/** Callback that receives a component together with an integer value. */
public interface ComponentCallback
{
	/**
	 * @param context       The Android context.
	 * @param componentName The component concerned.
	 * @param state         The value passed for the component.
	 */
	void onComponentEvent(Context context, ComponentName componentName, int state) throws CallbackException;
}
