/*
 * Lists nearby markets in a ListView with shop image, name, rating, monthly sales, distance,
 * address and a label shown only for one business type. getView recycles rows through a ViewHolder
 * stored in the view tag and rebinds every field from the ResultsBean at that position. refresh
 * replaces the list and notifies. addOrders appends to a non-empty list or falls back to refresh,
 * so both paths end with the list redrawn.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.SelectAddressMarketBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

public class SelectMarketAdapter extends BaseAdapter {

    private List<SelectAddressMarketBean.DataBean.ResultsBean> marketList;
    private Context mContext;

    public SelectMarketAdapter(Context context, List<SelectAddressMarketBean.DataBean.ResultsBean> result) {

        mContext = context;

        marketList = result;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(marketList);
    }

    @Override
    public Object getItem(int position) {
        return marketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_selec_market_item, null);
            viewHolder.ivShopIcon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
            viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tvSaleNumber = (TextView) convertView.findViewById(R.id.tv_sale_number);
            viewHolder.tvShopAddress = (TextView) convertView.findViewById(R.id.tv_shop_address);
            viewHolder.tvShopType = (TextView) convertView.findViewById(R.id.tv_shop_type);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide shows the placeholder until the shop image loads and draws a thumbnail at one
        // tenth of full size first.
        Glide.with(mContext).load(marketList.get(position).getShopImg()).crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f).into(viewHolder.ivShopIcon);
        viewHolder.tvShopName.setText(marketList.get(position).getShopName());
        // The score goes straight to the rating bar; how many stars it fills depends on the bar's
        // layout settings.
        viewHolder.ratingBar.setRating(marketList.get(position).getScore());
        // Sales and distance sit inside fixed text, e.g. 25 gives "月售25单" and 1.2 gives "距1.2km";
        // the distance value is printed as the bean gives it.
        viewHolder.tvSaleNumber.setText("月售"+marketList.get(position).getMonthSaleNum()+"单");
        viewHolder.tvDistance.setText("距"+marketList.get(position).getShopDistance()+"km");
        viewHolder.tvShopAddress.setText(marketList.get(position).getShopAddress());
        // Both branches set the label because rows are reused: only a busType of 4 shows "直营", and
        // every other value clears the text and hides the label with INVISIBLE, which keeps its
        // space so the row does not shift.
        if(marketList.get(position).getBusType()==4){
            viewHolder.tvShopType.setVisibility(View.VISIBLE);
            viewHolder.tvShopType.setText("直营");
        }else{
            viewHolder.tvShopType.setVisibility(View.INVISIBLE);
            viewHolder.tvShopType.setText("");
        }

        return convertView;
    }

    /**
     * Caches the seven child views of a market row so rebinding needs no lookups.
     */
    class ViewHolder{

        public ImageView ivShopIcon;

        public TextView tvShopName;

        public TextView tvShopType;

        public RatingBar ratingBar;

        public TextView tvSaleNumber;

        public TextView tvDistance;

        public TextView tvShopAddress;




    }

    /**
     * Replaces the list reference, so later appends through addOrders go into this new list.
     */
    public void refresh(List<SelectAddressMarketBean.DataBean.ResultsBean> list){
        UtilLog.debug("OrderAllOrderFragment,results."+"refresh");
        marketList=list;
        notifyDataSetChanged();
        UtilLog.debug("OrderAllOrderFragment,results."+"notifyDataSetChanged");
    }

    public void addOrders(List<SelectAddressMarketBean.DataBean.ResultsBean> list ){
        // A non-empty list grows in place, e.g. 10 markets plus 10 more gives 20 rows; otherwise
        // refresh installs the new list.
        if (UtilList.isNotEmpty(marketList)) {
            marketList.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }

}
