/*
 * Shows the image and video messages of one session in a grid grouped under date headings, and
 * opens the one tapped. onCreate reads the session from the intent and builds the grid. queryMedia
 * then fetches the session's image and custom messages, keeps images and VideoAttachment2
 * messages, and passes them to showMedia. showMedia sorts them newest first and gives each date
 * title a stable number. A revoke observer, registered in onCreate and removed in onDestroy, runs
 * the query again whenever a message is revoked.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import app.file.FileUtil;
import app.file.FileUtils;
import app.log.LogHelper;
import app.search.ui.MediaGridAdapter;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SearchPicVideoActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {

    private String sessionId;
    private SessionTypeEnum sessionType;
    private GridView gridView;
    private View emptyView;
    /**
     * Items shown by MediaGridAdapter; showMedia refills this list in place.
     */
    private List<MediaGridAdapter.MediaItem> items = new ArrayList<MediaGridAdapter.MediaItem>();
    private BaseAdapter adapter;

    //日期分类下标，从1开始
    private static int dateIndex = 1;
    //key：日期  value：index
    private Map<String, Integer> dateIndexMap = new HashMap<String, Integer>();


    private void initDatas() {
        sessionId = getIntent().getStringExtra("EXTRA_ID");
        sessionType = SessionTypeEnum.typeOfValue(getIntent().getIntExtra("EXTRA_TYPE", 0));
    }

    private void initViews() {
        gridView = (GridView) findView(R.id.my_gridview);
        gridView.setOnItemClickListener(this);

        emptyView = findView(R.id.empty_view);

        adapter = new MediaGridAdapter(this, items, gridView);

        gridView.setAdapter(adapter);
    }

    /**
     * Formats the time with the date_format11 pattern. If the current time formats to the same
     * text, the this_month string is used instead.
     */
    public static String formatDate(long sourceTime) {
        String dateFormat = AppCache.getString(R.string.date_format11);
        SimpleDateFormat dateFormatInput = new SimpleDateFormat(dateFormat);
        String date = dateFormatInput.format(new Date(sourceTime));
        String dateNow = dateFormatInput.format(new Date(System.currentTimeMillis()));
        if (date.equals(dateNow)) {
            date = AppCache.getString(R.string.this_month);
        }
        return date;
    }

    /**
     * An empty or null list clears the grid and shows the empty view.
     */
    private void showMedia(List<IMMessage> list) {
        items.clear();
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            //降序排列
            Collections.sort(list, new Comparator<IMMessage>() {
                @Override
                public int compare(IMMessage lhs, IMMessage rhs) {
                    if (lhs.getTime() > rhs.getTime()) {
                        return -1;
                    } else if (lhs.getTime() < rhs.getTime()) {
                        return 1;
                    }
                    return 0;
                }
            });

            for (IMMessage message : list) {
                items.add(new MediaGridAdapter.MediaItem(formatDate(message.getTime()), message));
            }
        }

        // Numbering continues after the titles already in the map. Example: a first call with
        // titles A and B gives them 1 and 2; a later call with B and C gives B 2 again and C 3.
        dateIndex = dateIndexMap.size() + 1;
        ListIterator<MediaGridAdapter.MediaItem> ite = items.listIterator();
        while (ite.hasNext()) {
            MediaGridAdapter.MediaItem item = ite.next();
            String title = item.getTitle();
            if (!dateIndexMap.containsKey(title)) {
                item.setId(dateIndex);
                dateIndexMap.put(title, dateIndex);
                dateIndex++;
            } else {
                item.setId(dateIndexMap.get(title));
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void queryMedia() {
        // The anchor is an empty message with time 0. Up to Integer.MAX_VALUE image and custom
        // messages are requested in the QUERY_NEW direction from that time.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        List<MsgTypeEnum> types = new ArrayList<MsgTypeEnum>(2);
        types.add(MsgTypeEnum.image);
        types.add(MsgTypeEnum.custom);

        NIMClient.getService(MsgService.class).queryMessageListByTypes(types, anchor,
                anchor.getTime(),
                QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                List<IMMessage> imgList = new ArrayList<IMMessage>(32);
                if (param != null) {
                    for (IMMessage msg : param) {
                        if (msg.getMsgType() == MsgTypeEnum.image) {
                            imgList.add(msg);
                        } else if (msg.getAttachment() != null && msg.getAttachment() instanceof VideoAttachment2) {
                            imgList.add(msg);
                        }
                    }
                }
                showMedia(imgList);
            }

            @Override
            public void onFailed(int code) {
                // On failure the grid is left as it was; only a log line is written.
                LogHelper.info("SearchPicVideoActivity", "query msg by type failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Any revoke event re-runs the whole query, so a revoked image or video drops out of the grid.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification param) {
            queryMedia();
        }
    };

    private void observeRevoke(boolean toRegister) {
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, toRegister);
    }

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        // Nothing is started when the session type is null or the id is empty.
        if (sessionType == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        Intent intent = new Intent(context, SearchPicVideoActivity.class);
        intent.putExtra("EXTRA_ID", sessionId);
        // The type is sent as its int value; initDatas turns it back with typeOfValue, defaulting
        // to 0.
        intent.putExtra("EXTRA_TYPE", sessionType.getValue());
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_pic_layout);
        setTitle(R.string.history_img);
        initDatas();
        initViews();
        queryMedia();
        observeRevoke(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the observer stops receiving events.
        observeRevoke(false);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaGridAdapter.MediaItem item = items.get(position);
        if (item == null || item.getMessage() == null) {
            return;
        }

        // Messages that MessageUtils says should be blocked are ignored.
        if (MessageUtils.shouldBlockOpen(item.getMessage())) {
            return;
        }

        FileAttachment attachment = (FileAttachment) item.getMessage().getAttachment();
        Log.i("kkk--->", "onItemClick: " + attachment.getThumbPath() + " " + attachment.getPathForSave());
        //过期文件
        if (FileUtil.isDownloadTimeout(item.getMessage())) {
            if (!FileUtils.exists(attachment.getThumbPath())) {
                return;
            }
            //原文件不存在，跳转文件下载界面
            if (!FileUtils.exists(attachment.getPathForSave())) {
                FilePreviewActivity.launch(this, item.getMessage(), false, true);
                return;
            }
        }

        if (attachment instanceof ImageAttachment) {
            ExplorerIMImageActivity.startWithRect(this, item.getMessage(), null, false);
        } else if (attachment instanceof VideoAttachment2) {
            // An expired video whose saved file does exist still does not open the player.
            if (FileUtil.isDownloadTimeout(item.getMessage())) {
                return;
            }
            WatchVideoActivity.start(this, item.getMessage());
        }
    }
}
