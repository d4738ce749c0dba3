/*
 * Static helpers for the favorites feature. Adding and deleting favorites run off the caller's
 * thread on a shared executor, and a one-time preference flag puts a confirmation dialog in front
 * of the very first add. getAttach turns a favorite's stored content string into a typed
 * attachment chosen by its numeric type, and getSearchKey flattens that attachment into one
 * searchable string. The hint methods match a keyword against team and contact names. syncRequest
 * pushes locally unsynced adds and deletes to the server, first dropping expired image and file
 * favorites, then optionally refetches; an exceed flag in preferences is cleared when there is
 * nothing to upload.
 */
package im.yixin.b.qiye.module.favor.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.file.FileUtil;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import search.SearchMatcher;
import search.SearchQuery;
import app.task.TaskExecutor;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.FavorTableHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.favor.model.FavorManager;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.favor.model.TextAttach;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.module.session.model.FileAttachmentBean;
import im.yixin.b.qiye.module.session.model.FolderModel;
import im.yixin.b.qiye.module.session.model.ImageAttachmentBean;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Des:收藏帮助类
 **/

public class FavorHelper {

    private static final String TAG = "FavorHelper";


    /**
     * 添加收藏
     *
     * @param msg
     */
    public static void addFavor(Context context, IMMessage msg) {
        // Wraps the single message in a one-element list so both overloads share the same path.
        List<IMMessage> msgs = new ArrayList<>(1);
        msgs.add(msg);
        addFavor(context, msgs);
    }

