/*
 * Shows chat messages that carry image or video attachments as grid cells, each with a section
 * header. The caller's list of MediaItem objects is held by reference, with no copy; headers and
 * cells both read from it. getView reuses one MediaViewHolder per inflated cell and resets it each
 * time. It then takes the image or the video branch by attachment type. Each branch picks between
 * an expired-file tip and a thumbnail loaded through Glide, or through FrameImageLoader for videos
 * with no cover URL.
 */
package app.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.file.FileUtil;
import app.file.FileUtils;
import app.ui.toast.DateUtil2;
import im.yixin.b.qiye.common.ui.views.headergridview.HeaderGridAdapter;
import im.yixin.b.qiye.common.ui.views.widget.EqualsWHLinearLayout;
import im.yixin.qiye.common.util.FrameImageLoader;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.qiye.R;

import java.util.List;

/**
 * 资料-图片/视频 grid adapter
 */

public class MediaGridAdapter extends BaseAdapter implements HeaderGridAdapter {
	/**
	 * Used for Glide requests and resource lookups in getView.
	 */
	private Context context;
	protected LayoutInflater inflater;
	
	/**
	 * One MediaItem per grid cell; getCount, getItem, the header methods and getView all index
	 * into this same list.
	 */
	protected List<MediaItem> items;
	protected GridView gridView;
	
	public MediaGridAdapter(Context context, List<MediaItem> items, GridView gridView) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.gridView = gridView;
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// A header view is inflated only when none is passed in for reuse; reused views carry
		// their HeaderViewHolder as the tag.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(headerLayoutId(), parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The header text is the title of the item at the given index, so the index must be within
		// the items list.
		holder.headerText.setText(items.get(section).getTitle());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the item's id as set through setId; an item whose id was never set reports 0.
		return items.get(position).getId();
	}

	/**
	 * Subclasses can override this to use another header layout, which must still contain a
	 * TextView with id header.
	 */
	protected int headerLayoutId() {
		return R.layout.search_img_header;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Cell ids are just positions, so they are not stable when the list changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaViewHolder holder;
		
		if (convertView == null) {
			holder = new MediaViewHolder();
			convertView = inflater.inflate(R.layout.search_img_item, parent, false);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.invalidTipLayout = (EqualsWHLinearLayout) convertView.findViewById(R.id.ll_invalid_tip);
			holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
			holder.durationView = (TextView) convertView.findViewById(R.id.video_duration_text);
			holder.invalidTipView = convertView.findViewById(R.id.video_invalidate_tip);
			convertView.setTag(holder);
		} else {
			holder = (MediaViewHolder) convertView.getTag();
		}

		// invisible video icon
		holder.videoIconView.setVisibility(View.INVISIBLE);
		holder.invalidTipView.setVisibility(View.GONE);
		holder.durationView.setText(null);
		// Cancels any Glide request still pending for this recycled ImageView, so an image for an
		// earlier position cannot arrive after the cell is rebound.
		Glide.with(context).clear(holder.thumbView);
		holder.thumbView.setImageBitmap(null);

		// get MediaItem
		MediaItem item = items.get(position);
		
		IMMessage message = item.getMessage();
		// Every message must carry a FileAttachment, or this cast throws ClassCastException;
		// attachments that are neither images nor VideoAttachment2 leave the cell in its reset
		// state.
		FileAttachment fileAttachment = (FileAttachment) message.getAttachment();

		holder.invalidTipView.setVisibility(View.GONE);
		holder.invalidTipLayout.setVisibility(View.GONE);
		// bind item content		
		if (fileAttachment instanceof ImageAttachment) {
			//超过时效的文件 没有下载的显示文件不存在，已下载的显示缩略图
			if (FileUtil.isDownloadTimeout(message) && !FileUtils.isFileExists(fileAttachment.getThumbPath())){
				// Hides the thumbnail only when the download window has passed and no local
				// thumbnail file exists; an expired image that was already downloaded still shows.
				holder.thumbView.setVisibility(View.GONE);
				holder.invalidTipLayout.setVisibility(View.VISIBLE);
			}else{
				holder.invalidTipLayout.setVisibility(View.GONE);
				holder.thumbView.setVisibility(View.VISIBLE);
			}

			// Invalid messages get a fixed placeholder drawable and return early, so no Glide load
			// is started and the video icon and duration stay cleared.
			if (MessageUtils.isMessageInvalid(message)) {
				holder.thumbView.setImageResource(im.yixin.qiye.nim.R.drawable.inner_image_picture);
				return convertView;
			}
			// thumb

			String path;
			// Prefers the local thumbnail path and falls back to the full local path; if both are
			// empty, the load below uses the remote URL instead.
			if (TextUtils.isEmpty(fileAttachment.getThumbPath())) {
				path = fileAttachment.getPath();
			} else {
				path = fileAttachment.getThumbPath();
			}

			String url = fileAttachment.getUrl();
			// A grey background fills the space that fitCenter leaves around images whose aspect
			// ratio does not match the cell.
			holder.thumbView.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
			RequestOptions options = new RequestOptions()
				.fitCenter().error(im.yixin.qiye.R.drawable.nim_image_default);
			Glide.with(context).load((TextUtils.isEmpty(path)) ? url : path)
				.apply(options).into(holder.thumbView);
		} else if (fileAttachment instanceof VideoAttachment2) {
			//超过时效的文件 显示失效提示
			if (FileUtil.isDownloadTimeout(message)){
				holder.invalidTipView.setVisibility(View.VISIBLE);
			}else{
				VideoAttachment2 videoAttachment = (VideoAttachment2) fileAttachment;
				holder.thumbView.setVisibility(View.VISIBLE);
				String path;
				if (!TextUtils.isEmpty(videoAttachment.getThumbPath())) {
					path = videoAttachment.getThumbPath();
				} else {
					path = videoAttachment.getPath();
				}
				// thumb
				if (TextUtils.isEmpty(videoAttachment.getCoverUrl())) {
					// With no cover URL, a frame is taken from the local video file, or from its
					// thumbnail if one exists.
					FrameImageLoader.loadVideoFrame(context, path, holder.thumbView, 1L);
				} else {
					RequestOptions options = new RequestOptions()
						.fitCenter().error(im.yixin.qiye.R.drawable.nim_image_default);
					Glide.with(context).load(videoAttachment.getCoverUrl())
						.apply(options).into(holder.thumbView);
				}
				// duration
				holder.durationView.setText(DateUtil2.formatDuration((int)DateUtil2.toSeconds(videoAttachment.getDuration())));
				holder.videoIconView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	//
	// View Holders
	//

	public static class MediaViewHolder {
		/**
		 * Holds the views of one cell, looked up once at inflation and kept as the view tag for
		 * reuse.
		 */
		public ImageView thumbView;
		public EqualsWHLinearLayout invalidTipLayout;
		/**
		 * 视频专用
		 */
		ImageView videoIconView;
		TextView durationView;
		View invalidTipView;
	}

	public static class HeaderViewHolder {
		public TextView headerText;
	}

	//
	// Model
	//

	public static class MediaItem {
		/**
		 * Text shown in this item's section header.
		 */
		private String title;
		private IMMessage message;
		/**
		 * Defaults to 0 until setId is called; getHeaderId returns it.
		 */
		private int id;
		public MediaItem(String title, IMMessage message){
			this.title = title;
			this.message = message;
		}

		public IMMessage getMessage(){
			return message;
		}
		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
