/*
 * Shows one diagnosis entry of an inquiry list as a row for the multitype RecyclerView adapter.
 * Each holder looks up its four views once, when the row is inflated. Each bind fills the two text
 * lines from a ZhenduanViewBean, loads the doctor picture through GlideHelper and sets a click
 * that opens the prescription detail screen for the bean's extBizId.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewProvider;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;

public class ZhenduanViewProvider extends ItemViewProvider<ZhenduanViewBean, ZhenduanViewProvider.ZhenduanViewHolder>{

	@NonNull
	@Override
	protected ZhenduanViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// The row is inflated with attachToRoot false because RecyclerView attaches the row
		// itself; the parent is passed only so the layout params resolve against it.
		View root = inflater.inflate(R.layout.zhenduan_inquiry_left, parent, false);
		return new ZhenduanViewHolder(root);
	}

	@Override
	protected void onBindViewHolder(@NonNull final ZhenduanViewHolder holder, @NonNull final ZhenduanViewBean zhenduanViewBean) {

		holder.tvContentTop.setText(zhenduanViewBean.text);
		holder.tvContentBottom.setText(zhenduanViewBean.text2);
		GlideHelper.showImage(holder.ivLeftImg.getContext(), zhenduanViewBean.doctorImg,holder.ivLeftImg);

		// A new listener is set on every bind and replaces the old one, so a recycled row opens
		// the detail for the bean it shows now, not an earlier one.
		holder.llZhenduan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                holder.llZhenduan.getContext().startActivity(PreDetailActivity.getinstance(holder.llZhenduan.getContext(),zhenduanViewBean.extBizId));
			}
		});
	}

	static class ZhenduanViewHolder extends RecyclerView.ViewHolder {
		private TextView tvContentTop;
		private  TextView tvContentBottom;
		private ImageView ivLeftImg;
		private LinearLayout llZhenduan;

		public ZhenduanViewHolder(View itemView) {
			super(itemView);
			tvContentTop = (TextView) itemView.findViewById(R.id.tv_content);
			tvContentBottom = (TextView) itemView.findViewById(R.id.tv_content2);
			ivLeftImg = (ImageView) itemView.findViewById(R.id.iv_right_image);
			llZhenduan = (LinearLayout) itemView.findViewById(R.id.ll_zhenduan);
		}
	}
}
