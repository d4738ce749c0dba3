/*
 * Lets the user create or edit an external contact through a form with name, phone, company, job
 * title, email, remark and gender. The static start helpers put an existing contact, a phone
 * number or an input number into the intent. onCreate builds the views and listeners first, then
 * initData fills the fields from those extras. Per-field filters and watchers cap lengths and
 * reject some input, while the activity itself, registered as a shared watcher in onStart, turns
 * the save button on or off. Saving checks the required fields and the email, then passes a new
 * ExternContact to ExternalContactViewModel, whose LiveData either returns the saved contact or
 * reports a conflict that asks the user about replacing.
 */
package im.yixin.b.qiye.module.contact.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import audio.EventNotifier;

import app.dialog.DialogManager;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.permision.PermisionActivity;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CommonTipDialog;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.StringValidator;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.fragment.ExternContactFragment;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.viewmodel.ExternalContactViewModel;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.R;

import java.util.ArrayList;

/**
 * The activity implements all three listener interfaces, so this one instance handles gender
 * changes, text changes on all six fields, and clicks on the save and select-contact views.
 */
public class CreateExternContactActivity extends TActionBarActivity implements RadioGroup.OnCheckedChangeListener,TextWatcher,View.OnClickListener {
    public static final String EXTRA_EDIT_CONTACT = "EXTRA_EDIT_CONTACT";
    public static final String EXTRA_DETAIL_ADD = "EXTRA_DETAIL_ADD";//详情添加

    /**
     * Set from EXTRA_DETAIL_ADD; when it is non-null, a successful save also posts event 1003 with
     * the saved contact.
     */
    private String sipP2PCallPhone;//即时通话传进来的phone

    private TextView tv_save;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_job_title;
    private EditText et_email;
    private EditText et_remark;
    private RadioGroup rg_gender;
    private RadioButton rb_male;
    private RadioButton rb_female;
    private TextView tv_email_error;
    private ExternalContactViewModel externalContactViewModel;

    /**
     * Non-null means edit mode. It is the baseline that isModify compares against, and it supplies
     * the id that saveExternalContact copies.
     */
    private ExternContact editContact;//编辑模式 or 创建模式
    public static final String EXTRA_INPUT_NUMBER = "EXTRA_INPUT_NUMBER";// 外部号码
    private View iv_select_contact;

    /**
     * Passes a null contact, so the screen opens in create mode with empty fields.
     */
    public static void start(Context context){
        start(context,null);
    }

    public static void start(Context context, ExternContact contact) {
        Intent intent = new Intent(context, CreateExternContactActivity.class);
        if(contact!=null){
            intent.putExtra(EXTRA_EDIT_CONTACT,contact);
        }
        context.startActivity(intent);
    }

