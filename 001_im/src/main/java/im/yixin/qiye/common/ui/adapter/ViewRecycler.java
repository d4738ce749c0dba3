/*
 * Callback interface through which a view is handed back via reclaimView.
 */
package im.yixin.qiye.common.ui.adapter;

import android.view.View;

public interface ViewRecycler {

	/**
	 * 归还view
	 */
	void reclaimView(View view);
}
