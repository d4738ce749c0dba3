/*
 * Keeps the shared translation state in two maps. One maps a resource id to its entry name and is
 * filled by reflecting over R.string and R.array. The other maps an entry name to translated text
 * and is filled from a JSON language package saved in SharedPreferences under its language code.
 * LanResources and the layout inflater factory read translations through getStringFromId, which
 * goes from id to name to text and returns null when any step is missing. loadData must run before
 * lookups, because without the id map no id resolves to a name; startSwitchLanguage downloads a
 * package, and doSwitchLanguage parses, stores and activates it, then notifies the rest of the
 * app.
 */
package im.yixin.b.qiye.application.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import download.DownloadCallback;
import download.DownloadManager;

import com.alibaba.fastjson.JSON;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.language.LanguageSelect;
import im.yixin.b.qiye.module.language.fragment.SelectLanguageDialogFragment;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.file.FileUtil;

import app.log.LogHelper;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

public class LanString {

    private static final String KEY_LAN = "_key_language";
    /**
     * Created eagerly, so every caller shares the same two maps.
     */
    private static LanString mInstance = new LanString();
    private Map<Integer, String> idToKeyMap = new HashMap<>();
    /**
     * Replaced by a new instance on each parse of non-empty text, so a map obtained earlier from
     * getKeyToStringMap does not reflect later loads.
     */
    private HashMap<String, String> keyToStringMap = new HashMap<>();

    private LanString() {
    }

    public static LanString getInstance() {
        return mInstance;
    }

    public void addIdToKey(int id, String key) {
        idToKeyMap.put(id, key);
    }

    public void addKeyToString(String key, String value) {
        // Null keys or values are ignored, so a name missing from the package stays absent and
        // lookups fall back.
        if (key != null && value != null) {
            keyToStringMap.put(key, value);
        }
    }

    private String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("lan_en.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public Map<Integer, String> getIdToKeyMap() {
        return idToKeyMap;
    }

    public Map<String, String> getKeyToStringMap() {
        return keyToStringMap;
    }

    public String getStringFromId(int id) {
        // Resources.getIdentifier returns 0 for a name it cannot find, and loadData stores such
        // names under id 0, so ids of 0 or less are rejected here.
        if (id <= 0) {
            return null;
        } else {
            String key = idToKeyMap.get(id);
            if (key == null) {
                return null;
            } else {
                return keyToStringMap.get(key);
            }
        }
    }

