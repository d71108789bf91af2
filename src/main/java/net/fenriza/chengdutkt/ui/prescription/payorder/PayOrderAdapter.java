/*
 * Backs a list of payment channels. Each PayOrderEntity row shows a logo and name chosen from its
 * payOrderName, plus a checkbox image that follows its isCheck flag. The inflater is created once
 * in the constructor. getView inflates item_pay_order only when no recycled view is passed, and
 * keeps the three child views in a ViewHolder tag.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.PayOrderEntity;

public class PayOrderAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PayOrderEntity> mList;
    private LayoutInflater inflater;

    public PayOrderAdapter(Context context, ArrayList<PayOrderEntity> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
        return mList != null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, unlike getItemId, which returns only the index.
        return mList != null?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the ID, so an ID follows the position rather than the entity
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_order, null);
            viewHolder.itemPayOrderImg= (ImageView) convertView.findViewById(R.id.img_item_pay_order);// 支付渠道logo
            viewHolder.itemPayOrderNameTv= (TextView) convertView.findViewById(R.id.txt_item_pay_order);// 支付渠道名称
            viewHolder.itemPayOrderStatusImg= (ImageView) convertView.findViewById(R.id.img_item_pay_order_status);// 支付渠道状态
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        PayOrderEntity order = mList.get(position);
        // Only the exact strings "alipay" and "wxpay" match; for any other value, this call sets
        // neither the logo nor the name.
        if (order.payOrderName.equals("alipay")){
            viewHolder.itemPayOrderImg.setImageResource(R.mipmap.icon_logo_alipay);
            viewHolder.itemPayOrderNameTv.setText(R.string.method_alipay);
        }else if (order.payOrderName.equals("wxpay")){
            viewHolder.itemPayOrderImg.setImageResource(R.mipmap.icon_logo_wxpay);
            viewHolder.itemPayOrderNameTv.setText(R.string.method_wx);
        }
        // Both branches set an image, so a recycled row that showed a checked box switches to
        // unchecked when isCheck is false.
        if (order.isCheck){
            viewHolder.itemPayOrderStatusImg.setImageResource(R.mipmap.icon_pay_channel_checkbox_check);
        }else {
            viewHolder.itemPayOrderStatusImg.setImageResource(R.mipmap.icon_pay_channel_checkbox_uncheck);
        }
        return convertView;
    }
    class ViewHolder {
        ImageView itemPayOrderImg;
        TextView itemPayOrderNameTv;
        ImageView itemPayOrderStatusImg;
    }
}
