/*
 * Shows a bottom sheet listing the languages the server offers and switches the app to the one
 * tapped. Once the view exists, it creates a LanguageSelectViewModel, asks it to fetch the list,
 * and observes that list so the RecyclerView redraws when the response lands. The adapter reads
 * the ViewModel's current list on every count and bind, and each row marks the language matching
 * LanResources.CurrentLan. Tapping a row closes the sheet and hands the choice to
 * LanString.startSwitchLanguage.
 */
package im.yixin.b.qiye.module.language.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.ui.fragment.BottomSheetDialogBaseFragment;
import im.yixin.b.qiye.module.language.LanguageSelect;
import im.yixin.b.qiye.module.language.viewmodel.LanguageSelectViewModel;
import im.yixin.qiye.R;

import java.util.List;

/**
 * 选择语言Fragment
 */
public class SelectLanguageDialogFragment extends BottomSheetDialogBaseFragment {
    public static final String TAG = "SelectLanguageDialogFragment";
    private RecyclerView mLanSelectRecyclerView;
    private LanguageSelectViewModel mLanSelectViewModel;

    public static SelectLanguageDialogFragment newInstance() {
        return new SelectLanguageDialogFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_select_language, container, false);
    }

    /**
     * Runs on each resume so the sheet always spans the full screen width, with its height wrapped
     * to its content.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtil.screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().findViewById(R.id.dialog_action_close).setOnClickListener(v -> dismissAllowingStateLoss());
        //初始化ViewModel
        mLanSelectViewModel = new ViewModelProvider(this).get(LanguageSelectViewModel.class);
        // Must follow the ViewModel setup above, because initLanSelectView reads
        // mLanSelectViewModel right away.
        initLanSelectView();
    }

    private void initLanSelectView() {
        mLanSelectRecyclerView = getView().findViewById(R.id.lan_select_list);
        mLanSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLanSelectRecyclerView.setAdapter(new LanSelectAdapter());
        // The list starts empty, so the adapter reports zero rows until the response updates the
        // LiveData and the observer below refreshes all rows.
        mLanSelectViewModel.fetchLanguageList();
        mLanSelectViewModel.getLanList().observe(this, new Observer<List<LanguageSelect>>() {
            @Override
            public void onChanged(List<LanguageSelect> languages) {
                mLanSelectRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * dismissAllowingStateLoss closes the sheet even if the host's state is already saved; the
     * switch then runs with the host activity.
     */
    private void onSelectLanguage(LanguageSelect select) {
        dismissAllowingStateLoss();
        LanString.getInstance().startSwitchLanguage(getActivity(), select, null);
    }


    /**
     * 语言列表Adapter
     */
    private class LanSelectAdapter extends RecyclerView.Adapter<LanSelectViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull LanSelectViewHolder holder, int position) {
            holder.refresh(mLanSelectViewModel.getLanList().getValue().get(position));
        }

        @NonNull
        @Override
        public LanSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_language, parent, false);
            return new LanSelectViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mLanSelectViewModel.getLanList().getValue().size();
        }
    }

    /**
     * Its itemView field hides ViewHolder's own itemView and holds the view with id
     * select_language_item_view inside the row; refresh styles and listens on that view.
     */
    private class LanSelectViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView languageText;
        ImageView checkedImage;

        public LanSelectViewHolder(@NonNull View view) {
            super(view);
            itemView = view.findViewById(R.id.select_language_item_view);
            languageText = view.findViewById(R.id.language_text);
            checkedImage = view.findViewById(R.id.language_selected_icon);
        }

        /**
         * Resets the background and icon on every bind because holders are reused; without this, a
         * recycled row could keep the checked look of the current language. The click listener is
         * set again each time so it captures this row's entry.
         */
        public void refresh(LanguageSelect select) {
            itemView.setBackgroundResource(R.drawable.list_item_bg_selecter);
            checkedImage.setVisibility(View.INVISIBLE);
            languageText.setText(select.getLang());
            if (TextUtils.equals(select.getLangCode(), LanResources.CurrentLan)) {
                checkedImage.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(getResources().getColor(R.color.color_0D3275EE));
            }

            itemView.setOnClickListener(v -> {
                onSelectLanguage(select);
            });
        }
    }

}
