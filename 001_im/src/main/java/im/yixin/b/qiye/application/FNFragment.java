/*
 * Base fragment that gives subclasses ViewModels from two scopes: getViewModel keys them to the
 * fragment, getSharedViewModel to the host activity, so fragments of one activity share one
 * instance per class. onCreate fetches the activity-scoped DefaultViewModel, so
 * getDefaultViewModel returns null before onCreate has run.
 */
package im.yixin.b.qiye.application;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

public abstract class FNFragment extends Fragment {

    private DefaultViewModel defaultViewModel;

    protected boolean visible;

    protected FNFragment() {
    }

    public final DefaultViewModel getDefaultViewModel() {
        return defaultViewModel;
    }

    public final <T extends ViewModel> T getSharedViewModel(@NonNull Class<T> modelClass) {
        // Needs the fragment attached, since the scope comes from getActivity().
        ViewModelProvider provider = ViewModelProviders.of(getActivity());
        return provider.get(modelClass);
    }

    public final <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        ViewModelProvider provider = ViewModelProviders.of(this);
        return provider.get(modelClass);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultViewModel = getSharedViewModel(DefaultViewModel.class);
    }
}
