package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.netease.nimlib.LocalImServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.preferences.AppPreferences;
import event.EventDispatcher;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import localserver.Company;
import localserver.CompanyServer;

/**
 * Test helper shared by the tests: the seeded company-server stand-in, a login kept from an earlier run
 * (the launcher logs in to IM and opens the main screen as the app does at its next start), screens started
 * from the intents the app sends, and waiting on the main looper.
 */
final class AppRun {
    interface Check {
        boolean ok() throws Exception;
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppRun() {
    }

    /** A seeded company server on loopback, with the app pointed at it. */
    static CompanyServer startServer() throws Exception {
        CompanyServer server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
        return server;
    }

    /**
     * Closes the screens that {@link #start} opened (they would go on answering replies), ends the work in flight, then
     * stops the server. A test that stays logged in keeps the account DB open: the next test's start goes straight to
     * the main screen and uses it, as a kept login does; {@link #logout} closes it.
     */
    static void stop(CompanyServer server) {
        endWork();
        if (server != null) server.stop();
        // the process-wide event bus and plugin list outlive this test's application; the next one registers its plugins again
        com.netease.service.PluginCenter.INSTANCE.getSupportModules().clear();
        for (String field : new String[] {"listeners", "remoteListeners"}) {
            try {
                java.lang.reflect.Field f = EventDispatcher.class.getDeclaredField(field);
                f.setAccessible(true);
                ((List<?>) f.get(EventDispatcher.getInstance())).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs out as the app does (its plugins, IM, the account DB), once the screens are closed and no thread of the test
     * writes the account DB any more (one still running opens it again beside the next test's login: SQLITE_BUSY); a
     * tear-down calls it before {@link #stop}, which leaves the app without its plugins.
     */
    static void logout() {
        endWork();
        app.login.LoginManager.getInstance().logout2();
    }

    /** Closes the screens and ends the work that they and the app's threads still have going. */
    private static void endWork() {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself
            }
        }
        screens.clear();
        startedBefore.clear();
        // requests still queued or running would answer into the next test, whose server knows another session key: a
        // reply checked with that key fails (-108) and logs the app out. None is delivered, the queue is dropped, the
        // running ones end here.
        im.yixin.b.qiye.network.http.task.HttpTaskManager.getInstance().cancelAllTask();
        app.task.TaskExecutor.getInstance().clear();
        for (int i = 0; i < 100 && app.task.TaskExecutor.getInstance().getExecutor().getActiveCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // what the event bus's own thread was handed is done too
        try {
            java.lang.reflect.Field f = EventDispatcher.class.getDeclaredField("worker");
            f.setAccessible(true);
            ((java.util.concurrent.ExecutorService) f.get(EventDispatcher.getInstance())).submit(() -> { }).get(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException | java.util.concurrent.ExecutionException e) {
            throw new AssertionError(e);
        } catch (java.util.concurrent.TimeoutException e) {
            // a handler still waiting on something: it is left to end by itself
        }
    }

    /** {@link #loginKept()} with the session key that the server handed out at the seed user's earlier login. */
    static Intent loginKept(CompanyServer server) throws Exception {
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        return loginKept();
    }

    /**
     * Logs in as the seed user the way the app does for an account it keeps: the IM stand-in knows the account and
     * token (as the company server registers them at login), the preferences hold them, and the launcher's login plugin
     * logs in to IM and starts the main screen, whose intent is returned.
     */
    @SuppressWarnings("unchecked")
    static Intent loginKept() throws Exception {
        LocalImServer.registerAccount(Company.SEED_UID, "token-" + Company.SEED_UID);
        AppPreferences.setAccount(Company.SEED_UID);
        AppPreferences.setNimToken("token-" + Company.SEED_UID);
        AppPreferences.setCompanyId("1");
        FNPreferences.HAS_LOGOUT.put(false);
        FNPreferences.AGREE_POLICY.put(true);
        // the application was made before this test stored the consent: it now runs its consent hooks, as a start with consent
        java.lang.reflect.Method agreed = RuntimeEnvironment.getApplication().getClass().getDeclaredMethod("initAgreedPlugins");
        agreed.setAccessible(true);
        agreed.invoke(RuntimeEnvironment.getApplication());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity welcome = start(launcher.setClassName(RuntimeEnvironment.getApplication(), name));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(welcome).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the main screen is started after login", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
        return next;
    }

    /**
     * A fresh start logged in as a user does: the launcher, the privacy dialog agreed (the app starts its IM SDK then),
     * the guide's login button, the seed account typed into the login screen and its login button tapped; the main
     * screen's intent is returned.
     */
    static Intent loginThroughScreens() throws Exception {
        // a fresh process: no account cached by an earlier test of this JVM (with one, the start goes straight to the main screen)
        im.yixin.b.qiye.model.cache.AppCache.setAccount("");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), im.yixin.b.qiye.module.main.activity.WelcomeActivity.class.getName());
        Activity welcome = start(launcher);
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(privacy.findViewById(R.id.treaty_checkbox), "the privacy dialog's box");
        tap(privacy.findViewById(R.id.easy_dialog_positive_btn), "the privacy dialog's agree button");
        Activity guide = start(nextStarted(welcome));
        tap(guide.findViewById(R.id.bt_login), "the guide's login button");
        Activity login = start(nextStarted(guide));
        ((android.widget.EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText(Company.SEED_PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        tap(login.findViewById(R.id.login), "the login button");
        Intent[] next = new Intent[1];
        waitFor("main screen started", () -> (next[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts (create, start, resume, visible) the activity an intent names; it is closed by {@link #stop}. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        java.util.Set<Intent> before = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        before.addAll(startedActivities());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        startedBefore.put(c.get(), before);
        idle();
        return c.get();
    }

    /** Taps the main screen's tab that reads the label. */
    static void tab(Activity main, int label) {
        View cell = findText(main.findViewById(R.id.tab_panel), main.getString(label));
        assertNotNull(main.getString(label) + " tab shown", cell);
        tap((View) cell.getParent(), "the tab " + main.getString(label));
    }

    /**
     * The next activity that the app or one of the given screens started, or null. Starts are kept newest first: one
     * that was already waiting when each of the given screens was started (by {@link #start}) is none of theirs, nor
     * are the older ones under it: they are dropped.
     */
    static Intent nextStarted(Activity... from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; next == null && i < from.length; i++) next = shadowOf(from[i]).getNextStartedActivity();
        boolean stale = next != null && from.length > 0;
        for (Activity a : from) stale &= startedBefore.containsKey(a) && startedBefore.get(a).contains(next);
        if (stale) {
            startedActivities().clear();
            return null;
        }
        return next;
    }

    /** For each screen that {@link #start} opened: the starts still waiting when it was started. */
    private static final java.util.Map<Activity, java.util.Set<Intent>> startedBefore = new java.util.HashMap<>();

    /** The activity starts that the host recorded and no one has taken yet, oldest first. */
    @SuppressWarnings("unchecked")
    private static List<Intent> startedActivities() {
        try {
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("startedActivities");
            f.setAccessible(true);
            return (List<Intent>) f.get(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> requests = new java.util.HashMap<>();

    /** The screen that from started for a result, started here. */
    static <T extends Activity> T startForResult(Activity from, Class<T> screen) throws Exception {
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(screen.getSimpleName() + " started for a result", r);
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        T a = start(r.intent);
        requests.put(a, r);
        return a;
    }

    /**
     * Hands the finished screen's result to the screen that asked for it, under the request code it was started with
     * (a screen that starts an equal intent in turn, as a picker its sub-picker, would take the code under the intent).
     */
    static void deliver(Activity to, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(to).callOnActivityResult(requests.get(finished).requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The user leaves the app (the home key): every screen that {@link #start} opened is paused and stopped. */
    static void toBackground() {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop();
            } catch (RuntimeException ignored) {
                // a screen that finished itself
            }
        }
        idle();
    }

    /** The user turns the device sideways: a screen that {@link #start} opened and that leaves the change to the system is made anew; the screen now shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T turnSideways(T screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                RuntimeEnvironment.setQualifiers("+land");
                c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
                idle();
                return (T) c.get();
            }
        }
        throw new AssertionError(screen + " not opened by start()");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the check holds, for at most 20 s (server replies arrive on other threads). */
    static void waitFor(String what, Check check) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (check.ok()) return;
            Thread.sleep(50);
        }
        assertTrue(what, check.ok());
    }

    /**
     * Waits until the app has fetched its VoIP server account (it keeps it in SIP_INFO) and registered with it. A
     * registration kept from an earlier test is deleted at the fetch and made again a second later, on the main
     * looper's clock, which therefore runs here.
     */
    static void waitSipRegistered() throws Exception {
        waitFor("registered with the account the VoIP server gives", () -> {
            settle();
            return FNPreferences.SIP_INFO.getString(null) != null && im.yixin.b.qiye.sipsdk.SipApp.getInstance().isSipLogin();
        });
    }

    /** Lets the main looper's clock run a few frames, so that lists lay out their rows. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** A 400x300 JPEG in the app's files. */
    static java.io.File photo(String name) throws Exception {
        return photo(name, 400, 300);
    }

    /** A width x height JPEG in the app's files. */
    static java.io.File photo(String name, int width, int height) throws Exception {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The device's media store (the host has none): one picture, as the album screen queries it, whose thumbnails are the picture itself. */
    static void album(java.io.File picture) {
        android.content.ContentProvider media = new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case android.provider.MediaStore.Images.Media._ID: row[i] = 1; break;
                        case android.provider.MediaStore.Images.Media.DATA: row[i] = picture.getAbsolutePath(); break;
                        case android.provider.MediaStore.Images.Media.SIZE: row[i] = picture.length(); break;
                        case android.provider.MediaStore.Images.Media.WIDTH: row[i] = 400; break;
                        case android.provider.MediaStore.Images.Media.HEIGHT: row[i] = 300; break;
                        default: row[i] = picture.lastModified() / 1000;
                    }
                }
                c.addRow(row);
                return c;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return "image/jpeg";
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
                return 0;
            }
        };
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, media);
        org.robolectric.shadows.ShadowMediaStore.setStubBitmapForThumbnails(android.graphics.BitmapFactory.decodeFile(picture.getPath()));
    }

    /** A text message from a colleague to the seed user, through the IM stand-in. */
    static void deliver(String from, String text) {
        com.netease.nimlib.sdk.msg.model.IMMessage m = com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage(
                Company.SEED_UID, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, text);
        m.setFromAccount(from);
        LocalImServer.deliverMessage(m);
    }

    /** The recent session with the account. */
    static com.netease.nimlib.sdk.msg.model.RecentContact recentWith(String account) {
        for (com.netease.nimlib.sdk.msg.model.RecentContact r : com.netease.nimlib.sdk.NIMClient
                .getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContactsBlock()) {
            if (account.equals(r.getContactId())) return r;
        }
        throw new AssertionError("no recent session with " + account);
    }

    /** Selects the sessions tab of the main screen and returns the view with the id on it (its header's search, "+"). */
    static View sessionsTab(Activity main, int id) {
        tab(main, R.string.main_tab_sessions);
        return ((View) main.findViewById(R.id.session_list).getParent()).findViewById(id);
    }

    /** The scan screen, opened as a user does: the sessions tab's "+" menu, its row 扫一扫. */
    static Activity scan(Activity main) throws Exception {
        tap(sessionsTab(main, R.id.right), "the sessions tab's +");
        clickText((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.menu_scan_qr_code));
        return start(nextStarted(main));
    }

    /**
     * The chat with the colleague or team of that name, opened as a user does: from its row in the sessions tab where
     * it is listed, else from the colleague's card (the contacts tab's search) and its message button.
     */
    static Activity openChat(Activity main, String name) throws Exception {
        return openChat(main, name, 20);
    }

    /**
     * {@link #openChat(Activity, String)}, looking again at most tries times for a row that a re-sort moved; a row whose
     * shown name stays behind its session's is then tapped at its place, which opens that session.
     */
    private static Activity openChat(Activity main, String name, int tries) throws Exception {
        ListView sessions = (ListView) sessionsTab(main, R.id.session_list);
        settle();
        for (int i = 0; sessions.getAdapter() != null && i < sessions.getAdapter().getCount(); i++) {
            TextView title = sessions.getAdapter().getView(i, null, sessions).findViewById(R.id.tv_nickname);
            if (title == null || !name.contentEquals(title.getText())) continue;
            // a session's change that arrived meanwhile re-sorted the list: another session stands at this place, looked for again
            if (!clickAt(sessions, i, "the session with " + name, tries > 0 ? name : null)) {
                Thread.sleep(50);
                return openChat(main, name, tries - 1);
            }
            return start(nextStarted(main));
        }
        View bar = contactsTab(main);
        while (bar.findViewById(R.id.search) == null) bar = (View) bar.getParent();
        tap(bar.findViewById(R.id.search), "the contacts tab's search");
        Activity search = start(nextStarted(main));
        ((android.widget.EditText) search.findViewById(R.id.search_view)).setText(name);
        ListView found = search.findViewById(R.id.searchResultList);
        waitFor(name + " found", () -> listShows(found, name));
        clickText(found, name);
        Activity card = start(nextStarted(search));
        waitFor("the card shows " + name, () -> hasText(card.findViewById(R.id.profile_name_text), name));
        tap(card.findViewById(R.id.profile_send_msg_btn), "the card's message button");
        return start(nextStarted(card));
    }

    /** The position of the list's last item that shows the text. */
    static int position(AbsListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            if (hasText(adapter.getView(i, null, list), text)) return i;
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Long-presses the message that shows the text and picks the menu item with the label. */
    static void menuItem(Activity chat, AbsListView messages, String text, int label) throws Exception {
        touchable(row(messages, text).findViewById(R.id.message_item_content), "the message " + text).performLongClick();
        idle();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("menu shown", menu != null && menu.isShowing());
        ListView items = menu.findViewById(R.id.easy_dialog_list_view);
        clickText(items, chat.getString(label));
    }

    /** A chat's settings or info button: the last button that the chat puts into its title bar. */
    static View chatButton(Activity chat) {
        ViewGroup bar = chat.findViewById(R.id.my_toolbar);
        View button = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageView) button = bar.getChildAt(i);
        }
        return button;
    }

    /** The list's item that shows the text (the last such), as the list lays it out, scrolled to as a user scrolls. */
    static View row(AbsListView list, String text) {
        return shownRow(list, position(list, text), text);
    }

    /**
     * The row at the position, as the list lays it out on screen (scrolled to first where it is off screen, as a user
     * scrolls); fails where the list draws no such row.
     */
    static View shownRow(AbsListView list, int position, String what) {
        settle();
        int at = position - list.getFirstVisiblePosition();
        if (at < 0 || at >= list.getChildCount()) {
            list.setSelection(position);
            settle();
            at = position - list.getFirstVisiblePosition();
        }
        if (at < 0 || at >= list.getChildCount()) {
            String why = untouchable(list);
            throw new AssertionError("the list draws no row for " + what + ": " + (why != null ? "the list " + why + " (" + describe(list) + ")"
                    : "it shows rows " + list.getFirstVisiblePosition() + ".." + (list.getFirstVisiblePosition() + list.getChildCount() - 1) + " of " + list.getCount()));
        }
        return list.getChildAt(at);
    }

    /** The row of the recycler list that shows the text, as the list lays it out (scrolled to as a user scrolls), or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View shownRow(androidx.recyclerview.widget.RecyclerView rv, String text) {
        settle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        androidx.recyclerview.widget.RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (hasText(h.itemView, text)) {
                rv.scrollToPosition(i);
                settle();
                androidx.recyclerview.widget.RecyclerView.ViewHolder shown = rv.findViewHolderForAdapterPosition(i);
                return shown == null ? null : shown.itemView;
            }
        }
        return null;
    }

    /** Selects the contacts tab of the main screen and returns its list. */
    static ListView contactsTab(Activity main) throws Exception {
        View cell = findText(main.findViewById(R.id.tab_panel), main.getString(R.string.main_tab_contact));
        assertNotNull("contacts tab", cell);
        tap((View) cell.getParent(), "the contacts tab");
        ListView list = main.findViewById(R.id.often_contact_view);
        waitFor("contacts tab list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Clicks the list's row at the position, once it is on screen (scrolled to as a user scrolls). */
    static void clickAt(AbsListView list, int position, String what) {
        clickAt(list, position, what, null);
    }

    /** As clickAt, where the row shows the text (any row where text is null); false, and no click, where it shows another. */
    private static boolean clickAt(AbsListView list, int position, String what, String text) {
        touchable(list, "the list holding " + what);
        // a list refreshed meanwhile (an answer or a push arrived) lays out new rows, re-sorted ones too, in any frame run:
        // the row it shows now is touched, checked with no frame run in between
        View row = shownRow(list, position, what);
        if (text != null && !hasText(row, text)) return false;
        String why = untouchable(row);
        if (why != null) throw new AssertionError("a user can't touch " + what + ": " + why + " (" + describe(row) + ")");
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
        return true;
    }

    /** Clicks the list's row that holds the item. */
    static void clickItem(AbsListView list, Object item) {
        settle();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) == item) {
                clickAt(list, i, "the row of " + item);
                return;
            }
        }
        throw new AssertionError("no such item in the list: " + item);
    }

    /** Clicks the list's first row that shows the text. */
    static void clickText(AbsListView list, String text) {
        settle();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (hasText(a.getView(i, null, list), text)) {
                // another item stands at this place once the list has re-sorted: the text is found again
                if (!clickAt(list, i, "the row showing " + text, text)) clickText(list, text);
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Clicks v (as a tap does) once a user could touch it; fails otherwise. */
    static void tap(View v, String what) {
        touchable(v, what).performClick();
        idle();
    }

    /** Touches the field as a finger does (it takes the focus, the app's touch listener runs), then types the text into it. */
    static void type(android.widget.EditText field, String text) {
        touchable(field, "the field for " + text);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, action, field.getWidth() / 2f, field.getHeight() / 2f, 0);
            field.dispatchTouchEvent(e);
            e.recycle();
        }
        field.setText(text);
        idle();
    }

    /** The drawer, opened from the avatar of the tab page on screen as a user does; its slides run in frames, which the host doesn't draw: they are run. */
    static com.google.android.material.navigation.NavigationView openDrawer(Activity main) throws Exception {
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.navigation_view);
        Check opened = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(androidx.core.view.GravityCompat.START) && nav.isShown();
        };
        // a closing slide ends first
        for (int i = 0; i < 60; i++) opened.ok();
        if (!nav.isShown()) tap(avatarShown(main.getWindow().getDecorView(), main.findViewById(R.id.avatar)), "the avatar");
        waitFor("the drawer opens", opened);
        return nav;
    }

    /** The avatar of the tab page on screen (each page holds one), else the given one. */
    private static View avatarShown(View v, View avatar) {
        if (v.getId() == R.id.avatar && untouchable(v) == null) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View shown = avatarShown(((ViewGroup) v).getChildAt(i), null);
            if (shown != null) return shown;
        }
        return avatar;
    }

    /** Taps the drawer's entry (the menu item) as its row in the drawer opened from the avatar. */
    static void drawerEntry(Activity main, int item) throws Exception {
        com.google.android.material.navigation.NavigationView nav = openDrawer(main);
        String title = nav.getMenu().findItem(item).getTitle().toString();
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) nav.getChildAt(0);
        if (findText(rows, title) == null) rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // below the fold: scrolled down
        tap(shownRow(rows, title), "the drawer's " + title);
    }

    /** v, once laid out, where a user could touch it; fails with the reason otherwise. */
    static <T extends View> T touchable(T v, String what) {
        settle();
        // what a drawn frame does: a pager or list that scrolls by animation moves on (no frame is drawn here)
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) p.computeScroll();
        String why = untouchable(v);
        if (why != null) throw new AssertionError("a user can't touch " + what + ": " + why + (v == null ? "" : " (" + describe(v) + ")"));
        return v;
    }

