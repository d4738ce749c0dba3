/*
 * Robolectric tests that drive a chat's "+" action panel, its voice messages and its file, image
 * and video viewers through the app's real screens. setUp starts a server, records policy consent,
 * starts the IM SDK, grants permissions and logs in, which leaves the main screen in the main
 * field. clickAction finds an action by its ActionItem class in the panel's pager and clicks it.
 * Screens started for a result are opened with startForResult and their results passed back with
 * deliver, innermost first. The app's permission-scene prompts are accepted with acceptScene
 * wherever they may show. waitSent polls the message list until its newest item has the wanted
 * type and a success status.
 */
package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.deliver;
import static cn.yixin.ecp.AppRun.startForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.audio.AppState;
import app.preferences.AppPreferences;
import com.netease.service.nim.NimPluginHelper;
import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.app.qiye.module.session.actions.AlbumAction;
import im.yixin.app.qiye.module.session.actions.FileAction;
import im.yixin.app.qiye.module.session.actions.FavorAction;
import im.yixin.app.qiye.module.session.actions.MeetingAction;
import im.yixin.app.qiye.module.session.actions.SipCallAction;
import im.yixin.app.qiye.module.session.actions.TeamSmsAction;
import im.yixin.app.qiye.module.session.actions.VideoCallAction;
import im.yixin.b.qiye.module.favor.activity.FavorListActivity;
import im.yixin.b.qiye.module.session.activity.ExplorerIMImageActivity;
import im.yixin.b.qiye.module.session.activity.FilePreviewActivity;
import im.yixin.b.qiye.module.session.activity.PreviewImageQuickSendActivity;
import im.yixin.b.qiye.module.session.activity.WatchVideoActivity;
import im.yixin.b.qiye.common.media.picker.activity.PreviewImageFromCameraActivity;
import im.yixin.app.qiye.module.session.actions.MessageBuilder2;
import im.yixin.b.qiye.module.meeting.NImAVCallActivity;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import im.yixin.app.qiye.module.session.actions.LocationAction;
import im.yixin.b.qiye.module.session.location.LocationInMapActivity;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.common.media.picker.activity.PickImageActivity;
import im.yixin.b.qiye.common.media.picker.activity.PickerAlbumActivity;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.clouddisk.activity.FilesPickerActivity;
import localserver.Company;
import localserver.CompanyServer;