    /**
     * 添加收藏
     *
     * @param context
     * @param msgs
     */
    public static void addFavor(Context context, final List<IMMessage> msgs) {
        // The flag is cleared before the dialog appears, so the hint shows at most once; on that
        // first time the add itself runs only from the button's click listener.
        if (FavorHelper.isFirstFavorAction()) {//首次添加显示提示
            FavorHelper.setFirstFavorAction();
            DialogHelper.showConfirmDialog(context, R.string.how_query_favor,
                    R.string.first_favor_hint, R.string.i_know, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _addFavor(msgs);
                        }
                    });

        } else {
            _addFavor(msgs);
        }

    }

    /**
     * Runs the local insert on the executor so the caller's thread, usually the UI, is not
     * blocked.
     */
    private static void _addFavor(final List<IMMessage> msgs) {
        doAsync(new Runnable() {
            @Override
            public void run() {
                FavorManager.getInstance().addFavorFromLocal(msgs);
            }
        });
    }

    /**
     * Every async operation in this class goes through this one TaskExecutor executor, so their
     * relative order depends on that executor.
     */
    private static void doAsync(Runnable runnable) {
        TaskExecutor.getInstance().getExecutor().execute(runnable);
    }

    /**
     * True only for event type 10; every other value is rejected.
     */
    public static boolean filterPush(int eventType) {
        return eventType == 10;
    }

    /**
     * 删除
     *
     * @param id
     */
    public static void deleteFavor(final String id) {
        // The string overload deletes locally and asynchronously, while the array overload below
        // calls the server delete directly on the caller's thread.
        doAsync(new Runnable() {
            @Override
            public void run() {
                FavorManager.getInstance().deleteFavorFromLocal(id);
            }
        });

    }

    public static void deleteFavor(Long[] ids) {
        FavorManager.getInstance().deleteFavorFromServer(ids);
    }

    /**
     * 获取Favor的附件
     *
     * @param favorModel
     * @param <T>
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getAttach(FavorModel favorModel) {
        // The result stays null for unlisted types such as 0 or 13, and when any parse throws. The
        // cast is unchecked, so the caller must assign the result to the class that matches the
        // type, e.g. type 3 yields an ImageAttachmentBean built from the content string.
        Serializable attach = null;
        try {
            switch (favorModel.getType()) {
                case 1: //文本
                    attach = JSON.parseObject(favorModel.getContent(), TextAttach.class);
                    break;
                case 2: //语音
                    attach = new AudioAttachment(favorModel.getContent());
                    break;
                case 3: //图片
                    attach = new ImageAttachmentBean(favorModel.getContent());
                    break;
                case 4: //文件
                    // The file case has its own catch so its failure is logged at error level with
                    // a stack trace; other cases fall to the outer catch, which logs only the
                    // message at info level.
                    try {
                        attach = JSON.parseObject(favorModel.getContent(), FileAttachmentBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.error(TAG, "getAttach: parse fileAttach error", e);
                    }
                    break;
                // Types 5 and 6 share the same AppAideInfo parsing.
                case 5: //应用助手
                case 6:
                    attach = JSON.parseObject(favorModel.getContent(), AppAideInfo.class);
                    break;
                case 7:
                    attach = JSON.parseObject(favorModel.getContent(), UrlShare.class);
                    break;
                case 8:
                    attach = JSON.parseObject(favorModel.getContent(), MergeMsgsInfo.class);
                    break;
                case 9:
                    attach = JSON.parseObject(favorModel.getContent(), VideoAttachment2.class);
                    break;
                case 10:
                    attach = JSON.parseObject(favorModel.getContent(), FolderModel.class);
                    break;
                case 11:
                    attach = JSON.parseObject(favorModel.getContent(), QuestionAttachment2.class);
                    break;
                case 12:
                    attach = JSON.parseObject(favorModel.getContent(),
                            QuestionAttachment.class);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogHelper.info("JSON", "getAttach() called " + e.getMessage());
        }

        // The generic cast is erased at runtime, so a mismatch surfaces as a ClassCastException at
        // the caller's assignment, not here.
        return (T) attach;


    }

    /**
     * 获取搜索Key
     *
     * @param favorModel
     * @return
     */
    public static String getSearchKey(FavorModel favorModel) {
        // Stays empty when the type has no case or no field is non-empty.
        String searchKey = "";
        List<CharSequence> keys = new ArrayList<>();
        switch (favorModel.getType()) {
            case 1:
                // Each case relies on getAttach returning the class that matches that type code.
                TextAttach textAttach = getAttach(favorModel);
                if (!TextUtils.isEmpty(textAttach.getMsg())) {
                    keys.add(textAttach.getMsg());
                }
                break;
            case 4:

                FileAttachmentBean fileAttach = getAttach(favorModel);
                if (!TextUtils.isEmpty(fileAttach.getName())) {
                    keys.add(fileAttach.getName());
                }
                if (!TextUtils.isEmpty(fileAttach.getExt())) {
                    keys.add(fileAttach.getExt());
                }
                break;

            case 5:
            case 6:
                AppAideInfo appAideInfo = getAttach(favorModel);
                // Types 5 and 6 always add the localized app-aide label first, so every such
                // favorite matches that label even when its own fields are empty.
                keys.add(AppCache.getContext().getString(R.string.app_aide));
                if (!TextUtils.isEmpty(appAideInfo.getHeadTitle())) {
                    keys.add(appAideInfo.getHeadTitle());
                }
                if (!TextUtils.isEmpty(appAideInfo.getTitle())) {
                    keys.add(appAideInfo.getTitle());
                }
                if (!TextUtils.isEmpty(appAideInfo.getContent())) {
                    keys.add(appAideInfo.getContent());
                }
                break;
            case 7:
                UrlShare urlShare = getAttach(favorModel);
                if (!TextUtils.isEmpty(urlShare.getTitle())) {
                    keys.add(urlShare.getTitle());
                }
                break;
            // Voice favorites contribute only the localized label; their content is not parsed.
            case 2:
                keys.add(AppCache.getContext().getString(R.string.voice));
                break;
            case 10:
                FolderModel folderModel = getAttach(favorModel);
                if (!TextUtils.isEmpty(folderModel.getName())) {
                    keys.add(folderModel.getName());
                }
                break;
            case 11:
                QuestionAttachment2 questionAttachment2 = getAttach(favorModel);
                if (!TextUtils.isEmpty(questionAttachment2.getHeadTitle())) {
                    keys.add(questionAttachment2.getHeadTitle());
                }
                if (!TextUtils.isEmpty(questionAttachment2.getTitle())) {
                    keys.add(questionAttachment2.getTitle());
                }
                if (!TextUtils.isEmpty(questionAttachment2.getContent())) {
                    keys.add(questionAttachment2.getContent());
                }
                break;
            // Type 12 is parsed but adds no keys, so its key is empty, just as for types 3, 8 and
            // 9, which have no case here.
            case 12:
                QuestionAttachment questionAttachment = getAttach(favorModel);
                break;
        }


        if (!keys.isEmpty()) {
            // Keys are joined with "┇"; for example a file named "report" with extension "pdf"
            // gives "report┇pdf".
            searchKey = TextUtils.join("┇", keys);
        }
        return searchKey;
    }


    /**
     * 搜索
     *
     * @param keyword
     * @return
     */
    public static ArrayList<FavorModel> search(String keyword) {
        // Runs the table's fuzzy search synchronously on the caller's thread.
        return FavorTableHelper.fuzzySearch(keyword);
    }

    public static void searchAsync(final String keyword) {

        doAsync(new Runnable() {
            @Override
            public void run() {
                // The async variant returns nothing; it posts the result list through RemoteSender
                // with codes 3000 and 3022.
                RemoteSender.send(3000, 3022, FavorTableHelper.fuzzySearch(keyword));
            }
        });
    }

    /**
     * 确认删除收藏
     *
     * @param context
     * @param id      收藏ID
     */
    public static final void hintForDeleteFavor(final Context context, final String id) {

        // A null or empty id returns without showing any dialog.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        DialogHelper.createConfirmDialog(context, "", context
                        .getString(R.string.confirm_delete_favor),
                true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        // OK goes through the string overload, so the local delete runs
                        // asynchronously; cancel does nothing.
                        deleteFavor(id);
                    }

                    @Override
                    public void doCancelAction() {

                    }
                }).show();
    }


    public static boolean hintTeamNickName(final String teamId, final String fuzzyResult,
                                           String keyword) {
        // Defaults to exact substring matching.
        return hintTeamNickName(teamId, fuzzyResult, keyword, false);
    }

    public static boolean hintTeamNickName(final String teamId, final String fuzzyResult,
                                           String keyword, boolean fuzzy) {

        String teamName = TeamDataCache.getInstance().getTeamName(teamId);
        // The nick is looked up for the fuzzyResult member within that team.
        String teamNick = TeamDataCache.getInstance().getTeamNick(teamId, fuzzyResult);

        boolean nameMatched;
        boolean nickMatched;
        if (fuzzy) {

            // Fuzzy mode wraps the keyword in a SearchQuery with fuzzy enabled and hands its
            // keyword and flag to SearchMatcher for both names.
            SearchQuery query = new SearchQuery(keyword, true);

            nameMatched = SearchMatcher.match(query.keyword, teamName, query.fuzzy);
            nickMatched = SearchMatcher.match(query.keyword, teamNick, query.fuzzy);

        } else {

            // Exact mode uses case-sensitive String.contains; a null name or nick counts as no
            // match.
            nameMatched = teamName != null && teamName.contains(keyword);
            nickMatched = teamNick != null && teamNick.contains(keyword);
        }

        return nameMatched || nickMatched;
    }


    public static boolean hintUserName(final String fuzzyResult, String keyword) {
        return hintUserName(fuzzyResult, keyword, false);
    }


    public static boolean hintUserName(final String fuzzyResult, String keyword, boolean fuzzy) {
        // fuzzyResult is used as the contact key; an unknown contact yields false.
        final Contact contact = ContactsDataCache.getInstance().getContact(fuzzyResult);

        if (contact == null) {
            return false;
        }

        boolean result = false;
        if (fuzzy) {
            SearchQuery query = new SearchQuery(keyword, true);
            result = SearchMatcher.match(query.keyword,
                    contact.getNick(), query.fuzzy);
            // The name is tried only when the nick misses and differs from the name, so the same
            // string is not matched twice.
            if (!result) {
                if (TextUtils.equals(contact.getNick(), contact.getName())) {
                    return result;
                }
                result = SearchMatcher.match(query.keyword,
                        contact.getName(), query.fuzzy);
            }
        } else {
            // Exact mode matches when either the nick or the name contains the keyword; a null
            // field is skipped.
            result = (contact.getNick() != null && contact.getNick().contains(keyword)) || (
                    contact.getName() != null && contact
                            .getName().contains(keyword));
        }


        return result;
    }


    /**
     * 是否是首次收藏,用来显示提示框
     *
     * @return
     */
    public static boolean isFirstFavorAction() {
        // Reports true until setFirstFavorAction stores false.
        return AppPreferences.isSetFirstFavorAction();
    }

    /**
     * 设置不是首次添加
     */
    public static void setFirstFavorAction() {
        AppPreferences.setSetFirstFavorAction(false);
    }


    /**
     * 将服务器和客户端不一致的收藏同步到服务器
     *
     * @param hasLogin 用户是否已经登录
     */
    public static void syncRequest(final boolean refresh, final boolean hasLogin) {

        doAsync(new Runnable() {
            @Override
            public void run() {
                //添加未同步
                List<FavorModel> addFavors = FavorManager.getInstance().getUnSyncAddFavors(true);

                List<String> invalidFileIds = new ArrayList<>(1);
                // A zero-length array is enough: toArray allocates a correctly sized array when
                // the one passed in is too small.
                String[] invalidId = new String[invalidFileIds.size()];

                List<FavorModel> onlyFileFavors = new ArrayList<>(1);
                List<FavorModel> withFileFavors = new ArrayList<>(1);

                if (addFavors != null) {
                    if (hasLogin) {
                        for (FavorModel favorModel : addFavors) {
                            // Only types 3 and 4 are checked for expiry, using their file creation
                            // time and expire value.
                            if (3 == favorModel.getType()
                                    || 4 == favorModel.getType()) {
                                if (FileUtil.isFileExpired(favorModel.getFileCreateTime(),
                                        favorModel.getFileExpire())) {
                                    invalidFileIds.add(String.valueOf(favorModel.getId()));
                                }
                            }
                        }
                        // Expired favorites are removed from the local table, and when that delete
                        // reports success the invalid-offline-favor preference is set.
                        if (FavorTableHelper.deleteFavor(invalidFileIds.toArray(invalidId))) {
                            AppPreferences.setInvalidOfflineFavor(true);
                        }

                        boolean hasInvalidFile = false;

                        // Expired favorites are skipped; hasInvalidFile is reset before continue
                        // so the next model is checked afresh. Example: ids 1 (text), 2 (expired
                        // file), 3 (image) give invalid ["2"]; 1 goes to withFileFavors and 3 to
                        // onlyFileFavors.
                        for (FavorModel model : addFavors) {

                            for (String id : invalidFileIds) {
                                if (id.equals(String.valueOf(model.getId()))) {
                                    hasInvalidFile = true;
                                    break;
                                }
                            }
                            if (hasInvalidFile) {
                                hasInvalidFile = false;
                                continue;
                            }
                            // Types 3 and 4 go to onlyFileFavors, sent with addFileFavor; every
                            // other type goes to withFileFavors, sent with addFavor.
                            if (4 == model.getType() || 3 == model
                                    .getType()) {
                                onlyFileFavors.add(model);
                            } else {
                                withFileFavors.add(model);
                            }
                        }

                        if (!CollectionUtils2.isEmpty(onlyFileFavors)) {
                            NimHttpClient.addFileFavor(onlyFileFavors);
                        }
                        // The exceed flag is cleared only when both lists are empty and the flag
                        // is currently set.
                        if (!CollectionUtils2.isEmpty(withFileFavors)) {
                            NimHttpClient.addFavor(withFileFavors);
                        } else if (CollectionUtils2.isEmpty(onlyFileFavors)
                                && AppPreferences.isFavorExceed()) {
                            favorExceed(false);
                        }

                    } else {
                        // Without login there is no expiry filtering: all unsynced adds go through
                        // synFavors in one addFavor request.
                        synFavors(addFavors);
                    }

                }

                //删除未同步
                List<FavorModel> deleteFavors = FavorManager.getInstance()
                        .getUnSyncDeleteFavors(true);

                if (deleteFavors != null && !deleteFavors.isEmpty()) {
                    // Ids are copied into a long array in list order for the server delete.
                    long[] ids = new long[deleteFavors.size()];
                    for (int i = 0; i < deleteFavors.size(); i++) {
                        ids[i] = deleteFavors.get(i).getId();
                    }
                    NimHttpClient.deleteFavor(ids);
                }

                // The refetch is issued after the add and delete requests; whether it reflects
                // them depends on how NimHttpClient orders those calls.
                if (refresh) {
                    NimHttpClient.fetchFavor();
                }

            }
        });
    }

    /**
     * Sends all given favorites in one request, or, when the list is empty, clears the exceed flag
     * if it is set.
     */
    private static void synFavors(List<FavorModel> addFavors) {
        if (!CollectionUtils2.isEmpty(addFavors)) {
            NimHttpClient.addFavor(addFavors);
        } else if (AppPreferences.isFavorExceed()) {
            favorExceed(false);
        }
    }


    /**
     * 更新收藏
     *
     * @param favorModels
     */
    public static void updateFavor(final List<FavorModel> favorModels) {
        // Delegates synchronously on the caller's thread, unlike the add and delete helpers.
        FavorManager.getInstance().syncFavors(favorModels);
    }

    /**
     * 处理收藏超出个数
     */
    public static final void favorExceed(boolean favorExceed) {
        // Stores the given value; the sync paths call it with false when there is nothing to
        // upload.
        AppPreferences.setFavorExceed(favorExceed);
    }

    /**
     * 展示添加收藏的提示
     *
     * @param msg
     */
    public static void processHint(Context context, String msg) {
        // Shows the add-success icon together with the given message in an icon dialog.
        DialogManager.showIconDialog(context, context.getResources().getDrawable(R.drawable
                .hint_add_success), msg, true);
    }

}