    /**
     * return key when key is not existed in keyToStringMap
     */
    public String getStringFromKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        } else {
            String value = keyToStringMap.get(key);
            if (value == null) {
                // For example, with no translation for "cancel", "cancel" itself comes back.
                return key;
            } else {
                return value;
            }
        }
    }

    public void loadData(Context context, Resources resources) {
        // Restores the saved language code, name and version, passing the current static code and
        // name as defaults.
        LanResources.CurrentLan = FNPreferences.CURRENT_LAN.getString(LanResources.CurrentLan);
        LanResources.CurrentLanName = FNPreferences.CURRENT_LAN_NAME.getString(LanResources.CurrentLanName);
        LanResources.CurrentLanVersion = FNPreferences.CURRENT_LAN_VERSION.getLong(-1L);
        LogHelper.logBaseInfo("当前应用语言: " + LanResources.CurrentLan);
        // String 的 Map
        Field[] fields = R.string.class.getDeclaredFields();
        // Each field name of R.string is a string resource's entry name, and that name is the key
        // expected in the language package.
        for (Field field : fields) {
            String key = field.getName();
            int id = resources.getIdentifier(key, "string", context.getPackageName());
            addIdToKey(id, key);
        }

        // String array 的 Map
        Field[] arrayFields = R.array.class.getDeclaredFields();
        for (Field field : arrayFields) {
            String key = field.getName();
            // Array ids share the same map; they differ from string ids because the resource type
            // is part of the id.
            int id = resources.getIdentifier(key, "array", context.getPackageName());
            addIdToKey(id, key);
        }
        // Runs last, after both id tables are filled, so the package's keys can be reached from
        // ids.
        loadLanPackage(context);
    }

    public void loadLanPackage(Context context) {
        String json = loadLanguageContent(context, LanResources.CurrentLan);
        fillKeyToStingMap(json);
    }

    public String loadLanguageContent(Context context, String language) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_LAN, Context.MODE_PRIVATE);
        // Returns null when no package was saved for that code.
        return sharedPreferences.getString(language, null);
    }

    public void onChangeLanguage() {
        WorkPluginHelper.getAllAppList();
        ContactPluginHelper.resetAllSpecialContactEnum();
        WorkPluginHelper.createMsgAndSendNotify(false);
    }

    public void saveLanguageContent(Context context, String language, String json) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_LAN, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the package is stored before the language preferences
        // change.
        sharedPreferences.edit().putString(language, json).commit();
    }

    public void startSwitchLanguage(Context context, LanguageSelect select, LanguageSwitchCallback callback) {
        // Without a language code there is nothing to switch to, so an error is shown and nothing
        // changes.
        if (TextUtils.isEmpty(select.getLangCode())) {
            ToastUtil.showToast(context, R.string.switch_language_error);
            return;
        } else if (TextUtils.isEmpty(select.getTemplateFileUrl())) {
            // Without a package URL the switch uses whatever package is already stored for that
            // code, and success is shown at once without calling the callback.
            doSwitchLanguage(null, select.getLangCode(), select.getLang(), select.getVersionCode());
            ToastUtil.showToast(context, R.string.switch_success);
            return;
        }

        DialogManager.showLoadingMessage(context, context.getString(R.string.language_package_download));
        // Results come from the download callbacks; cancel and failure show an error but do not
        // call the LanguageSwitchCallback.
        DownloadManager.getInstance().download(select, new DownloadCallback<LanguageSelect>() {
            @Override
            public void onStart(LanguageSelect tag) {
            }

            @Override
            public void onSuccess(LanguageSelect tag) {
                DialogManager.dismissDialog();
                // The download fills the tag's local path, which is read as the package file.
                File file = new File(tag.getLocalUrl());
                LogHelper.logBaseInfo("language package download :" + file.getAbsolutePath() + " size: " + file.length());
                boolean isSuccess = doSwitchLanguage(file.getAbsolutePath(), tag.getLangCode(), tag.getLang(), tag.getVersionCode());
                if (callback != null) {
                    if (isSuccess) {
                        callback.switchLanguageSuccess();
                    } else {
                        callback.switchLanguageFailed();
                    }
                }
                if (isSuccess) {
                } else {
                    ToastUtil.showToast(context, R.string.switch_language_error);
                }
            }

            @Override
            public void onCancel() {
                DialogManager.dismissDialog();
                ToastUtil.showToast(context, R.string.switch_language_error);
            }

            @Override
            public void onFailed(String reason) {
                DialogManager.dismissDialog();
                ToastUtil.showToast(context, R.string.switch_language_error);
            }
        });
    }

    /**
     * Reading and parsing happen first. On failure it returns false before any preference or
     * static changes, so the previous language stays selected. A null or empty path loads the
     * language's stored package instead, as the next start would; with none the base resources
     * show.
     */
    private boolean doSwitchLanguage(String filePath, String language, String lang, long versionCode) {
        if (!TextUtils.isEmpty(filePath)) {
            String text = null;
            try {
                text = FileUtil.readTextFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Only a package that parses is saved, so a bad download does not replace the stored
            // one.
            if (fillKeyToStingMap(text) < 0) {
                return false;
            } else {
                saveLanguageContent(AppCache.getContext(), language, text);
            }
        } else {
            fillKeyToStingMap(loadLanguageContent(AppCache.getContext(), language));
        }

        // Persisting these lets loadData restore the same language on the next start.
        FNPreferences.CURRENT_LAN.put(language);
        FNPreferences.CURRENT_LAN_NAME.put(lang);
        FNPreferences.CURRENT_LAN_VERSION.put(versionCode);

        LanResources.CurrentLan = language;
        LanResources.CurrentLanName = lang;
        LanResources.CurrentLanVersion = versionCode;
        //通知语言切换已完成
        RemoteSender.send(3000, 3061, null);
        onChangeLanguage();
        return true;
    }

    private int fillKeyToStingMap(String text) {
        // The map is cleared first, so null or empty text leaves no translations and still returns
        // 0; a parse error returns -1 after the clear.
        keyToStringMap.clear();
        if (!TextUtils.isEmpty(text)) {
            try {
                // parseObject builds a new map from the top-level JSON object, e.g. {"ok":"OK"}
                // maps "ok" to "OK".
                keyToStringMap = JSON.parseObject(text, HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Re-adds the value for each known resource name through addKeyToString, which skips names
        // the package lacks.
        Collection<String> collection = idToKeyMap.values();
        for (String key : collection) {
            addKeyToString(key, keyToStringMap.get(key));
        }
        return 0;
    }

    public static void popupLanguageSelectDialog(FragmentActivity fragmentActivity) {
        SelectLanguageDialogFragment dialogFragment = SelectLanguageDialogFragment.newInstance();
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "SelectLanguageDialogFragment");
    }

    /**
     * Called only for downloaded packages, once the switch has succeeded or failed.
     */
    public interface LanguageSwitchCallback {
        void switchLanguageSuccess();

        void switchLanguageFailed();
    }
}
