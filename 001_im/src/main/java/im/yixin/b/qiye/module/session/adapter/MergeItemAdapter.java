/*
 * Renders a list of merged chat records in a RecyclerView, with one row per MergeMsgInterface
 * entry. getItemViewType maps each entry to a view type: -2 for inner messages, otherwise the
 * entry's getMt value. onCreateViewHolder inflates a matching holder, and onBindViewHolder passes
 * that holder the same position to bind. Every sender row extends BaseViewHolder2, whose
 * bindHeader fills in the avatar, name and time and looks at the previous entry to decide whether
 * the avatar shows. Holders read the adapter's shared messages list and context, parse the entry's
 * getC payload, and set click handlers that open preview, video, attachment or web activities.
 */
package im.yixin.b.qiye.module.session.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.MergeMsgInterface;
import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.file.FileUtil;
import file.icon.FileIconResolver;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.FrameImageLoader;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.session.activity.AttachmentActivity;
import im.yixin.b.qiye.module.session.activity.WatchVideoActivity;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders are inner classes that read messages and context straight from this adapter instance.
 * The constructor stores the list reference as given and does not copy it.
 */
public class MergeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null. Only getItemCount checks for that, returning 0, so with a null or empty list
     * RecyclerView requests no types or bindings.
     */
    private List<? extends MergeMsgInterface> messages;

    public MergeItemAdapter(Context context, List<? extends MergeMsgInterface> list) {
        this.context = context;
        this.messages = list;
    }

    /**
     * Time tips have no header. The content is concatenated onto an empty string, so a null
     * content shows as the text "null" instead of throwing.
     */
    private void bindTimeTip(TimeTipViewHolder holder, int position) {
        MergeMsgInterface mergeMsgInterface = messages.get(position);
        holder.timeText.setText("" + mergeMsgInterface.getContent());
    }

    @Override
    public int getItemViewType(int position) {
        // Inner messages share type -2 whatever their mt, so an inner picture and an inner file
        // both render through InnerMessageViewHolder. Other entries use mt directly: for example,
        // mt 6 becomes type 6 and gets FileViewHolder2.
        return messages.get(position).isInnerMessage() ? -2 : messages.get(position).getMt();
    }

    @Override
    public int getItemCount() {
        return messages == null? 0: messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the list, not from the holder. The instanceof checks below
        // make sure a holder of another class is left unbound instead of being cast.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case -2:
                if (holder instanceof InnerMessageViewHolder) {
                    ((InnerMessageViewHolder) holder).bindInnerMessage(position);
                }
                break;
            case 0:
                if (holder instanceof TextViewHolder2) {
                    ((TextViewHolder2) holder).bindText(position);
                }
                break;
            case 1:
                if (holder instanceof ImageViewHolder2) {
                    ((ImageViewHolder2) holder).bindImage(position);
                }
                break;
            // TimeTipViewHolder has no header or bind method of its own, so the adapter's
            // bindTimeTip fills it.
            case 90001:
                bindTimeTip((TimeTipViewHolder)holder, position);
                break;
            case 3:
                if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).bindVideo(position);
                }
                break;
            case 6:
                if (holder instanceof FileViewHolder2) {
                    ((FileViewHolder2) holder).bindFile(position);
                }
                break;
            case 103:
                if (holder instanceof FolderViewHolder) {
                    ((FolderViewHolder) holder).bindFolder(position);
                }
                break;
            case 102:
                if (holder instanceof LinkViewHolder2) {
                    ((LinkViewHolder2) holder).bindLink(position);
                }
                break;
            // Types without a case here, which are the ones that received UnknownViewHolder, get
            // no binding and show the unknown layout as inflated.
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every case inflates with attachToRoot false, so RecyclerView attaches the view itself.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -2:
                // Inner messages reuse the text layout because their content is a fixed sentence
                // placed in content_text.
                holder = new InnerMessageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_text, parent, false));
                break;
            case 0:
                holder = new TextViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_text, parent, false));
                break;
            case 1:
                holder = new ImageViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_image, parent, false));
                break;
            case 3:
                holder = new VideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_video, parent, false));
                break;
            case 90001:
                holder = new TimeTipViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_timetip, parent, false));
                break;
            case 6:
                holder = new FileViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_file, parent, false));
                break;
            case 103:
                holder = new FolderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_folder, parent, false));
                break;
            case 102:
                holder = new LinkViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_mege_msg_viewholder_link, parent, false));
                break;
        }
        // Any viewType without a case, for example an mt of 2, leaves holder null and falls back
        // to the unknown layout, so this method never returns null.
        if (holder == null) {
            holder = new UnknownViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_mege_msg_viewholder_unknow, parent, false));
        }
        return holder;
    }

    /**
     * Base for every row that shows a sender. Layouts given to it need head_image, name_text and
     * time_text, because bindHeader writes to all three.
     */
    private class BaseViewHolder2 extends RecyclerView.ViewHolder {
        HeadImageView headImage;
        TextView nameText;
        TextView timeText;

        public BaseViewHolder2(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_image);
            nameText = itemView.findViewById(R.id.name_text);
            timeText = itemView.findViewById(R.id.time_text);
        }

        public void bindHeader(MergeMsgInterface mergeMsgInterface, int position) {
            headImage.loadContactAvatar(mergeMsgInterface.getUid());
            nameText.setText(mergeMsgInterface.getNa());
            // getT is multiplied by 1000L, so the product is a long in milliseconds before it is
            // formatted as a relative day and time.
            timeText.setText(DateUtil2.formatRelativeDayTime(mergeMsgInterface.getT() * 1000L));
            try {
                // Consecutive entries from one sender hide the repeated avatar. If entries 3 and 4
                // share uid A and entry 3's mt is not -1, entry 4's avatar becomes INVISIBLE,
                // which keeps its space so the rows stay aligned. At position 0 the index -1 is
                // invalid, so the avatar shows.
                if (CollectionUtils2.isValidIndex(messages, position - 1) && messages.get(position - 1).getMt() != -1 && TextUtils.equals(mergeMsgInterface.getUid(), messages.get(position - 1).getUid())) {
                    headImage.setVisibility(View.INVISIBLE);
                } else {
                    // Set explicitly because a recycled holder may still be INVISIBLE from an
                    // earlier row.
                    headImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class InnerMessageViewHolder extends BaseViewHolder2 {
        TextView contentText;

        public InnerMessageViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text);
        }

        public void bindInnerMessage(int position) {
            MergeMsgInterface mm = messages.get(position);
            super.bindHeader(mm, position);
            // 内部消息采用统一的UI格式
            String text = String.format("[您收到%s, 请在内网查看]",
                    mm.getMt() == 1 ? "一张图片" : mm.getMt() == 6 || mm.getMt() != 103 ? "一个文件" : "一个文件夹");
            // With the format above, mt 1 gives the picture wording, mt 103 the folder wording,
            // and every other mt, 6 included, the file wording.
            contentText.setText(text);
        }
    }

    private final class TextViewHolder2 extends BaseViewHolder2 {
        TextView contentText;

        public TextViewHolder2(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text);
        }

        public void bindText(int position) {
            MergeMsgInterface mergeMsgInterface = messages.get(position);
            // The payload becomes text through toString, so a getC that is not a string shows its
            // toString form.
            bindTextContent(mergeMsgInterface, mergeMsgInterface.getC().toString(), position);

            // The listener is replaced on every bind and reads contentText at click time, so it
            // copies exactly what the row currently shows, trimmed of surrounding whitespace.
            contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardHelper.copyToClipboard(context, contentText.getText().toString().trim());
                    ToastUtil.showToast(context, R.string.copy_done);
                    return true;
                }
            });
        }

        public void bindTextContent(MergeMsgInterface mergeMsgInterface, String content, int position) {
            super.bindHeader(mergeMsgInterface, position);
            // Face codes are turned into spans first, and that result then goes through linkify,
            // so emoji spans and link spans end up in one SpannableString.
            SpannableString message = MoonUtil.identifyFaceExpression(AppCache.getContext(), contentText,
                    content, 1, (float) 0.45);
            SpannableString spannableString = LinkSpanUtils.linkify(context, message);
            contentText.setText(spannableString);
        }
    }

    private final class ImageViewHolder2 extends BaseViewHolder2 {
        ImageView contentImage;
        LinearLayout invalidLayout;
        public DisplayImageOptions imageOptions;

        public ImageViewHolder2(View view) {
            super(view);
            // Built once in the constructor rather than on each bind, so every bind of a recycled
            // holder reuses the same options object.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//设置是否将图片缓存到内存
                    .cacheOnDisk(true)//设置是否将图片缓存到硬盘
                    .showImageOnLoading(R.color.color_e5e5e5);//设置加载时显示的默认图片
            int defaultRes = R.drawable.pic_load_default;
            builder.showImageForEmptyUri(defaultRes)//当得到一个空的uri
                    .showImageOnFail(defaultRes);//当出错的时候显示的图片

            imageOptions = builder.build();
            contentImage = view.findViewById(R.id.content_image);
            invalidLayout = view.findViewById(R.id.ll_invalid);
        }

        public void bindImage(int position) {
            try {
                MergeMsgInterface mergeMsgInterface = messages.get(position);
                bindHeader(mergeMsgInterface, position);
                // getC has to be a JSONObject here. A different type, or a missing url that makes
                // startsWith throw, is caught below. The header is already bound, but the image
                // views keep their earlier state.
                JSONObject content = (JSONObject)mergeMsgInterface.getC();
                String url = content.getString("url");
                String thumb = (url.startsWith("http")) ? url: "file://" + url;
                // A missing ct defaults to 0 and a missing et to -1 before FileUtil.isFileExpired
                // decides expiry. bindFile uses the same defaults.
                long createTime = content.containsKey("ct")? content.getLongValue("ct"): 0l;
                int expire = content.containsKey("et")? content.getIntValue("et"): -1;
                boolean isExpired = FileUtil.isFileExpired(createTime, expire);
                // A remote image counts as present only if the image loader's disk cache returns a
                // file for that url. A local one is checked with a File built from the thumb
                // string.
                File file = thumb.startsWith("http")? ImageLoader.getInstance().getDiskCache().get(thumb): new File(thumb);
                // The invalid placeholder shows only when both conditions hold, so an expired
                // image still displays if a copy is found.
                if(isExpired && (file == null || !file.exists())) {
                    // 显示文件失效
                    contentImage.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.VISIBLE);
                } else {
                    //显示图片
                    invalidLayout.setVisibility(View.GONE);
                    contentImage.setVisibility(View.VISIBLE);
                    ImageLoaderKit.displayImage(url, contentImage, imageOptions);
                }
                invalidLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = new ArrayList<>(1);
                        list.add(url);
                        // The preview gets a one-item list opened at index 0, together with the
                        // expiry flag and the raw ct and et values worked out at bind time.
                        PreviewUrlOrFileActivity.launchWithExpiry(context, list, 0, isExpired, createTime, expire);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class VideoViewHolder extends BaseViewHolder2 {
        private ImageView videoThumb;
        private TextView videoDuration;
        private View videoContent;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoThumb = itemView.findViewById(R.id.video_thumb);
            videoDuration = itemView.findViewById(R.id.video_duration);
            videoContent = itemView.findViewById(R.id.video_content);
        }

        public void bindVideo(int position) {
            MergeMsgInterface mergeMsgInterface = messages.get(position);
            super.bindHeader(mergeMsgInterface, position);
            try {
                // The payload is serialised to text and parsed back into VideoAttachment2.
                // Failures from here on are caught and only printed, which leaves a recycled row's
                // earlier thumbnail and duration in place.
                VideoAttachment2 attachment = JSON.parseObject(mergeMsgInterface.getC().toString(), VideoAttachment2.class);
                String videoFile = attachment.getPath();
                // Without a cover url, a frame is taken from the video path through
                // FrameImageLoader. With one, Glide loads it fit-centred and shows
                // nim_image_default on error.
                if (TextUtils.isEmpty(attachment.getCoverUrl())) {
                    FrameImageLoader.loadVideoFrame(context,videoFile,  videoThumb, 1L);
                } else {
                    RequestOptions options = new RequestOptions()
                            .fitCenter().error(R.drawable.nim_image_default);
                    Glide.with(context)
                            .load(attachment.getCoverUrl())
                            .apply(options)
                            .into(videoThumb);
                }

                // getDuration is converted with toSeconds, cast to int, and then formatted for
                // display.
                videoDuration.setText(DateUtil2.formatDuration((int) DateUtil2.toSeconds(attachment.getDuration())));

                videoContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // WatchVideoActivity.start takes an IMMessage, so a P2P custom message is
                        // built around the parsed attachment for the current account and marked as
                        // transferred before the activity starts.
                        IMMessage videoMessage = MessageBuilder.createCustomMessage(
                                NimKit.getAccount(),
                                SessionTypeEnum.P2P,
                                attachment);
                        videoMessage.setAttachStatus(AttachStatusEnum.transferred);
                        WatchVideoActivity.start(context, videoMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 链接类型holder
     */
    private final class LinkViewHolder2 extends BaseViewHolder2 {
        public View linkContent;
        public ImageView linkIcon;
        public TextView linkTitle;
        public TextView linkDesc;
        public DisplayImageOptions imageOptions;

        public LinkViewHolder2(View itemView) {
            super(itemView);
            // Same options as in ImageViewHolder2, built once for each holder and used for the
            // link icon.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//设置是否将图片缓存到内存
                    .cacheOnDisk(true)//设置是否将图片缓存到硬盘
                    .showImageOnLoading(R.color.color_e5e5e5);//设置加载时显示的默认图片
            int defaultRes = R.drawable.pic_load_default;
            builder.showImageForEmptyUri(defaultRes)//当得到一个空的uri
                    .showImageOnFail(defaultRes);//当出错的时候显示的图片

            imageOptions = builder.build();
            linkContent = itemView.findViewById(R.id.content_link);
            linkIcon = itemView.findViewById(R.id.link_icon);
            linkTitle = itemView.findViewById(R.id.link_title);
            linkDesc = itemView.findViewById(R.id.link_desc);
        }

        public void bindLink(int position) {
            MergeMsgInterface mergeMsgInterface = messages.get(position);
            super.bindHeader(mergeMsgInterface, position);
            try {
                // title, desc, img and url are read as strings. With fastjson a missing key gives
                // null, which then reaches the setters and the click handler unchanged.
                JSONObject link = (JSONObject)mergeMsgInterface.getC();
                String title = link.getString("title");
                String desc = link.getString("desc");
                String img = link.getString("img");
                String url = link.getString("url");
                ImageLoaderKit.displayImage(img, linkIcon, imageOptions);
                // An empty or missing title falls back to desc, and the second line shows the url
                // instead of desc.
                linkTitle.setText(TextUtils.isEmpty(title) ? desc: title);
                linkDesc.setText(url);
                linkContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind replaces the listener, so a click always opens the url of the
                        // entry currently bound to this row.
                        WebViewPluginHelper.start(context, url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 时间Tips类型的holder
     */
    private final class TimeTipViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled only by the adapter's bindTimeTip. Unlike the other rows, it shows no avatar or
         * name.
         */
        TextView timeText;

        public TimeTipViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_text);
        }
    }

    /**
     * 文件类型holder
     */
    private final class FileViewHolder2 extends BaseViewHolder2 {
        View fileContent;
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;

        public FileViewHolder2(View itemView) {
            super(itemView);
            fileContent = itemView.findViewById(R.id.content_file);
            fileIcon = itemView.findViewById(R.id.file_icon);
            fileName = itemView.findViewById(R.id.file_name);
            fileSize = itemView.findViewById(R.id.file_size);
        }

        public void bindFile(int position) {
            MergeMsgInterface mergeMsgInterface = messages.get(position);
            super.bindHeader(mergeMsgInterface, position);
            try {
                JSONObject fileAttach = (JSONObject)mergeMsgInterface.getC();
                String name = fileAttach.getString("filename");
                // A missing size reads as 0 with fastjson's getLongValue, so it formats as a zero
                // size instead of failing.
                long size = fileAttach.getLongValue("size");
                String url = fileAttach.getString("url");
                // The icon resource is picked from the file name alone, not from the url.
                fileIcon.setImageResource(FileIconResolver.getSessionIconForFileName(name));
                fileName.setText(name);
                fileSize.setText(FileUtil.formatSize(size));
                long createTime = fileAttach.containsKey("ct")? fileAttach.getLongValue("ct"): 0l;
                int expire = fileAttach.containsKey("et")? fileAttach.getIntValue("et"): -1;
                // Expiry is worked out at bind time, not click time, so a row left on screen
                // passes the value computed when it was last bound.
                boolean isExpired = FileUtil.isFileExpired(createTime, expire);
                fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attachment is rebuilt from url, name and size on each click and
                        // passed on with the bind-time expiry flag, a false flag, and the raw ct
                        // and et values.
                        AttachmentActivity.startWithCreateTime(context,
                                FileUtil.createAttachment(url, name, size),
                                isExpired, false, createTime, expire);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class FolderViewHolder extends BaseViewHolder2 {
        private TextView folderName;
        private TextView folderSize;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folder_name);
            folderSize = itemView.findViewById(R.id.folder_size);

        }

        /**
         * Folder rows set no click handler. They show only the name and a size formatted with
         * formatSize2, where file rows use formatSize.
         */
        public void bindFolder(int position) {
            MergeMsgInterface mergeMsgInterface = messages.get(position);
            super.bindHeader(mergeMsgInterface, position);
            try {
                JSONObject folder = (JSONObject) mergeMsgInterface.getC();
                String name = folder.getString("filename");
                long size = folder.getLongValue("size");
                folderName.setText(name);
                folderSize.setText(FileUtil.formatSize2(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the inflated unknown layout and binds nothing, so every unsupported type looks the
     * same.
     */
    private final class UnknownViewHolder extends RecyclerView.ViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);
        }
    }

}
