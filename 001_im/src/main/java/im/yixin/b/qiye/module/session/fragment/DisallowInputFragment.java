/*
 * A message screen that adds nothing to MessageFragment. Its initView hook is empty.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.os.Bundle;

public class DisallowInputFragment extends MessageFragment {

    private void initView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

}
