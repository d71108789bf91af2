/*
 * Shows one doctor's profile with a horizontally scrolling schedule, and starts booking when an
 * open slot is tapped. getExtras reads the doctor entity from the intent and asks guaHaoPresenter
 * for shift cases, and initView fills the header, the department strip and the fold toggle. The
 * answer arrives in getDoctorShiftCaseSuccess, which splits same-date entries into itemsList and
 * itemsList_sameday and installs a DepartmentAdapter. That adapter draws one column per date and
 * sends slot taps to guaHaoPresenter.getH5Url, while DepartmentNameAdapter re-requests shifts for
 * a picked department. The adapters read the activity's lists, ids and presenter directly.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.utils.StringUtils;

import org.json.JSONException;

/**
 * 挂号界面
 */
public class GuaHaoActivity extends BaseActivity implements GuaHaoContract.View {

    private GuaHaoComponent component;
    private RoundImageView doctorPhoto;
    private TextView doctorName;
    private TextView doctorTechnicalTitle;
    private TextView hospitalName;
    private TextView departmentName;

    /**
     * Injected by setupActivityComponent; getExtras, slot clicks and department clicks all go
     * through it, so it has to be in place before getExtras runs.
     */
    @Inject
    GuaHaoPresenter guaHaoPresenter;

    @Inject
    Expert expert;
    /**
     * Holds the date columns; setAdapter and the switch listener replace its adapter rather than
     * refreshing the old one, so every mode change rebinds each column from a fresh layout.
     */
    private RecyclerView mList;
    /**
     * Empty until getExtras copies it from the intent's doctor entity; every getDoctorShiftCase
     * and getH5Url call in this class passes this value.
     */
    private String doctorId = "";
    /**
     * Filled with doctorId in getExtras and passed with it to each getH5Url booking call.
     */
    private String hospitalId = "";
    /**
     * The field initializer is overwritten in getExtras by the intent extra, so this holds null
     * whenever the intent carries no "getDoctorDetailByIdEntity".
     */
    private GetDoctorDetailByIdEntity doctorDetail = new GetDoctorDetailByIdEntity();
    private ListView timeListView;
    /**
     * Replaced by each successful response; MyAdapter and the click handlers of the non-matching
     * and no-sameday branches of DepartmentAdapter read shift case ids from its getItems() at the
     * column index.
     */
    private DoctorShiftCaseListEntity doctorShiftCaseList = new DoctorShiftCaseListEntity();
    private ImageView back;
    private LinearLayout zanwupaiban;
    private DeployableTextView feature;
    private ImageView unfold;
    private RelativeLayout content;
    private RecyclerView depertment_list;
    /**
     * Comma-split parts of the department name, filled in initView; DepartmentNameAdapter shows
     * one row per part when there is more than one.
     */
    private String[] depertmentData;
    /**
     * Comma-split department ids, matched to depertmentData by index; the department click guards
     * the index because the two arrays can differ in length.
     */
    private String[] depertmentId;
    /**
     * After getDoctorShiftCaseSuccess, one entry per run of equal dates (the first of each run),
     * then whatever ItemsHelper.addItems returns; its size sets the column count.
     */
    List<DoctorShiftCaseListEntity.Items> itemsList = new ArrayList<DoctorShiftCaseListEntity.Items>();
    /**
     * Collects the second and later entries of each run of equal dates, so a column can show more
     * than one slot for a day; cleared at the start of every response.
     */
    List<DoctorShiftCaseListEntity.Items> itemsList_sameday = new ArrayList<DoctorShiftCaseListEntity.Items>();
    private TextView doctor_schedule_switch;
    /**
     * Mirrors which DepartmentAdapter mode is installed: true pairs with new
     * DepartmentAdapter(true) and the text "显示可预约排班", false with the other pair.
     */
    private boolean isShowYuyue = true;
    private int clickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guahao);
        // getExtras must come before initView because initView reads doctorDetail, which getExtras
        // sets; getExtras also fires the schedule request whose callback touches views found in
        // initView.
        getExtras();
        initView();
    }

    /**
     * Called from each successful schedule response, so a new response always resets the mode to
     * the all-shifts adapter and the matching switch text, whatever mode was shown before.
     */
    private void setAdapter() {
        // Dates are laid out left to right, one DepartmentAdapter column per itemsList entry.
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mList.setAdapter(new DepartmentAdapter(true));
        // Kept in step with the adapter just installed, so the first tap on the switch goes to the
        // false branch below.
        isShowYuyue = true;
        doctor_schedule_switch.setText("显示可预约排班");
        // setOnClickListener replaces any listener from an earlier call, so repeated responses
        // leave exactly one toggle on the switch.
        doctor_schedule_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new adapter with the opposite flag and flips the text and
                // isShowYuyue together; the columns read the same itemsList and itemsList_sameday
                // either way.
                if (isShowYuyue) {
                    mList.setAdapter(new DepartmentAdapter(false));
                    doctor_schedule_switch.setText("显示全部排班");
                    isShowYuyue = false;
                } else {
                    mList.setAdapter(new DepartmentAdapter(true));
                    doctor_schedule_switch.setText("显示可预约排班");
                    isShowYuyue = true;
                }
            }
        });

    }

    /**
     * Binds the header and department strip from doctorDetail and wires back and unfold; the
     * schedule area is filled later by getDoctorShiftCaseSuccess, not here.
     */
    private void initView() {
        doctorPhoto = (RoundImageView) findViewById(R.id.doctorPhoto);
        doctorName = (TextView) findViewById(R.id.doctorName);
        doctorTechnicalTitle = (TextView) findViewById(R.id.doctorTechnicalTitle);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        departmentName = (TextView) findViewById(R.id.departmentName);
        timeListView = (ListView) findViewById(R.id.timeListView);
        mList = (RecyclerView) findViewById(R.id.list);
        depertment_list = (RecyclerView) findViewById(R.id.depertment_list);
        doctor_schedule_switch = (TextView) findViewById(R.id.doctor_schedule_switch);
        content = (RelativeLayout) findViewById(R.id.content);
        feature = (DeployableTextView) findViewById(R.id.feature);

        // Skipped when the intent had no doctor entity, which leaves depertmentData and
        // depertmentId null and the department strip without an adapter.
        if (doctorDetail != null) {

            // Feature text goes to the custom DeployableTextView; its fold state is what the
            // unfold icon logic below reads.
            feature.bindText(doctorDetail.getFeature());
            GlideHelper.showImage(this, doctorDetail.getDoctorPhoto(), doctorPhoto);
            doctorName.setText(doctorDetail.getDoctorName());
            doctorTechnicalTitle.setText(doctorDetail.getDoctorTechnicalTitle());
            hospitalName.setText(doctorDetail.getHospitalName());
            departmentName.setText(doctorDetail.getDepartmentName());
            // A name list such as "A,B" becomes ["A","B"] and yields two rows in
            // DepartmentNameAdapter; a name with no comma gives one element and one row.
            depertmentData = doctorDetail.getDepartmentName().split(",");
            // Split the same way as the names so index k of each array refers to the same
            // department.
            depertmentId = doctorDetail.getDepartmentId().split(",");
            depertment_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // DepartmentNameAdapter reads depertmentData, so it is installed only after both
            // arrays are filled.
            depertment_list.setAdapter(new DepartmentNameAdapter());
        }

        back = (ImageView) findViewById(R.id.back);
        zanwupaiban = (LinearLayout) findViewById(R.id.zanwupaiban);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this screen; nothing is saved first.
                finish();
            }
        });
        unfold = (ImageView) findViewById(R.id.unfold);
        // The starting icon follows the text's state at bind time: "hide" when already unfolded,
        // otherwise the layout's own image.
        if (feature.isUnfold()) {
            unfold.setImageResource(R.mipmap.hide);
        }
        // Each tap picks the icon for the state the text is about to enter, then flips that state:
        // when unfolded it shows "more" and folds, otherwise "hide" and unfolds.
        unfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feature.isUnfold()) {
                    unfold.setImageResource(R.mipmap.more);
                } else {
                    unfold.setImageResource(R.mipmap.hide);
                }
                // Reads isUnfold() again after the icon change; the icon branches only set images,
                // so this flips the state that was current when the tap began.
                feature.setUnfold(!feature.isUnfold());
            }
        });
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component and a GuaHaoModule given this view,
        // then injects the @Inject fields guaHaoPresenter and expert into this activity.
        DaggerGuaHaoComponent.builder()
                .appComponent(appComponent)
                .guaHaoModule(new GuaHaoModule(this))
                .build()
                .inject(this);
    }

    /**
     * Reads the doctor entity and, when it is present, copies its ids and requests the first
     * schedule with no department filter.
     */
    public void getExtras() {
        // Returns null when the extra is absent, and the null check below then skips both the ids
        // and the request.
        doctorDetail = (GetDoctorDetailByIdEntity) getIntent().getSerializableExtra("getDoctorDetailByIdEntity");

        if (doctorDetail != null) {
            doctorId = doctorDetail.getDoctorId();
            hospitalId = doctorDetail.getHospitalId();
            try {
                // The null third argument asks for shifts without a department id, while
                // DepartmentNameAdapter passes depertmentId[i] in the same position.
                guaHaoPresenter.getDoctorShiftCase(0, doctorId, null);
            } catch (JSONException e) {
                // A JSONException is only printed; no request is retried, and the schedule area
                // keeps its layout state until some later response arrives.
                e.printStackTrace();
            }
        }
    }

    /**
     * showProgress, dismissProgress and showTip are empty, so progress and message signals from
     * the presenter change nothing on screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void getDoctorShiftCaseSuccess(DoctorShiftCaseListEntity doctorShiftCaseListEntity) {
        // Stores the whole response so MyAdapter and some click handlers can read items from it by
        // index.
        doctorShiftCaseList = doctorShiftCaseListEntity;
        // Calls size() and get() on this list right away, so the response must carry a non-null
        // item list.
        itemsList = doctorShiftCaseList.getItems();
        itemsList_sameday.clear();
        // Moves every entry whose date equals the one before it into itemsList_sameday; with dates
        // [A, A, B], the second A is moved, leaving itemsList [A, B] and itemsList_sameday [A].
        // Only neighbours are compared, so equal dates split by another date stay as separate
        // columns; an empty list gives a bound of -1 and the loop never runs.
        for (int i = 0; i < itemsList.size() - 1; i++) {
            if (itemsList.get(i + 1).getDate().equals(itemsList.get(i).getDate())) {
                itemsList_sameday.add(itemsList.get(i + 1));//相同日期的items列表
                itemsList.remove(i + 1);//每天的items列表
                // After a removal the next entry slides into index i + 1, so stepping back
                // re-tests the same i; with [A, A, A] both later entries are moved while the first
                // stays.
                i--;
            }
        }
        // Decides between the schedule and the zanwupaiban panel using the size that
        // doctorShiftCaseList.getItems() reports after the merge loop.
        if (doctorShiftCaseList.getItems().size() >= 1) {
            zanwupaiban.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            // The columns use whatever ItemsHelper.addItems returns, so getItemCount and every
            // bind index refer to that returned list, not the merged list above.
            itemsList = ItemsHelper.addItems(itemsList);
            // Installs the column adapter only after itemsList and itemsList_sameday have their
            // final contents for this response.
            setAdapter();
        } else {
            // With no shifts, the time list and content area are hidden and only the zanwupaiban
            // panel stays visible.
            timeListView.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            zanwupaiban.setVisibility(View.VISIBLE);//“暂无排班”
        }

    }

    /**
     * Empty; the presenter comes from Dagger injection, not through this callback.
     */
    @Override
    public void setPresenter(GuaHaoContract.Presenter presenter) {

    }

    /**
     * Returns false in every case, whatever the activity's lifecycle state.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * List adapter over doctorShiftCaseList.getItems(), one row per shift with date, time of day,
     * clinic type, price and a status button.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the response's item list at each call, so the row count follows the latest
            // stored response.
            return doctorShiftCaseList.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return doctorShiftCaseList.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view argument, so no
            // state from an earlier row carries over.
            view = LayoutInflater.from(GuaHaoActivity.this).inflate(R.layout.activity_guahao_item, null);
            TextView date = (TextView) view.findViewById(R.id.date);
            date.setText(doctorShiftCaseList.getItems().get(position).getDate());
            TextView week = (TextView) view.findViewById(R.id.week);
            TextView time = (TextView) view.findViewById(R.id.time);
            time.setText(doctorShiftCaseList.getItems().get(position).getApm());
            TextView clinic = (TextView) view.findViewById(R.id.clinic);
            clinic.setText(doctorShiftCaseList.getItems().get(position).getClinicType());
            TextView price = (TextView) view.findViewById(R.id.price);
            // The price is divided by 100.0 before display, so a price of 1500 shows as "15.0元"
            // and 1550 as "15.5元".
            price.setText(doctorShiftCaseList.getItems().get(position).getPrice() / 100.0 + "元");
            ImageView yueyue_btn = (ImageView) view.findViewById(R.id.yueyue_btn);

            // Only status "4" gets a click that calls getH5Url with this row's shift case id; each
            // other listed status only swaps the button image.
            if (doctorShiftCaseList.getItems().get(position).getStatus().equals("4")) {
                yueyue_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(position).getShiftCaseId(), 7, "预约下单");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (doctorShiftCaseList.getItems().get(position).getStatus().equals("0")) {
                yueyue_btn.setImageResource(R.mipmap.jiezhi);
            } else if (doctorShiftCaseList.getItems().get(position).getStatus().equals("1")) {
                yueyue_btn.setImageResource(R.mipmap.tingzhen);
            } else if (doctorShiftCaseList.getItems().get(position).getStatus().equals("2")) {
                yueyue_btn.setImageResource(R.mipmap.tingzhi);
            } else if (doctorShiftCaseList.getItems().get(position).getStatus().equals("3")) {
                yueyue_btn.setImageResource(R.mipmap.yiman);
            } else if (doctorShiftCaseList.getItems().get(position).getStatus().equals("5")) {
                yueyue_btn.setImageResource(R.mipmap.weikaifangyuyue);
            }

            return view;
        }

    }

    /**
     * Draws one column per itemsList entry, with three slots (hasYuyue1..3 and yueman1..3).
     * Bookable slots get clinic type, price, a background color and a click to getH5Url. isShowAll
     * also lets statuses "3", "1" and "2" swap a slot's hasYuyue view for its yueman image.
     */
    public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
        /**
         * The constructor argument overrides this default; setAdapter passes true first, then the
         * switch alternates between false and true.
         */
        private boolean isShowAll = true;

        public DepartmentAdapter(boolean isShowAll) {
            this.isShowAll = isShowAll;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the parent but not attached, so the row's layout params come from the
            // RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_guahao_recycler_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Each column starts from a freshly inflated layout, so no slot state carries over.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Assumes a "yyyy-MM-dd" date: dropping the first five characters (year and dash)
            // leaves "MM-dd"; a date shorter than five characters throws here.
            viewHolder.paiban_date.setText(itemsList.get(i).getDate().substring(5));
            // getWeek gives one character, so the label reads "周一" through "周六", or "周天" for
            // Sunday.
            viewHolder.paiban_week.setText("周" + getWeek(itemsList.get(i).getDate()));
            // When StringUtils.isNull reports the status as null, only date and weekday are shown
            // and all slots keep their inflated state.
            if (StringUtils.isNull(itemsList.get(i).getStatus())) return;
            // With same-date entries present, the column is built inside the loop below; the else
            // branch handles a response in which no dates repeated.
            if (itemsList_sameday.size() > 0) {//存在同一天的多个排班
                // Visits every same-date entry for every column; entries whose date differs from
                // this column fall to the else-if branches below.
                for (int position = 0; position < itemsList_sameday.size(); position++) {
                    // The anonymous click listeners need a final copy of the loop index, since
                    // position itself changes on each pass.
                    final int samedayIndex = position;
                    // String equality on the raw date values; a match means this column's day had
                    // more than one shift in the response.
                    if (itemsList_sameday.get(position).getDate().equals(itemsList.get(i).getDate())) {//判断itemsList_sameday和itemsList的日期是否相等
                        if (isShowAll) {//显示全部排班
                            // itemsList[i] is written first, so a same-date entry for the same
                            // time of day, handled just after, overwrites this slot's text and
                            // click target.
                            if (itemsList.get(i).getStatus().equals("4")) {//可预约
                                // "上午" fills slot 1, "下午" slot 2 and "晚上" slot 3; "全天" fills slots
                                // 1 and 2 with the same shift.
                                if (itemsList.get(i).getApm().equals("上午")) {
                                    viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    // The click reads itemsList.get(i) when tapped, not when
                                    // bound, so it follows whatever list the field holds at that
                                    // moment.
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList.get(i).getApm().equals("下午")) {
                                    viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList.get(i).getApm().equals("晚上")) {
                                    viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // An all-day shift writes slots 1 and 2 with the same data and
                                // click target; slot 3 is left as inflated.
                                if (itemsList.get(i).getApm().equals("全天")) {
                                    viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                            // The same-date entry's bookable slot is written after itemsList[i]'s,
                            // so its text, price and click win wherever both name the same time of
                            // day.
                            if (itemsList_sameday.get(position).getStatus().equals("4")) {//可预约
                                if (itemsList_sameday.get(position).getApm().equals("上午")) {
                                    viewHolder.yuyue_leixing.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                // samedayIndex fixes which same-date entry this
                                                // click books, even though the loop has moved on by
                                                // the time of the tap.
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList_sameday.get(position).getApm().equals("下午")) {
                                    viewHolder.yuyue_leixing2.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList_sameday.get(position).getApm().equals("晚上")) {
                                    viewHolder.yuyue_leixing3.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price3.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // As with itemsList above, "全天" fills slots 1 and 2 from the same
                                // same-date entry.
                                if (itemsList_sameday.get(position).getApm().equals("全天")) {
                                    viewHolder.yuyue_leixing.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    viewHolder.yuyue_leixing2.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                            // Status blocks run after the bookable blocks, so hiding hasYuyue here
                            // also hides a slot that was just given text and a click.
                            if (itemsList.get(i).getStatus().equals("3")) {//已满
                                // For status "3" the yueman image is only made visible; it keeps
                                // the image set in the layout.
                                if (itemsList.get(i).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                }
                                if (itemsList.get(i).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                }
                                if (itemsList.get(i).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                }
                                if (itemsList.get(i).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                }
                            }
                            // Status "1" shows the yueman image and replaces it with tingzhen for
                            // each slot the time of day names.
                            if (itemsList.get(i).getStatus().equals("1")) {//停诊
                                if (itemsList.get(i).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList.get(i).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList.get(i).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                    viewHolder.yueman3.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList.get(i).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                                }
                            }
                            // Status "2" does the same with the tingzhi image.
                            if (itemsList.get(i).getStatus().equals("2")) {//停止挂号
                                if (itemsList.get(i).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList.get(i).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList.get(i).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                    viewHolder.yueman3.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList.get(i).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                                }
                            }

                            // The same-date entry's unavailable statuses are applied last in
                            // show-all mode, so they can hide a slot that itemsList[i] marked
                            // bookable for the same time of day.
                            if (itemsList_sameday.get(position).getStatus().equals("3")) {//已满
                                if (itemsList_sameday.get(position).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                }
                            }
                            if (itemsList_sameday.get(position).getStatus().equals("1")) {//停诊
                                if (itemsList_sameday.get(position).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                    viewHolder.yueman3.setImageResource(R.mipmap.tingzhen);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                                }
                            }
                            if (itemsList_sameday.get(position).getStatus().equals("2")) {//停止挂号
                                if (itemsList_sameday.get(position).getApm().equals("上午")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("下午")) {
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("晚上")) {
                                    viewHolder.hasYuyue3.setVisibility(View.GONE);
                                    viewHolder.yueman3.setVisibility(View.VISIBLE);
                                    viewHolder.yueman3.setImageResource(R.mipmap.tingzhi);
                                }
                                if (itemsList_sameday.get(position).getApm().equals("全天")) {
                                    viewHolder.hasYuyue1.setVisibility(View.GONE);
                                    viewHolder.yueman1.setVisibility(View.VISIBLE);
                                    viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                                    viewHolder.hasYuyue2.setVisibility(View.GONE);
                                    viewHolder.yueman2.setVisibility(View.VISIBLE);
                                    viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                                }
                            }
                        } else {//显示可预约排班
                            // In the bookable-only mode just status "4" writes slots, for
                            // itemsList[i] and then the same-date entry; other statuses leave the
                            // slots exactly as inflated.
                            if (itemsList.get(i).getStatus().equals("4")) {//可预约
                                if (itemsList.get(i).getApm().equals("上午")) {
                                    viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList.get(i).getApm().equals("下午")) {
                                    viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList.get(i).getApm().equals("晚上")) {
                                    viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList.get(i).getApm().equals("全天")) {
                                    viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList.get(i).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                            // A same-date entry with status "4" fills its slot after itemsList[i],
                            // so it wins a shared time of day here too.
                            if (itemsList_sameday.get(position).getStatus().equals("4")) {//可预约
                                if (itemsList_sameday.get(position).getApm().equals("上午")) {
                                    viewHolder.yuyue_leixing.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList_sameday.get(position).getApm().equals("下午")) {
                                    viewHolder.yuyue_leixing2.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList_sameday.get(position).getApm().equals("晚上")) {
                                    viewHolder.yuyue_leixing3.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price3.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (itemsList_sameday.get(position).getApm().equals("全天")) {
                                    viewHolder.yuyue_leixing.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    viewHolder.yuyue_leixing2.setText(itemsList_sameday.get(position).getClinicType());
                                    viewHolder.yuyue_price2.setText(itemsList_sameday.get(position).getPrice() / 100.0 + "元");
                                    viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                    viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                guaHaoPresenter.getH5Url(doctorId, hospitalId, itemsList_sameday.get(samedayIndex).getShiftCaseId(), 7, "预约下单");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else if (isShowAll) {//显示全部排班
                        // Reached when this same-date entry belongs to another day: only
                        // itemsList[i] is drawn. Running once per such entry repeats identical
                        // assignments, so the column ends as after one run.
                        if (itemsList.get(i).getStatus().equals("4")) {//可预约
                            if (itemsList.get(i).getApm().equals("上午")) {
                                viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // This click reads the shift case id from
                                            // doctorShiftCaseList.getItems() at index i, not from
                                            // itemsList, so it refers to the response list at that
                                            // index.
                                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            if (itemsList.get(i).getApm().equals("下午")) {
                                viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            if (itemsList.get(i).getApm().equals("晚上")) {
                                viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                                viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                                viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            // "全天" wires slots 1 and 2 to the same shift, read from
                            // doctorShiftCaseList.getItems() at index i when tapped.
                            if (itemsList.get(i).getApm().equals("全天")) {
                                viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                                viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                                viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                                viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                                viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                                viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        // Same status handling as the matching-date branch, without any same-date
                        // entry applied afterwards.
                        if (itemsList.get(i).getStatus().equals("3")) {//已满
                            if (itemsList.get(i).getApm().equals("上午")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                            }
                            if (itemsList.get(i).getApm().equals("下午")) {
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                            }
                            if (itemsList.get(i).getApm().equals("晚上")) {
                                viewHolder.hasYuyue3.setVisibility(View.GONE);
                                viewHolder.yueman3.setVisibility(View.VISIBLE);
                            }
                            if (itemsList.get(i).getApm().equals("全天")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                            }
                        }
                        if (itemsList.get(i).getStatus().equals("1")) {//停诊
                            if (itemsList.get(i).getApm().equals("上午")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                                viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                            }
                            if (itemsList.get(i).getApm().equals("下午")) {
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                                viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                            }
                            if (itemsList.get(i).getApm().equals("晚上")) {
                                viewHolder.hasYuyue3.setVisibility(View.GONE);
                                viewHolder.yueman3.setVisibility(View.VISIBLE);
                                viewHolder.yueman3.setImageResource(R.mipmap.tingzhen);
                            }
                            if (itemsList.get(i).getApm().equals("全天")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                                viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                                viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                            }
                        }
                        if (itemsList.get(i).getStatus().equals("2")) {//停止挂号
                            if (itemsList.get(i).getApm().equals("上午")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                                viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                            }
                            if (itemsList.get(i).getApm().equals("下午")) {
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                                viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                            }
                            if (itemsList.get(i).getApm().equals("晚上")) {
                                viewHolder.hasYuyue3.setVisibility(View.GONE);
                                viewHolder.yueman3.setVisibility(View.VISIBLE);
                                viewHolder.yueman3.setImageResource(R.mipmap.tingzhi);
                            }
                            if (itemsList.get(i).getApm().equals("全天")) {
                                viewHolder.hasYuyue1.setVisibility(View.GONE);
                                viewHolder.yueman1.setVisibility(View.VISIBLE);
                                viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                                viewHolder.hasYuyue2.setVisibility(View.GONE);
                                viewHolder.yueman2.setVisibility(View.VISIBLE);
                                viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                            }
                        }
                    } else if (itemsList.get(i).getStatus().equals("4")) {//显示可预约排班
                        // Reached when the same-date entry is for another day and only bookable
                        // shifts are shown: itemsList[i] with status "4" gets its slots, anything
                        // else is left as inflated.
                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // As in the other branches, the all-day case covers slots 1 and 2 only.
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }

            } else {
                // No date repeated in the response, so each column has only itemsList[i] to draw
                // and no loop runs.
                if (isShowAll) {//显示全部排班
                    // Bookable slots are written first, then statuses "3", "1" and "2" hide the
                    // slot their time of day names.
                    if (itemsList.get(i).getStatus().equals("4")) {//可预约

                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The click reads doctorShiftCaseList.getItems().get(i)
                                        // when tapped, so it uses that list at index i as it
                                        // stands then.
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    // Status "3" swaps hasYuyue for yueman and leaves the yueman image set in the
                    // layout.
                    if (itemsList.get(i).getStatus().equals("3")) {//已满
                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.hasYuyue3.setVisibility(View.GONE);
                            viewHolder.yueman3.setVisibility(View.VISIBLE);
                        }
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                        }
                    }
                    // Status "1" also switches each affected yueman image to tingzhen.
                    if (itemsList.get(i).getStatus().equals("1")) {//停诊
                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                            viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                            viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.hasYuyue3.setVisibility(View.GONE);
                            viewHolder.yueman3.setVisibility(View.VISIBLE);
                            viewHolder.yueman3.setImageResource(R.mipmap.tingzhen);
                        }
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                            viewHolder.yueman1.setImageResource(R.mipmap.tingzhen);
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                            viewHolder.yueman2.setImageResource(R.mipmap.tingzhen);
                        }
                    }
                    // Status "2" also switches each affected yueman image to tingzhi.
                    if (itemsList.get(i).getStatus().equals("2")) {//停止挂号
                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                            viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                            viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.hasYuyue3.setVisibility(View.GONE);
                            viewHolder.yueman3.setVisibility(View.VISIBLE);
                            viewHolder.yueman3.setImageResource(R.mipmap.tingzhi);
                        }
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.hasYuyue1.setVisibility(View.GONE);
                            viewHolder.yueman1.setVisibility(View.VISIBLE);
                            viewHolder.yueman1.setImageResource(R.mipmap.tingzhi);
                            viewHolder.hasYuyue2.setVisibility(View.GONE);
                            viewHolder.yueman2.setVisibility(View.VISIBLE);
                            viewHolder.yueman2.setImageResource(R.mipmap.tingzhi);
                        }
                    }

                } else {//显示可预约排班（显示时间、诊费、“预约”uI）
                    // Bookable-only mode without same-date entries: only status "4" changes a
                    // slot; other columns show just date and weekday over the inflated slots.
                    if (itemsList.get(i).getStatus().equals("4")) {//显示时间、诊费、预约
                        if (itemsList.get(i).getApm().equals("上午")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("下午")) {
                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (itemsList.get(i).getApm().equals("晚上")) {
                            viewHolder.yuyue_leixing3.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price3.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue3.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The all-day case fills slots 1 and 2 with the same clinic type, price
                        // and click target.
                        if (itemsList.get(i).getApm().equals("全天")) {
                            viewHolder.yuyue_leixing.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue1.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            viewHolder.yuyue_leixing2.setText(itemsList.get(i).getClinicType());
                            viewHolder.yuyue_price2.setText(itemsList.get(i).getPrice() / 100.0 + "元");
                            viewHolder.hasYuyue2.setBackgroundColor(Color.parseColor("#c1ab92"));
                            viewHolder.hasYuyue2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        guaHaoPresenter.getH5Url(doctorId, hospitalId, doctorShiftCaseList.getItems().get(i).getShiftCaseId(), 7, "预约下单");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // Columns follow the list ItemsHelper.addItems returned, which can differ in size from
            // the response's item list used by some click handlers.
            return itemsList.size();
        }

        /**
         * Caches the date, weekday and three slot groups of one column: a hasYuyue container with
         * clinic-type and price text, and a yueman image.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView paiban_date;
            public TextView paiban_week;
            private LinearLayout hasYuyue1;
            private TextView yuyue_leixing;
            private TextView yuyue_price;
            private ImageView yueman1;
            private ImageView yueman2;
            private LinearLayout hasYuyue2;
            private TextView yuyue_leixing2;
            private TextView yuyue_price2;
            private ImageView yueman3;
            private LinearLayout hasYuyue3;
            private TextView yuyue_leixing3;
            private TextView yuyue_price3;

            /**
             * All lookups run once per inflated column, since onCreateViewHolder marks holders not
             * recyclable.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                paiban_date = (TextView) itemView.findViewById(R.id.paiban_date);
                paiban_week = (TextView) itemView.findViewById(R.id.paiban_week);
                hasYuyue1 = (LinearLayout) itemView.findViewById(R.id.hasYuyue1);
                yuyue_leixing = (TextView) itemView.findViewById(R.id.yuyue_leixing);
                yuyue_price = (TextView) itemView.findViewById(R.id.yuyue_price);
                yueman1 = (ImageView) itemView.findViewById(R.id.yueman1);
                yueman2 = (ImageView) itemView.findViewById(R.id.yueman2);
                hasYuyue2 = (LinearLayout) itemView.findViewById(R.id.hasYuyue2);
                yuyue_leixing2 = (TextView) itemView.findViewById(R.id.yuyue_leixing2);
                yuyue_price2 = (TextView) itemView.findViewById(R.id.yuyue_price2);
                yueman3 = (ImageView) itemView.findViewById(R.id.yueman3);
                hasYuyue3 = (LinearLayout) itemView.findViewById(R.id.hasYuyue3);

                yuyue_leixing3 = (TextView) itemView.findViewById(R.id.yuyue_leixing3);
                yuyue_price3 = (TextView) itemView.findViewById(R.id.yuyue_price3);
            }
        }

    }

    /**
     * Shows the department names in a horizontal strip; with more than one name, a tap reloads the
     * schedule for that department through getDoctorShiftCase.
     */
    public class DepartmentNameAdapter extends RecyclerView.Adapter<DepartmentNameAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each row is one department name plus a depertment_line image.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_guahao_recycler_depertment_item, viewGroup, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
            // Only a multi-part name gets per-part rows and click handling; a single name gets one
            // plain row with no listener.
            if (depertmentData.length > 1) {
                // The first row starts with its line visible and a bare name; later rows hide the
                // line and prefix "/", so ["A","B"] reads "A" then "/B".
                if (i == 0) {
                    myViewHolder.depertment_line.setVisibility(View.VISIBLE);
                    myViewHolder.depertment_name.setText(depertmentData[i]);
                } else {
                    myViewHolder.depertment_line.setVisibility(View.GONE);
                    myViewHolder.depertment_name.setText("/" + depertmentData[i]);
                }

                // The listener captures this row's holder and index, so a tap marks and requests
                // the department at that index.
                myViewHolder.depertment_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows this row's line; lines already visible on other rows are not
                        // hidden by this handler.
                        myViewHolder.depertment_line.setVisibility(View.VISIBLE);
                        try {
                            // Skips the request when there are more names than ids, so a name
                            // without a matching id only shows its line.
                            if (i < depertmentId.length)
                                guaHaoPresenter.getDoctorShiftCase(0, doctorId, depertmentId[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // With one name part, the whole department name from doctorDetail is shown as is.
                myViewHolder.depertment_name.setText(doctorDetail.getDepartmentName());
            }
        }

        @Override
        public int getItemCount() {
            // Never returns less than 1, so even one name or an empty name still produces a row.
            return depertmentData.length > 1 ? depertmentData.length : 1;
        }

        /**
         * Holds the name text and line image of one department row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView depertment_name;
            private ImageView depertment_line;

            public MyViewHolder(View itemView) {
                super(itemView);
                depertment_name = (TextView) itemView.findViewById(R.id.depertment_name);
                depertment_line = (ImageView) itemView.findViewById(R.id.depertment_line);
            }
        }
    }

    /**
     * 根据时间获得星期几
     */
    public String getWeek(String pTime) {
        // Returns one Chinese weekday character for a "yyyy-MM-dd" string, built from
        // Calendar.DAY_OF_WEEK.
        String Week = "";
        // The pattern must match the date format from the response; any other shape fails to parse
        // below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at the current time, so if parsing fails the calendar keeps it and the weekday of
        // today is returned.
        Calendar c = Calendar.getInstance();
        try {
            // On success the calendar moves to midnight of the parsed day, in the default time
            // zone.
            c.setTime(format.parse(pTime));
        } catch (Exception e) {
            // A parse error is only printed; the method still returns a weekday, the one for
            // today.
            e.printStackTrace();
        }
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so 1 maps to "天" and 2 to 7 map
        // to "一" through "六".
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        // DAY_OF_WEEK is always 1 to 7, so exactly one branch matched and the result is a single
        // character.
        return Week;
    }
}
