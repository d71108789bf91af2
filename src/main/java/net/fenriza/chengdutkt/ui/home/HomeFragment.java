/*
 * Shows the home screen: an auto-scrolling image banner with indicator dots, the last-visited
 * doctor, a grid of hot departments and a paged list of hot doctors. onViewCreated looks up the
 * views and then asks the injected presenter for all four data sets. Each result arrives through a
 * HomeContract.View callback that fills its section. The banner advances through a TimerTask that
 * posts to a Handler, and onDestroyView stops the timer and releases the lists.
 */
package net.fenriza.chengdutkt.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.ControlScrollViewPager;
import com.obsarix.bdcodehelper.view.NoScrollGridView;
import com.obsarix.bdcodehelper.view.NoScrollListView;
import com.obsarix.bdcodehelper.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.BaseFragment;
import net.fenriza.chengdutkt.entity.HomeBanner;
import net.fenriza.chengdutkt.entity.HotDept;
import net.fenriza.chengdutkt.entity.HotDoctor;
import net.fenriza.chengdutkt.entity.LastDoctor;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.ui.appointment.DepartmentListActivity;
import net.fenriza.chengdutkt.ui.appointment.ExpertDetailActivity;

import org.json.JSONException;

public class HomeFragment extends BaseFragment implements HomeContract.View {
    /**
     * This field is filled by injection from outside the class; setPresenter is left empty, so
     * this field is the fragment's only path to its presenter.
     */
    @Inject
    HomePresenter presenter;
    //1、列表
    private NoScrollListView homehotdoclist;
    private NoScrollGridView homehotdeptlist;
    private TextView homemore, hometel, homeaddress;
    private ImageView homedefultimg;
    //2、最后就诊的医生
    private LinearLayout homelastdoc, homelastdocll;
    private RoundImageView homelistitemimg;
    private TextView homelistitemdocname, homelistitemdocbegood, homelistitemdoctitle;

