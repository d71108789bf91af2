package net.fenriza.chengdutkt.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.RedPointView;

import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.ui.message.PatientConsultActionBarRed;

/**
 * Adapter for a fixed three-cell button bar. The lists are indexed by position, so each needs at
 * least three entries.
 */
public class ButtonAdapter extends BaseAdapter {
	private List<Integer> mTextList;
	private List<Integer> mImgList;
	private List<Integer> mImgList1;
	private Activity mContext;
	private int width;
	private int height;
	private int resId1;
	private RedPointView badgeView;
	private int clickTemp=-1;
	/**
	 * Cell to draw highlighted; -1 means none.
	 */
	public void setSeclection(int position) {
		this.clickTemp = position;
	}

	public ButtonAdapter(Activity activity, List<Integer> textList,
			List<Integer> imgList,List<Integer> imgList1, int resId, int resId1) {
		this.mTextList = textList;
		this.mImgList = imgList;
		this.mContext = activity;
		this.mImgList1 = imgList1;
		this.resId1 = resId1;
		// The bitmap is decoded only to read its size; every cell drawable is drawn at this width
		// and height.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				resId);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap.recycle();
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return this.mTextList.get(position-1);
	}

	@Override
	public long getItemId(int position) {

		return position-1;
	}

	private class ViewHolder {
		public TextView text1;
		public PatientConsultActionBarRed unRead;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The entries are string resource ids; a value of 0 or below marks an empty cell.
		int deptId = this.mTextList.get(position);
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = this.mContext.getLayoutInflater().inflate(resId1,
					null);
			convertView.setTag(holder);
			holder.text1 = (TextView) convertView.findViewById(R.id.btn1);
			holder.unRead=(PatientConsultActionBarRed) convertView.findViewById(R.id.unread_num);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (deptId <= 0) {
			// Text and drawable are cleared because convertView may be a recycled, filled cell.
			holder.text1.setText("");
			holder.text1.setCompoundDrawables(null, null, null, null);
		} else {
			holder.text1.setText(this.mTextList.get(position));
			Drawable d = mContext.getResources().getDrawable(
					this.mImgList.get(position));
			// The selected cell switches to mImgList1 and the highlight colour only when mImgList1
			// is non-empty; otherwise it keeps the previous text colour.
			if (clickTemp == position) {
				// 获取当前布局view实例 并根据position 做处理
				if(mImgList1.size()!=0){
					d = mContext.getResources().getDrawable(
							this.mImgList1.get(position));
					holder.text1.setTextColor(mContext.getResources().getColor(
							R.color.botton_btn));
				}
			} else {
				d = mContext.getResources().getDrawable(
						this.mImgList.get(position));
				holder.text1.setTextColor(mContext.getResources().getColor(
						R.color.gray_color_1));
			}
			// setCompoundDrawables draws nothing unless the bounds are set.
			d.setBounds(0, 0, width, height);
			holder.text1.setCompoundDrawables(null, d, null, null);
		}

		//为对话的View设置未读数量
		if(this.resId1 == R.layout.home_bottom_button && position==1)
		{
			// Entry 3 lies beyond getCount, so it is never shown as a cell. Only whether it is
			// zero matters; the number itself is not displayed.
			int num=mTextList.get(3);
			if (num != 0){
				holder.unRead.setVisibility(View.VISIBLE);
			}else{
				holder.unRead.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

}