    /**
     * Why a user could not touch v, or null where they could: it is shown (visible up its parents, in a window), has a
     * size, and lies at least in part inside its window.
     */
    static String untouchable(View v) {
        if (v == null) return "it is not on screen (no such view)";
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return (p == v ? "it" : "its parent " + describe(p)) + " is " + (p.getVisibility() == View.GONE ? "gone" : "invisible");
        }
        if (!v.isAttachedToWindow() || !v.isShown()) return "it is not in a shown window";
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return "it is " + v.getWidth() + "x" + v.getHeight() + " px";
        android.graphics.Rect r = new android.graphics.Rect();
        View root = v.getRootView();
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.getWidth() <= 0 || p.getHeight() <= 0) return "its parent " + describe(p) + " has no room for it";
        }
        if (!v.getGlobalVisibleRect(r) || !r.intersect(0, 0, root.getWidth(), root.getHeight())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            return "it lies outside the window or what its parents show (at " + at[0] + "," + at[1] + " in a " + root.getWidth() + "x" + root.getHeight() + " window)";
        }
        return null;
    }

    private static String describe(View v) {
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException ignored) {
            // an id made in code
        }
        return v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight();
    }

    /** The first list under v whose adapter shows the text. */
    static AbsListView listShowing(View v, String text) throws Exception {
        AbsListView[] found = new AbsListView[1];
        waitFor("a list shows " + text, () -> (found[0] = findList(v, text)) != null);
        return found[0];
    }

    private static AbsListView findList(View v, String text) {
        if (v instanceof AbsListView && AppRun.listShows((AbsListView) v, text)) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((ViewGroup) v).getChildAt(i), text);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The list on screen, in the topmost window that holds one (a popup menu's too), whose items show the text, or null. */
    @SuppressWarnings("unchecked")
    static ListView shownList(String text) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        settle();
        for (int i = roots.size() - 1; i >= 0; i--) {
            AbsListView list = findList(roots.get(i), text);
            if (list instanceof ListView && list.isShown()) return (ListView) list;
        }
        return null;
    }

    /** Whether an item of the list's adapter shows the text. */
    static boolean listShows(AbsListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (hasText(adapter.getView(i, null, list), text)) return true;
        }
        return false;
    }

    /** Whether the view or one of its descendants is a TextView showing the text. */
    static boolean hasText(View v, String text) {
        return findText(v, text) != null;
    }

    /** The first view under v (v itself included) of the type, or null. */
    static <T extends View> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView under v whose text contains the given text, or null. */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
