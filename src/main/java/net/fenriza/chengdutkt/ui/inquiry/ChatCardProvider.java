/*
 * Binds one inquiry card in a MultiType RecyclerView list: the patient's name, sex, age and text,
 * a grid of up to nine images, and an info link. Binding first sets every image slot visible, then
 * branches on the number of urls to load images with GlideHelper and hide the slots the card does
 * not fill. Each of the nine image views gets the card's url array as a tag, and the provider
 * itself is their click listener. onClick maps the tapped view's id to an array index and opens
 * ImageViewActivity with that url, while the info link opens HealthDocActivity for the card's
 * patient id.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.content.Context;
import android.content.Intent;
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
import net.fenriza.chengdutkt.ui.healthdoc.HealthDocActivity;

public class ChatCardProvider extends ItemViewProvider<ItemInquiryCardBean, ChatCardProvider.ItemCardHolder>
        implements View.OnClickListener {
    /**
     * Holds the image urls of the card bound most recently. onClick reads the urls of the card that
     * owns the tapped view from a tag on that view.
     */
    private String[] urls;

    /**
     * The root is inflated against the parent so it gets that parent's layout params, but with
     * attachToRoot false because the RecyclerView adds the view itself. Attaching here would make
     * that later add fail.
     */
    @NonNull
    @Override
    protected ItemCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_inquiry_card, parent, false);
        ItemCardHolder holder = new ItemCardHolder(root);
        return holder;
    }

    /**
     * Runs for each card shown, including on holders recycled from other cards, so every view
     * state one card changes must be set again here.
     */
    @Override
    protected void onBindViewHolder(@NonNull ItemCardHolder holder, @NonNull final ItemInquiryCardBean cardBean) {
        holder.tvCardName.setText(cardBean.getName());
        holder.tvCardSex.setText(cardBean.getSex());
        holder.tvCardAge.setText(cardBean.getAge());
        holder.tvCardCotent.setText(cardBean.getCotent());
        // May be null. The first branch below handles that case before any index is read.
        urls = cardBean.getImagurl();
        // Every slot is shown first and each branch hides what its card does not use. A null or
        // empty list hides the whole image area; past nine images only the first nine are shown.
        holder.llIvDetail19.setVisibility(View.VISIBLE);
        holder.llIvDietail2.setVisibility(View.VISIBLE);
        holder.llIvDietail3.setVisibility(View.VISIBLE);
        holder.llIvDietail4.setVisibility(View.VISIBLE);
        holder.llIvDietail5.setVisibility(View.VISIBLE);
        holder.llIvDietail6.setVisibility(View.VISIBLE);
        holder.llIvDietail7.setVisibility(View.VISIBLE);
        holder.llIvDietail8.setVisibility(View.VISIBLE);
        holder.llIvDietail9.setVisibility(View.VISIBLE);
        // The seven- and eight-image branches hide these image views themselves rather than their
        // slot layouts. They must be made visible again here, or a holder reused from such a card
        // would keep those slots blank.
        holder.ivDetail8.setVisibility(View.VISIBLE);
        holder.ivDetail9.setVisibility(View.VISIBLE);
        if (urls == null || urls.length == 0) {
            holder.llIvDetail19.setVisibility(View.GONE);
        } else if (urls.length == 1) {
            // The context comes from a bound view, as the provider keeps no context of its own.
            // Every branch loads its images the same way.
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            holder.llIvDietail2.setVisibility(View.INVISIBLE);
            holder.llIvDietail3.setVisibility(View.INVISIBLE);
            holder.llIvDietail4.setVisibility(View.GONE);
            holder.llIvDietail5.setVisibility(View.GONE);
            holder.llIvDietail6.setVisibility(View.GONE);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 2) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            holder.llIvDietail3.setVisibility(View.INVISIBLE);
            holder.llIvDietail4.setVisibility(View.GONE);
            holder.llIvDietail5.setVisibility(View.GONE);
            holder.llIvDietail6.setVisibility(View.GONE);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 3) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            holder.llIvDietail4.setVisibility(View.GONE);
            holder.llIvDietail5.setVisibility(View.GONE);
            holder.llIvDietail6.setVisibility(View.GONE);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 4) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            holder.llIvDietail5.setVisibility(View.INVISIBLE);
            holder.llIvDietail6.setVisibility(View.INVISIBLE);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 5) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[4], holder.ivDetail5);
            holder.llIvDietail6.setVisibility(View.INVISIBLE);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 6) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[4], holder.ivDetail5);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[5], holder.ivDetail6);
            holder.llIvDietail7.setVisibility(View.GONE);
            holder.llIvDietail8.setVisibility(View.GONE);
            holder.llIvDietail9.setVisibility(View.GONE);
        } else if (urls.length == 7) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[4], holder.ivDetail5);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[5], holder.ivDetail6);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[6], holder.ivDetail7);
            holder.ivDetail8.setVisibility(View.GONE);
            holder.ivDetail9.setVisibility(View.GONE);
        } else if (urls.length == 8) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[4], holder.ivDetail5);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[5], holder.ivDetail6);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[6], holder.ivDetail7);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[7], holder.ivDetail8);
            holder.ivDetail9.setVisibility(View.GONE);
        } else if (urls.length >= 9) {
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[0], holder.ivDetail1);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[1], holder.ivDetail2);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[2], holder.ivDetail3);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[3], holder.ivDetail4);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[4], holder.ivDetail5);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[5], holder.ivDetail6);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[6], holder.ivDetail7);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[7], holder.ivDetail8);
            GlideHelper.showImage(holder.tvCardName.getContext(), urls[8], holder.ivDetail9);
        }
        // Each image view carries the same array reference under R.id.iv_detail_1 as its key, and
        // onClick reads it back with that same key. View.setTag with a key requires an application
        // resource id. On a card with no urls the tag holds null or an empty array, but the whole
        // image area is gone then.
        holder.ivDetail1.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail2.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail3.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail4.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail5.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail6.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail7.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail8.setTag(R.id.iv_detail_1, urls);
        holder.ivDetail9.setTag(R.id.iv_detail_1, urls);
        // One listener, the provider itself, serves all nine image views, and onClick tells them
        // apart by view id.
        holder.ivDetail1.setOnClickListener(this);
        holder.ivDetail2.setOnClickListener(this);
        holder.ivDetail3.setOnClickListener(this);
        holder.ivDetail4.setOnClickListener(this);
        holder.ivDetail5.setOnClickListener(this);
        holder.ivDetail6.setOnClickListener(this);
        holder.ivDetail7.setOnClickListener(this);
        holder.ivDetail8.setOnClickListener(this);
        holder.ivDetail9.setOnClickListener(this);
        // A new listener on each bind captures this card's bean, so a recycled holder opens the
        // current card's patient. HealthDocActivity.getinstance builds the intent from the context
        // and the patient id.
        holder.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvInfo.getContext().startActivity(HealthDocActivity.getinstance(holder.tvInfo.getContext(), cardBean.getPatientId()));
            }
        });
    }

    /**
     * Reads urls from the tapped view's tag, not from the urls field, since that field holds
     * whichever card was bound last. For example, a tap on iv_detail_3 of a card tagged with five
     * urls opens urls[2].
     */
    @Override
    public void onClick(View v) {
        // The cast holds because binding stores a String array under this key.
        String[] urls = (String[]) v.getTag(R.id.iv_detail_1);
        switch (v.getId()) {
            case R.id.iv_detail_1:
                startImageViewActivity(v.getContext(), urls[0]);
                break;
            case R.id.iv_detail_2:
                startImageViewActivity(v.getContext(), urls[1]);
                break;
            case R.id.iv_detail_3:
                startImageViewActivity(v.getContext(), urls[2]);
                break;
            case R.id.iv_detail_4:
                startImageViewActivity(v.getContext(), urls[3]);
                break;
            case R.id.iv_detail_5:
                startImageViewActivity(v.getContext(), urls[4]);
                break;
            case R.id.iv_detail_6:
                startImageViewActivity(v.getContext(), urls[5]);
                break;
            case R.id.iv_detail_7:
                startImageViewActivity(v.getContext(), urls[6]);
                break;
            case R.id.iv_detail_8:
                startImageViewActivity(v.getContext(), urls[7]);
                break;
            case R.id.iv_detail_9:
                startImageViewActivity(v.getContext(), urls[8]);
                break;
            // Ids other than the nine image views start nothing.
            default:
                break;


        }
    }

    /**
     * Opens ImageViewActivity from the given context, passing the url under the "uri" extra key.
     */
    public void startImageViewActivity(Context context, String uri) {
        Intent i = new Intent(context, ImageViewActivity.class);
        i.putExtra("uri", uri);
        context.startActivity(i);
    }

    /**
     * Caches every view lookup for a card once, at creation, so binding only sets values on the
     * stored fields.
     */
    static class ItemCardHolder extends RecyclerView.ViewHolder {
        private TextView tvCardName, tvCardSex, tvCardAge, tvCardCotent;
        private LinearLayout llIvDietail1, llIvDietail2, llIvDietail3, llIvDietail4;
        private LinearLayout llIvDietail5, llIvDietail6, llIvDietail7, llIvDietail8;
        private LinearLayout llIvDietail9, llIvDetail19;
        private ImageView ivDetail1, ivDetail2, ivDetail3, ivDetail4;
        private ImageView ivDetail5, ivDetail6, ivDetail7, ivDetail8, ivDetail9;
        private TextView tvInfo;

        /**
         * Each field is looked up by id in the inflated item_inquiry_card root, and binding
         * assumes every one of these ids exists in that layout.
         */
        public ItemCardHolder(View itemView) {
            super(itemView);
            tvCardName = (TextView) itemView.findViewById(R.id.tv_card_name);
            tvCardSex = (TextView) itemView.findViewById(R.id.tv_card_sex);
            tvCardAge = (TextView) itemView.findViewById(R.id.tv_card_age);
            tvCardCotent = (TextView) itemView.findViewById(R.id.tv_detail_content);
            llIvDietail1 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_1);
            llIvDietail2 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_2);
            llIvDietail3 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_3);
            llIvDietail4 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_4);
            llIvDietail5 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_5);
            llIvDietail6 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_6);
            llIvDietail7 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_7);
            llIvDietail8 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_8);
            llIvDietail9 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_9);
            llIvDetail19 = (LinearLayout) itemView.findViewById(R.id.ll_iv_detail_19);
            ivDetail1 = (ImageView) itemView.findViewById(R.id.iv_detail_1);
            ivDetail2 = (ImageView) itemView.findViewById(R.id.iv_detail_2);
            ivDetail3 = (ImageView) itemView.findViewById(R.id.iv_detail_3);
            ivDetail4 = (ImageView) itemView.findViewById(R.id.iv_detail_4);
            ivDetail5 = (ImageView) itemView.findViewById(R.id.iv_detail_5);
            ivDetail6 = (ImageView) itemView.findViewById(R.id.iv_detail_6);
            ivDetail7 = (ImageView) itemView.findViewById(R.id.iv_detail_7);
            ivDetail8 = (ImageView) itemView.findViewById(R.id.iv_detail_8);
            ivDetail9 = (ImageView) itemView.findViewById(R.id.iv_detail_9);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
