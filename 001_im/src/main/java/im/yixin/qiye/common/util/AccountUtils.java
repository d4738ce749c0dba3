/*
 * Defines one fixed AppScenePermission per feature scene, keyed 1 to 23. Each pairs a scene name,
 * a displayed permission name, a usage text and one Android permission, and the many public
 * getters return those same few objects under different names. Consent lives in a private
 * preferences file as two booleans per key, "enabled_<key>" and "granted_<key>", both false until
 * set; clearAccountState wipes the file. The nested Permissions class also groups the scenes by
 * system permission into six PermissionInfo entries, in which each of the 23 scenes appears
 * exactly once.
 */
package im.yixin.qiye.common.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.skinres.R;

/**
 * The app's scene permissions: each feature (scene) that needs a system permission, and the
 * per-scene consent the user gave inside the app (stored in preferences, cleared on policy reject).
 */
public class AccountUtils {
    public static final AccountUtils INSTANCE = new AccountUtils();
    /**
     * Both names refer to the same instance.
     */
    public static final AccountUtils instance = INSTANCE;
    /**
     * Permissions has only static methods, so this field is just a handle to call them through, as
     * in AccountUtils.permissions.sipCallScene().
     */
    public static final Permissions permissions = new Permissions();

    /**
     * Short names for the four permissions that several scenes share; contacts, call log and phone
     * state are passed directly.
     */
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * The first argument is the key used in the preference names. Keys must stay unique, since two
     * scenes with one key would share consent. Scenes 12 and 13, and 14 and 15, share a scene name
     * but keep separate keys and consent.
     */
    private static final AppScenePermission SCAN = scene(1, "扫一扫", "相机", "用于扫描二维码", CAMERA);
    private static final AppScenePermission CHAT_CAMERA = scene(2, "聊天拍摄", "相机", "用于在聊天中拍摄照片和视频", CAMERA);
    private static final AppScenePermission CHAT_ALBUM = scene(3, "聊天发送图片", "存储", "用于在聊天中选择相册图片", STORAGE);
    private static final AppScenePermission FILE = scene(4, "文件", "存储", "用于选择、保存和上传文件", STORAGE);
    private static final AppScenePermission AUDIO_MSG = scene(5, "语音消息", "麦克风", "用于录制语音消息", AUDIO);
    private static final AppScenePermission AV_CAMERA = scene(6, "视频通话", "相机", "用于视频通话和视频会议", CAMERA);
    private static final AppScenePermission AV_AUDIO = scene(7, "语音通话", "麦克风", "用于语音通话和会议", AUDIO);
    private static final AppScenePermission SIP_CALL = scene(8, "网络电话", "麦克风", "用于拨打网络电话", AUDIO);
    private static final AppScenePermission SIP_MEETING = scene(9, "电话会议", "麦克风", "用于参加电话会议", AUDIO);
    private static final AppScenePermission LOCATION_SCENE = scene(10, "位置", "位置", "用于发送位置和外勤打卡", LOCATION);
    private static final AppScenePermission CONTACTS = scene(11, "手机通讯录", "读取通讯录", "用于查看手机通讯录联系人", Manifest.permission.READ_CONTACTS);
    private static final AppScenePermission CALL_LOG = scene(12, "来电显示", "通话记录", "用于来电名片显示", Manifest.permission.READ_CALL_LOG);
    private static final AppScenePermission PHONE_STATE = scene(13, "来电显示", "读取手机信息", "用于识别来电状态", Manifest.permission.READ_PHONE_STATE);
    private static final AppScenePermission HEAD_CAMERA = scene(14, "头像", "相机", "用于拍摄头像", CAMERA);
    private static final AppScenePermission HEAD_ALBUM = scene(15, "头像", "存储", "用于选择和保存头像图片", STORAGE);
    private static final AppScenePermission WORKFLOW_CAMERA = scene(16, "审批", "相机", "用于审批中拍摄图片", CAMERA);
    private static final AppScenePermission WORKFLOW_ALBUM = scene(17, "审批", "存储", "用于审批中选择图片", STORAGE);
    private static final AppScenePermission BOSS_CAMERA = scene(18, "公告", "相机", "用于公告中拍摄图片", CAMERA);
    private static final AppScenePermission BOSS_ALBUM = scene(19, "公告", "存储", "用于公告中选择图片", STORAGE);
    private static final AppScenePermission REPORT_CAMERA = scene(20, "工作汇报", "相机", "用于工作汇报中拍摄图片", CAMERA);
    private static final AppScenePermission REPORT_ALBUM = scene(21, "工作汇报", "存储", "用于工作汇报中选择图片", STORAGE);
    private static final AppScenePermission WEB_CAMERA = scene(22, "网页应用", "相机", "用于网页应用中拍摄图片", CAMERA);
    private static final AppScenePermission WEB_ALBUM = scene(23, "网页应用", "存储", "用于网页应用中选择图片", STORAGE);

