package im.yixin.b.qiye.module.webview;

import android.os.Bundle;

/** A web page embedded in another screen (e.g. a file preview). */
public class YXNormalWebViewFragment extends YXResCacheWebViewFragment {

    public static YXNormalWebViewFragment getFragment(Option option) {
        YXNormalWebViewFragment fragment = new YXNormalWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PARAM, option);
        fragment.setArguments(args);
        return fragment;
    }

}