    //3、轮播图
    private ControlScrollViewPager banner;
    private LinearLayout llpointgroup;
    private RelativeLayout top;
    private LinearLayout.LayoutParams pointParams;
    private List<ImageView> imageViewlist;
    /**
     * Index of the indicator dot that is currently enabled. onPageSelected takes it modulo the
     * image count, so it stays between 0 and the dot count minus 1.
     */
    private int previousPosition = 0;
    /**
     * Banner delay and period in milliseconds: the first automatic page turn comes 3000 ms after
     * scheduling, then another every 3000 ms.
     */
    private final int TIME = 3000;
    private HomeTask task;
    private Timer timer;
    /**
     * Because the Handler is created in a field initializer, it handles messages on the looper of
     * the thread that built the fragment. HomeTask runs on the Timer's own thread and only posts
     * here, so the pager is moved on the Handler's thread. Message 0 advances the banner one page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                banner.setCurrentItem(banner.getCurrentItem() + 1);
            }
        }
    };
private LinearLayout linear_homemore;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters on fragment_home's root are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because every data callback writes to views that it looks up.
        initView(view);
        initData();
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {

    }

    private List<HotDoctor.ItemsBean> hotdocs;
    private int page;

    private void initData() {
        try {
            // Paging restarts from page 0 with a new list each time the view is created, since
            // onDestroyView sets hotdocs to null.
            page = 0;
            hotdocs = new ArrayList<>();
            // All four requests share one try block, so a JSONException from an earlier call skips
            // the calls after it.
            presenter.getBanner();
            presenter.getLastDoc();
            presenter.getHotDept();
            presenter.getHotDoc(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        homehotdoclist = (NoScrollListView) view.findViewById(R.id.home_hotdoc_list);
        homehotdeptlist = (NoScrollGridView) view.findViewById(R.id.home_hotdept_list);

        homemore = (TextView) view.findViewById(R.id.home_more);
        homedefultimg = (ImageView) view.findViewById(R.id.home_defult_img);
        hometel = (TextView) view.findViewById(R.id.home_tel);
        homeaddress = (TextView) view.findViewById(R.id.home_address);


        top = (RelativeLayout) view.findViewById(R.id.top);
        llpointgroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
        banner = (ControlScrollViewPager) view.findViewById(R.id.banner);


        homelastdoc = (LinearLayout) view.findViewById(R.id.home_lastdoc);
        homelistitemdocbegood = (TextView) view.findViewById(R.id.home_list_item_docbegood);
        homelistitemdoctitle = (TextView) view.findViewById(R.id.home_list_item_doctitle);
        homelistitemdocname = (TextView) view.findViewById(R.id.home_list_item_docname);
        homelistitemimg = (RoundImageView) view.findViewById(R.id.home_list_item_img);
        homelastdocll = (LinearLayout) view.findViewById(R.id.home_lastdoc_ll);

        linear_homemore= (LinearLayout) view.findViewById(R.id.linear_homemore);
        // Tapping the "more" row opens the department list.
        linear_homemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DepartmentListActivity.class);
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String message) {

    }

    @Override
    public void bannerSuccess(HomeBanner banners) {
        // The placeholder image is hidden as soon as any banner reply arrives, even one with no
        // items.
        homedefultimg.setVisibility(View.GONE);
        // A null or empty item list takes the else branch, which hides the whole banner area.
        if (banners.getItems() != null && banners.getItems().size() != 0) {
            imageViewlist = new ArrayList<>();
            for (int i = 0; i < banners.getItems().size(); i++) {
                //每个viewpage展示的图片
                ImageView iv = new ImageView(activity);
                GlideHelper.showImage(activity, banners.getItems().get(i).getPicture(),R.mipmap.home_defult_img, iv);
                imageViewlist.add(iv);
                //小圆点
                ImageView pointView = new ImageView(activity);
                DisplayMetrics metric = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                // Dot spacing in pixels depends on screen density: 25 below density 1.0, otherwise
                // 13. Every dot shares the one pointParams object, and onPageSelected reapplies
                // it.
                if (metric.density < 1.0f) {
                    pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pointParams.leftMargin = 25;
                } else {
                    pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pointParams.leftMargin = 13;
                }
                pointView.setLayoutParams(pointParams);
                pointView.setEnabled(false);
                pointView.setBackgroundResource(R.drawable.point_bg);
                // With a single banner image, its dot is hidden because there is nothing to switch
                // between.
                if (banners.getItems().size() == 1) {
                    pointView.setVisibility(View.GONE);
                }
                llpointgroup.addView(pointView);
            }

            BannerAdapter madapter = new BannerAdapter(activity, banners, banner, imageViewlist);
            banner.setAdapter(madapter);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int postion) {
                    if (imageViewlist == null || llpointgroup == null)
                        return;
                    // The modulo maps the pager position onto a dot index. With 3 images, position
                    // 4 lights dot 1; the previous dot is then cleared, and previousPosition
                    // becomes 1.
                    llpointgroup.getChildAt(postion % imageViewlist.size()).setEnabled(true);
                    llpointgroup.getChildAt(previousPosition).setEnabled(false);
                    for (int i = 0; i < llpointgroup.getChildCount(); i++) {
                        llpointgroup.getChildAt(i).setLayoutParams(pointParams);
                    }
                    previousPosition = postion % imageViewlist.size();
                    banners.getItems().get(previousPosition).getUrl();

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Lights dot 0 at the start, because no page-selected event has fired yet.
            if (llpointgroup.getChildCount() != 0) {
                llpointgroup.getChildAt(previousPosition).setEnabled(true);
            }
            //开启定时器
            if (banners.getItems().size() == 1) {
                banner.setScrollable(false);
            } else {
                task = new HomeTask();
                timer = new Timer();
                timer.schedule(task, TIME, TIME);
                banner.setScrollable(true);
            }
        } else {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图定时器
     */
    private class HomeTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 最后就诊医生
     *
     * @param lastDoctor
     */
    @Override
    public void lastDocSuccess(final LastDoctor lastDoctor) {
        // Flag "0" means a last-visited doctor exists; any other value hides that section.
        if (!lastDoctor.getFlag().equals("0")) {
            //没有最后就诊医生
            homelastdocll.setVisibility(View.GONE);
        } else {
            GlideHelper.showImage(activity, lastDoctor.getDoctorPhoto(), homelistitemimg);
            homelistitemdocname.setText(lastDoctor.getDoctorName());
            homelistitemdocbegood.setText(getString(R.string.begood, lastDoctor.getFeature()));
            homelistitemdoctitle.setText(lastDoctor.getTechTitle());

            // Tapping the card opens that doctor's detail page, passing doctorId as an intent
            // extra.
            homelastdoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExpertDetailActivity.class);
                    intent.putExtra("doctorId", lastDoctor.getDoctorId());
                    startActivity(intent);
                }
            });
        }
    }

    private HotDoctAdapter hotDoctAdapter;
    /**
     * footTv and footPb swap visibility to show whether the footer is idle or loading.
     */
    private TextView footTv;
    private ProgressBar footPb;
