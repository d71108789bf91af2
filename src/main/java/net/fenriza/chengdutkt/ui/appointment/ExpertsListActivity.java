/*
 * Shows a paged list of doctors for a department or search query and opens a doctor's detail
 * screen on tap. onCreate reads the intent extras, sets up the list view, then requests page 1
 * through the injected Expert service. Each later page is requested from onLoadMore, which bumps
 * pageNo and clears isFirst before calling the same loader. Received pages are appended to
 * expertsList, which backs both the adapter and item-click lookups, and onLoad stops the list's
 * loading indicator and scrolls to the new rows. A failed later page rolls pageNo back so the next
 * load-more retries it.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.obsarix.bdcodehelper.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.entity.DoctorSearchListEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.GlideHelper;

import org.json.JSONException;

public class ExpertsListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @Inject
    Expert expert;
    @Inject
    ExpertsListPresenter expertsListPresenter;
    private String departmentId = "";
    private String departmentName = "";
    private String q = "";
    private XListView expert_list;


    private int pageNo = 1;//页数
    private int pageSize = 10;//一页条数
    /**
     * Set from getPageCount() of each response and compared against pageSize * (pageNo - 1) to
     * decide whether another page is requested.
     */
    private int totalSize = 0;//数据总条数
    /**
     * True until the first onLoadMore; it selects the first-page path in onSuccess and exempts
     * page 1 from the end-of-data check.
     */
    private boolean isFirst = true;

    private ExpertsListComponent component;

    /**
     * Accumulates every page received so far; onItemClick indexes into it, so it must stay in the
     * same order as the rows shown.
     */
    private List<DoctorSearchListEntity.Items> expertsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_list);
        // Order matters: initView uses departmentName for the title, and the first request needs
        // departmentId, q and the expert_list view.
        getExtras();
        initView();
        initAdapter(pageNo);

    }

    private void initAdapter(int pageNo) {
        initDocotrdata(pageNo);
    }

    private void initDocotrdata(int pageNo) {
        try {
            // Page 1 always goes out. Later pages stop once the rows before this page exceed
            // totalSize: with pageSize 10, pageNo 3 and totalSize 15, 10*2-15 = 5 > 0, so the
            // toast shows and no request is sent; with totalSize 20 the result is 0 and page 3 is
            // requested.
            if (!isFirst && pageSize * (pageNo - 1) - totalSize > 0) {
                ToastUtils.showToast(this, "已加载到最后");
                onLoad();
            } else {
                // Only page number, size, query and department are filled; every other filter is
                // passed as null.
                expert.searchDoctorList(pageNo, pageSize, null,q, null, null, departmentId, null, null, null, null, null, null, null, null, null, null)
                        .enqueue(new MyCallback<DoctorSearchListEntity>(context, new ICallback<DoctorSearchListEntity>() {
                            @Override
                            public void onSuccess(DoctorSearchListEntity o) {
                                totalSize = o.getPageCount();
                                // The first page gets an adapter over the response list itself,
                                // and its items are also copied into expertsList for click
                                // lookups.
                                if (isFirst) {
                                    MyBaseAdapter expertListAdapter = new MyBaseAdapter(ExpertsListActivity.this, o.getItems());
                                    expert_list.setAdapter(expertListAdapter);
                                    expertsList.addAll(o.getItems());
                                } else {
                                    // Later pages are appended, and a fresh adapter over the whole
                                    // expertsList replaces the old one before onLoad repositions
                                    // the list.
                                    expertsList.addAll(o.getItems());
                                    MyBaseAdapter expertListAdapter = new MyBaseAdapter(ExpertsListActivity.this, expertsList);
                                    expert_list.setAdapter(expertListAdapter);
                                    expertListAdapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            }
                            @Override
                            public void onException(Throwable t) {
                                ToastUtils.showToast(BaseApplication.getInstance(), t.getMessage());
                                // On a failed later page, pageNo is stepped back so the next
                                // onLoadMore asks for the same page again; a failed first page
                                // only shows the error message.
                                if (!isFirst) {
                                    ExpertsListActivity.this.pageNo--;
                                    onLoad();
                                }
                            }
                        }));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //下拉刷新上拉加载更多
    private void onLoad() {
        if (expert_list != null) {
            expert_list.stopRefresh();
            expert_list.stopLoadMore();
            // Records the moment of this load as the list's refresh time, to the minute.
            expert_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            // Uses the same end test as initDocotrdata: past the end it jumps to position
            // expertsList.size(); otherwise it selects the first row of the current page, e.g.
            // pageNo 2 with pageSize 10 gives position 11.
            if (pageSize * (pageNo - 1) - totalSize > 0) {
                expert_list.setSelection(expertsList.size());
            } else {
                expert_list.setSelection(pageSize * (pageNo-1)+1);
            }
        }
    }

    private void setAdapter() {
        Log.d("expertsList", expertsList.toString());
    }

    private void initView() {
        expert_list = (XListView) findViewById(R.id.expert_list);
        initBackTitle(StringUtils.isEmpty(departmentName) ? "医生列表" : departmentName);
        expert_list.setOnItemClickListener(this);
        //关闭下拉刷新，开启上拉加载
        expert_list.setPullRefreshEnable(false);
        expert_list.setPullLoadEnable(true);
        //监听上下拉刷新
        expert_list.setXListViewListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExpertDetailActivity.class);
        // The list position is shifted down by one before indexing expertsList, so position 1 maps
        // to the first doctor.
        intent.putExtra("doctorId", expertsList.get(position - 1).getDoctorId());
        startActivity(intent);

    }


    /**
     * Builds one row per doctor from the list it is given; the activity swaps in a new instance
     * after each later page instead of changing this one's list.
     */
    public class MyBaseAdapter extends BaseAdapter {
        private Activity context;
        private List<DoctorSearchListEntity.Items> expertLists;

        public MyBaseAdapter(Activity context, List<DoctorSearchListEntity.Items> expertLists) {
            this.context = context;
            this.expertLists = expertLists;
        }

        @Override
        public int getCount() {
            return expertLists.size();
        }

        @Override
        public Object getItem(int position) {
            return expertLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row rather than reusing convertView, then fills photo,
            // name, title and the feature line from the item at position.
            View view = LayoutInflater.from(ExpertsListActivity.this)
                    .inflate(R.layout.activity_experts_list_items, null);
            RoundImageView expert_pic = (RoundImageView) view.findViewById(R.id.expert_pic);
            ImageView hasYuyue = (ImageView) view.findViewById(R.id.hasYuyue);
            TextView expert_name = (TextView) view.findViewById(R.id.expert_name);
            TextView expert_rank = (TextView) view.findViewById(R.id.expert_rank);
            TextView feature = (TextView) view.findViewById(R.id.goodAt);
            GlideHelper.showImage(ExpertsListActivity.this, expertLists.get(position).getDoctorPhoto(), expert_pic);
            expert_name.setText(expertLists.get(position).getDoctorName());
            expert_rank.setText(expertLists.get(position).getDoctorTechnicalTitle());
            feature.setText("擅长：" + expertLists.get(position).getFeature());
            // A status of 1 shows the green dot; any other value shows the gray one.
            if(expertLists.get(position).getDoctorHaoyuanStatus()==1){
                hasYuyue.setImageResource(R.mipmap.point_green);
            }else {
                hasYuyue.setImageResource(R.mipmap.point_gray);
            }

            return view;
        }
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the per-activity component on top of the app-wide one and fills expert and
        // expertsListPresenter; expert must be set before initDocotrdata sends its first request.
        DaggerExpertsListComponent.builder()
                .appComponent(appComponent)
                .expertsListModule(new ExpertsListModule(this))
                .build()
                .inject(this);
    }

    public void getExtras() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so any of these three fields may be
        // null afterwards, replacing their empty defaults.
        departmentId = intent.getStringExtra("departmentId");
        departmentName = intent.getStringExtra("departmentName");
        q= intent.getStringExtra("q");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advancing pageNo and clearing isFirst before loading routes the response to the append
        // path and turns on the end-of-data check.
        pageNo++;
        isFirst = false;
        initAdapter(pageNo);
    }
}
