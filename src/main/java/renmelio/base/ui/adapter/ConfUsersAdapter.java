/*
 * Adapter that builds each row in code (name, audio icon, video icon), binds a CTBUserEx to it and
 * sends taps back through one callback. The row's user is stored as the tag of each clickable
 * view, so four listeners created once per adapter can tell which user was tapped. On each name
 * tap, the conference manager decides whether the host menu, the presenter menu or nothing is
 * offered.
 */
package renmelio.base.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.List;

import tb.tbconfsdk.R;

/**
 * 会议用户列表: 每行显示名称, 音频和视频状态. 点击音频/视频图标切换, 点击名称弹出权限菜单(主持人或主讲人).
 */
public class ConfUsersAdapter extends BaseAdapter {

	/**
	 * 列表操作回调
	 */
	public interface IConfUserCallBack {
		void onAudioChange(CTBUserEx user);
		void onVideoChange(CTBUserEx user);
		void onDisplayNameChange(CTBUserEx user);
		void onHostPermissionChange(View view, CTBUserEx user);
		void onPresenterPermissionChange(View view, CTBUserEx user);
	}

	private Context mContext;
	private List<CTBUserEx> mList;
	private TBConfMgr mtbConfMgr;
	private IConfUserCallBack mCallBack = null;
	/**
	 * Every status icon made so far, so IconRecycle can drop their drawables.
	 */
	private List<ImageView> mlistIcon = new ArrayList<ImageView>();

	public ConfUsersAdapter(Context context, List<CTBUserEx> list, TBConfMgr tbConfMgr) {
		mContext = context;
		mList = list;
		mtbConfMgr = tbConfMgr;
	}

	public void setIConfUserCallBackListener(IConfUserCallBack callBack) {
		mCallBack = callBack;
	}

	public void setList(List<CTBUserEx> list) {
		// Only the reference is replaced; rows change after the caller calls notifyDataSetChanged.
		mList = list;
	}

	/**
	 * Releases the icon drawables; rows made later get new ones.
	 */
	public void IconRecycle() {
		for (ImageView icon : mlistIcon) {
			// Clearing the image releases each drawable. Icons in rows still on screen stay blank
			// until those rows are bound again.
			icon.setImageDrawable(null);
		}
		// After this, the list holds only the icons of rows created later.
		mlistIcon.clear();
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem is never asked for a row of it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CTBUserEx getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the ID, so IDs do not follow a user when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			holder.tvName = new TextView(mContext);
			row.addView(holder.tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.ivAudio = new ImageView(mContext);
			row.addView(holder.ivAudio);
			holder.ivVideo = new ImageView(mContext);
			row.addView(holder.ivVideo);
			// Only new rows add icons, because recycled rows reuse theirs. The list therefore
			// grows with rows created, not with rows bound.
			mlistIcon.add(holder.ivAudio);
			mlistIcon.add(holder.ivVideo);
			holder.tvName.setOnClickListener(mNameClickListener);
			holder.tvName.setOnLongClickListener(mNameLongClickListener);
			holder.ivAudio.setOnClickListener(mAudioClickListener);
			holder.ivVideo.setOnClickListener(mVideoClickListener);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CTBUserEx user = getItem(position);
		holder.tvName.setText(user.name);
		// The tags are rewritten on every bind because a recycled row may have shown another user
		// before.
		holder.tvName.setTag(user);
		holder.ivAudio.setTag(user);
		holder.ivVideo.setTag(user);
		// open when sending, closed when allowed but not sending, forbidden otherwise
		if (user.IsAudioEnabled()) {
			holder.ivAudio.setImageResource(R.drawable.tb_ic_menu_audio_open);
		} else if (user.HasPermissionSendAudio()) {
			holder.ivAudio.setImageResource(R.drawable.tb_ic_menu_audio_close);
		} else {
			holder.ivAudio.setImageResource(R.drawable.tb_ic_menu_audio_forbid);
		}
		if (user.IsVideoEnabled_USB()) {
			holder.ivVideo.setImageResource(R.drawable.tb_ic_menu_video_open);
		} else if (user.HasPermissionSendVideo()) {
			holder.ivVideo.setImageResource(R.drawable.tb_ic_menu_video_close);
		} else {
			holder.ivVideo.setImageResource(R.drawable.tb_ic_menu_video_forbid);
		}
		return convertView;
	}

	/**
	 * The host gets the host menu, a presenter who is not host the presenter menu, others nothing.
	 */
	private View.OnClickListener mNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCallBack == null) {
				return;
			}
			CTBUserEx user = (CTBUserEx) v.getTag();
			// Host is checked first, so a user who is both host and presenter gets the host menu.
			if (mtbConfMgr.ConfIsSelfHost()) {
				mCallBack.onHostPermissionChange(v, user);
			} else if (mtbConfMgr.ConfIsSelfPresenter()) {
				mCallBack.onPresenterPermissionChange(v, user);
			}
		}
	};

	private View.OnLongClickListener mNameLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (mCallBack == null) {
				// With no callback set, returning false leaves the long press unhandled.
				return false;
			}
			mCallBack.onDisplayNameChange((CTBUserEx) v.getTag());
			return true;
		}
	};

	private View.OnClickListener mAudioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCallBack != null) {
				mCallBack.onAudioChange((CTBUserEx) v.getTag());
			}
		}
	};

	private View.OnClickListener mVideoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCallBack != null) {
				mCallBack.onVideoChange((CTBUserEx) v.getTag());
			}
		}
	};

	private static class ViewHolder {
		TextView tvName;
		ImageView ivAudio;
		ImageView ivVideo;
	}
}
