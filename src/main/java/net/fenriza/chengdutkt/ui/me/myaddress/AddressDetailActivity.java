/*
 * Shows one saved delivery address and lets the user edit and resave it. onCreate reads the
 * address id from the intent, and initView asks the injected presenter to load that address; the
 * reply arrives in getAddressDetailSuccess, which fills the form and the region fields. A bottom
 * popup holds three linked wheels (province, city, area), where moving a wheel refills the wheels
 * below it and confirming copies the picked names into the same region fields and the location
 * label. Saving validates the form, may first ask the presenter to mark the address default, and
 * then sends the update with whatever region fields are current.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.ProvinceInfoEntity;
import net.fenriza.chengdutkt.entity.RegionInfoEntity;
import net.fenriza.chengdutkt.net.Expert;
import com.obsarix.bdcodehelper.view.wheel.OnWheelChangedListener;
import com.obsarix.bdcodehelper.view.wheel.WheelView;
import com.obsarix.bdcodehelper.view.wheel.adapters.CenterWheelAdapter;

import org.json.JSONException;

public class AddressDetailActivity extends BaseActivity implements AddressDetailContract.View, View.OnClickListener, OnWheelChangedListener {

    private EditText receiver, receiver_mobile, input_location, postalcode;
    private TextView location;
    private ImageView setDefault;
    private Button save_btn;
    private LinearLayout choose_location;
    /**
     * Set from the loaded address and flipped by taps on setDefault; read on save to decide
     * whether a set-default request is sent.
     */
    private Boolean isDefault = false;
    /**
     * Comes from the "addressId" intent extra and is passed to every presenter call.
     */
    private Long addressId;
    /**
     * Filled by the loaded address and overwritten by the picker's confirm, so saving without
     * opening the picker resends the loaded region names.
     */
    private String provinceName, cityName, areaName;
    /**
     * Keep the loaded codes, or null if the entity has none; after a pick they hold the selected
     * wheel positions.
     */
    private Integer provinceCode, cityCode;

    private AddressDetailComponent component;
    /**
     * The module reads this field when it builds the presenter, so it must be set before
     * addressDetailPresenter is injected.
     */
    @Inject
    Expert expert;
    @Inject
    AddressDetailPresenter addressDetailPresenter;

    /**
     * Binds the form views, then starts the asynchronous load; it must run after getExtras so
     * addressId is set. A JSONException here is only printed and leaves the form empty.
     */
    private void initView() {
        receiver = (EditText) findViewById(R.id.receiver);
        receiver_mobile = (EditText) findViewById(R.id.receiver_mobile);
        input_location = (EditText) findViewById(R.id.input_location);
        postalcode = (EditText) findViewById(R.id.postalcode);
        location = (TextView) findViewById(R.id.location);
        setDefault = (ImageView) findViewById(R.id.setDefault);
        save_btn = (Button) findViewById(R.id.save_btn);
        choose_location = (LinearLayout) findViewById(R.id.choose_location);
        try {
            addressDetailPresenter.getAddressDetail(addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Injection assigns expert first and then the presenter, which the module builds from this
        // activity and that expert field.
        DaggerAddressDetailComponent.builder()
                .appComponent(appComponent)
                .addressDetailModule(new AddressDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        initBackTitle("修改地址");
        // getExtras has to run before initView, which uses addressId to load the address.
        getExtras();
        initView();
    }

    @Override
    public void setPresenter(AddressDetailContract.Presenter presenter) {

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
    public void showTip(String s) {

    }

    public void getExtras() {
        // A missing extra gives 0, which is still sent to the presenter.
        addressId = getIntent().getLongExtra("addressId", 0);
    }

    @Override
    public void getAddressDetailSuccess(GetAddressDetailEntity getAddressDetailEntity) {
        // A null default flag counts as not default. Only a true flag sets isDefault and shows
        // ic_select_normal; otherwise ic_select_press is shown and isDefault keeps its current
        // value.
        if (getAddressDetailEntity.getDefault() != null && getAddressDetailEntity.getDefault()) {
            setDefault.setImageResource(R.mipmap.ic_select_normal);
            isDefault = true;
        } else {
            setDefault.setImageResource(R.mipmap.ic_select_press);
        }
        receiver.setText(getAddressDetailEntity.getContactName());
        receiver_mobile.setText(getAddressDetailEntity.getContactTelephone());
        // The names are joined with no separator; by Java string concatenation a null name appears
        // as the text null.
        location.setText(getAddressDetailEntity.getProvinceName() + getAddressDetailEntity.getCityName() + getAddressDetailEntity.getAreaName());
        input_location.setText(getAddressDetailEntity.getStreet());
        postalcode.setText(getAddressDetailEntity.getZipCode());
        // Keeping the loaded codes and names lets a save with no new pick send the same region
        // back.
        provinceCode = getAddressDetailEntity.getProvinceCode();
        cityCode = getAddressDetailEntity.getCityCode();
        provinceName = getAddressDetailEntity.getProvinceName();
        cityName = getAddressDetailEntity.getCityName();
        areaName = getAddressDetailEntity.getAreaName();
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure with a toast: empty name, empty phone,
        // phone format, empty street, empty zip, zip length.
        if (v.getId() == R.id.save_btn) {
            String contactName = receiver.getText().toString().trim();
            String contactTelephone = receiver_mobile.getText().toString().trim();
            String street = input_location.getText().toString().trim();
            String zipCode = postalcode.getText().toString().trim();
            if (contactName.length() <= 0) {
                ToastUtils.showToast(this, "联系人姓名不能为空");
            } else if (contactTelephone.length() <= 0) {
                ToastUtils.showToast(this, "联系人电话不能为空");
            } else if ((contactTelephone.length() == 11 && contactTelephone.startsWith("1"))) {
                if (street.length() <= 0) {
                    ToastUtils.showToast(this, "街道地址不能为空");
                } else if (zipCode.length() <= 0) {
                    ToastUtils.showToast(this, "邮政编码不能为空");
                } else if (zipCode.length() > 6) {
                    ToastUtils.showToast(this, "邮政编码输入有误");
                } else {
                    // Turning the toggle off sends nothing; only a true isDefault queues the
                    // set-default request, ahead of the update.
                    if (isDefault == true) {
                        try {
                            addressDetailPresenter.setdefaultMyAddress(addressId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The area code is always sent as null, so the area goes only by areaName.
                        // On success the presenter finishes this activity.
                        addressDetailPresenter.updateMyAddress(addressId, contactName, contactTelephone, provinceCode, cityCode, null, provinceName, cityName, areaName, zipCode, street);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showToast(this, "联系人电话输入有误");
            }
        }

        // Flips the flag and swaps the icon using the same icon-to-state mapping as
        // getAddressDetailSuccess.
        if (v.getId() == R.id.setDefault) {
            if (isDefault) {
                isDefault = false;
                setDefault.setImageResource(R.mipmap.ic_select_press);
            } else {
                isDefault = true;
                setDefault.setImageResource(R.mipmap.ic_select_normal);
            }
        }

        // Any click other than the location row closes an open picker without applying its
        // selection.
        if (v.getId() != R.id.choose_location) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        // Opens the picker, then hides the soft keyboard from the window.
        if (v.getId() == R.id.choose_location) {
            showPick();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Created once and reused; each showPick gives it a freshly inflated content view.
     */
    private PopupWindow popupWindow;
    /**
     * Province list from ProvinceInfoManager; wheel positions index into it and into its nested
     * city and region lists.
     */
    private ArrayList<ProvinceInfoEntity> allProvincesData;
    private WheelView mArea;
    private WheelView mCity;
    private WheelView mProvince;
    private StringBuffer buffer;
    /**
     * Track the province and city whose lists the city and area wheels show; updateCities and
     * updateAreas keep them in step with the wheels.
     */
    private CityInfoEntity mCurrentCityInfo;
    private ProvinceInfoEntity mCurrentProvinceInfo;

    @SuppressLint("InflateParams")
    private void showPick() {
        // A new view is inflated on every call, so mProvince, mCity and mArea are reassigned to
        // the new wheels and earlier selections are not kept.
        View viewRegion = LayoutInflater.from(this).inflate(R.layout.activity_new_address_item, null);
        TextView cancle = (TextView) viewRegion.findViewById(R.id.cancle);
        TextView confirm = (TextView) viewRegion.findViewById(R.id.confirm);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resolves the names from the three wheel positions. For example, positions 2, 0,
                // 1 give the third province, its first city and that city's second region, and
                // their names are concatenated into the label.
                buffer = new StringBuffer("");
                int currProvince = mProvince.getCurrentItem();
                provinceCode = mProvince.getCurrentItem();
                if (provinceCode >= 999999) {
                    int max = 999999;
                    int min = 1;
                    Random random = new Random();
                    provinceCode = random.nextInt(max) % 999999 + min;
                }
                int currCity = mCity.getCurrentItem();
                cityCode = mCity.getCurrentItem();
                if (cityCode >= 999999) {
                    int max = 999999;
                    int min = 1;
                    Random random = new Random();
                    cityCode = random.nextInt(max) % 999999 + min;
                }
                buffer.append(allProvincesData.get(currProvince).getProvinceName());
                provinceName = allProvincesData.get(currProvince).getProvinceName();
                cityName = allProvincesData.get(currProvince).getOwnCities().get(mCity.getCurrentItem()).getAreaName();
                buffer.append(allProvincesData.get(currProvince).getOwnCities().
                        get(mCity.getCurrentItem()).getAreaName());
                // Reads the area through mCurrentProvinceInfo, which onChanged keeps equal to the
                // province at currProvince.
                areaName = (mCurrentProvinceInfo.getOwnCities().get(currCity).getRegionInfoEntities()).get(mArea.getCurrentItem()).getRegionName();
                buffer.append(areaName.equals("") ? "" :
                        areaName);
                location.setText(buffer.toString());
                popupWindow.dismiss();
            }
        });
        mProvince = (WheelView) viewRegion.findViewById(R.id.province_wheelview);
        mCity = (WheelView) viewRegion.findViewById(R.id.city_wheelview);
        mArea = (WheelView) viewRegion.findViewById(R.id.district_wheelview);
        // All three wheels get the same shaded edges, foreground band, transparent background and
        // three visible rows.
        mProvince.setDrawShadows(true);
        mProvince.setShadowColor(getResources().getColor(R.color.gh_cm_shade_start_color), getResources().getColor(R.color.gh_cm_shade_middle_color), getResources().getColor(R.color.gh_cm_shade_end_color));
        mProvince.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mProvince.setWheelBackground(android.R.color.transparent);
        mCity.setDrawShadows(true);
        mCity.setShadowColor(getResources().getColor(R.color.gh_cm_shade_start_color), getResources().getColor(R.color.gh_cm_shade_middle_color), getResources().getColor(R.color.gh_cm_shade_end_color));
        mCity.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mCity.setWheelBackground(android.R.color.transparent);
        mArea.setDrawShadows(true);
        mArea.setShadowColor(getResources().getColor(R.color.gh_cm_shade_start_color), getResources().getColor(R.color.gh_cm_shade_middle_color), getResources().getColor(R.color.gh_cm_shade_end_color));
        mArea.setWheelForeground(R.drawable.gh_cm_shape_wheel_foreground);
        mArea.setWheelBackground(android.R.color.transparent);
        // Each wheel reports to onChanged, which keeps the lower wheels' lists in step.
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);
        mProvince.setVisibleItems(3);
        mCity.setVisibleItems(3);
        mArea.setVisibleItems(3);
        // Adapters are attached after the wheels are found in the new view and before the popup is
        // shown.
        getProvincesDatas();
        // Configured only on first use; being focusable and outside-touchable with a background
        // set lets a tap outside close it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(viewRegion, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The content is replaced on every call because the wheels now live in the new view.
        popupWindow.setContentView(viewRegion);
        // Shown at the bottom of the decor view only if it is not already visible.
        if (!popupWindow.isShowing()) {
            View view = getWindow().getDecorView();
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * With null or empty province data, no adapter is set and initSelection also does nothing.
     */
    public void getProvincesDatas() {
        allProvincesData = ProvinceInfoManager.getInstance(this).getProvinceInfo();
        if (allProvincesData != null && allProvincesData.size() > 0) {
            mProvince.setViewAdapter(new CenterWheelAdapter<>(this, allProvincesData));
            updateCities();
            mProvince.getParent().requestLayout();
        }
        initSelection();
    }

    /**
     * Runs whenever the province changes. It points the city wheel at that province's cities,
     * resets it to the first, then refreshes the areas; each province needs at least one city or
     * get(0) throws.
     */
    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProvinceInfo = allProvincesData.get(pCurrent);
        mCity.setViewAdapter(new CenterWheelAdapter<>(this, mCurrentProvinceInfo.getOwnCities()));
        mCity.setCurrentItem(0);
        mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(0);
        updateAreas();
    }

    private void updateAreas() {
        // Uses the city wheel's position inside mCurrentProvinceInfo, so mCurrentProvinceInfo must
        // already match the province wheel.
        int pCurrent = mCity.getCurrentItem();
        mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(pCurrent);
        mArea.setViewAdapter(new CenterWheelAdapter<>(this, mCurrentCityInfo.getRegionInfoEntities()));
        mArea.setCurrentItem(0);
    }

    /**
     * Moves all three wheels to their first entries.
     */
    private void initSelection() {
        if (allProvincesData != null && allProvincesData.size() > 0) {
            mProvince.setCurrentItem(0);
            ArrayList<CityInfoEntity> cities = allProvincesData.get(0).getOwnCities();
            if (cities != null) {
                mCity.setCurrentItem(0);
                ArrayList<RegionInfoEntity> areas = cities.get(0).getRegionInfoEntities();
                mArea.setCurrentItem(0);
            }
        }
    }

    /**
     * Moving the province wheel resets city and area to their first entries, and moving the city
     * wheel resets only the area. Area moves need no work here, because confirm reads that wheel
     * directly.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();
        }
        if (wheel == mCity) {
            int currentItem = mCity.getCurrentItem();
            mCurrentCityInfo = mCurrentProvinceInfo.getOwnCities().get(currentItem);
            updateAreas();
        }
        if (wheel == mArea) {
        }
    }
}
