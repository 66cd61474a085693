package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.MemberLevelGiftBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

/**
 * Lists member-level gifts in a ListView. Each row shows an image loaded through Glide, a name, a
 * points figure and an exchange button. setGiftList installs the list and refreshes the view.
 * Pressing a row's exchange button hands that row's gift to the BtnClicker registered through
 * setBtnClicker.
 */
public class GiftListAdapter extends BaseAdapter {
    private Context context;
    private List<MemberLevelGiftBean.DataBean> giftList;
    /**
     * Receives the exchange press. It is public and also reachable through getBtnClicker and
     * setBtnClicker.
     */
    public BtnClicker btnClicker;

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setGiftList(List<MemberLevelGiftBean.DataBean> giftList) {
        this.giftList = giftList;

        notifyDataSetChanged();
    }

    public BtnClicker getBtnClicker() {
        return btnClicker;
    }

    public void setBtnClicker(BtnClicker btnClicker) {
        this.btnClicker = btnClicker;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(giftList);
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four child views are looked up once per newly inflated row and cached in a
        // ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gift_list_item, null);
            holder = new ViewHolder();

            holder.giftIcon = (ImageView) convertView.findViewById(R.id.iv_gifts_icon);
            holder.giftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.giftIntegral = (TextView) convertView.findViewById(R.id.tv_gift_integral);
            holder.exchangeButton = (Button) convertView.findViewById(R.id.btn_exchange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this position's gift. The
        // listener is replaced on every bind, so a recycled button refers to the gift it currently
        // shows.
        final MemberLevelGiftBean.DataBean gift = giftList.get(position);

        // Glide loads the gift image URL into the row's icon each time the row is bound.
        Glide.with(context).load(gift.getGiftImg()).into(holder.giftIcon);
        holder.giftName.setText(gift.getGiftName());
        // getUserScore is shown as the points figure. Concatenation makes it a String, so setText
        // does not treat a number as a resource id.
        holder.giftIntegral.setText(gift.getUserScore() + "");

        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClicker.onExchange(gift);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView giftIcon;
        TextView giftName;
        TextView giftIntegral;
        Button exchangeButton;
    }

    public interface BtnClicker {
        void onExchange(MemberLevelGiftBean.DataBean gift);
    }
}
