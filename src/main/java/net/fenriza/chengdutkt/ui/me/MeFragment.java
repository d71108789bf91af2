/*
 * Personal-center screen: shows the user's name and avatar, links each row to another screen or to
 * a server-chosen web page, and lets the user replace the avatar. When the view is created it
 * binds the widgets, requests camera permission and asks the injected presenter for personal info,
 * whose callback fills the name and picture. Tapping the avatar opens a dialog whose choice goes
 * through CameraHelper. When a new photo arrives, the file is re-encoded as JPEG in place and
 * uploaded as a multipart form. hasChangeImage then decides whether later info refreshes show the
 * locally stored path or the server's head image.
 */
package net.fenriza.chengdutkt.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.RoundImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseFragment;
import net.fenriza.chengdutkt.entity.PersonalInfo;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.ui.me.setting.SettingActivity;
import net.fenriza.chengdutkt.ui.prescription.listall.PreListAllActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class MeFragment extends BaseFragment implements MeContract.View {
    /**
     * Assigned by MeFragment_MembersInjector; it must be set before onViewCreated, which calls it
     * right away.
     */
    @Inject
    MePresenter mePresenter;
    private LinearLayout gouyaodingdan, guahaojilu, wenzhenjilu, shezhi, wodedizhi, jiatinglianxiren;
    private RoundImageView my_image;

    private TextView personName;

    public static MeFragment newInstance() {
        return new MeFragment();
    }


    private View view;
    private PersonalInfo personalInfo = new PersonalInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity field inherited from BaseFragment and keeps the root so initView can
        // look up widgets.
        view = View.inflate(activity, R.layout.fragment_me_center, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        try {
            // Runs after initView, because the callback writes into personName and my_image.
            mePresenter.getPersonalInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private CameraHelper cameraHelper;

    private void initView() {
        // Requests CAMERA with code 100; the permission listener below treats a grant for code 100
        // by opening the camera.
        AndPermission.with(getActivity())
                .requestCode(100)
                .permission("android.permission.CAMERA")
                .send();
        personName = (TextView) view.findViewById(R.id.personName);
        my_image = (RoundImageView) view.findViewById(R.id.my_image);
        //挂号记录
        guahaojilu = (LinearLayout) view.findViewById(R.id.guahaojilu);
        //问诊记录
        wenzhenjilu = (LinearLayout) view.findViewById(R.id.wenzhenjilu);
        //购药订单
        gouyaodingdan = (LinearLayout) view.findViewById(R.id.gouyaodingdan);
        //家庭联系人
        jiatinglianxiren = (LinearLayout) view.findViewById(R.id.jiatinglianxiren);
        //我的地址
        wodedizhi = (LinearLayout) view.findViewById(R.id.wodedizhi);
        //设置
        shezhi = (LinearLayout) view.findViewById(R.id.shezhi);
        // Created before setClick so its photo listener can be registered, and before any result
        // is forwarded to it.
        cameraHelper = new CameraHelper(getActivity());
        setClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded; the helper itself filters by its own request codes.
        cameraHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置监听
     */
    private void setClick() {
        gouyaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //购药订单
                intent2Activity(PreListAllActivity.class);
            }
        });
        //挂号记录
        guahaojilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The number is passed to the server to pick which page URL comes back; the
                    // title is shown by the web screen the presenter opens.
                    mePresenter.getH5Url(9, "挂号记录");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //问诊记录
        wenzhenjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mePresenter.getH5Url(1, "问诊记录");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //设置
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //我的地址
        wodedizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyAddressActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //家庭联系人
        jiatinglianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mePresenter.getH5Url(5, "家庭联系人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap; its buttons call takePhoto or choosePhoto.
                MyDialog dialog = new MyDialog(getActivity());
                dialog.setTitle("选择图片");
                dialog.show();
            }
        });
        // Runs after the helper has stored exactly one path. The image is decoded and written back
        // over the same file as JPEG, so for a picked image this overwrites the file at the path
        // the picker returned. It is then sent as form field "file" under its own file name. If
        // saving throws, the upload is skipped.
        cameraHelper.setOnGetNewPhotoListener( new CameraHelper.OnGetNewPhotoListener() {
            @Override
            public void onGetNewPhoto(CameraHelper helper) {
                File file = new File(helper.getImagePaths().get(0));
                String path = file.getAbsolutePath();
                imgPath = path;
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                try {
                    saveFile(bm,file);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part name "file" and the file name together form the Content-Disposition of
                // the uploaded part.
                builder.addFormDataPart("file", file.getName(), imageBody);//file.getName()是图片的名称
                List<MultipartBody.Part> parts = builder.build().parts();
                try {
                    // imgPath travels with the upload so the presenter can store it only when the
                    // server accepts the image.
                    mePresenter.upLodeHeadImage(parts, imgPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 保存方法
     */
    public void saveFile(Bitmap bm, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file));
        try {
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                throw new IOException("Bitmap compress failed");
            }
            bos.flush();
        } finally {
            bos.close();
        }
    }

    @Override
    public void setPresenter(MeContract.Presenter presenter) {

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
    public void showTip(String message) {

    }

    /**
     * Becomes true only after an upload succeeds with a stored path; from then on info refreshes
     * prefer that local image.
     */
    private boolean hasChangeImage = false;

    @Override
    public void getPersonalInfoSuccess(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        personName.setText(personalInfo.getUserName());
        // Example: after a successful upload, a refresh shows the saved local path instead of the
        // server's headImage. Before any upload, or with no saved path, it shows headImage.
        if (hasChangeImage && !StringUtils.isNull(SharedPreferenceUtils.getUserImagePath(getContext()))) {
            GlideHelper.showImage(getContext(), SharedPreferenceUtils.getUserImagePath(getContext()), my_image);
        } else {
            GlideHelper.showImage(getContext(), personalInfo.getHeadImage(), my_image);
        }
    }

    @Override
    public void upLodeHeadImageInfoSuccess(ResponseBody responseBody) {
        // The presenter saves the path before calling this method, so after a successful upload
        // the local image is shown immediately.
        if (!StringUtils.isNull(SharedPreferenceUtils.getUserImagePath(getContext()))) {
            GlideHelper.showImage(getContext(), SharedPreferenceUtils.getUserImagePath(getContext()), my_image);
            hasChangeImage = true;
        }
    }

    /**
     * Used by the dialog's "choose" button; opens the picker with the helper's picture request
     * code.
     */
    private void choosePhoto() {
        cameraHelper.openPicture();
    }

    /**
     * Used by the dialog and by the permission grant for code 100; opens the camera with the
     * helper's camera request code.
     */
    private void takePhoto() {
        cameraHelper.openCamera();
    }

    /**
     * The path of the most recent new photo; it is set before the file is re-encoded and uploaded.
     */
    private String imgPath;

    /**
     * Receives permission results that AndPermission dispatches from onRequestPermissionsResult.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 100) {
                takePhoto();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // When the user has permanently refused, a dialog leading to the app's settings is
            // shown instead of asking again.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), requestCode)
                        .show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets AndPermission match the result to the request and call the listener above.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Declared as an inner class so its buttons can call the fragment's takePhoto and choosePhoto.
     * Choosing either action launches it and then dismisses the dialog; cancel only closes it.
     */
    public class MyDialog extends Dialog {
        public MyDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_upload_image);
            TextView takePhoto = (TextView) findViewById(R.id.takePhoto);
            TextView choosePhoto = (TextView) findViewById(R.id.choosePhoto);
            TextView dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    dismiss();
                }
            });
            choosePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePhoto();
                    dismiss();
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }


}