    private static AppScenePermission scene(int key, String name, String permissionName, String desc, String permission) {
        return new AppScenePermission(key, name, permissionName, desc, permission);
    }

    private static SharedPreferences prefs() {
        // Opened on each call through AppCache's context, which must be set before any consent is
        // read or written.
        return AppCache.getContext().getSharedPreferences("scene_permission", Context.MODE_PRIVATE);
    }

    public static boolean isScenePermissionEnabled(int sceneKey) {
        // A key never written reads false, so an unknown scene counts as not enabled.
        return prefs().getBoolean("enabled_" + sceneKey, false);
    }

    public static void setScenePermissionEnabled(int sceneKey, boolean enabled) {
        // apply() writes to disk in the background; later reads through the same preferences see
        // the new value at once.
        prefs().edit().putBoolean("enabled_" + sceneKey, enabled).apply();
    }

    /**
     * Same result as isScenePermissionEnabled, as is hasScenePermission below.
     */
    public static boolean isSceneAllowed(int sceneKey) {
        return isScenePermissionEnabled(sceneKey);
    }

    public static boolean hasScenePermission(int sceneKey) {
        return isScenePermissionEnabled(sceneKey);
    }

    public static boolean isSceneGranted(int sceneKey) {
        // True if either flag is set. With granted_8 false and enabled_8 true, scene 8 still
        // counts as granted, so setSceneGranted(key, false) alone cannot make it false.
        return prefs().getBoolean("granted_" + sceneKey, false) || isScenePermissionEnabled(sceneKey);
    }

    public static void setSceneGranted(int sceneKey, boolean granted) {
        prefs().edit().putBoolean("granted_" + sceneKey, granted).apply();
    }

    /** Forgets every scene consent. */
    public static void clearAccountState() {
        // Removes every key in the file, the enabled and granted flags of all scenes alike.
        prefs().edit().clear().apply();
    }

    /**
     * These two return the audio/video call scenes 6 and 7, not the chat or voice-message ones.
     */
    public static AppScenePermission cameraPermission() { return AV_CAMERA; }
    public static AppScenePermission microphonePermission() { return AV_AUDIO; }
    public static AppScenePermission getCallLogPermission() { return CALL_LOG; }
    public static AppScenePermission getPhoneStatePermission() { return PHONE_STATE; }
    /**
     * Returns the phone contacts scene 11.
     */
    public static AppScenePermission getPermissions() { return CONTACTS; }
    public static AppScenePermission getDefaultCameraPermission() { return WEB_CAMERA; }
    public static AppScenePermission getDefaultAlbumPermission() { return WEB_ALBUM; }
    public static AppScenePermission getWorkflowCameraPermission() { return WORKFLOW_CAMERA; }
    /**
     * Returns the workflow album scene 17; getBossNoticeType and getWorkReportType below likewise
     * return their album scenes, 19 and 21.
     */
    public static AppScenePermission getWorkflowType() { return WORKFLOW_ALBUM; }
    public static AppScenePermission getBossNoticeCameraPermission() { return BOSS_CAMERA; }
    public static AppScenePermission getBossNoticeAlbumPermission() { return BOSS_ALBUM; }
    public static AppScenePermission getBossNoticeType() { return BOSS_ALBUM; }
    public static AppScenePermission getWorkReportAlbumPermission() { return REPORT_ALBUM; }
    public static AppScenePermission getWorkReportType() { return REPORT_ALBUM; }