private View hotDocFoot;

    /**
     * 热点医生
     *
     * @param hotDoctor
     */
    @Override
    public void hotDocSuccess(final HotDoctor hotDoctor) {
        // page counts successful replies, and the footer click requests that number, so page is
        // the index of the next page to load.
        page++;
        hotdocs.addAll(hotDoctor.getItems());
        if (footPb != null && footTv != null) {
            footPb.setVisibility(View.GONE);
            footTv.setVisibility(View.VISIBLE);
        }
        // Example: with recordCount 25 and pages of 10, the footer stays after the first two
        // replies; after the third, hotdocs holds 25 items and the footer is removed.
        if(hotdocs.size()>=hotDoctor.getRecordCount()&&hotDocFoot!=null){
            homehotdoclist.removeFooterView(hotDocFoot);
        }
        // The first reply builds the adapter and the footer once. Later replies only add to
        // hotdocs, which the adapter was given, and then notify the adapter.
        if (hotDoctAdapter == null) {
            hotDoctAdapter = new HotDoctAdapter(activity, hotdocs);
            hotDocFoot = activity.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
            RelativeLayout footrl = (RelativeLayout) hotDocFoot.findViewById(R.id.xlistview_footer_content);
            footTv = (TextView) hotDocFoot.findViewById(R.id.xlistview_footer_hint_textview);
            footTv.setText("展开更多");
            footPb = (ProgressBar) hotDocFoot.findViewById(R.id.xlistview_footer_progressbar);
            // Clicking the footer requests the next page and switches the footer to its progress
            // bar; the next hotDocSuccess switches it back.
            footrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        presenter.getHotDoc(page);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    footTv.setVisibility(View.GONE);
                    footPb.setVisibility(View.VISIBLE);

                }
            });
            // The footer is attached before setAdapter, and only when more records remain, so a
            // first reply that already holds every record shows no footer.
            if (hotdocs.size() < hotDoctor.getRecordCount()) {
                homehotdoclist.addFooterView(hotDocFoot);
            }
            homehotdoclist.setAdapter(hotDoctAdapter);
        } else {
            hotDoctAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 热点科室
     *
     * @param hotDept
     */
    @Override
    public void hotDeptSuccess(final HotDept hotDept) {
        // Each reply replaces the grid's adapter outright.
        homehotdeptlist.setAdapter(new HotDeptAdapter(activity, hotDept.getItems()));
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling both the task and the timer stops new page-turn messages once the view is
        // gone.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Releasing hotdocs and the adapter means the next view creation starts from page 0 and
        // rebuilds both the adapter and the footer.
        if (hotdocs != null) {
            hotdocs.clear();
            hotdocs = null;
        }
        if (hotDoctAdapter != null) {
            hotDoctAdapter = null;
        }
        if (imageViewlist != null) {
            imageViewlist.clear();
            imageViewlist = null;
        }
    }
}
