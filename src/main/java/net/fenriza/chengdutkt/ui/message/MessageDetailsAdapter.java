/*
 * Backs the message ListView with one row per MessageEntity and reuses rows through a ViewHolder
 * stored in the view's tag. One style applies to the whole list, chosen from the first item's
 * module.
 */
package net.fenriza.chengdutkt.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.net.GlideHelper;

public class MessageDetailsAdapter extends BaseAdapter {
    private final Activity context;
    private List<MessageEntity> items;
	private String flag;

    public MessageDetailsAdapter(Activity context,List<MessageEntity> items,String flag) {
		this.context = context;
	    this.items = items;
	    this.flag=flag;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so clicks must read from
	 * the list the adapter was given.
	 */
	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder ViewHolder;
		// A row is inflated, and its holder stored as the tag, only when there is no convertView;
		// recycled rows reuse the stored holder.
		if(convertView == null){
			ViewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.activity_message_item_details, null);
			convertView.setTag(ViewHolder);
			ViewHolder.ivDetails = (ImageView) convertView.findViewById(R.id.iv_details);
			ViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			ViewHolder.tvMsgTitle=(TextView)convertView.findViewById(R.id.tv_msg_title);
			ViewHolder.tvMsgDetailsTitle=(TextView)convertView.findViewById(R.id.tv_msg_details_title);
			ViewHolder.tvMsgDetails=(TextView)convertView.findViewById(R.id.tv_msg_details);
		}else{
			ViewHolder = (ViewHolder) convertView.getTag();
		}

	    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    ViewHolder.tvTime.setText(sdf.format(items.get(pos).getInsertTime()));
	    // Only item 0 is checked, so a list that mixes modules is styled all one way. A null
	    // module on that item throws here.
	    if(items.get(0).getModule().equals("push_order_notify")) {
		    ViewHolder.ivDetails.setBackgroundResource(R.mipmap.yuyue_icon);
		    ViewHolder.tvMsgTitle.setText("预约挂号提醒");
		    ViewHolder.tvMsgDetailsTitle.setVisibility(View.GONE);
		    ViewHolder.tvMsgDetails.setText(items.get(pos).getMessage());
	    }else {
	    	// Clears the fixed icon a recycled appointment row may still carry, and re-shows the
	    	// brief title that such rows hide.
	    	ViewHolder.ivDetails.setBackgroundResource(0);
		    GlideHelper.showImage(context,items.get(pos).getImage(),ViewHolder.ivDetails);
		    ViewHolder.tvMsgDetailsTitle.setVisibility(View.VISIBLE);
		    ViewHolder.tvMsgDetailsTitle.setText(items.get(pos).getBrief());
		    ViewHolder.tvMsgTitle.setText(items.get(pos).getTitle());
		    // Here the message is parsed as HTML, while the appointment branch shows it as plain
		    // text.
		    ViewHolder.tvMsgDetails.setText(Html.fromHtml(items.get(pos).getMessage()));
	    }
		return convertView;
	}
	
	class ViewHolder{
		private ImageView ivDetails;
		private TextView tvTime;
		private TextView tvMsgTitle;
		private TextView tvMsgDetailsTitle;
		private TextView tvMsgDetails;
	}

}