/** The chat input's "+" actions, the voice message, the viewers and previews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // actionsHandOverToOtherParts needs to run first
public class ChatActionsTest {
    /**
     * Account id of the colleague who sends every delivered message here and who is one of the two
     * members of each new team.
     */
    private static final String BOB = "10002";
    /**
     * Started anew in setUp and stopped in tearDown; tests read its company users, its
     * questionnaire store and its push channel through it.
     */
    private CompanyServer server;
    /**
     * The main screen after the kept login. handedOver also looks for intents started from it,
     * besides those started from the chat.
     */
    private Activity main;

    /**
     * Runs before each test, so every test begins logged in on a fresh server with its permissions
     * already granted.
     */
    @Before
    public void setUp() throws Exception {
        // The server has to be running before loginKept(server), which logs in against it.
        server = AppRun.startServer();
        FNPreferences.AGREE_POLICY.put(true);
        NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        // Granted before the login screen starts, so no system permission prompt comes up when the
        // screens first check for permissions.
        grantPermissions();
        main = AppRun.start(AppRun.loginKept(server));
    }

    @After
    public void tearDown() {
        // Only stops the server; nothing here logs the app out between tests.
        AppRun.stop(server);
    }

    /**
     * "+" → album: the picked picture is sent as an image; "+" → camera: the photo, after its preview; "+" → file:
     * the picked file.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sendsImageAndFile() throws Exception {
        // Files from AppRun.photo serve as real picture bytes, so the sent image's attachment has
        // a size above zero.
        File photo = AppRun.photo("beach.jpg");
        AppRun.album(photo);
        Activity chat = AppRun.openChat(main, "Bob Li");

        // The name "album" makes sendFirstFromAlbum save a screenshot of the album grid before it
        // picks.
        sendFirstFromAlbum(chat, "album");
        // Kept so the camera step can later wait for a newest image that is a different message
        // object.
        IMMessage image = waitSent(chat, MsgTypeEnum.image);
        assertTrue(((ImageAttachment) image.getAttachment()).getSize() > 0);

        // MessageBuilder2 is the action class whose click starts PickImageActivity, which in turn
        // asks the system camera for a picture.
        clickAction(chat, MessageBuilder2.class);
        Activity camera = startForResult(chat, PickImageActivity.class);
        // The picker hands the shot to the system through ACTION_IMAGE_CAPTURE and names, in
        // EXTRA_OUTPUT, the uri the picture must be written to.
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the device's camera writes the picture where the app asked
        try (java.io.OutputStream o = camera.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            o.write(java.nio.file.Files.readAllBytes(AppRun.photo("shot.jpg").toPath()));
        }
        // The result intent stays empty because the picture is already at the EXTRA_OUTPUT uri,
        // and the picker reads it from there.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        // The picker's result goes back to the chat, and that is what makes the chat start the
        // camera preview.
        deliver(chat, camera);
        Activity preview = startForResult(chat, PreviewImageFromCameraActivity.class);
        AppRun.tap(AppRun.findText(preview.getWindow().getDecorView(), preview.getString(R.string.send)), "the preview's send button");
        deliver(chat, preview);
        // Compared by reference: the newest image counts as the photo only once it is a different
        // message from the album image.
        AppRun.waitFor("the photo sent", () -> waitSent(chat, MsgTypeEnum.image) != image);

        // The file goes into the external directory that grantPermissions added, so the file
        // picker can list it.
        File doc = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        java.nio.file.Files.write(doc.toPath(), "the plan".getBytes());
        clickAction(chat, FileAction.class);
        Activity files = startForResult(chat, FilesPickerActivity.class);
        ListView list = files.findViewById(android.R.id.list);
        AppRun.clickText(list, "plan.txt");
        // The file picker returns its pick to the chat, which sends it, and the attachment keeps
        // the picked file's name.
        deliver(chat, files);
        IMMessage file = waitSent(chat, MsgTypeEnum.file);
        assertEquals("plan.txt", ((FileAttachment) file.getAttachment()).getDisplayName());
    }

    /**
     * "+" → location: the picking screen lists the device's fix, which is sent; a location that Bob sends opens
     * in the map app at its point.
     */
    @Test
    public void sendsPickedLocationAndOpensReceivedOne() throws Exception {
        Activity chat = AppRun.openChat(main, "Bob Li");
        clickAction(chat, LocationAction.class);
        // The location action opens LocationInMapActivity for a result, and its row that gets
        // picked comes back as a custom message.
        Activity picker = startForResult(chat, LocationInMapActivity.class);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The fix goes in through the shadow LocationManager, and the picker is expected to list
        // it under its coordinates.
        shadowOf((android.location.LocationManager) picker.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        ListView places = picker.findViewById(R.id.lv_address);
        // The fix is listed as "lat,lng" with six decimals each, so 30.27 and 120.15 read
        // 30.270000,120.150000.
        AppRun.waitFor("the fix is listed", () -> AppRun.listShows(places, "30.270000,120.150000"));
        AppRun.clickText(places, "30.270000,120.150000");
        AppRun.tap(picker.findViewById(R.id.btn_send), "the location's send button");
        deliver(chat, picker);
        IMMessage place = waitSent(chat, MsgTypeEnum.custom);
        im.yixin.b.qiye.module.session.location.model.AddressInfo sent = ((LocationAttachment) place.getAttachment()).getAddressInfo();
        // Compared within 1e-9, so the coordinates must come through the send path unchanged, not
        // rounded to a listed figure.
        assertEquals(30.27, sent.getLat(), 1e-9);
        assertEquals(120.15, sent.getLng(), 1e-9);
        assertEquals("30.270000,120.150000", sent.getAddr());

        // A received location is built as a custom message with its own address text, so that its
        // row can be found by "The Bund".
        LocationAttachment at = new LocationAttachment();
        at.setAddressInfo(new im.yixin.b.qiye.module.session.location.model.AddressInfo());
        at.getAddressInfo().setLat(31.23);
        at.getAddressInfo().setLng(121.47);
        at.getAddressInfo().setAddr("The Bund");
        IMMessage received = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, at);
        received.setFromAccount(BOB);
        // Delivered as though the IM server pushed it, from the BOB account into my one-to-one
        // chat.
        com.netease.nimlib.LocalImServer.deliverMessage(received);
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("the location arrives", () -> AppRun.listShows(messages, "The Bund"));
        AppRun.tap(AppRun.row(messages, "The Bund").findViewById(R.id.message_item_content), "the location message");
        // The tap makes the chat start a screen that shows the location; that screen, once
        // started, in turn hands the point on to a map app.
        Activity display = AppRun.start(handedOver(chat));
        Intent map = AppRun.nextStarted(display);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo uri holds the point's lat,lng and then a query, hence the check on the prefix
        // ending in "?".
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:31.23,121.47?"));
    }

    /** Hold to talk: the first press asks for the microphone, the next records a clip that is sent; a tap on it plays it to the end. */
    @Test
    public void voiceMessageRecordedSentAndPlayed() throws Exception {
        Activity chat = AppRun.openChat(main, "Bob Li");
        AppRun.tap(chat.findViewById(R.id.buttonAudioMessage), "the chat's voice switch");
        AppRun.settle();
        View hold = AppRun.touchable(chat.findViewById(R.id.audio_button), "the hold-to-talk button");
        // The first press only brings up the microphone scene's prompt. Once it is accepted, the
        // release ends that press without recording anything.
        touch(hold, MotionEvent.ACTION_DOWN);
        acceptScene();
        touch(hold, MotionEvent.ACTION_UP);
        // The second press, with consent already given, is the one that starts recording; the hint
        // text then reads record_audio_end.
        touch(hold, MotionEvent.ACTION_DOWN);
        android.widget.TextView words = chat.findViewById(R.id.audio_text);
        assertEquals("recording", chat.getString(R.string.record_audio_end), words.getText().toString());
        // A real 1.2 s has to pass between press and release so that the clip's recorded duration
        // reaches the 1000 ms the next check needs.
        Thread.sleep(1200);
        touch(hold, MotionEvent.ACTION_UP);
        IMMessage voice = waitSent(chat, MsgTypeEnum.audio);
        assertTrue(((AudioAttachment) voice.getAttachment()).getDuration() >= 1000);

        // the device plays the clip in 1.5 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ListView messages = chat.findViewById(R.id.messageListView);
        // The voice message just sent is the list's last row.
        int last = messages.getAdapter().getCount() - 1;
        AppRun.tap(AppRun.shownRow(messages, last, "row " + last).findViewById(R.id.message_item_content), "the message_item_content of row " + last);
        // After 600 ms of looper time the 1500 ms clip is playing, and the player's current item
        // has to be this very message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppState player = AppState.getInstance(chat);
        assertTrue("playing", player.isPlaying() && player.getCurrentItem().isTheSame(voice));
        // A further 2000 ms brings the total to 2600 ms, past the clip's 1500 ms, so the player
        // has stopped by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertTrue("played to the end", !player.isPlaying());
    }

    /**
     * The actions that hand over to other parts: a video call (confirmed off Wi-Fi) and favourites from a one-to-one
     * chat; the member pickers of the phone meeting and of the video meeting, and the SMS to the members, from a team chat.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void actionsHandOverToOtherParts() throws Exception {
        Activity chat = AppRun.openChat(main, "Bob Li");
        // "+" (a finger on it, through its word) opens the actions panel under the one input row
        View plus = AppRun.touchable(chat.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
        // The "+" press goes down and up through the window, which hands it to whatever view is on
        // top at that point, rather than straight to the button.
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(plus, MotionEvent.ACTION_UP);
        // The panel counts as shown once nothing covers the pager; untouchable returns null when
        // the view can take a touch.
        AppRun.waitFor("the actions panel shown", () -> {
            AppRun.settle();
            return AppRun.untouchable(chat.findViewById(R.id.view_pager)) == null;
        });
        // Counts every view under the window with the input's id, so a second input row drawn by
        // the panel would fail this check.
        assertEquals("one input row", 1, count(chat.getWindow().getDecorView(), R.id.editTextMessage));
        Screenshots.capture(chat.getWindow().getDecorView(), "chat-actions");
        // The video call asks for confirmation off Wi-Fi, and handedTo then returns the class of
        // the call screen that was started.
        clickAction(chat, VideoCallAction.class);
        confirm(chat.getString(R.string.ok)); // off Wi-Fi
        assertEquals(NImAVCallActivity.class.getName(), handedTo(chat));
        clickAction(chat, FavorAction.class);
        assertEquals(FavorListActivity.class.getName(), handedTo(chat));

        // Only the record's chat is needed here; its id matters in the questionnaire test.
        Activity teamChat = newTeamChat("Project X").chat();
        clickAction(teamChat, SipCallAction.class);
        assertEquals(NewContactSelectActivity.class.getName(), handedTo(teamChat));
        clickAction(teamChat, MeetingAction.class);
        confirm(teamChat.getString(R.string.do_continue)); // off Wi-Fi
        assertEquals(NewContactSelectActivity.class.getName(), handedTo(teamChat));
        clickAction(teamChat, TeamSmsAction.class);
        // Here the whole intent is kept, because the extra "im_receiver_info" has to carry the
        // team's members.
        Intent sms = handedOver(teamChat);
        assertEquals(SmsSessionActivity.class.getName(), sms.getComponent().getClassName());
        assertNotNull("the members as receivers", sms.getSerializableExtra("im_receiver_info"));
    }

    /**
     * In a short chat "batch edit" shows the multi-select bar at once, at the bottom under the list (screenshot
     * `chat-multi-select`), its forward button offering its choices; back leaves multi-select, then closes the emoji
     * panel, then the "+" panel, the chat staying open; then back closes it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backClosesPanelsAndMultiSelectFirst() throws Exception {
        // Two short messages keep the list short, which is the case this test screenshots with the
        // bar at the bottom.
        deliver(BOB, "lunch?");
        deliver(BOB, "at noon");
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("shown", () -> AppRun.listShows(messages, "at noon"));
        // Batch edit is chosen from the long-press menu of "lunch?", and that turns on
        // multi-select.
        AppRun.menuItem(chat, messages, "lunch?", R.string.batch_edit);
        Screenshots.capture(chat.getWindow().getDecorView(), "chat-multi-select");
        View forward = chat.findViewById(R.id.btn_forward);
        // Both positions are window coordinates, so the bar's top can be compared with the list
        // area's bottom edge.
        int[] bar = new int[2], list = new int[2];
        ((View) forward.getParent()).getLocationInWindow(bar);
        View listArea = chat.findViewById(R.id.message_activity_list_view_container);
        listArea.getLocationInWindow(list);
        // Example: if the list area starts at y 100 and is 400 high, the bar must start at y 500
        // or below.
        assertTrue("the multi-select bar at the bottom, under the list", bar[1] >= list[1] + listArea.getHeight());
        AppRun.tap(forward, "the multi-select bar's forward button");
        Dialog choices = ShadowDialog.getLatestDialog();
        assertTrue("the forward choices", choices.isShowing());
        // The forward choices are closed first, so the following back press reaches the chat and
        // not this dialog.
        choices.onBackPressed();
        back(chat);
        // Leaving multi-select hides the forward bar as well as each row's select_msg box.
        assertTrue("multi-select left", !forward.isShown() && !AppRun.row(messages, "lunch?").findViewById(R.id.select_msg).isShown());
        AppRun.tap(chat.findViewById(R.id.emoji_button), "the emoji button");
        assertTrue("the emoji panel shown", chat.findViewById(R.id.emoticon_picker_view).isShown());
        back(chat);
        assertTrue("the emoji panel closed", !chat.findViewById(R.id.emoticon_picker_view).isShown());
        AppRun.tap(chat.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
        AppRun.waitFor("the actions panel shown", () -> {
            AppRun.settle();
            return chat.findViewById(R.id.view_pager).isShown();
        });
        back(chat);
        assertTrue("the actions panel closed", !chat.findViewById(R.id.actionsLayout).isShown());
        // The fourth press comes with no panel and no multi-select left, so it is the one that
        // finishes the chat.
        back(chat);
        assertTrue("the chat closed", chat.isFinishing());
    }

    /** The back key, pressed in the chat: the chat stays open until the last press. */
    private static void back(Activity chat) {
        // Checked before each press, so a press that closed the chat too early fails at the next
        // call, not at the final assert.
        assertTrue("the chat is open", !chat.isFinishing());
        chat.onBackPressed();
        AppRun.settle();
    }

    /**
     * A file from a colleague is previewed, downloaded and forwarded to my file assistant (confirmed); a picture from him opens in the image viewer, a video
     * in the player; the latest photo is offered over "+" and sent from its preview.
     */
    @Test
    public void viewersPreviewDownloadAndQuickSend() throws Exception {
        // Files under filesDir/nos stand as the sender's copies; deliverStored turns their path
        // into a file: url, so the app has to fetch them.
        File nos = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nos");
        nos.mkdirs();
        File report = new File(nos, "report.txt");
        java.nio.file.Files.write(report.toPath(), "quarterly report".getBytes());
        IMMessage file = MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, report, "report.txt", null);
        deliverStored(file);
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("file listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        AppRun.tap(lastRow(messages).findViewById(R.id.message_item_content), "the file message");
        // Tapping a file message opens FilePreviewActivity for a result, and its download button
        // starts the fetch.
        Activity preview = startForResult(chat, FilePreviewActivity.class);
        AppRun.tap(preview.findViewById(R.id.download_btn), "the download button");
        confirm(preview.getString(R.string.confirm_download)); // off Wi-Fi
        FileAttachment got = (FileAttachment) file.getAttachment();
        // Done once the saved copy is as long as the source: "quarterly report" is 16 bytes, so
        // this waits for a 16-byte file at getPathForSave.
        AppRun.waitFor("downloaded", () -> new File(got.getPathForSave()).length() == report.length());
        Button open = preview.findViewById(R.id.download_btn);
        // Once the download finishes, the same button is shown again with the label that offers to
        // open the file in another app.
        AppRun.waitFor("offered to open", () -> open.getVisibility() == View.VISIBLE && open.getText().toString().equals("用其他应用打开"));
        // the file forwarded to my file assistant: its row in the picker asks first, and the confirmation sends it
        AppRun.menuItem(chat, messages, "report.txt", R.string.forward);
        Intent pick = AppRun.nextStarted(chat);
        Activity picker = AppRun.start(pick);
        // The file assistant item in the picker's list is the choice that leads to the
        // confirmation dialog.
        AppRun.clickItem(picker.findViewById(R.id.contact_list_view), im.yixin.b.qiye.module.contact.FuncItem.FUNC_FILE_AIDE);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue("the confirmation shown", sure.isShowing());
        AppRun.tap(sure.findViewById(R.id.easy_dialog_positive_btn), "the confirmation's OK");
        assertTrue("the picker returns the pick", picker.isFinishing());
        // The picker's result code and intent are passed back to the chat by hand, using the same
        // intent it was started with.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The forward has arrived once a recent contact for my own account, the file assistant's
        // session, has a file as its last message.
        AppRun.waitFor("in my file assistant", () -> NIMClient.getService(MsgService.class).queryRecentContactsBlock().stream()
                .anyMatch(r -> Company.SEED_UID.equals(r.getContactId()) && r.getMsgType() == MsgTypeEnum.file));

        File photo = AppRun.photo("sunset.jpg");
        IMMessage picture = MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, photo, "sunset.jpg", null);
        deliverStored(picture);
        // Waits until the newest item is the picture, so the tap that follows lands on its row and
        // not on the file's.
        AppRun.waitFor("picture listed", () -> ((IMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getMsgType() == MsgTypeEnum.image);
        AppRun.tap(lastRow(messages).findViewById(R.id.message_item_content), "the picture message");
        Intent viewer = AppRun.nextStarted(chat);
        assertNotNull("the viewer opens", viewer);
        assertEquals(ExplorerIMImageActivity.class.getName(), viewer.getComponent().getClassName());
        Activity shown = AppRun.start(viewer);
        assertNotNull(shown.findViewById(R.id.view_pager_image));

        // The video file holds 4096 zero bytes; its message gives 3000 ms, 320x240 and the name
        // clip.mp4.
        File clip = new File(nos, "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        deliverStored(im.yixin.qiye.module.session.helper.MessageHelper.createVideoMessage(Company.SEED_UID, SessionTypeEnum.P2P, clip, 3000, 320, 240, "clip.mp4", 0));
        // More than two items means the video has come after the file and the picture; the forward
        // went to a different session, so it adds none here.
        AppRun.waitFor("video listed", () -> messages.getAdapter().getCount() > 2);
        AppRun.tap(lastRow(messages).findViewById(R.id.message_item_content), "the video message");
        Intent player = AppRun.nextStarted(chat);
        assertNotNull("the player opens", player);
        assertEquals(WatchVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player is started and has not finished itself, which is what counts here as playing.
        assertTrue("it plays", !AppRun.start(player).isFinishing());

        // A photo in DCIM on the external storage is what the chat offers as the latest photo when
        // "+" is opened.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
        camera.mkdirs();
        File latest = AppRun.photo("latest.jpg");
        File shot = new File(camera, "latest.jpg");
        java.nio.file.Files.copy(latest.toPath(), shot.toPath());
        AppRun.album(shot);
        AppRun.tap(chat.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
        // Three rounds of settling give the panel and the photo offer time to come up before
        // polling for the popup.
        AppRun.settle();
        AppRun.settle();
        AppRun.settle();
        PopupWindow[] offer = new PopupWindow[1];
        // The offer is the application's newest popup window; it has to be showing, not just have
        // been made.
        AppRun.waitFor("the latest photo offered", () -> (offer[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && offer[0].isShowing());
        AppRun.tap(offer[0].getContentView(), "the offered photo");
        Activity quick = startForResult(chat, PreviewImageQuickSendActivity.class);
        AppRun.tap(quick.findViewById(R.id.buttonSend), "the quick-send button");
        // The quick-send screen's result goes back to the chat, which sends the photo as an image.
        deliver(chat, quick);
        IMMessage sent = waitSent(chat, MsgTypeEnum.image);
        assertTrue("the photo sent", ((ImageAttachment) sent.getAttachment()).getSize() > 0);
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks the button with the label in the dialog that shows it (accepting permission scenes on the way). */
    private static void confirm(String label) throws Exception {
        // The button is returned through an array, because the lambda can only capture effectively
        // final locals.
        View[] button = new View[1];
        AppRun.waitFor("a dialog offers " + label, () -> {
            // A scene prompt may sit on top of the dialog, so it is accepted on each poll before
            // the latest dialog is checked for the label.
            acceptScene();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (button[0] = AppRun.findText(d.getWindow().getDecorView(), label)) != null;
        });
        AppRun.tap(button[0], "the dialog's " + label);
    }

    /** "+" → questionnaire in a team chat: the server makes a question for the team and its page opens. */
    @Test
    public void questionnaireOpensTheTeamsQuestionPage() throws Exception {
        TeamChat team = newTeamChat("Project Q");
        // The team id from the record is used below to look up the questions the server made for
        // this team.
        clickAction(team.chat(), im.yixin.app.qiye.module.session.actions.QuestionnaireAction.class);
        assertEquals(im.yixin.b.qiye.module.webview.WebViewActivity.class.getName(), handedTo(team.chat()));
        // Exactly one question is stored for the team, so the action asked the server once.
        assertEquals(1, server.messaging.questions.get(team.id()).size());
    }

    /**
     * "+" → cloud disk, offered once the company has the cloud drive app: a file picked in a folder of my disk
     * (storage home, then the folder's screen) is sent to the chat.
     */
    @Test
    public void cloudDiskFileSentFromAFolder() throws Exception {
        // One work app entry in the shape the server lists: id, name, local action url, sort
        // number, and visible set to 1.
        com.alibaba.fastjson.JSONObject app = new com.alibaba.fastjson.JSONObject();
        app.put("appId", "clouddisk_v2");
        app.put("appName", "Cloud Drive");
        app.put("url", "yixinwork://local_actions/clouddisk_v2");
        app.put("sortNum", "1");
        app.put("visible", 1);
        // The work tab is opened first, so its app list already exists when the push asks for a
        // refresh.
        AppRun.tab(main, R.string.main_tab_work);
        // the company adds the cloud drive: the server tells the app that its work panel changed
        server.company.companyId = im.yixin.b.qiye.model.cache.AppCache.getCompanyId(); // the company of AppRun's kept login
        server.company.apps.add(app);
        // Push 2021 with no body; the app answers by fetching its work panel again, and that
        // brings in the drive.
        server.push(2021, null);
        AppRun.waitFor("the work tab lists the drive", () -> AppRun.hasText(main.findViewById(R.id.my_app_list), "Cloud Drive"));
        // my disk holds a folder with a report in it
        im.yixin.b.qiye.network.http.trans.base.HttpTrans folder = im.yixin.b.qiye.network.http.FileHttpClient.createFolder(0, false, true, "f1", "Reports");
        AppRun.waitFor("the folder made", () -> folder.getResData() != null);
        // The new folder's id is the id of the first entry in the create response, and it becomes
        // the parent of the file made next.
        long folderId = ((im.yixin.b.qiye.network.http.res.CreateFolderResInfo) folder.getResData()).getFiles().get(0).getId();
        // Puts q3.pdf of 2048 bytes in that folder, pointing at a url the server serves, and waits
        // for the call to finish.
        im.yixin.b.qiye.network.http.FileHttpClient.createFileSync(folderId, 1, "q3.pdf", server.fileUrl("q3.pdf"), 2048, true);

        Activity chat = AppRun.openChat(main, "Bob Li");
        clickAction(chat, im.yixin.app.qiye.module.session.actions.CloudDiskAction.class);
        Activity home = startForResult(chat, im.yixin.b.qiye.module.cloudstorage.activity.MainStorageSelectionActivity.class);
        ListView root = home.findViewById(R.id.lv_data);
        AppRun.waitFor("the folder listed", () -> AppRun.listShows(root, "Reports"));
        AppRun.clickText(root, "Reports");
        // Picking the folder starts the folder's screen for a result from the storage home, not
        // from the chat.
        Activity inFolder = startForResult(home, im.yixin.b.qiye.module.cloudstorage.activity.FileExploreSelectionActivity.class);
        ListView files = inFolder.findViewById(R.id.lv_data);
        AppRun.waitFor("the report listed", () -> AppRun.listShows(files, "q3.pdf"));
        AppRun.clickText(files, "q3.pdf");
        // Results go back innermost first: the folder screen to the home, then the home to the
        // chat, which sends the file.
        deliver(home, inFolder);
        deliver(chat, home);
        IMMessage sent = waitSent(chat, MsgTypeEnum.custom);
        // The file from the disk is sent as a custom message carrying a cloud file forward
        // attachment.
        assertTrue(sent.getAttachment() instanceof im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment);
        // the company takes the drive away again (the app keeps its app list in memory, past this test)
        server.company.apps.remove(app);
        // The same push with the app removed makes the app drop the drive from its visible apps.
        server.push(2021, null);
        AppRun.waitFor("the drive gone", () -> !com.netease.service.work.WorkPluginHelper.hasVisibleApp(im.yixin.b.qiye.model.cache.AppCache.getCompanyId(), "yixinwork://local_actions/clouddisk_v2"));
    }

    /** A voice message's long-press menu turns it into text: the screen shows that the service refuses. */
    @Test
    public void voiceToTextShowsTheRefusal() throws Exception {
        File nos = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nos");
        nos.mkdirs();
        File clip = new File(nos, "voice.aac");
        // A 2048-byte clip with a 2000 ms duration; its content is never decoded here.
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        deliverStored(MessageBuilder.createAudioMessage(Company.SEED_UID, SessionTypeEnum.P2P, clip, 2000, null));
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("voice listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        // A long click on the bubble brings up the message menu as a dialog with a list of items.
        AppRun.touchable(lastRow(messages).findViewById(R.id.message_item_content), "the voice message").performLongClick();
        AppRun.idle();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        AppRun.clickText(items, chat.getString(R.string.trans_text));
        Intent trans = AppRun.nextStarted(chat);
        assertEquals(im.yixin.b.qiye.module.session.activity.VoiceTransActivity.class.getName(), trans.getComponent().getClassName());
        Activity screen = AppRun.start(trans);
        // The refusal shows as trans_error_text becoming visible, and the cancel button then reads
        // as retry.
        AppRun.waitFor("the refusal shown", () -> screen.findViewById(R.id.trans_error_text).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.retry), ((android.widget.TextView) screen.findViewById(R.id.cancel_btn)).getText().toString());
    }

    /** Two of Bob's voice messages tapped one right after the other: the second plays, and plays alone. */
    @Test
    public void voiceTappedRightAfterAnotherPlaysAlone() throws Exception {
        File nos = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nos");
        nos.mkdirs();
        for (String name : new String[] {"first.aac", "second.aac"}) {
            File clip = new File(nos, name);
            java.nio.file.Files.write(clip.toPath(), new byte[2048]);
            deliverStored(MessageBuilder.createAudioMessage(Company.SEED_UID, SessionTypeEnum.P2P, clip, 2000, null));
        }
        // Every source reports 1500 ms, so both clips are playable and short.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        // Items are found by the end of their attachment url, which deliverStored built from the
        // clip's file name.
        AppRun.waitFor("both listed", () -> position(messages, "first.aac") >= 0 && position(messages, "second.aac") >= 0);
        // scrolled to, the rows fetch their clips
        AppRun.shownRow(messages, position(messages, "second.aac"), "the second voice message");
        // Both clips have to be on this side before the taps; otherwise a tap would start a fetch
        // instead of playback.
        AppRun.waitFor("both fetched", () -> fetched(messages, "first.aac") && fetched(messages, "second.aac"));
        IMMessage second = (IMMessage) messages.getAdapter().getItem(position(messages, "second.aac"));
        // The rows are fetched again after the scrolling, since a ListView reuses its row views
        // for other items.
        View secondRow = AppRun.shownRow(messages, position(messages, "second.aac"), "the second voice message");
        View firstRow = AppRun.shownRow(messages, position(messages, "first.aac"), "the first voice message");
        AppRun.tap(firstRow.findViewById(R.id.message_item_content), "the first voice message");
        // The two taps come with no idling between them, which is the back-to-back case this test
        // covers.
        AppRun.tap(secondRow.findViewById(R.id.message_item_content), "the second voice message");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppState player = AppState.getInstance(chat);
        assertTrue("the second plays", player.isPlaying() && player.getCurrentItem().isTheSame(second));
        // A bubble that is playing does not show its length, so text in the duration view means
        // the first clip never started.
        assertTrue("the first never started: its bubble reads its length",
                ((android.widget.TextView) firstRow.findViewById(R.id.message_item_audio_duration)).getText().length() > 0);
    }

    /** "+" → call and "+" → SMS in a one-to-one chat use the colleague's company number. */
    @Test
    public void callAndSmsUseTheColleaguesNumber() throws Exception {
        // The colleague's mobile as the server's company data holds it, to be compared with the
        // number the call goes to.
        String mobile = server.company.users.get(BOB).mobile;
        Activity chat = AppRun.openChat(main, "Bob Li");
        clickAction(chat, SipCallAction.class); // the phone call's scene agreed to
        // the call it makes asks in its turn for the voice-call scene: the user agrees there too
        AppRun.waitFor("the voice-call scene asked", () -> AppRun.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "语音通话申请获取"));
        acceptScene();
        // The call has gone out once EcpSip.callNumber holds his mobile number.
        AppRun.waitFor("the call placed to his number", () -> mobile.equals(im.yixin.b.qiye.sipsdk.extension.EcpSip.callNumber));
        clickAction(chat, im.yixin.app.qiye.module.session.actions.SmsAction.class);
        // The SMS action shows a dialog with number choices; the company number is the one picked.
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "业务号码"), "his company number");
        Intent sms = handedOver(chat);
        assertEquals(SmsSessionActivity.class.getName(), sms.getComponent().getClassName());
    }

    /** Where the list holds Bob's voice message of this clip; -1 if nowhere. */
    private static int position(ListView list, String clip) {
        // The adapter is checked on every pass, so a list with no adapter yet gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            IMMessage m = (IMMessage) list.getAdapter().getItem(i);
            // String.valueOf turns a null url into "null", which ends with no clip name, so such
            // items are skipped.
            if (m.getAttachment() instanceof AudioAttachment && String.valueOf(((AudioAttachment) m.getAttachment()).getUrl()).endsWith(clip)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether Bob's voice message of this clip is fetched to this side. */
    private static boolean fetched(ListView list, String clip) {
        int i = position(list, clip);
        // Fetched means the attachment status is transferred; a clip not listed counts as not
        // fetched.
        return i >= 0 && ((IMMessage) list.getAdapter().getItem(i)).getAttachStatus() == com.netease.nimlib.sdk.msg.constant.AttachStatusEnum.transferred;
    }

    /** Bob sends the message: its attachment is in the file store (a file: url), not yet on this side. */
    private static void deliverStored(IMMessage m) {
        // The cast requires a file-based attachment; every message passed in here carries a file,
        // image, audio or video.
        FileAttachment a = (FileAttachment) m.getAttachment();
        a.setUrl("file://" + a.getPath());
        // With no local path left, the app sees the attachment as not yet downloaded and has to
        // fetch it from the url.
        a.setPath(null);
        m.setFromAccount(BOB);
        com.netease.nimlib.LocalImServer.deliverMessage(m);
    }

    /** The list's last item, as the list lays it out (scrolled to). */
    private static View lastRow(ListView list) {
        // Scrolls to the last item so that its row view exists, since a ListView lays out only the
        // rows on screen.
        return AppRun.shownRow(list, list.getAdapter().getCount() - 1, "the last message");
    }

    /** The class of the screen that the chat hands over to (accepting the permission scenes on the way). */
    private String handedTo(Activity chat) throws Exception {
        return handedOver(chat).getComponent().getClassName();
    }

    /** The intent of the screen that the chat hands over to (accepting the permission scenes on the way). */
    private Intent handedOver(Activity chat) throws Exception {
        // The intent is returned through an array, as with the other polls that keep what a lambda
        // found.
        Intent[] next = new Intent[1];
        AppRun.waitFor("a screen started", () -> {
            acceptScene();
            // Both screens are checked, because some actions start their next screen from the main
            // screen and not from the chat.
            return (next[0] = AppRun.nextStarted(chat, main)) != null;
        });
        return next[0];
    }

    /** A finger on the middle of the view: the event goes to its window, which hands it to what lies on top there. */
    private static void touch(View v, int action) {
        // Window coordinates are used because the event goes to the root view, whose coordinates
        // are those of the window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Example: a view at (40, 600) that is 100 by 50 gets its touch at (90, 625). The down
        // time of 0 matters here only as the same value for both events.
        MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
        v.getRootView().dispatchTouchEvent(e);
        // The event is recycled after dispatch, and the idle then runs whatever the touch posted.
        e.recycle();
        AppRun.idle();
    }

    /** How many views under v (v included) have the id. */
    private static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        // Walks the tree depth first; a view that is not a ViewGroup adds nothing past itself.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    /**
     * The team's session id, used for server lookups, together with its opened chat.
     */
    private record TeamChat(String id, Activity chat) {
    }

    /** A team of Bob and 10003 that I make with the name (a name no earlier test of this JVM used), and its chat, opened. */
    private TeamChat newTeamChat(String name) throws Exception {
        // The team is made with BOB and account 10003; creation finishes later, so its id is found
        // by polling.
        NimPluginHelper.createTeam(main, name, new ArrayList<>(java.util.Arrays.asList(BOB, "10003")));
        String[] team = new String[1];
        AppRun.waitFor("the team made", () -> {
            // Team sessions in the recent contacts are matched by the team's name. If more than
            // one matched, the last one seen would be the one kept.
            for (RecentContact r : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                com.netease.nimlib.sdk.team.model.Team t = r.getSessionType() == SessionTypeEnum.Team
                        ? NIMClient.getService(com.netease.nimlib.sdk.team.TeamService.class).queryTeamBlock(r.getContactId()) : null;
                if (t != null && name.equals(t.getName())) team[0] = r.getContactId();
            }
            return team[0] != null;
        });
        // Waits until the session list shows the name as well, because openChat finds the chat by
        // its row there.
        AppRun.waitFor("the team listed", () -> AppRun.listShows(main.findViewById(R.id.session_list), name));
        return new TeamChat(team[0], AppRun.openChat(main, name));
    }

    /** Opens the "+" panel of the chat and clicks the action of the given class. */
    /** The album action: the album's first item picked and sent from the chat (the album's screenshot saved under the name, if any). */
    private static void sendFirstFromAlbum(Activity chat, String screenshot) throws Exception {
        // The album action opens the picker for a result, and the picker in turn opens the album
        // screen for a result.
        clickAction(chat, AlbumAction.class);
        Activity pick = startForResult(chat, PickImageActivity.class);
        Activity albumScreen = startForResult(pick, PickerAlbumActivity.class);
        // The grid and the send button are found by where they sit in the album screen's content
        // root: child 0 is the grid, child 1 the button.
        ViewGroup root = (ViewGroup) ((ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        if (screenshot != null) Screenshots.capture(albumScreen.getWindow().getDecorView(), screenshot);
        AppRun.clickAt(grid, 0, "the album's first item");
        AppRun.tap(root.getChildAt(1), "the album's send button");
        // Results go back innermost first: the album to the picker, then the picker to the chat.
        deliver(pick, albumScreen);
        deliver(chat, pick);
    }

    /**
     * Opens the panel only when actionsLayout is missing or not visible, so calling this again
     * with the panel open does not toggle it shut.
     */
    private static void clickAction(Activity chat, Class<? extends ActionItem> action) {
        View layout = chat.findViewById(R.id.actionsLayout);
        if (layout == null || layout.getVisibility() != View.VISIBLE) {
            AppRun.tap(chat.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
            AppRun.settle();
            AppRun.settle();
            AppRun.settle();
        }
        ViewPager pager = chat.findViewById(R.id.view_pager);
        // Each page of the pager is a GridView of actions. The first item that is an instance of
        // the class is clicked, and a scene prompt that comes up is accepted.
        for (int c = 0; c < pager.getChildCount(); c++) {
            GridView g = (GridView) pager.getChildAt(c);
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (action.isInstance(g.getAdapter().getItem(i))) {
                    AppRun.clickAt(g, i, "the " + action.getSimpleName() + " action");
                    acceptScene();
                    return;
                }
            }
        }
        // Reached when no page has the action, for example one this kind of chat does not offer.
        throw new AssertionError("no action " + action.getSimpleName());
    }

    /** The app's own prompt for a permission scene, when it shows: accept (the system permission is granted). */
    private static void acceptScene() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // It returns without doing anything when no dialog is showing or the dialog has no accept
        // button, so callers may call it whether or not a prompt came up.
        if (sheet == null || !sheet.isShowing()) return;
        View accept = sheet.findViewById(R.id.btn_accept);
        if (accept == null) return;
        AppRun.tap(accept, "the scene prompt's accept button");
    }

    /** The chat's newest message once it is of the given type and sent. */
    private static IMMessage waitSent(Activity chat, MsgTypeEnum type) throws Exception {
        ListView messages = chat.findViewById(R.id.messageListView);
        IMMessage[] m = new IMMessage[1];
        AppRun.waitFor(type + " sent", () -> {
            // An adapter that is missing or empty counts as no message yet, and the poll goes on.
            int n = messages.getAdapter() == null ? 0 : messages.getAdapter().getCount();
            m[0] = n == 0 ? null : (IMMessage) messages.getAdapter().getItem(n - 1);
            // Both the type and the success status are needed, since a message in the list may
            // still be sending or may have failed.
            return m[0] != null && m[0].getMsgType() == type && m[0].getStatus() == MsgStatusEnum.success;
        });
        return m[0];
    }

    /** The user allows what the app asks for (storage, camera, microphone, location). */
    private static void grantPermissions() throws Exception {
        // Every permission the manifest requests is granted, then the runtime ones named below, in
        // case the manifest lacks any of them.
        PackageInfo p = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (p.requestedPermissions != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the device's shared storage (the host has none)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
    }

    /** "+" → album lists the device's videos too (the picker's "select_video"); the picked clip is sent as a video. */
    @Test
    public void sendsVideoFromTheAlbum() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        // the device's media store: no pictures, one video
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(android.net.Uri u) { return null; }
            public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
            public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
                // Any uri other than the external video one gets an empty cursor with the
                // requested columns, so the picker finds no pictures.
                if (!u.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) return new android.database.MatrixCursor(p);
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "_data", "_size", "date_modified", "width", "height", "duration"});
                // One video: id 7, the file's path and its 4096-byte size, its modified time in
                // seconds (lastModified / 1000), 640x360, and 3000 ms.
                c.addRow(new Object[]{7, clip.getAbsolutePath(), clip.length(), clip.lastModified() / 1000, 640, 360, 3000});
                return c;
            }
        });
        Activity chat = AppRun.openChat(main, "Bob Li");
        sendFirstFromAlbum(chat, null);
        IMMessage[] video = new IMMessage[1];
        // Polls until the newest custom message carries a video attachment; waitSent itself waits
        // for a sent custom message of any kind.
        AppRun.waitFor("the video sent", () -> (video[0] = waitSent(chat, MsgTypeEnum.custom)).getAttachment() instanceof VideoAttachment2);
        VideoAttachment2 a = (VideoAttachment2) video[0].getAttachment();
        assertEquals("clip.mp4", a.getDisplayName());
        // The size has to equal the 4096 bytes written to the file, so the attachment holds the
        // picked clip itself.
        assertEquals(4096, a.getSize());
    }
}
