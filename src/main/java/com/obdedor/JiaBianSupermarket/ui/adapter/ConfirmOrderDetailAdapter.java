/*
 * Lists the products of an order being confirmed, one row each with name, quantity and line total.
 * setCartProducts swaps in the list and refreshes it. getView reuses rows through a ViewHolder
 * stored in the row's tag and computes each line total with BigDecimal.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewConfirmOrderDetailBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderDetailAdapter extends BaseAdapter {

    private Context context;
    private List<NewConfirmOrderDetailBean.DataBean.CartProdsBean> cartProducts;

    public ConfirmOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(cartProducts);
    }

    @Override
    public Object getItem(int position) {
        return cartProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; its holder is then kept in
        // the tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.listview_item_order_goods_detail_new);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewConfirmOrderDetailBean.DataBean.CartProdsBean bean = cartProducts.get(position);
        // A null entry leaves the row untouched, so a recycled row keeps the previous product's
        // texts.
        if (bean != null) {
            holder.nameText.setText(bean.getProdName());
            holder.countText.setText(String.valueOf(bean.getProdNum()));

            // Example: priceNow 2.5 and prodNum 3 multiply to 7.5, and setScale(2, ROUND_HALF_UP)
            // turns that into "7.50".
            BigDecimal bigServerMoney = new BigDecimal(bean.getPriceNow());
            bigServerMoney = bigServerMoney.multiply(new BigDecimal(bean.getProdNum()));
            bigServerMoney = bigServerMoney.setScale(2, BigDecimal.ROUND_HALF_UP);

            holder.priceText.setText(String.valueOf(bigServerMoney));
        }

        return convertView;
    }

    public void setCartProducts(List<NewConfirmOrderDetailBean.DataBean.CartProdsBean> cartProducts) {
        this.cartProducts = cartProducts;
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the three TextViews of one
     * row.
     */
    public static class ViewHolder {
        public View itemView;
        public TextView nameText;
        public TextView countText;
        public TextView priceText;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_goods_detail_name);
            countText = (TextView) itemView.findViewById(R.id.tv_goods_detail_count);
            priceText = (TextView) itemView.findViewById(R.id.tv_goods_detail_price);
        }
    }
}
