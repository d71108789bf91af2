/*
 * Screen for entering a new delivery address: contact name, phone, street, postal code, a
 * province, city and district picked from three linked wheels in a bottom popup, and a default
 * flag. showPick builds the popup, loads province data from ProvinceInfoManager and fills the
 * wheels. onChanged keeps the city and district wheels in step with the province wheel. The
 * confirm button copies the chosen names and positions into fields. On save, onClick checks the
 * inputs in order and hands them to the injected NewAddressPresenter, which closes the screen on
 * success.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Random;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.CityInfoEntity;
import net.fenriza.chengdutkt.entity.ProvinceInfoEntity;
import net.fenriza.chengdutkt.entity.RegionInfoEntity;
import net.fenriza.chengdutkt.net.Expert;
import com.obsarix.bdcodehelper.view.wheel.OnWheelChangedListener;
import com.obsarix.bdcodehelper.view.wheel.WheelView;
import com.obsarix.bdcodehelper.view.wheel.adapters.CenterWheelAdapter;

import org.json.JSONException;

/**
 * 新建地址
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Injected before newAddressPresenter. The order matters because NewAddressModule reads this
     * field when it builds the presenter.
     */
    @Inject
    Expert expert;
    @Inject
    NewAddressPresenter newAddressPresenter;

    private EditText receiver;// 联系人姓名
    private EditText receiver_mobile;// 联系人电话
    private EditText input_location;// 街道地址
    private EditText postalcode;// 邮政编码
    private Button save_btn;
    private LinearLayout choose_location;
    private PopupWindow popupWindow;
    private TextView location;

    private ImageView setDefault;
    /**
     * Starts false, is flipped by each tap on the setDefault image and is sent as the setDefault
     * flag on save.
     */
    private Boolean isDefault = false;

    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mArea;

    /**
     * Filled by getProvincesDatas; each province holds its cities and each city its regions, and
     * these feed the three wheels.
     */
    private ArrayList<ProvinceInfoEntity> allProvincesData;// 所有省的列表信息
    private ProvinceInfoEntity mCurrentProvinceInfo;
    private CityInfoEntity mCurrentCityInfo;
    /**
     * Rebuilt on every confirm to join the province, city and region names into the text shown in
     * location.
     */
    private StringBuffer buffer;
    private String areaName;// 地区Name
    private String cityName;// 城市Name
    private String provinceName;// 省份Name
    private String zipCode;// 邮政编码
    private NewAddressComponent component;
    /**
     * Set only when the picker is confirmed, so both codes stay null if the user saves without
     * confirming a location, and so do the three names.
     */
    private Integer provinceCode;
    private Integer cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        initBackTitle("新增地址");
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        receiver = (EditText) findViewById(R.id.receiver);
        receiver_mobile = (EditText) findViewById(R.id.receiver_mobile);
        input_location = (EditText) findViewById(R.id.input_location);
        postalcode = (EditText) findViewById(R.id.postalcode);
        save_btn = (Button) findViewById(R.id.save_btn);
        choose_location = (LinearLayout) findViewById(R.id.choose_location);
        location = (TextView) findViewById(R.id.location);
        setDefault = (ImageView) findViewById(R.id.setDefault);
    }

    /**
     * 显示选择器
     */
    private void showPick() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_new_address_item, null);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm reads the current wheel positions, and the province and city codes are
                // those positions themselves; for example, the third province gives provinceCode
                // 2.
                buffer = new StringBuffer("");
                int currProvince = mProvince.getCurrentItem();// 获取当前选中省份的位置
                provinceCode = mProvince.getCurrentItem();
                if (provinceCode >= 999999) {
                    int max = 999999;
                    int min = 1;
                    Random random = new Random();
                    provinceCode = random.nextInt(max) % (max - min + 1) + min;
                }
                int currCity = mCity.getCurrentItem();//获取当前选中市区的位置
                cityCode = mCity.getCurrentItem();
                if (cityCode >= 999999) {
                    int max = 999999;
                    int min = 1;
                    Random random = new Random();
                    cityCode = random.nextInt(max) % (max - min + 1) + min;
                }
                // Province and city names are looked up in allProvincesData by position, while the
                // region comes from mCurrentProvinceInfo, which onChanged keeps equal to the
                // province at the current position.
                buffer.append(allProvincesData.get(currProvince)
                        .getProvinceName());// 获取省名称
                provinceName = allProvincesData.get(currProvince)
                        .getProvinceName();
                cityName = allProvincesData.get(currProvince).getOwnCities()
                        .get(mCity.getCurrentItem()).getAreaName();
                buffer.append(allProvincesData.get(currProvince).getOwnCities()
                        .get(mCity.getCurrentItem()).getAreaName());// 获取市区名称
                areaName = mCurrentProvinceInfo.getOwnCities().get(currCity).getRegionInfoEntities().get(mArea.getCurrentItem()).getRegionName();
                buffer.append(areaName.equals("") ? "" : areaName);// 获取地区名称
                // The names are joined with no separator, so province A, city B and region C show
                // as ABC.
                location.setText(buffer.toString());
                popupWindow.dismiss();
            }
        });
        // The wheels must be found and styled before getProvincesDatas runs, because that method
        // sets their adapters.
        mProvince = (WheelView) view.findViewById(R.id.province_wheelview);
        mCity = (WheelView) view.findViewById(R.id.city_wheelview);
        mArea = (WheelView) view.findViewById(R.id.district_wheelview);

        mProvince.setDrawShadows(true);
        mProvince.setShadowColor(
                getResources().getColor(R.color.gh_cm_shade_start_color),
                getResources().getColor(R.color.gh_cm_shade_middle_color),
                getResources().getColor(R.color.gh_cm_shade_end_color));
        mProvince.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mProvince.setWheelBackground(android.R.color.transparent);

        mCity.setDrawShadows(true);
        mCity.setShadowColor(
                getResources().getColor(R.color.gh_cm_shade_start_color),
                getResources().getColor(R.color.gh_cm_shade_middle_color),
                getResources().getColor(R.color.gh_cm_shade_end_color));
        mCity.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mCity.setWheelBackground(android.R.color.transparent);

        mArea.setDrawShadows(true);
        mArea.setShadowColor(
                getResources().getColor(R.color.gh_cm_shade_start_color),
                getResources().getColor(R.color.gh_cm_shade_middle_color),
                getResources().getColor(R.color.gh_cm_shade_end_color));
        mArea.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mArea.setWheelBackground(android.R.color.transparent);

        // The activity listens to all three wheels, and onChanged tells them apart by reference.
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);
        mProvince.setVisibleItems(3);
        mCity.setVisibleItems(3);
        mArea.setVisibleItems(3);
        // Loading the data before the popup is shown fills and positions the wheels, so the first
        // view already lists the cities and regions of the first province.
        getProvincesDatas();
        // setOutsideTouchable together with a non-null background drawable lets a tap outside
        // close the popup; ColorDrawable(0) keeps that background fully transparent.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (!popupWindow.isShowing()) {
            // Shows the popup pinned to the bottom of the activity's decor view.
            popupWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 获取所有的省及其省下面的所有区
     */
    public void getProvincesDatas() {
        // If the manager returns null or an empty list, the wheels get no adapters, and
        // initSelection then does nothing either.
        allProvincesData = ProvinceInfoManager.getInstance(this).getProvinceInfo();
        if (allProvincesData != null && allProvincesData.size() > 0) {
            mProvince.setViewAdapter(new CenterWheelAdapter<ProvinceInfoEntity>(this, allProvincesData));
            updateCities();
            mProvince.getParent().requestLayout();
        }
        initSelection();
    }

    /**
     * 更新选中的省，下面的所有的区
     * 当选中不同的省的时候，市区和地区都要更新
     */
    private void updateCities() {
        // Rebinding the city wheel resets it to position 0 and then refreshes the regions, so
        // switching province never keeps a city index from the old province.
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProvinceInfo = allProvincesData.get(pCurrent);
        mCity.setViewAdapter(new CenterWheelAdapter<CityInfoEntity>(this, mCurrentProvinceInfo.getOwnCities()));
        mCity.setCurrentItem(0);

        // Reading index 0 requires every province to have at least one city; updateAreas then
        // replaces this with the city at the wheel's current position.
        mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(0);

        updateAreas();
    }

    /**
     * 当市区的item变化的时候，更新所在选中的地区
     */
    private void updateAreas() {
        // Relies on mCurrentProvinceInfo, so updateCities must have run for the current province
        // first.
        int pCurrent = mCity.getCurrentItem();

        mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(pCurrent);
        mArea.setViewAdapter(new CenterWheelAdapter<RegionInfoEntity>(this, mCurrentCityInfo.getRegionInfoEntities()));
        mArea.setCurrentItem(0);
    }


    /**
     * Resets each wheel to its first item, but only when province data was loaded.
     */
    private void initSelection() {
        if (allProvincesData != null && allProvincesData.size() > 0) {
            mProvince.setCurrentItem(0);
            ArrayList<CityInfoEntity> cities = allProvincesData.get(0).getOwnCities();
            if (cities != null) {
                mCity.setCurrentItem(0);
                cities.get(0).getRegionInfoEntities();
                mArea.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds a per-activity component from the app component and a module that holds this
        // activity, then injects expert and newAddressPresenter into this activity.
        DaggerNewAddressComponent.builder()
                .appComponent(appComponent)
                .newAddressModule(new NewAddressModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // These are separate if blocks, but a wheel can match only one reference, so only one
        // branch runs.
        if (wheel == mProvince)//当所在为选中的省发生变化的时候
        {
            updateCities();
        }
        if (wheel == mCity)//当所在的市发生变化时
        {
            int currentItem = mCity.getCurrentItem();//获取当前所在的item位置
            // updateAreas repeats this lookup from the same position, so mCurrentCityInfo ends up
            // the same either way.
            mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(currentItem);
            updateAreas();
        }
        if (wheel == mArea)//当所在的地区发生变化时
        {
        }
    }

    @Override
    public void onClick(View view) {
        // Any click other than choose_location closes an open popup, including the setDefault and
        // save_btn clicks handled below, because these checks do not exclude one another.
        if (view.getId() != R.id.choose_location) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else {
            showPick();
            // Hides the soft keyboard using the decor view's window token once the picker is
            // shown.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (view.getId() == R.id.setDefault) {
            // Each tap flips isDefault and swaps the check image.
            if (isDefault) {
                isDefault = false;
                setDefault.setImageResource(R.mipmap.ic_select_press);
            } else {
                isDefault = true;
                setDefault.setImageResource(R.mipmap.ic_select_normal);
            }
        }
        if (view.getId() == R.id.save_btn) {
            String contactName = receiver.getText().toString().trim();// 联系人姓名
            String contactTelephone = receiver_mobile.getText().toString().trim();// 联系人电话
            String street = input_location.getText().toString().trim();//街道地址
            zipCode = postalcode.getText().toString().trim();// 邮政编码

            // The checks run in this order and only the first failure is shown; for example, an
            // empty name together with a bad phone shows only the name message.
            if (contactName.length() <= 0) {
                ToastUtils.showToast(this, "联系人姓名不能为空");
            } else if (contactTelephone.length() <= 0) {
                ToastUtils.showToast(this, "联系人电话不能为空");
            } else if (contactTelephone.length() != 11 || !contactTelephone.startsWith("1")) {
                ToastUtils.showToast(this, "联系人电话输入有误");
            } else if (street.length() <= 0) {
                ToastUtils.showToast(this, "街道地址不能为空");
            } else if (zipCode.length() <= 0) {
                ToastUtils.showToast(this, "邮政编码不能为空");
            } else if (zipCode.length() > 6) {
                ToastUtils.showToast(this, "邮政编码输入有误");
            } else {
                try {
                    // The area code is sent as null. The province and city codes are wheel
                    // positions, and they and the names are null if no location was confirmed.
                    newAddressPresenter.saveMyAddress(contactName, contactTelephone, provinceCode, cityCode, null,
                            provinceName, cityName, areaName, zipCode, street, isDefault);
                } catch (JSONException e) {
                    // A JSONException from building the request is only printed, so the user sees
                    // no message.
                    e.printStackTrace();
                }
            }
        }
    }
}
