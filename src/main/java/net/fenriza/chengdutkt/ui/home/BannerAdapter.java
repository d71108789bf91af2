package net.fenriza.chengdutkt.ui.home;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsarix.bdcodehelper.view.ControlScrollViewPager;

import java.util.List;

import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.HomeBanner;

/*
*   首页轮播图适配器：多张图时页数不限，第 position 页显示第 position % size 张；点击打开该图的链接
*/
public class BannerAdapter extends PagerAdapter {
    private Activity context;
    private HomeBanner banners;
    private ControlScrollViewPager banner;
    private List<ImageView> imageViewlist;

    public BannerAdapter(Activity context, HomeBanner banners, ControlScrollViewPager banner, List<ImageView> imageViewlist) {
        this.context = context;
        this.banners = banners;
        this.banner = banner;
        this.imageViewlist = imageViewlist;
    }

    @Override
    public int getCount() {
        return imageViewlist.size() > 1 ? Integer.MAX_VALUE : imageViewlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imageViewlist.get(position % imageViewlist.size());
        // 同一个 ImageView 会被不同的页复用，先从原来的位置移除
        ViewGroup parent = (ViewGroup) iv.getParent();
        if (parent != null) {
            parent.removeView(iv);
        }
        container.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the page on screen, since one view serves several positions.
                String url = banners.getItems().get(banner.getCurrentItem() % imageViewlist.size()).getUrl();
                if (url != null && url.length() > 0) {
                    context.startActivity(WebViewActivity.createIntent(context, url, ""));
                }
            }
        });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With three images or fewer a page being destroyed can share its view with a live page,
        // so the view is left for instantiateItem to move.
        if (container.indexOfChild((View) object) >= 0 && imageViewlist.size() > 3) {
            container.removeView((View) object);
        }
    }
}
