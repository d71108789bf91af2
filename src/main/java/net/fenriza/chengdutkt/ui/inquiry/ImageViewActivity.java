/*
 * Shows one chat image full screen on a black background, scaled to fit without cropping, and
 * closes on any tap. The image address comes from the intent extra "uri" and is loaded through
 * GlideHelper.showImage1.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import net.fenriza.chengdutkt.net.GlideHelper;

/**
 * 全屏查看聊天图片：显示 extra "uri"（网络地址或本地路径）指向的图片，点击关闭。
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or the platform throws, which is
        // why the window is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // loader.
        GlideHelper.showImage1(this, getIntent().getStringExtra("uri"), imageView);
    }
}
