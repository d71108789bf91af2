/*
 * Shows one doctor's details. It also offers a registration screen and, where the doctor has video
 * consultation, a web page. onCreate binds the views, then reads the "doctorId" extra and asks the
 * injected presenter for the details. The presenter calls back getDoctorDetailByDoctorIdSuccess,
 * which fills the views and stores the entity. The registration click later passes that stored
 * entity on. The presenter must be injected through setupActivityComponent before getExtras runs.
 */
package net.fenriza.chengdutkt.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.RoundImageView;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.utils.StringUtils;

import org.json.JSONException;

/**
 * 专家详情
 *
 */

public class ExpertDetailActivity extends BaseActivity implements ExpertDetailContract.View {

    private ExpertDetailComponent component;
    private RoundImageView doctorPhoto;
    private TextView doctorName;
    private TextView doctorTechnicalTitle;
    private TextView departmentName;
    private TextView hospitalName;
    private LinearLayout yuyueguahao,shipinwenzhen;
    private DeployableTextView feature;
    private ImageView back,unfold;
    /**
     * Replaced by the intent extra in getExtras. It becomes null if the extra is missing.
     */
    private String doctorId="";
    @Inject
    Expert expert;
    @Inject
    ExpertDetailPresenter expertDetailPresenter;
    /**
     * Starts as an empty object, so the registration guard passes before details arrive. The
     * success callback may later set it to null.
     */
    private GetDoctorDetailByIdEntity getDoctorDetailByIdEntity = new GetDoctorDetailByIdEntity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_detail);
        // The views must be bound first, because the detail callback writes into them.
        initView();
        getExtras();
    }


    private void initView(){
        doctorPhoto = (RoundImageView) findViewById(R.id.doctorPhoto);
        doctorName = (TextView) findViewById(R.id.doctorName);
        doctorTechnicalTitle = (TextView) findViewById(R.id.doctorTechnicalTitle);
        departmentName = (TextView) findViewById(R.id.departmentName);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        yuyueguahao = (LinearLayout) findViewById(R.id.yuyueguahao);
        shipinwenzhen = (LinearLayout) findViewById(R.id.shipinwenzhen);
        feature = (DeployableTextView) findViewById(R.id.feature);
        back = (ImageView) findViewById(R.id.back);
        unfold = (ImageView) findViewById(R.id.unfold);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        yuyueguahao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Registration opens only with a doctor id and a stored entity. The entity travels
                // in a Bundle, so its class must be Serializable.
                if( !StringUtils.isNull(doctorId) && getDoctorDetailByIdEntity != null) {
                    Intent intent = new Intent(ExpertDetailActivity.this, GuaHaoActivity.class);
                    intent.putExtra("doctorId", doctorId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("getDoctorDetailByIdEntity", getDoctorDetailByIdEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        unfold.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The icon is chosen from the state before the toggle. An unfolded text is about
                // to fold, so it gets "more". A folded text gets "hide".
                if(feature.isUnfold()) {
                    unfold.setImageResource(R.mipmap.more);
                }
                else {
                    unfold.setImageResource(R.mipmap.hide);
                }
                feature.setUnfold(!feature.isUnfold());
            }
        });
        // A new DeployableTextView starts folded, so this only changes the icon if the view is
        // already unfolded.
        if(feature.isUnfold()) {
            unfold.setImageResource(R.mipmap.more);
        }
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the activity component from the app component and a module that holds this
        // activity, then fills the @Inject fields.
        DaggerExpertDetailComponent.builder()
                .appComponent(appComponent)
                .expertDetailModule(new ExpertDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setPresenter(ExpertDetailContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public void getDoctorDetailByDoctorIdSuccess(GetDoctorDetailByIdEntity getDoctorDetailByIdEntity) {
        // The entity is stored even when null. A null entity turns off the registration click and
        // leaves the views unchanged.
        this.getDoctorDetailByIdEntity = getDoctorDetailByIdEntity;
        if(getDoctorDetailByIdEntity != null) {
            GlideHelper.showImage(this, getDoctorDetailByIdEntity.getDoctorPhoto(), doctorPhoto);
            doctorName.setText(getDoctorDetailByIdEntity.getDoctorName());
            doctorTechnicalTitle.setText(getDoctorDetailByIdEntity.getDoctorTechnicalTitle());
            departmentName.setText(getDoctorDetailByIdEntity.getDepartmentName());
            hospitalName.setText(getDoctorDetailByIdEntity.getHospitalName());

            // A value of 0 hides the video entry. Any other value shows it and binds the click
            // that asks the presenter for the H5 page of type 8.
            if(getDoctorDetailByIdEntity.getVideoConsult() == 0 ){
                shipinwenzhen.setVisibility(View.GONE);
            }else{
                shipinwenzhen.setVisibility(View.VISIBLE);
                shipinwenzhen.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        try {
                            // The id is read from the stored entity when clicked, not from the
                            // doctorId extra.
                            expertDetailPresenter.getH5Url(ExpertDetailActivity.this.getDoctorDetailByIdEntity.getDoctorId(),8,"视频问诊");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // bindText cuts the new text at once, using whatever width the view has at that
            // moment.
            feature.bindText("擅长："+getDoctorDetailByIdEntity.getFeature());
            if(feature.isUnfold()) {
                unfold.setImageResource(R.mipmap.more);
            }
        }
    }

    public void getExtras(){
        doctorId = getIntent().getStringExtra("doctorId");
        try {
            expertDetailPresenter.getDoctorDetailByDoctorId(doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
