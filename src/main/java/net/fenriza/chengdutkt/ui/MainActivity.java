package net.fenriza.chengdutkt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.callback.ActivityCallBack;
import net.fenriza.chengdutkt.callback.FragmentCallBack;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.message.MessageFragment;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, MainContract.View,
		FragmentCallBack {
	private LinearLayout bottom;
	@Inject
	MainPresenter presenter;
	@Inject
	HomeFragment homeFragment;

	@Inject
	MeFragment meFragment;
	@Inject
	MessageFragment messageFragment;

	@Inject
	WebFragment webFragment;
	@Inject
	net.fenriza.chengdutkt.net.Expert expert;

	private MainComponent component;
	private ButtonAdapter mAdapter;
	private List<Integer> textList;
	private List<Integer> imgList;
	private List<Integer> imgList1;
	private boolean exit = false;
	private GridView mBtnGrid;
	private static String token;
	public static final int TAB_MESSAGE = 1;
	private FragmentController controller;
	private String url;
	private ActivityCallBack ac = null;
	private FlashReceiver flashReceiver;
	private boolean flag = false;
	private boolean flag2 = true;
	private String home;
	public static MainActivity instance = null;
	private boolean isWeb = true;
	private boolean isHome=true;

	public static Intent createIntent(Context context, int tab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("page", tab);
		return intent;
	}

	public class FlashReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<MessageEntity> lists = new ArrayList<MessageEntity>();
			StorageManager mStorageManager = StorageManager.getInstance(MainActivity.this);
			int number = 0;
			lists = mStorageManager
					.getMessageList(System.currentTimeMillis(), 0L);
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).getReadState() == 1) {
					number++;
				}
			}
			textList.set(3, number);

			mAdapter.notifyDataSetChanged();
			if (flag2 == true) {
				String pushJSON = intent.getStringExtra("link");
				if (pushJSON != null) {
					// 没有分页 暂时写死
					try {
						presenter.inquiryReplyDetailes(pushJSON, null, 1, 10000);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		clearCookie();
		instance = this;
		initBottomButtonAdapter();
		initView();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int page = intent.getIntExtra("page", 0);
		if (page == TAB_MESSAGE) {
			if (StringUtils.isEmpty(SharedPreferenceUtils
					.getToken(MainActivity.this))) {
				intent2Activity(LoginActivity.class);
			} else if (controller != null) {
				isWeb = false;
				controller.initFragment(messageFragment,"message");
			}
		}
	}

	private void clearCookie(){
		String token = SharedPreferenceUtils.getToken(this);
		if (StringUtils.isEmpty(token)) {
			Utils.clearCookie(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void setupActivityComponent(AppComponent appComponent) {
		component = DaggerMainComponent.builder().appComponent(appComponent)
				.mainModule(new MainModule(this)).build();
		component.inject(this);
		component.inject(homeFragment);
		component.inject(meFragment);
		component.inject(messageFragment);
		component.inject(webFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(isWeb){
				webFragment.onActivityResult(requestCode,resultCode,data);
			}
			meFragment.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBottomButtonAdapter() {
		textList = new ArrayList<Integer>();
		imgList = new ArrayList<Integer>();
		imgList1 = new ArrayList<Integer>();
		String[] arr = getResources()
				.getStringArray(R.array.bottom_buttons);
		final String packageName = getPackageName();
		for (String str : arr) {
			final int textId = getResources().getIdentifier(str, "string",
					packageName);
			final int imgId = getResources().getIdentifier("ic_" + str + "",
					"mipmap", packageName);
			textList.add(textId);
			imgList.add(imgId);
		}
		int number = 0;
		token = SharedPreferenceUtils.getToken(this);
		if (token != null && !(token.equals(""))) {
			List<MessageEntity> lists = new ArrayList<MessageEntity>();
			StorageManager mStorageManager = StorageManager.getInstance(this);
			lists = mStorageManager
					.getMessageList(System.currentTimeMillis(), 0L);
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).getReadState() == 1) {
					number++;
				}
			}
		}

		textList.add(number);
		for (String str : arr) {
			final int imgId = getResources().getIdentifier(
					"ic_" + str + "_select", "mipmap", packageName);
			imgList1.add(imgId);
		}

		flashReceiver = new FlashReceiver();
		IntentFilter filter = new IntentFilter("flash");
		registerReceiver(flashReceiver, filter);
	}

	private void initView() {
		setCouldDoubleBackExit(true);
		mBtnGrid = (GridView) findViewById(R.id.btn_grid);
		// 设置按下grid时背景颜色透明
		mBtnGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ButtonAdapter(this, textList, imgList, imgList1,
				R.mipmap.ic_order, R.layout.home_bottom_button);
		mBtnGrid.setAdapter(mAdapter);
		mBtnGrid.setOnItemClickListener(this);
		mAdapter.setSeclection(0);
		mAdapter.notifyDataSetChanged();
		bottom = (LinearLayout) findViewById(R.id.rg_bottom_tab);
	}

	private void initData() {
		try {
			presenter.getH5Url(14);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		if (controller == null) {
			ToastUtils.showToast(MainActivity.this, "首页未加载,请稍后再试");
			return;
		}else {
			Integer str = textList.get(position);
			switch (str) {
				case R.string.order:
					isWeb = true;
					webFragment.setUrl(home);
					controller.initFragment(webFragment,"web");
					break;
				case R.string.message:
					if (StringUtils.isEmpty(SharedPreferenceUtils
							.getToken(MainActivity.this))) {
						intent2Activity(LoginActivity.class);
						return;
					} else {
						isWeb = false;
						controller.initFragment(messageFragment,"message");
					}
					break;
				case R.string.answers:
					if (StringUtils.isEmpty(url)) {
						try {
							presenter.getH5Url(6);
							flag = true;
							return;
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
					} else {
						ac.doSomeThing(url);
						controller.initFragment(webFragment,"web");
					}
					break;
				case R.string.me:
					gotoMe(position);
				default:
					break;
			}
			mAdapter.setSeclection(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void gotoMe(int position) {
		if (StringUtils
				.isEmpty(SharedPreferenceUtils.getToken(MainActivity.this))) {
			intent2Activity(LoginActivity.class);
		} else {
			isWeb = false;
			controller.initFragment(meFragment,"me");
			mAdapter.setSeclection(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getH5UrlSuccess(int key, H5Url h5Url) {
		if (key == 6) {
			url = h5Url.getUrl();
			if (flag && controller != null) {
				flag = false;
				ac.doSomeThing(url);
				controller.initFragment(webFragment,"web");
			}
			return;
		}
		home = h5Url.getUrl();
		webFragment.setUrl(home);
		controller = new FragmentController(this, R.id.main_content,webFragment,"web");
	}

	@Override
	public void inquiryReplyDetailesSuccess(
			final InquiryReplyDetailesEntity inquiryReplyDetailesEntity) {
		final List<InquiryReplyDetailesEntity.InquiryReplyDetailesItem> items = inquiryReplyDetailesEntity
				.getItems();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < items.size(); i++) {
					if (!"".equals(items.get(i).getVoiceFile())) {
						DownloadAmr(items.get(i).getVoiceFile(), items.get(i)
								.getVoiceFile());
					}
				}
			}
		}).start();
	}

	// 下载语音文件

	private void DownloadAmr(String imgPath, String ImgUrl) {
		URL myFileUrl = null;
		OutputStream fos = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		File file = null;
		try {
			myFileUrl = new URL(imgPath);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			String SDCard = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/chengdutkt";
			String pathName = imgPath;
			if (pathName.contains("?")) {
				String withoutQuery = ImgUrl.split("\\?")[0];
				pathName = SDCard + "/"
						+ withoutQuery.substring(withoutQuery
								.lastIndexOf("/"));
			} else {
				pathName = SDCard + "/"
						+ ImgUrl.substring(ImgUrl.lastIndexOf("/"));
			}
			file = new File(pathName);
			is = conn.getInputStream();
			if (file.exists()) {
				System.out.println("exits");
				return;
			} else {
				File file2 = new File(SDCard);
				if (!file2.exists()) {
					file2.mkdir();
				}
				file.createNewFile();
				fos = new FileOutputStream(file);
			}

			// 把服务器返回的的音频文件写入
			int temp = 0;
			byte buff[] = new byte[1024];
			while ((temp = is.read(buff)) != -1) {
				fos.write(buff, 0, temp);
				fos.flush();
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				file.delete();
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setPresenter(MainContract.Presenter presenter) {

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
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.onDestroy();
		}
		unregisterReceiver(flashReceiver);
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		flag2 = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		flag2 = false;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		try {
			ac = (ActivityCallBack) fragment;
		}catch(Exception e){

		}
	}

	@Override
	public void onBackPressed() {
		if(isWeb&&!isHome){
			ac.back();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void doSomeThing(String url) {
		isHome=true;
	}

	@Override
	public void showTitle() {
		isHome=true;
		bottom.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideTitle() {
		isHome=false;
		bottom.setVisibility(View.GONE);
	}
}
