/*
 * Round avatar view that shows a picture for a person or for a group. For a person, it first shows
 * a colored circle with text taken from the name, or a default drawable. It then asks the image
 * loader for a cropped thumbnail and swaps it in only if the view's tag still holds the same
 * account when the load finishes. For a group, it takes up to three member avatars from the memory
 * cache and merges them off the main thread in MergeAvatarTask. The merged bitmap is kept in the
 * tag so later calls can show it at once. The view tag is therefore shared state, holding an
 * account string, a Bitmap or null depending on the last call.
 */
package im.yixin.b.qiye.common.ui.views.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;
import util.StringUtil;

import app.preferences.AppPreferences;

import avatar.AvatarMaskPainter;

/**
 * 用户头像控件(圆形)
 */
public class HeadImageView extends CircleImageView {

    /**
     * Options shared by every remote avatar load: avatar_def while loading and on failure, memory
     * and disk caching, and RGB_565 decoding, which uses two bytes per pixel and has no alpha
     * channel.
     */
    private DisplayImageOptions displayOptions = buildDisplayOptions();
    /**
     * Reset to false only in resetState, which also restores full paint opacity.
     */
    protected boolean dirty = false;
    private boolean resigned = false;



    /**
     * Resolved once when the class loads, from the application context rather than from any view;
     * getDimension gives pixels as a float and the cast drops the fraction.
     */
    public static final int DEFAULT_SIZE = (int) AppCache.getContext().getResources()
            .getDimension(R.dimen.avatar_max_size);

    public static String thumbUrl(String url) {
        return makeThumbUrl(url, DEFAULT_SIZE);
    }

