/*
 * Static helpers that load an image URL into an ImageView through Glide as a bitmap, with a
 * fade-in and full disk caching; the three variants differ only in what is shown while loading and
 * on failure.
 */
package net.fenriza.chengdutkt.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.fenriza.chengdutkt.R;

public class GlideHelper {
    /**
     * 加载医生头像
     */
    public static void showImage(Context mContext, String str, ImageView iv) {
        // A null context skips the load entirely and leaves the view's current image unchanged.
        if (mContext != null) {
            Glide.with(mContext).load(str)
                    .asBitmap()
                    .placeholder(R.mipmap.default_doctor)
                    .error(R.mipmap.default_doctor)
                    .animate(android.R.anim.fade_in)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * defaultImg is a drawable resource id used both as the placeholder and as the error image.
     */
    public static void showImage(Context mContext, String str,int defaultImg, ImageView iv) {
        if (mContext != null) {
            Glide.with(mContext).load(str)
                    .asBitmap()
                    .placeholder(defaultImg)
                    .animate(android.R.anim.fade_in)
                    .error(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * No placeholder or error image is set here, unlike the other two variants.
     */
    public static void showImage1(Context mContext, String str, ImageView iv) {
        if (mContext != null) {
            Glide.with(mContext).load(str)
                    .asBitmap()
                    .animate(android.R.anim.fade_in)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }
}
