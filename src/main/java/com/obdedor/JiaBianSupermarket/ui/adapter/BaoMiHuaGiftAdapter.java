/*
 * Lists gifts in a ListView. setGifts swaps the list and redraws, and getView reuses rows through
 * a ViewHolder kept in the view's tag, showing each gift's image, name and threshold text. The get
 * button sends the row's gift to the BtnClicker. The click handler calls clicker without a null
 * check, so setClicker or the public field has to be assigned before users tap.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftListBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class BaoMiHuaGiftAdapter extends BaseAdapter {

    private Context context;
    private List<GiftListBean.GiftBean> gifts;
    /**
     * Public as well as reachable through the getter and setter; every path writes the same field
     * that the click handler reads.
     */
    public BtnClicker clicker;

    public BaoMiHuaGiftAdapter(Context context){
        this.context = context;
    }

    public void setGifts(List<GiftListBean.GiftBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public BtnClicker getClicker() {
        return clicker;
    }

    public void setClicker(BtnClicker clicker) {
        this.clicker = clicker;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(gifts);
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates a row and caches its child views only when no recycled view is given; otherwise
        // the holder comes back from the tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_bao_mi_hua_gift, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) view.findViewById(R.id.iv_gifts_icon);
            vh.name = (TextView) view.findViewById(R.id.tv_gift_name);
            vh.integral = (TextView) view.findViewById(R.id.tv_gift_integral);
            vh.getButton = (ImageView) view.findViewById(R.id.iv_gift_get);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }
        final GiftListBean.GiftBean gift = gifts.get(i);

        Glide.with(context).load(gift.getImg()).into(vh.icon);
        vh.name.setText(gift.getName());
        // Builds the threshold label by concatenation; a gift number of 200 gives 爆米花200以上.
        vh.integral.setText("爆米花"+gift.getNumber()+"以上");
        // Set again on every bind so a recycled row hands over its current gift, not the one it
        // showed before.
        vh.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicker.onGetClick(gift);
            }
        });
        return view;
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView integral;
        ImageView getButton;
    }

    public interface BtnClicker {
        void onGetClick(GiftListBean.GiftBean giftBean);
    }
}