    private static final DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_def)
                .showImageOnFail(R.drawable.avatar_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * 获取资源图片对应的 Bitmap
     */
    public static final Bitmap loadResourceBitmap(Resources res, int resId) {
        Drawable drawable = res.getDrawable(resId);
        return drawableToBitmap(drawable);
    }

    /**
     * Returns the backing bitmap only for a BitmapDrawable; null and every other drawable type
     * give null, so a caller such as setDefaultAvatar may pass null on to setImageBitmap.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        return null;
    }


    /**
     * 头像转换
     */
    public static String mapIconUrl(String userOrTeamId) {
        if (TextUtils.isEmpty(userOrTeamId)) {
            return null;
        }

        // The stored preference is parsed as a JSON object mapping ids to replacement icon URLs;
        // an id with no entry passes through unchanged, e.g. with the map {"a":"u"}, "a" gives "u"
        // and "b" gives "b".
        JSONObject tmap = JSON.parseObject(AppPreferences.getDefaultIconUrl());

        if (tmap == null) {
            return userOrTeamId;
        }

        String url = userOrTeamId;

        if (tmap.containsKey(userOrTeamId)) {
            url = tmap.getString(userOrTeamId);
        }

        return url;
    }

    /**
     * 裁剪等处理
     */
    public static String makeThumbUrl(String url, int size) {
        // A positive size asks the NOS thumbnail helper for a square crop of size by size pixels;
        // zero or a negative size returns the URL as it is.
        return (size > 0 ? NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop, size, size) : url);
    }


    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paints must exist before any call to drawTextAvatar, which uses both of them.
        initPaints(context);
    }
    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private Paint circlePaint;
    private Paint textPaint;
    /**
     * circlePaint's color set here is replaced in drawTextAvatar by one of nameColorResIds before
     * each drawing.
     */
    private void initPaints(Context context){
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#4F94F1"));
        circlePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
    }

    /**--- 个人头像加载 (若头像信息为空，则直接使用字符串文字图片) ---*/

    private Rect textBounds = new Rect();
    /**
     * 文字大小比例，取决于整个图片宽度
     */
    private float textSizeRatio = 0.272727272727f;
         /**
          * Five colors, matching the modulo 5 used to pick an index in drawTextAvatar.
          */
         private final int[] nameColorResIds = {
            R.color.ic_name_avatar_default_color_1,
            R.color.ic_name_avatar_default_color_2,
            R.color.ic_name_avatar_default_color_3,
            R.color.ic_name_avatar_default_color_4,
            R.color.ic_name_avatar_default_color_5,
    };
    /**
     * Shows a placeholder at once, then starts an async load only when the mapped icon is a valid
     * URI; the tag is set to the account first, so a finished load for an account this view no
     * longer shows is dropped.
     */
    public void loadAvatar(final String account, final String icon, final String nickname) {
        //若昵称为空，则使用默认头像
        if (TextUtils.isEmpty(nickname)) {
                    setImageResource(R.drawable.ic_avatar_def);
        }else{
             //按照昵称填充文字头像
            drawTextAvatar(account,nickname);
        }
        int avatarSize = DEFAULT_SIZE;
        String loadIcon = mapIconUrl(icon);
        if (ImageLoaderKit.isImageUriValid(loadIcon)) {
            this.setTag(account);

            String thumb = makeThumbUrl(loadIcon, avatarSize);

            ImageSize realSize = new ImageSize(avatarSize, avatarSize);
            // Loading into a NonViewAware sized avatarSize square keeps the loader from writing
            // into this view itself; the bitmap reaches the view only through the listener below.
            ImageAware imageAware = new NonViewAware(realSize, ViewScaleType.CROP);
            ImageLoaderKit.displayImage(thumb, imageAware, displayOptions, new SimpleImageLoadingListener(){

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The tag check drops the result when the view has since been given another
                    // account, a group bitmap or a null tag.
                    if (HeadImageView.this.getTag() != null && HeadImageView.this.getTag().equals(account)) {
                                HeadImageView.this.setImageBitmap(loadedImage);
                            }
                        }
            });
        } else {
            // Clearing the tag also makes any listener still pending from an earlier call find no
            // match and discard its bitmap.
            this.setTag(null);
        }
    }


    /**
     * 加载联系人头像
     */
    public void loadContactAvatar(String account){
            loadContactAvatarSized(account,DEFAULT_SIZE);
    }
    /**
     * 加载联系人头像
     */
    public void loadContactAvatarSized(final String account,final int avatarSize){
        //设置默认头像
        setImageResource(R.drawable.ic_avatar_def);
        // Cleared first so that a load still running for a previous account can no longer set its
        // bitmap.
        this.setTag(null);
        // An empty account or the account "0" shows the unregistered card and stops before any
        // lookup.
        if (TextUtils.isEmpty(account) || TextUtils.equals(account, "0")) {
                   setImageResource(R.drawable.card_unregister);
                return;
        }

        // A nonzero resource id from the plugin takes priority over any remote icon.
        int resId = ContactPluginHelper.getContactIconResId(account);
        if(resId!=0){
                setImageResource(resId);
                return;
        }
        ContactInterface contact = ContactPluginHelper.geContact(account);
        // An unknown contact keeps the default drawable set above.
        if(contact==null){
                        return;
        }
        resigned = contact.isResigned();
        String icon = mapIconUrl(contact.getIcon());
        boolean valid = ImageLoaderKit.isImageUriValid(icon);

        String name = contact.getTopTierName();
        // Drawn before the remote load so the text stays visible while the thumbnail loads, and
        // also after a failed load, since only onLoadingComplete is handled.
        drawTextAvatar(account, name);
        if (valid) {
            this.setTag(account);

            String thumb = makeThumbUrl(icon, avatarSize);

            ImageSize realSize = new ImageSize(avatarSize, avatarSize);
            ImageAware imageAware = new NonViewAware(realSize, ViewScaleType.CROP);
            ImageLoaderKit.displayImage(thumb, imageAware, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (HeadImageView.this.getTag() != null && HeadImageView.this.getTag().equals(account)) {
                        HeadImageView.this.setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            this.setTag(null);
        }
    }



    /**
     * 加载通用头像（使用默认尺寸）
     */
    public void loadContactAvatarDefault(final String account,final int avatarSize){
        loadContactAvatarSized(account,DEFAULT_SIZE);
    }


    /**
     * -----------加载头像文字信息----------
     */
    public  void drawTextAvatar(String account,String contactName){
        String letter =StringUtil.takeLast(contactName,2);
        //按账号末尾生成不同颜色
        int colorIndex = 0;
        if(!TextUtils.isEmpty(account)){
            char[] ends = account.toCharArray();
            // Last character code minus 48 (the code of '0'), modulo 5; e.g. an account ending in
            // "7" gives 55 - 48 = 7, and 7 % 5 = 2, the third color.
            colorIndex = (ends[ends.length-1]-48)%5;
        }

        // Size comes from the layout params, not the measured size, so this can run before layout;
        // e.g. width WRAP_CONTENT (-2) with height 96 gives a 96 by 96 bitmap.
        int width =getLayoutParams().width;
        int height = getLayoutParams().height;
        if(width<=0){
            width = height;
        }
        if(height<=0){
            height = width;
        }

        // If neither side is positive, or the text below is empty, the method returns and leaves
        // the image set earlier.
        if(width<=0||height<=0){
            return;
        }
        if(TextUtils.isEmpty(letter)){
            return;
        }
        int color = getContext().getResources().getColor(nameColorResIds[colorIndex]);
        circlePaint.setColor(color);

        Bitmap bitmapVaild = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapVaild);

        int widthCenter = width>>1 ;
        int heightCenter= height>>1;
        // For 96 by 96 the center is (48, 48) and the radius 48 fills the bitmap; with unequal
        // sides the larger half is used, so the circle runs past the shorter side.
        int radius = Math.max(widthCenter,heightCenter);
        canvas.drawCircle(widthCenter,heightCenter,radius,circlePaint);

        // Font size scales with width: at 96 px it is about 26.2 px.
        textPaint.setTextSize(textSizeRatio*width);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textPaint.getTextBounds(letter,0,letter.length(),textBounds);

        // x centers the measured text width; the baseline sits at the vertical center plus the
        // font descent plus 4 px.
        canvas.drawText(letter,widthCenter-(textBounds.width()/2),heightCenter+ fm.descent+4,textPaint);
        setImageBitmap(bitmapVaild);
    }
    /**
     * Only delegates to CircleImageView's drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 以下代码为"群头像"加载所需
     */

    private final int[] groupAvatarResIds = new int[]{
            R.drawable.ic_group_avatar_def_gold,
            R.drawable.ic_group_avatar_def_green,
            R.drawable.ic_group_avatar_def_blue,
            R.drawable.ic_group_avatar_def_blue_real,
            R.drawable.ic_group_avatar_def_purple
    };


    /**
     * 显示群头像:
     *        1、若当前无图片，先显示默认头像，默认头像颜色由群id确定
     *        2、从内存缓存中取前三个人的头像，取不到时使用默认头像
     *        3、在线程中合成头像并显示
     */
    public void loadTeamAvatar(String teamId) {

        // The group default goes in only when nothing is shown yet, so an existing image is not
        // replaced by the placeholder.
        if (getDrawable() == null) {
            setDefaultAvatar(teamId);
        }

        // A merged bitmap cached in the tag by MergeAvatarTask is shown at once, before the new
        // merge finishes; a recycled bitmap is skipped because it can no longer be drawn.
        if (getTag() instanceof Bitmap && !((Bitmap) getTag()).isRecycled()) {
            setImageBitmap((Bitmap) getTag());
        }

        List<TeamMember> teamMemberList =ContactPluginHelper.geTeamMemberListByTid(teamId);

        // With no member list, no merge runs and the default or cached image stays.
        if (teamMemberList != null) {
            //取群前三个人头像
            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            // Always fills three slots: a list of two members gives [a, b, null], and members past
            // the third are ignored.
            for (int i = 0; i < 3; i++) {
                if (i >= teamMemberList.size()) {
                    bitmaps.add(null);
                } else {
                    //读取联系人头像缓存
                    String icon = ContactPluginHelper.getContactIcon(teamMemberList.get(i).getAccount());
                    LogHelper.logBaseDebug(icon);
                    // Reads the memory cache only, with no network load; an uncached avatar yields
                    // null, which becomes the default avatar in the merge.
                    bitmaps.add(ImageLoaderKit.getMemoryCachedAvatarBitmap(icon));
                }
            }

            MergeAvatarTask mergeAvatarTask = new MergeAvatarTask();
            // The thread pool executor lets several views merge at the same time instead of
            // queueing on AsyncTask's serial executor.
            mergeAvatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmaps.get(0), bitmaps.get(1), bitmaps.get(2));
        }
    }


    /**
     * 设置群的默认头像，颜色根据群ID定
     */
    public void setDefaultAvatar(String teamId) {
        // Same color rule as drawTextAvatar: last character code minus 48, modulo 5, picking one
        // of the five group drawables.
        char[] ends = teamId.toCharArray();
        int colorIndex =(ends[ends.length-1]-48)%5;
                    setImageBitmap(loadResourceBitmap(getResources(), groupAvatarResIds[colorIndex]));

    }


    /**
     * Builds the group picture from exactly the three bitmaps passed in, then shows it and stores
     * it in the tag on the main thread.
     */
    private class MergeAvatarTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Zero and negative layout values (MATCH_PARENT, WRAP_CONTENT) count as unset here.
            int width = getLayoutParams().width;
            int height = getLayoutParams().height;

            if (width <= 0) {
                width = height;
            }

            if (height <= 0) {
                height = width;
            }

            if (width <= 0 || height <= 0) {
                return null;
            }

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            List<Bitmap> bitmapList = new ArrayList<Bitmap>(3);
            for (Bitmap bitmap : params) {
                if (bitmap == null) {
                    Drawable def = getResources().getDrawable(R.drawable.ic_avatar_def);
                    // Each missing member avatar is replaced by the ic_avatar_def bitmap, so the
                    // painter always gets three non-null bitmaps.
                    bitmap = ((BitmapDrawable) def).getBitmap();
                }

                bitmapList.add(bitmap);
            }

            // The canvas draws into result, so returning result returns the merged picture.
            AvatarMaskPainter.drawMaskedAvatar(canvas, new int[]{width, height}, bitmapList);
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result, from having no usable size, leaves both the current image and the tag
            // unchanged.
            if (bitmap != null) {
                setImageBitmap(bitmap);

                // 缓存合成的群头像，loadTeamAvatar() 会优先显示它
                setTag(bitmap);
            }
        }
    }


    /**
     * 重置透明状态
     */
    public void resetState() {
        dirty = false;
        // bitmapPaint is inherited; alpha 255 makes the drawn avatar fully opaque again.
        bitmapPaint.setAlpha(255);
    }

    /**
     * 清除图片
     */
    public void clearImage() {
        // The tag is left as it is, so a pending load for the tagged account can still set its
        // bitmap afterwards.
        setImageBitmap(null);
    }




}
