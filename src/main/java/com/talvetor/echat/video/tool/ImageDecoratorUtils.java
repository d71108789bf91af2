/*
 * Lazily builds and caches two avatar decorators, a medium one and a small one. Each is a
 * QueueImageDecorator holding a scale, a mask and a blend decorator, in that order. The scale
 * target is the intrinsic width and height of the matching mask drawable, so images are brought to
 * the mask's size. Each decorator is built on first request and then shared by every caller.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fedorvlasov.lazylist.ImageDecorator;
import com.talvetor.echat.R;
import com.sky.mpchat.image.BlendImageDecorator;
import com.sky.mpchat.image.MaskImageDecorator;
import com.sky.mpchat.image.QueueImageDecorator;
import com.sky.mpchat.image.ScaleImageDecorator;

public class ImageDecoratorUtils {
	
	private static ImageDecorator mHeadPictureDecorator = null;
	private static ImageDecorator mHeadPictureDecorSmall = null;
	
	/**
	 * 获取展示中等图片的头像加边框的装饰器
	 * @param context
	 * @return
	 */
	public static ImageDecorator getHeadPictureDecorator(Context context){
		// The context passed on the first call is the one handed to the decorators; later calls
		// return the cached instance whatever context they pass.
		if(mHeadPictureDecorator == null){
			Drawable dr = context.getResources().getDrawable(R.drawable.gh_base_head_pic_mask);
			int w = dr.getIntrinsicWidth();
			int h = dr.getIntrinsicHeight();
			mHeadPictureDecorator = new QueueImageDecorator(
					new ScaleImageDecorator(w, h), 
					new MaskImageDecorator(context, R.drawable.gh_base_head_pic_mask),
					new BlendImageDecorator(context, R.drawable.gh_base_head_pic_blend, true));
		}
		return mHeadPictureDecorator;
	}
	
	/**
	 * 获取展示小图片的头像加边框的装饰器
	 * @param context
	 * @return
	 */
	public static ImageDecorator getHeadPictureDecoratorSmall(Context context){
		// Same construction as the medium decorator, using the _small mask and blend drawables.
		if(mHeadPictureDecorSmall == null){
			Drawable dr = context.getResources().getDrawable(R.drawable.gh_base_head_pic_mask_small);
			int w = dr.getIntrinsicWidth();
			int h = dr.getIntrinsicHeight();
			mHeadPictureDecorSmall = new QueueImageDecorator(
					new ScaleImageDecorator(w, h), 
					new MaskImageDecorator(context, R.drawable.gh_base_head_pic_mask_small),
					new BlendImageDecorator(context, R.drawable.gh_base_head_pic_blend_small, true));
		}
		return mHeadPictureDecorSmall;
	}
}
