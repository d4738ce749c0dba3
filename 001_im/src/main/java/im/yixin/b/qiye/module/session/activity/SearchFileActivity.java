/*
 * Lists the file-like messages of one chat session, grouped by date with the newest first, and
 * opens a preview when a row is tapped. The session id and type come from the launch intent, and
 * the SDK is asked for every file and custom message of that session; only file (not video),
 * folder and forwarded cloud-file attachments are kept. Each query result replaces the shared
 * messages list, which is then sorted and used to rebuild the adapter, so the date groups and the
 * rows come from the same list. A revoke observer, registered in onCreate and removed in
 * onDestroy, reruns the whole query whenever a message is revoked.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.FolderModel;
import im.yixin.b.qiye.module.session.model.PreviewFileModel;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import search.SearchQuery;

import file.icon.FileIconResolver;

import app.log.LogHelper;

import app.file.FileUtil;

import storage.StorageUtils;

/**
 * 会话消息中的文件检索
 */
public class SearchFileActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private View emptyView;
    private ContactDataAdapter adapter;

    // data数据源
    private List<IMMessage> messages = new ArrayList<IMMessage>();

    // session
    private String sessionId;
    /**
     * Decoded in initDatas from the int extra; if the extra is absent, the type for value 0 is
     * used.
     */
    private SessionTypeEnum sessionType;

    /**
     * Runs asynchronously. The callback filters the result, swaps it into messages and reloads the
     * list, so it must run only after initDatas has set sessionId and sessionType.
     */
    private void queryFileMessages() {
        // An empty message of this session serves only as the anchor the query starts from.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        List<MsgTypeEnum> typeList = new ArrayList<>(2);
        typeList.add(MsgTypeEnum.file);
        typeList.add(MsgTypeEnum.custom);
        // Integer.MAX_VALUE as the limit fetches the whole history in one call instead of paging.
        NIMClient.getService(MsgService.class).queryMessageListByTypes(typeList, anchor, 0L, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        //过滤其他类型的消息
                        if (imMessages != null) {
                            // Iterator.remove lets entries be dropped during the walk without a
                            // ConcurrentModificationException.
                            Iterator<IMMessage> it = imMessages.iterator();
                            while(it.hasNext()) {
                                MsgAttachment msgAttachment = it.next().getAttachment();
                                // Each matching branch keeps the message, and only the
                                // fall-through reaches remove, so any attachment outside these
                                // three kinds is dropped.
                                if (msgAttachment instanceof CloudFileForwardBaseAttachment) {
                                    continue;
                                } else if (msgAttachment instanceof FileAttachment && !(msgAttachment instanceof VideoAttachment2)) {
                                    continue;
                                } else if (msgAttachment instanceof FolderAttachment) {
                                    continue;
                                }
                                // Reached for videos, for custom messages of other kinds, and for
                                // messages with no attachment.
                                it.remove();
                            }
                        }
                        // The SDK's list becomes the data source itself, and the later sort
                        // reorders it in place.
                        messages = imMessages;
                        sortAndLoad();
                    }

                    @Override
                    public void onFailed(int i) {
                        // A failure code is only logged, so the list and the adapter keep whatever
                        // they showed before.
                        LogHelper.info("SearchPicVideoActivity", "query msg by type failed, code:" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        LogHelper.info("SearchPicVideoActivity", "query msg by type exception: " + throwable);
                        // On an exception the current messages are re-sorted and shown again
                        // unchanged.
                        sortAndLoad();
                    }
                });
    }

    /**
     * Any revoke triggers a full requery rather than removing a single row, so a revoked file
     * disappears from the list.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            queryFileMessages();
        }
    };

    /**
     * true registers the observer and false unregisters it, so the two calls must be paired over
     * the activity's life.
     */
    private void toggleRevokeObserver(boolean enable){
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, enable);
    }

    public static void start(Context context, String sessionId, SessionTypeEnum mode) {
        // Without a session type nothing could be queried, so the screen is silently not opened.
        if (mode == null) {
            return;
        }
        Intent intent = new Intent(context, SearchFileActivity.class);
        intent.putExtra("EXTRA_ID", sessionId);
        // The enum is sent as its int value and turned back into the enum by typeOfValue in
        // initDatas.
        intent.putExtra("EXTRA_TYPE", mode.getValue());
        context.startActivity(intent);
    }

    /**
     * Builds a fresh adapter each time because DateGroupStrategy reads the group keys from
     * messages only once, when it is constructed.
     */
    private void initAdapter() {
        (adapter = new ContactDataAdapter(this, new DateGroupStrategy(messages), new DataProvider(new int[]{0}) {
            @Override
            public List<BaseContactItem> provide(SearchQuery query, int attach) {
                // Ignores the search query and always returns one item per current message.
                return buildContactItems();
            }
        }) {
            @Override
            protected void onPostLoad(boolean empty, String key, boolean loadMore, int attach) {
                super.onPostLoad(empty, key, loadMore, attach);
                // Runs after each load, so the empty view follows the size of the list that was
                // just loaded.
                if(messages == null || messages.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }).addViewHolder(0, FileViewHolder2.class);
        // Group header rows use type -1, while file rows use 0 as set in newContactItem.
        adapter.addViewHolder(-1, LabelViewHolder.class);
        listView.setAdapter(adapter);
    }

    private void initDatas() {
        sessionId = getIntent().getStringExtra("EXTRA_ID");
        sessionType = SessionTypeEnum.typeOfValue(getIntent().getIntExtra("EXTRA_TYPE", 0));
    }

    private void initViews() {
        listView = (ListView) findView(R.id.listview);
        listView.setOnItemClickListener(this);
        emptyView = findView(R.id.empty_view);
    }

    /**
     * The 0 passed here is the item type that selects FileViewHolder2 in the adapter.
     */
    private ContactItem newContactItem(IMMessage message) {
        return new ContactItem(new FileContact(message), 0) {
            @Override
            public int compareTo(ContactItem another) {
                FileContact other = (FileContact) another.getContact();
                FileContact current = (FileContact) getContact();
                // Larger times sort first, so the newest file comes first within a group, matching
                // the order used in sortAndLoad.
                if(current.getMessage().getTime() > other.getMessage().getTime()){
                    return -1;
                }else if(current.getMessage().getTime() < other.getMessage().getTime()){
                    return 1;
                }else {
                    return 0;
                }
            }

            @Override
            public String belongsGroup() {
                FileContact fileContact = (FileContact) getContact();
                // Must return exactly the keys that DateGroupStrategy registered, or the item
                // would not fall into any of its groups.
                return formatDateGroup(fileContact.getMessage().getTime());
            }
        };
    }

    private List<BaseContactItem> buildContactItems() {
        List<BaseContactItem> contacts = new ArrayList<>();
        for (IMMessage message : messages) {
            contacts.add(newContactItem(message));
        }
        return contacts;
    }

    /**
     * Formats both the message time and the current time with the same resource pattern. When the
     * two strings are equal, the shared this_month label is returned instead of the formatted
     * text. A new formatter is created on each call.
     */
    public static String formatDateGroup(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(AppCache.getString(R.string.date_format11));
        String currentDate = formatter.format(new Date(time));
        String todayDate = formatter.format(new Date(System.currentTimeMillis()));
        if (currentDate.equals(todayDate)) {
            return AppCache.getString(R.string.this_month);
        }
        return currentDate;
    }

    /**
     * Registers one group per distinct date key, in the order the keys first appear in the list it
     * is given.
     */
    static class DateGroupStrategy extends ContactGroupStrategy {

        /**
         * Expects messages already sorted newest first, so group index 0 is the most recent. For
         * keys K1, K1, K2, it calls add(K1, 0, K1) and then add(K2, 1, K2).
         */
        DateGroupStrategy(List<IMMessage> messages) {
            Map<String, String> temp = new HashMap<>();
            int i = 0;
            for(IMMessage message : messages) {
                String time = formatDateGroup(message.getTime());
                // The map only records which keys have been seen, so each key is added once and i
                // counts distinct keys, not messages.
                if(!temp.containsKey(time)){
                    temp.put(time, time);
                    add(time, i, time);
                    i++;
                }
            }
        }
    }

    /**
     * Sorting before initAdapter matters because the group strategy takes its order from the list
     * as it stands at that moment.
     */
    private void sortAndLoad() {
        Collections.sort(messages, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage A, IMMessage B) {
                // Compares instead of subtracting the times, which avoids long overflow. Ties
                // return 0, and Collections.sort is stable, so messages with equal times keep the
                // SDK's order.
                if(A.getTime() > B.getTime()){
                    return -1;
                }else if(A.getTime() < B.getTime()){
                    return 1;
                }else {
                    return 0;
                }
            }
        });
        // The adapter is rebuilt so the group strategy reflects the new messages, and load(true)
        // then pulls the rows through the provider.
        initAdapter();
        adapter.load(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initAdapter attaches an adapter to listView. The first
        // adapter is built while messages is still empty and is replaced once the query returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_file_layout);
        setTitle(R.string.history_file);
        // datas
        initDatas();
        // views
        initViews();
        // adapter
        initAdapter();
        // 查询
        queryFileMessages();
        // Registered after the first query is started, so a revoke from then on refreshes the
        // list.
        toggleRevokeObserver(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so the observer no longer calls back into
        // it.
        toggleRevokeObserver(false);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    /**
     * Wraps one message so the contact adapter can show it. The id is the message uuid and the
     * name is the file name when one exists.
     */
    static class FileContact implements IContact {

        IMMessage message;

        FileContact(IMMessage message) {
            this.message = message;
        }

        @Override
        public int getContactType() {
            // Always 0, one type for every file row.
            return 0;
        }

        @Override
        public String getContactId() {
            return message.getUuid();
        }

        @Override
        public String getDisplayName() {
            // Attachments that are not FileAttachment, such as folders or forwarded cloud files,
            // give an empty name here. Their row text is set in FileViewHolder2.refresh instead.
            MsgAttachment att = message.getAttachment();
            if(att instanceof FileAttachment) {
                FileAttachment fileAtt = (FileAttachment) att;
                return fileAtt.getDisplayName();
            }
            return "";
        }

        @Override
        public String getRealName() {
            return null;
        }

        @Override
        public String getNickName() {
            return null;
        }

        public IMMessage getMessage() {
            return message;
        }
    }

    public static class FileViewHolder2 extends BaseContactViewHolder<ContactItem> {

        private ImageView icon;
        private TextView nameView, sizeView;
        protected View fullDivider, marginDivider;

        @Override
        public View inflate(LayoutInflater inflater) {
            // Inflated with no parent; the child views are cached in fields so refresh does not
            // look them up on each bind.
            View iView = inflater.inflate(R.layout.search_file_item, null);
            icon = (ImageView) iView.findViewById(R.id.iv_file_icon);
            nameView = (TextView) iView.findViewById(R.id.tv_file_name);
            sizeView = (TextView) iView.findViewById(R.id.tv_file_size_and_status);
            fullDivider = iView.findViewById(R.id.full_divider);
            marginDivider = iView.findViewById(R.id.margin_divider);
            return iView;
        }

        @Override
        public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {
            FileContact fileContact = (FileContact) item.getContact();
            // Unsupported messages show a fixed placeholder, hide the size and return early,
            // leaving the dividers as they were.
            if (MessageUtils.isUnsupported(fileContact.getMessage())) {
                nameView.setText("暂不支持该内容，请在内网查看");
                nameView.setTextColor(context.getResources().getColor(R.color.color_black_111111));
                sizeView.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.file_ic_session_unknow);
                return;
            } else {
                // Rows are recycled, so a row hidden by the unsupported branch must be made
                // visible again.
                sizeView.setVisibility(View.VISIBLE);
                if (fileContact.getMessage().getAttachment() instanceof FileAttachment) {
                    FileAttachment fileAtt = (FileAttachment) fileContact.getMessage().getAttachment();
                    nameView.setText(fileAtt.getDisplayName());
                    nameView.setTextColor(context.getResources().getColor(R.color.color_black_111111));
                    sizeView.setText(FileUtil.formatSize(fileAtt.getSize()));
                    icon.setImageResource(FileIconResolver.getSessionIconForFileName(fileAtt.getDisplayName()));
                } else if (fileContact.getMessage().getAttachment() instanceof FolderAttachment) {
                    FolderAttachment folderAttachment = (FolderAttachment) fileContact.getMessage().getAttachment();
                    FolderModel folderData = folderAttachment.getFolderData();
                    if (folderData != null) {
                        nameView.setText(folderData.getName());
                        nameView.setTextColor(context.getResources().getColor(R.color.color_black_111111));
                        sizeView.setText(FileUtil.formatSize(folderData.getSize()) + AppCache.getString(R.string.auto_gen_stringid265));
                        icon.setImageResource(R.drawable.file_ic_session_folder);
                    } else {
                        nameView.setText(null);
                        sizeView.setText(null);
                        icon.setImageResource(R.drawable.file_ic_session_unknow);
                    }
                } else if (fileContact.getMessage().getAttachment() instanceof CloudFileForwardBaseAttachment) {
                    // Forwarded cloud files take their icon from the stored suffix, while plain
                    // files take it from the display name.
                    final CloudFileForwardModel fileData = ((CloudFileForwardBaseAttachment) fileContact.getMessage().getAttachment()).getData();
                    nameView.setText(fileData.getName());
                    nameView.setTextColor(context.getResources().getColor(R.color.color_black_111111));
                    sizeView.setText(FileUtil.formatSize(fileData.getSize()));
                    icon.setImageResource(FileIconResolver.getSessionIconForExtension(fileData.getSuffix()));
                }
            }
            // Only the last row gets the full divider. With getCount() 5, position 4 gets the full
            // divider and positions 0 to 3 take the else branch.
            if (contactAdapter.getCount() == position + 1) {
                fullDivider.setVisibility(View.VISIBLE);
                marginDivider.setVisibility(View.GONE);
            } else {
                fullDivider.setVisibility(View.GONE);
                // A row directly above a group label hides its margin divider, so no line is drawn
                // just before the next header.
                if (contactAdapter.getCount() > position + 1 && contactAdapter.getItem(position + 1) instanceof LabelItem) {
                    marginDivider.setVisibility(View.GONE);
                } else {
                    marginDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows and null items are ignored, so only file rows can open a preview.
        BaseContactItem item = (BaseContactItem) adapter.getItem(position);
        if (item == null || item instanceof LabelItem) {
            return;
        }
        ContactItem contactItem = (ContactItem) item;
        FileContact fileContact = (FileContact) contactItem.getContact();
        IMMessage msg = fileContact.getMessage();
        // Unsupported messages already show a placeholder and open nothing.
        if (MessageUtils.isUnsupported(msg)) {
            return;
        }
        // Plain file attachments go to the message-based preview. Any attachment that matches
        // neither branch is ignored on tap.
        if (msg.getAttachment() instanceof FileAttachment) {
            // 文件预览
            FilePreviewActivity.launch(this, msg, false, false);
        } else if (msg.getAttachment() instanceof CloudFileForwardBaseAttachment) {
            CloudFileForwardModel imFileData = ((CloudFileForwardBaseAttachment) msg.getAttachment()).getData();
            PreviewFileModel pData = new PreviewFileModel();
            pData.setName(imFileData.getName());
            // Builds the local save path from the url, name and suffix, and the message uuid is
            // passed along as the extra.
            pData.setSavePath(StorageUtils.buildFilePath(imFileData.getUrl(), imFileData.getName(), imFileData.getSuffix()));
            pData.setSize(imFileData.getSize());
            pData.setSuffix(imFileData.getSuffix());
            pData.setUrl(imFileData.getUrl());
            pData.setFileExpire(0);
            pData.setExtra(msg.getUuid());
            FilePreview2Activity.start(this, 0, pData, false);
        }
    }
}