    /**
     * On a successful save, the result intent carries the saved contact under EXTRA_EDIT_CONTACT
     * with RESULT_OK.
     */
    public static void start(Activity activity, ExternContact contact,int requestCode) {
        Intent intent = new Intent(activity, CreateExternContactActivity.class);
        if(contact!=null){
            intent.putExtra(EXTRA_EDIT_CONTACT,contact);
        }
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * The number is written into the phone field. Because sipP2PCallPhone is then non-null, a
     * successful save also posts event 1003.
     */
    public static void start(Activity activity, String detail,int requestCode) {
        Intent intent = new Intent(activity, CreateExternContactActivity.class);
        //传进来的是电话号码
        intent.putExtra(EXTRA_DETAIL_ADD,detail);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Only prefills the phone field; this path starts without a request code, so no result is
     * returned.
     */
    public static void startWithInputNumber(Context context, String detail) {
        Intent intent = new Intent(context, CreateExternContactActivity.class);
        //传进来的是号码
        intent.putExtra(EXTRA_INPUT_NUMBER, detail);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        setContentView(R.layout.activity_create_extern_contacts);
        initView();
        initData();
    }

    private void initData() {
        editContact = (ExternContact) getIntent().getSerializableExtra(EXTRA_EDIT_CONTACT);
        if (editContact!=null){
            TextView tv_title = findViewById(R.id.toolbar_title);
            // A passed contact whose id is 0 or below keeps the create title but is still
            // prefilled and treated as edit mode.
            if(editContact.getId()>0) tv_title.setText(getString(R.string.edit_external_contact));
            else tv_title.setText(getString(R.string.sip_extern_contact_create));

            updateUI(editContact);

            // The activity's shared TextWatcher is only registered in onStart, so the setText
            // calls in updateUI do not reach afterTextChanged; the save button has to be enabled
            // here by hand.
            if (!isAllEmpty()){
                setEnable(true);
            }
        }

        // This runs after updateUI, so a number passed here replaces the mobile taken from an edit
        // contact.
        sipP2PCallPhone = getIntent().getStringExtra(EXTRA_DETAIL_ADD);
        if (sipP2PCallPhone != null) {
            et_phone.setText(sipP2PCallPhone);
        }
        //edittext输入框自动获取焦点，统一进行处理
        MainThreadUtil.INSTANCE.requestFocusDelayed(et_name);
        // Puts the cursor after any prefilled name instead of at position 0.
        et_name.setSelection(et_name.getText().length());

        // Applied last, so a non-empty input number wins over both the edit contact's mobile and
        // EXTRA_DETAIL_ADD; an empty value leaves the field as it was.
        if(getIntent().hasExtra(EXTRA_INPUT_NUMBER)){
            String phone = getIntent().getStringExtra(EXTRA_INPUT_NUMBER);
            if(!TextUtils.isEmpty(phone)){
                et_phone.setText(phone);
            }
        }
    }


    /**
     * In edit mode the discard prompt appears only when some field differs from editContact. In
     * create mode it appears as soon as anything is filled in. The toolbar cancel button also
     * routes here.
     */
    @Override
    public void onBackPressed() {
        //编辑模式
        if(isEditMode()){
            if(isModify()){
                showReturnTipDialog();
            }else{
                super.onBackPressed();
            }
        }else{//创建模式
            if(isAllEmpty()){
                super.onBackPressed();
            }else{
                showReturnTipDialog();
            }
        }
    }

    /**
     * Confirming closes the screen without saving; the isFinishing check stops a second finish if
     * the activity is already closing.
     */
    private void showReturnTipDialog() {
        CommonTipDialog dialog = new CommonTipDialog();
        dialog.setLayoutResId(R.layout.common_tip_dialog);
        dialog.showWithMessage(this, getString(R.string.return_tip2));
        dialog.setActionListener(new CommonTipDialog.OnDialogActionListener() {
            @Override
            public void doOkAction(DialogFragment fragment) {
                if(isFinishing()){
                    return;
                }
                finish();
            }
        });
    }


    private boolean isEditMode() {
        return editContact!=null;
    }

    /**
     * Two pages: position 0 builds a fragment with argument 1, and any other position builds one
     * with argument 2.
     */
    private final class ExternContactViewPagerAdapter extends FragmentStatePagerAdapter{

        public ExternContactViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return ExternContactFragment.newInstance(position == 0 ? 1 : 2);
        }
    }

    /**
     * A stored sex other than SEX_MALE or SEX_FEMALE leaves both radio buttons unchecked.
     */
    private void updateUI(ExternContact editContact) {
        et_name.setText(editContact.getName());
        et_phone.setText(editContact.getMobile());
        et_company.setText(editContact.getCompanyName());
        et_job_title.setText(editContact.getPosition());
        et_email.setText(editContact.getEmail());
        et_remark.setText(editContact.getRemark());
        if(editContact.getSex() == ExternContact.SEX_MALE){
            rb_male.setChecked(true);
        }else if(editContact.getSex() == ExternContact.SEX_FEMALE){
            rb_female.setChecked(true);
        }
    }

    /**
     * Recolors only the final character of the label. For example, a 5-character label gets the
     * red span over [4,5).
     */
    private void highlightText(TextView tv){
        CharSequence cs = tv.getText();
        SpannableString string = new SpannableString(cs);
        string.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_E02020)),cs.length()-1,cs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(string);
    }


    private void initView() {
        NestedScrollView scroll_view = findViewById(R.id.scroll_view);
        TextView tv_name_title = findViewById(R.id.tv_name_title);
        TextView tv_phone_title = findViewById(R.id.tv_phone_title);
        highlightText(tv_name_title);
        highlightText(tv_phone_title);
        tv_save = findViewById(R.id.tv_save);
        iv_select_contact = (View) findViewById(R.id.iv_select_contact);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_company = findViewById(R.id.et_company);
        et_job_title = findViewById(R.id.et_job_title);
        et_email = findViewById(R.id.et_email);
        et_remark = findViewById(R.id.et_remark);
        rg_gender = findViewById(R.id.rg_gender);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        tv_email_error = findViewById(R.id.tv_email_error);

        //添加过滤
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(65),new InputFilter() {
            // The LengthFilter(65) ahead of this one runs first. Each inserted chunk, such as one
            // typed character or a whole pasted string, is checked alone with isMobilePhone, not
            // the full field. Returning "" drops the chunk, and null keeps it. Deletions have an
            // empty source, so they always pass.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(source)){
                    return null;
                }
                boolean match = StringValidator.isMobilePhone(source.toString());
                if(!match){
                    ToastUtil.showToast(getResources().getString(R.string.input_hint1));
                    return "";
                }
                return null;
            }
        }});
        et_email.setFilters(new InputFilter[]{new InputFilter() {
            // Replaces any filters the layout set on et_email. Any chunk that contains Chinese
            // characters is dropped with a toast; other characters pass through.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean chinese = StringValidator.containsChinese(source.toString());
                if(chinese){
                    ToastUtil.showToast(getResources().getString(R.string.input_hint2));
                    return "";
                }
                return null;
            }
        }});


        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>64){
                    CharSequence cs = s.subSequence(0,64);
                    et_phone.setText(cs);
                    et_phone.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint5));
                }
            }
        });

        //过滤换行
        et_remark.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops a newline only when it is inserted alone at the very start of the remark.
                // Newlines later in the text are kept.
                if (dstart == 0) {
                    if (TextUtils.equals(source,"\n")) {
                        return "";
                    }
                }
                return null;
            }
        }});

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remarks are capped at 150 characters, trimmed the same way as the phone field.
                if(s.length()>150){
                    CharSequence cs = s.subSequence(0,150);
                    et_remark.setText(cs);
                    et_remark.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint3));
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names are capped at 20 characters. Company uses the same limit and hint below,
                // job title uses 64, and email uses 140.
                if(s.length()>20){
                    CharSequence cs = s.subSequence(0,20);
                    et_name.setText(cs);
                    et_name.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint4));
                }
            }
        });

        et_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>20){
                    CharSequence cs = s.subSequence(0,20);
                    et_company.setText(cs);
                    et_company.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint4));
                }
            }
        });

        et_job_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>64){
                    CharSequence cs = s.subSequence(0,64);
                    et_job_title.setText(cs);
                    et_job_title.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint5));
                }
            }
        });

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>140){
                    CharSequence cs = s.subSequence(0,140);
                    et_email.setText(cs);
                    et_email.setSelection(cs.length());
                    ToastUtil.showToast(getResources().getString(R.string.input_hint6));
                }
            }
        });

        et_remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_remark) {
                    if (canVerticalScroll(et_remark)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        initToolbar();


        // Scoped to this activity, so the same view model instance is returned on a configuration
        // change.
        externalContactViewModel = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(ExternalContactViewModel.class);

        externalContactViewModel.getCreateExternalContactsLiveDta().observe(this, new Observer<ExternContact>() {
            @Override
            public void onChanged(ExternContact externContact) {
                DialogManager.dismissProgress();
                if(externContact!=null){
                    if(sipP2PCallPhone!=null){
                        EventNotifier.getInstance().postMessage(1003, externContact);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_EDIT_CONTACT,externContact);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        externalContactViewModel.getTipsLiveData().observe(this, new Observer<ExternalContactViewModel.ConflictResult>() {
            @Override
            public void onChanged(ExternalContactViewModel.ConflictResult tips) {
                DialogManager.dismissProgress();
                if(tips!=null){
                    if(editContact!=null){
                        showTipDialog(getString(R.string.external_contact_replace_edit_tip));
                    }else{
                        showTipDialog(getString(R.string.external_contact_replace_create_tip));
                    }
                }
            }
        });
    }

    /**
     * scrollRange is the text layout height minus the visible content height. Example: layout 600,
     * view 300, paddings 20+20 gives 600-260=340, and scrollY 0 < 339 returns true. For short
     * text, such as layout 100, the range is -160 and the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0){
            return false;
        }
        return (scrollY > 0 || scrollY < scrollRange - 1);
    }

    /**
     * Sets the custom title to the create text; initData runs later and replaces it with the edit
     * text when needed. The cancel item calls onBackPressed, so it gets the same unsaved-changes
     * check.
     */
    private void initToolbar() {
        setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView tv_title = findViewById(R.id.toolbar_title);
        tv_title.setText(getString(R.string.sip_extern_contact_create));
        ActionMenuView menuView = toolbar.findViewById(R.id.action_menu_view);
        getMenuInflater().inflate(R.menu.menu_cancel, menuView.getMenu());
        MenuItem cancel = menuView.getMenu().findItem(R.id.left_text_btn);
        cancel.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onReceiveRemote(Remote r) {

    }

    @Override
    protected void onStart() {
        // Listeners are attached here rather than in initView, so the prefills done in onCreate do
        // not trigger the shared watcher or the gender listener.
        super.onStart();
        rg_gender.setOnCheckedChangeListener(this);
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_company.addTextChangedListener(this);
        et_job_title.addTextChangedListener(this);
        et_email.addTextChangedListener(this);
        et_remark.addTextChangedListener(this);
        tv_save.setOnClickListener(this);
        iv_select_contact.setOnClickListener(this::onClick);
        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    tv_email_error.setVisibility(View.GONE);
                }else {
                    if(checkEmailLegal()){
                        tv_email_error.setVisibility(View.GONE);
                    }else{
                        tv_email_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_save){//保存
            if(isMustFillEmpty()){
                ToastUtil.showToast(getResources().getString(R.string.must_fill_is_empty));
                return;
            }
            //邮箱不合法提示
            if(!checkEmailLegal()){
                ToastUtil.showToast(getResources().getString(R.string.formal_error));
                return;
            }
            DialogManager.showProgress(this);
            saveExternalContact();
        }else if(id == R.id.iv_select_contact){//手机通讯录联系人选择
            onFuncPhoneSelectClick();
        }
    }

    /**
     * 从手机通讯录新建外部联系人
     */
    private void onFuncPhoneSelectClick() {
        // Without the contacts permission, this launches the permission screen with request code
        // 107; onActivityResult opens the selector once that returns OK. With permission, it
        // delegates to ContactSelectionCache.showContactPermissionDialog.
        boolean contactPermission = ContactSelectionCache.hasContactPermission(getContext());
        if(!contactPermission){
            PermisionActivity.launch(getContext(), Manifest.permission.READ_CONTACTS, 107);
            return;
        }
        ContactSelectionCache.showContactPermissionDialog(getContext());
    }

    /**
     * Every field is trimmed before it is stored. Sex is 1 for male and 2 for female and is left
     * unset when nothing is checked. The id is copied only in edit mode. The outcome arrives
     * through the LiveData observed in initView, not as a return value.
     */
    private void saveExternalContact() {
        ExternContact contact = new ExternContact();
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String company = et_company.getText().toString().trim();
        String job_title = et_job_title.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();

        contact.setName(name);
        contact.setMobile(phone);
        contact.setCompanyName(company);
        contact.setPosition(job_title);
        contact.setEmail(email);
        contact.setRemark(remark);
        int checkedId = rg_gender.getCheckedRadioButtonId();
        if(checkedId == R.id.rb_male){
            contact.setSex((byte) 1);
        }else if(checkedId == R.id.rb_female){
            contact.setSex((byte) 2);
        }
        if(editContact !=null){
            contact.setId(editContact !=null?editContact.getId():0);
        }

        externalContactViewModel.saveExternalContact(contact);
    }

    private boolean checkEmailLegal() {
        String email = et_email.getText().toString().trim();
        // Email is optional, so blank or whitespace-only input counts as legal.
        if(TextUtils.isEmpty(email)) return true;
        boolean matches = StringValidator.isEmail(email);
        if(matches) return true;
        return false;
    }

    /**
     * Only name and phone are required, and both are checked after trimming.
     */
    private boolean isMustFillEmpty() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(phone);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        selectRadioBtn();

        if(!tv_save.isEnabled()){
            setEnable(true);
        }
    }

    /**
     * Casts every child of rg_gender to RadioButton; the checked button gets the accent color and
     * the rest get grey.
     */
    private void selectRadioBtn(){
        int count = rg_gender.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton v = (RadioButton) rg_gender.getChildAt(i);
            if(v.isChecked()){
                v.setTextColor(getResources().getColor(R.color.color_3275EE));
            }else{
                v.setTextColor(getResources().getColor(R.color.color_grey_cccccc));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(s)){
            if(isAllEmpty()){
                setEnable(false);
            }
        }else{
            setEnable(true);
        }
    }

    private void setEnable(boolean enable){
        tv_save.setEnabled(enable);
        if(enable){
            tv_save.setTextColor(getResources().getColor(R.color.major_color));
        }else{
            tv_save.setTextColor(getResources().getColor(R.color.color_BBBBBB));
        }
    }

    /**
     * Unlike isMustFillEmpty, this does not trim, so whitespace counts as content. A checked id of
     * -1 means no gender is selected.
     */
    public boolean isAllEmpty(){
        return TextUtils.isEmpty(et_name.getText())
                &&TextUtils.isEmpty(et_phone.getText())
                &&TextUtils.isEmpty(et_company.getText())
                &&TextUtils.isEmpty(et_job_title.getText())
                &&TextUtils.isEmpty(et_email.getText())
                &&TextUtils.isEmpty(et_remark.getText())
                &&rg_gender.getCheckedRadioButtonId() == -1;
    }


    /**
     * Name and mobile are compared as exact text. The other fields go through helpers that treat
     * null and "" as equal.
     */
    public boolean isModify(){
        if(editContact == null) return false;

        if(!TextUtils.equals(editContact.getName(),et_name.getText())
            || !TextUtils.equals(editContact.getMobile(),et_phone.getText())
            ||!genderEquals()
            || !companyEquals()
            || !jobTitleEquals()
            || !emailEquals()
            || !remarkEquals()){
            return true;
        }
        return false;
    }

    /**
     * Matches stored 0 with nothing checked, 1 with male, and 2 with female; any other stored
     * value counts as changed.
     */
    private boolean genderEquals() {
        byte gender = editContact.getSex();
        int checkedId = rg_gender.getCheckedRadioButtonId();
        if(gender == 0 && checkedId<0){
            return true;
        }else if(gender == 1 && checkedId == R.id.rb_male){
            return true;
        }else if(gender == 2 && checkedId == R.id.rb_female){
            return true;
        }
        return false;
    }

    /**
     * The first check makes a null stored company equal an empty field. TextUtils.equals then
     * compares the characters of the String and the Editable. The three helpers below follow the
     * same pattern.
     */
    private boolean companyEquals() {
        if(TextUtils.isEmpty(editContact.getCompanyName()) && TextUtils.isEmpty(et_company.getText())){
            return true;
        }

        if(TextUtils.equals(editContact.getCompanyName(),et_company.getText())){
            return true;
        }
        return false;
    }

    private boolean jobTitleEquals() {
        if(TextUtils.isEmpty(editContact.getPosition()) && TextUtils.isEmpty(et_job_title.getText())){
            return true;
        }
        if(TextUtils.equals(editContact.getPosition(),et_job_title.getText())){
            return true;
        }
        return false;
    }

    private boolean emailEquals() {
        if(TextUtils.isEmpty(editContact.getEmail()) && TextUtils.isEmpty(et_email.getText())){
            return true;
        }

        if(TextUtils.equals(editContact.getEmail(),et_email.getText())){
            return true;
        }
        return false;
    }

    private boolean remarkEquals() {
        if(TextUtils.isEmpty(editContact.getRemark()) && TextUtils.isEmpty(et_remark.getText())){
            return true;
        }

        if(TextUtils.equals(editContact.getRemark(),et_remark.getText())){
            return true;
        }
        return false;
    }

    /**
     * Shown for a save conflict. The positive button calls saveReplace(null) unless the activity
     * is already finishing.
     */
    private void showTipDialog(String info) {
        CommonTipDialog dialog = new CommonTipDialog();
        dialog.setLayoutResId(R.layout.common_tip_dialog);
        dialog.setNegativeText(getString(R.string.no_longer_add));
        dialog.setPositiveText(getString(R.string.save_replace));
        dialog.showWithMessage(this, info);
        dialog.setActionListener(new CommonTipDialog.OnDialogActionListener() {
            @Override
            public void doOkAction(DialogFragment fragment) {
                if(isFinishing()){
                    return;
                }
                externalContactViewModel.saveReplace(null);
            }
        });
    }

    /**
     * Used only when the form already has content, because importing overwrites every field.
     */
    private void showReConfirmDialog(PhoneContact phoneContact) {
        CommonTipDialog dialog = new CommonTipDialog();
        dialog.setLayoutResId(R.layout.common_tip_dialog);
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.text_import));
        dialog.showWithMessage(this, getString(R.string.text_import_replace,phoneContact.getDisplayName()));
        dialog.setActionListener(new CommonTipDialog.OnDialogActionListener() {
            @Override
            public void doOkAction(DialogFragment fragment) {
                if (isFinishing()){
                    return;
                }
                //继续导入
                updateExternalContact(phoneContact);
            }
        });
    }

    /**
     * Name comes from getRealName and phone from getContactId. Gender and the other four fields
     * are cleared. Because the shared watcher is active by now, these setText calls also update
     * the save button.
     */
    private void updateExternalContact(PhoneContact phoneContact) {
        et_name.setText(phoneContact.getRealName());
        et_phone.setText(phoneContact.getContactId());
        et_name.setSelection(et_name.getText().length());
        MainThreadUtil.INSTANCE.requestFocusDelayed(et_name);
        rb_male.setChecked(false);
        rb_female.setChecked(false);
        rg_gender.clearCheck();
        et_company.setText("");
        et_job_title.setText("");
        et_email.setText("");
        et_remark.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 107 && resultCode == Activity.RESULT_OK){
            //导入通讯录
            ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createImportOneSelector(), 106);
            return;
        }

        if(resultCode == Activity.RESULT_OK && requestCode == 106){
            ArrayList<PhoneContact> phoneContacts = ContactSelectionCache.getResultPhones();
            if (phoneContacts.size()>0){
                PhoneContact phoneContact = phoneContacts.get(0);
                //未填写内容时直接导入
                if(isAllEmpty()){
                    updateExternalContact(phoneContact);
                }else{
                    showReConfirmDialog(phoneContact);
                }
            }else{
                ToastUtil.showToast(AppCache.getString(R.string.select_data_exception));
            }
        }
    }
}
