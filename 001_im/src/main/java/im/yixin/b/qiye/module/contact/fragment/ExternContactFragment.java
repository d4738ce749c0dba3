/*
 * Shows one list of external contacts, either the local set or the company set as chosen by the
 * type argument, with a side letter index, group headers, an empty panel and an add button.
 * onViewCreated reads the type and calls resetExternContacts, which copies the cached contacts
 * into mEContactList, sets a fresh adapter and rebuilds mLetterPosMap; the adapter and the letter
 * index both read that one shared list. Remote actions either rebuild the list or ask the view
 * model to fetch again. A row's call button opens a call options dialog whose choice returns
 * through onClick, and subclasses adjust behavior through requestPermission,
 * adapterBindItemViewHolder and getAdapterData.
 */
package im.yixin.b.qiye.module.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.service.sip.SipPluginHelper;

import audio.CallDialogHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.activity.CreateExternContactActivity;
import im.yixin.b.qiye.module.contact.activity.ExternContactCardActivity;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.viewmodel.ExternalContactViewModel;
import im.yixin.b.qiye.sip.view.NameAvatar;
import im.yixin.qiye.R;

import app.ui.toast.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExternContactFragment extends TFragment implements CallDialogFragment.MenuClickListener {

    /**
     * Argument key read in onViewCreated; when the bundle has no value for it, the type falls back
     * to TYPE_LOCAL.
     */
    public static final String KEY_TYPE = "key_type";

    public static final int TYPE_LOCAL = 1;

    public static final int TYPE_ENTERPISE = 2;

    /**
     * Backing list for both the adapter and the letter index, refilled in place by
     * resetExternContacts, so every adapter position and index position refers to this list.
     */
    protected List<ExternContact> mEContactList = new ArrayList<>(32);;

    protected LetterIndexView mLetterIndexView;
    protected TextView mIndexIndicatorTextView;
    protected RecyclerView mContactListView;
    protected View mAddBtn;
    protected LinearLayoutManager mLayoutManager;
    protected ExternContactItemAdapter mAdapter;

    /**
     * Maps each group title to the position of its first contact; the insertion order of
     * LinkedHashMap keeps the index letters in list order.
     */
    protected LinkedHashMap<String, Integer> mLetterPosMap = new LinkedHashMap<>();

    protected View mEmptyView;
    protected View mEmptyAddBtn;
    protected TextView mEmptyText;

    /**
     * Stays 0 until onViewCreated reads the argument, so onCreateView and anything earlier cannot
     * rely on it.
     */
    protected int type;

    private View mRootView;

    /**
     * Any type other than TYPE_LOCAL is handled like the company type by onViewCreated and
     * getAdapterData, but it matches neither type-specific action in onReceiveRemote.
     */
    public static ExternContactFragment newInstance(int type) {
        ExternContactFragment fragment = new ExternContactFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE,type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Hook that returns true to stop a call from starting; the base returns false, so the call
     * button and onClick always go ahead here.
     */
    protected boolean requestPermission() {
        return false;
    }

    /**
     * Called at the end of each adapter bind, after the shared fields are filled; the base hides
     * the check mark, opens the contact card on tap and replaces the call button's empty listener
     * with one that opens the call options dialog.
     */
    protected void adapterBindItemViewHolder(RecyclerView.Adapter adapter,
                                             ExternContactItemVH holder, final ExternContact externContact, final int position){
        holder.imgSelect.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v ->
                ExternContactCardActivity.start(getActivity(), externContact, type));

        holder.callBtn.setOnClickListener(v -> {
            if (requestPermission()) return;
            CallDialogFragment fragment = CallDialogFragment.newInstance(CallDialogHelper.buildExternCallOptions(externContact), this);
            if (!fragment.isAdded()) {
                fragment.show(getFragmentManager(), "bottom_dialog");
            }
        });
    }

    /**
     * Rebuilds from scratch: a new adapter is set each time instead of notifying the old one, and
     * setNameLettersIndex must run after the list is refilled because it reads that list.
     */
    protected void resetExternContacts() {
        mEContactList.clear();
        mEContactList.addAll(getAdapterData());

        mAdapter = new ExternContactItemAdapter(getContext());
        mContactListView.setAdapter(mAdapter);
        setNameLettersIndex();
        // With no contacts the list gives way to the empty panel; for the local type the top add
        // button is hidden because the empty panel has its own, while the company type keeps the
        // button as onViewCreated left it.
        if (mEContactList.size() == 0) {
            mContactListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            if (type == TYPE_LOCAL) {
                mAddBtn.setVisibility(View.GONE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContactListView.setVisibility(View.VISIBLE);
            // With contacts present, only the local type shows the top add button.
            if (type == TYPE_LOCAL) {
                mAddBtn.setVisibility(View.VISIBLE);
            } else {
                mAddBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Picks the cached list by type; the select subclass filters this result before it is copied.
     */
    protected List<ExternContact> getAdapterData() {
        return isLocalContact() ? ContactsDataCache.getInstance().getLocalExternContacts()
                : ContactsDataCache.getInstance().getCompanyExternContacts();
    }

    /**
     * Does nothing before the fragment is attached or before onCreateView has found the button. An
     * empty list keeps the button hidden whatever gone says, matching the rule in
     * resetExternContacts.
     */
    public void setAddExternalBtnGone(boolean gone) {
        if (!isAdded()) {
            return;
        }

        if (mAddBtn == null) {
            return;
        }

        if (mEContactList.size() == 0) {
            mAddBtn.setVisibility(View.GONE);
        } else {
            mAddBtn.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isLocalContact() {
        return type == TYPE_LOCAL;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_extern_contacts, container, false);

        mAddBtn = mRootView.findViewById(R.id.extern_contact_local_add_btn);
        mLetterIndexView = mRootView.findViewById(R.id.name_letters_index);
        mIndexIndicatorTextView = mRootView.findViewById(R.id.indicator_text);
        mContactListView = mRootView.findViewById(R.id.extern_contact_list_view);

        mEmptyView = mRootView.findViewById(R.id.empty_panel);
        mEmptyAddBtn = mRootView.findViewById(R.id.extern_contact_local_add_btn_empty);
        mEmptyText = mRootView.findViewById(R.id.ex_empty_text);

        // moveToPosition reads the first and last visible positions from this manager.
        mLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false);
        mContactListView.setLayoutManager(mLayoutManager);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type must be set before resetExternContacts, because getAdapterData and the
        // visibility rules both depend on it.
        type = getArguments().getInt(KEY_TYPE, TYPE_LOCAL);

        if (type == TYPE_LOCAL) {
            mAddBtn.setVisibility(View.VISIBLE);

            mEmptyAddBtn.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.extern_contact_empty_local);
            TextViewUtil.setCompoundDrawableResources(mEmptyText, -1,
                    R.drawable.empty_ec_local, -1, -1);

            // The provider is scoped to this fragment, so this lookup and the one in
            // onReceiveRemote return the same view model instance.
            ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                    new ViewModelProvider.NewInstanceFactory());
            ExternalContactViewModel viewModel = viewModelProvider.get(ExternalContactViewModel.class);
            // The list shown right after this comes from the cache as it stands; onReceiveRemote
            // rebuilds it when action 2191 arrives for the local type.
            viewModel.fetchLocalExternContact(false);

        } else {
            mAddBtn.setVisibility(View.GONE);

            mEmptyAddBtn.setVisibility(View.GONE);
            mEmptyText.setText(R.string.extern_contact_empty_company);
            TextViewUtil.setCompoundDrawableResources(mEmptyText, -1,
                    R.drawable.company_ec_empty, -1, -1);
        }

        resetExternContacts();

        // The bottom bar holding the add button is shown only for local contacts.
        getView().findViewById(R.id.extern_contact_local_bottom).setVisibility(isLocalContact() ? View.VISIBLE : View.GONE);

        mAddBtn.setOnClickListener(v -> CreateExternContactActivity.start(getActivity()));
        mEmptyAddBtn.setOnClickListener(v -> CreateExternContactActivity.start(getActivity()));
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        // Action 2191 rebuilds only a local list and 2192 only a company list; a fragment of the
        // other type ignores each.
        if (remote.getAction() == 2191 && type == TYPE_LOCAL) {
            resetExternContacts();
        }else if (remote.getAction() == 2192 && type == TYPE_ENTERPISE) {
            resetExternContacts();
        }else if (remote.getAction() == 2193
                || remote.getAction() == 2194) {
            // For 2193 or 2194, a fragment of either type asks the view model to fetch local
            // contacts again, without rebuilding the list here.
            ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                    new ViewModelProvider.NewInstanceFactory());
            ExternalContactViewModel viewModel = viewModelProvider.get(ExternalContactViewModel.class);
            viewModel.fetchLocalExternContact(false);
        }

    }

    /**
     * Called after each list refill; the index lists only the titles that occur, in the order they
     * first appear.
     */
    private void setNameLettersIndex(){
        mLetterIndexView.setHideHighlight(true);
        mLetterPosMap.clear();
        for(int i = 0; i < mEContactList.size(); i++){
            ExternContact externContact = mEContactList.get(i);

            // Only the first position of each title is kept; for example titles A, A, B, C, C give
            // A→0, B→2, C→3.
            if(mLetterPosMap.get(externContact.groupTitle) == null){
                //map有重复key则不会覆盖
                mLetterPosMap.put(externContact.groupTitle, i);
            }
        }

        if(mLetterPosMap.isEmpty()){
            // INVISIBLE rather than GONE keeps the index's space in the layout when there are no
            // contacts.
            mLetterIndexView.setVisibility(View.INVISIBLE);
            return;
        }

        mLetterIndexView.setVisibility(View.VISIBLE);

        mLetterIndexView.setLetters(mLetterPosMap.keySet().
                toArray(new String[mLetterPosMap.keySet().size()]));

        mLetterIndexView.setListener(new LetterIndexView.OnLetterSelectListener() {
            @Override
            public void onCancel() {
                mIndexIndicatorTextView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onHit(String letter) {
                // An unknown letter still shows the indicator bubble but does not scroll.
                Integer pos = mLetterPosMap.get(letter);

                mIndexIndicatorTextView.setText(letter);
                mIndexIndicatorTextView.setVisibility(View.VISIBLE);
                if(pos != null) {
                    moveToPosition(pos);
                }
            }
        });
    }

    //索引点击后自动滚动到指定位置
    private boolean move = false;
    /**
     * Brings the first contact of a group to the top. With items 3 to 10 visible: position 2 is
     * above, so scrollToPosition puts it at the top; position 6 is on screen, so the list scrolls
     * by the top of child 6 − 3 = 3; position 15 is below, so scrollToPosition only scrolls until
     * it becomes visible.
     */
    private void moveToPosition(int position) {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mContactListView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Child indexes count from the first visible item, not from the start of the list.
            int top = mContactListView.getChildAt(position - firstItem).getTop();
            mContactListView.scrollBy(0, top);
        } else {
            mContactListView.scrollToPosition(position);
            move = true;
        }
    }


    public final class ExternContactItemVH extends RecyclerView.ViewHolder{

        public TextView titleView;
        public View itemView;
        public NameAvatar avatorImg;
        public TextView nameTextView;
        public TextView phoneTextView;
        public View callBtn;
        public ImageView imgSelect;

        public ExternContactItemVH(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.group_title_text);
            // This field hides ViewHolder.itemView and points to the inner view with id item_view,
            // so row tap listeners go on that view rather than on the row root.
            this.itemView = itemView.findViewById(R.id.item_view);
            avatorImg = itemView.findViewById(R.id.extern_contact_avatar);
            nameTextView = itemView.findViewById(R.id.extern_contact_name_text);
            phoneTextView = itemView.findViewById(R.id.extern_contact_mobile_text);
            callBtn = itemView.findViewById(R.id.call_btn);
            imgSelect = itemView.findViewById(R.id.imgSelect);
        }

    }

    /**
     * Reads mEContactList directly, so any change to that list needs a rebuild or a notify to show
     * up.
     */
    protected final class ExternContactItemAdapter extends RecyclerView.Adapter<ExternContactItemVH> {

        private LayoutInflater mInflater;

        public ExternContactItemAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull ExternContactItemVH holder, int position) {
            ExternContact externContact = mEContactList.get(position);
            holder.avatorImg.setName(externContact.getName());
            holder.nameTextView.setText(externContact.getName());
            holder.phoneTextView.setText(externContact.getMobile());
            // Placeholder listener; adapterBindItemViewHolder, called at the end of this bind,
            // replaces it or hides the button.
            holder.callBtn.setOnClickListener(v -> {

            });

            holder.titleView.setText(externContact.groupTitle);
            // A header shows only where the group changes; for titles A, A, B, positions 0 and 2
            // show one and position 1 does not. This relies on the list being grouped by title.
            if (position == 0) {
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                ExternContact prev = mEContactList.get(position - 1);
                holder.titleView.setVisibility(TextUtils.equals(prev.groupTitle, externContact.groupTitle) ? View.GONE : View.VISIBLE);
            }

            adapterBindItemViewHolder(this, holder, externContact, position);
        }

        @NonNull
        @Override
        public ExternContactItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.view_item_extern_contacts,parent, false);
            return new ExternContactItemVH(view);
        }

        @Override
        public int getItemCount() {
            return mEContactList.size();
        }
    }

    /**
     * Receives the entry chosen in the call options dialog opened by the call button.
     */
    @Override
    public void onClick(int which, CallDialogFragment.MenuItem2 two) {
        // Entry 0 starts a SIP call with the tag and detail, entry 1 dials the tag as a number,
        // and any other entry does nothing.
        if (which == 0) {
            if (requestPermission()) return;
            SipPluginHelper.doMakeCall(getActivity(), two.tag, null, two.detail);
        } else if (which == 1) {
            CallDialogHelper.dialNumber(two.tag);
        }
    }
}