    public static class Permissions {
        /**
         * Chat camera scene 2 under three names; getCameraPermission below is instead the avatar
         * camera scene 14.
         */
        public static AppScenePermission camera() { return CHAT_CAMERA; }
        public static AppScenePermission cameraScene() { return CHAT_CAMERA; }
        public static AppScenePermission cameraPermissions() { return CHAT_CAMERA; }
        public static AppScenePermission getCameraPermission() { return HEAD_CAMERA; }
        public static AppScenePermission workReportCameraScene() { return REPORT_CAMERA; }
        /**
         * album, readImages and storage give chat album scene 3; getStoragePermission gives avatar
         * album scene 15; the next four all give file scene 4.
         */
        public static AppScenePermission album() { return CHAT_ALBUM; }
        public static AppScenePermission readImages() { return CHAT_ALBUM; }
        public static AppScenePermission storage() { return CHAT_ALBUM; }
        public static AppScenePermission getStoragePermission() { return HEAD_ALBUM; }
        public static AppScenePermission readStorage() { return FILE; }
        public static AppScenePermission storagePermissions() { return FILE; }
        public static AppScenePermission getStoragePermissions() { return FILE; }
        public static AppScenePermission getFilePermissions() { return FILE; }
        /**
         * Five names for the audio/video call scene 7. The two after them give voice message scene
         * 5, and getRecordAudioPermissions gives phone meeting scene 9.
         */
        public static AppScenePermission microphone() { return AV_AUDIO; }
        public static AppScenePermission meetingAudio() { return AV_AUDIO; }
        public static AppScenePermission meetingPermissions() { return AV_AUDIO; }
        public static AppScenePermission getMeetingPermissions() { return AV_AUDIO; }
        public static AppScenePermission callPermissions() { return AV_AUDIO; }
        public static AppScenePermission getAudioPermissions() { return AUDIO_MSG; }
        public static AppScenePermission getAudioRecordPermissions() { return AUDIO_MSG; }
        public static AppScenePermission getRecordAudioPermissions() { return SIP_MEETING; }
        /**
         * SIP call scene 8, the one SipBaseActivity asks for by default through sipCallScene.
         */
        public static AppScenePermission sipCall() { return SIP_CALL; }
        public static AppScenePermission sipCallScene() { return SIP_CALL; }
        public static AppScenePermission sipMeeting() { return SIP_MEETING; }
        /**
         * Both give location scene 10.
         */
        public static AppScenePermission location() { return LOCATION_SCENE; }
        public static AppScenePermission fineLocation() { return LOCATION_SCENE; }
        public static AppScenePermission getContactPermissions() { return CONTACTS; }

        /** The scenes of one system permission, as listed in the privacy settings (keys 0-5). */
        public static PermissionInfo permissionOfKey0() {
            // Group 0 gathers all eight camera scenes: 1, 2, 6, 14, 16, 18, 20 and 22.
            return group("相机", "用于拍摄照片、视频和扫描二维码", R.drawable.ic_camera_gray, SCAN, CHAT_CAMERA, AV_CAMERA, HEAD_CAMERA, WORKFLOW_CAMERA, BOSS_CAMERA, REPORT_CAMERA, WEB_CAMERA);
        }

        public static PermissionInfo permissionOfKey1() {
            // Group 1 holds the four microphone scenes: 5, 7, 8 and 9.
            return group("麦克风", "用于语音消息、通话和会议", R.drawable.ic_microphone_gray, AUDIO_MSG, AV_AUDIO, SIP_CALL, SIP_MEETING);
        }

        public static PermissionInfo permissionOfKey2() {
            // Group 2 holds the seven storage scenes: 3, 4, 15, 17, 19, 21 and 23.
            return group("存储", "用于选择、保存图片和文件", R.drawable.ic_storage_gray, CHAT_ALBUM, FILE, HEAD_ALBUM, WORKFLOW_ALBUM, BOSS_ALBUM, REPORT_ALBUM, WEB_ALBUM);
        }

        public static PermissionInfo permissionOfKey3() {
            return group("位置", "用于发送位置和外勤打卡", R.drawable.ic_location_gray, LOCATION_SCENE);
        }

        public static PermissionInfo permissionOfKey4() {
            return group("通讯录", "用于查看手机通讯录联系人", R.drawable.ic_address_book_gray, CONTACTS);
        }

        public static PermissionInfo permissionOfKey5() {
            // Group 5 holds both caller-display scenes, 12 (call log) and 13 (phone state).
            return group("电话", "用于来电名片显示", R.drawable.ic_microphone_gray, CALL_LOG, PHONE_STATE);
        }

        private static PermissionInfo group(String title, String desc, int icon, AppScenePermission... scenes) {
            // A fresh ArrayList per call, so a caller can change its list without affecting later
            // calls.
            return new PermissionInfo(title, desc, icon, new ArrayList<>(Arrays.asList(scenes)));
        }
    }
}
