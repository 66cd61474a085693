/*
 * Backs a "buy again" product list. Each row shows the product name, the current price, the
 * struck-through original price, a rounded thumbnail, and the quantity already in the local cart.
 * The quantity is read from the LitePal NewOneShopCart table for the logged-in user each time a
 * row binds. The quantity and minus button appear only when a cart row exists and the product has
 * no attribute. Taps on the row, the plus button and the minus button go to an
 * onGirdItemClickListener. setDataList replaces the list and refreshes.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BuyMoreDate;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleFilterClickEvent;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/***
 * 再购买
 */
public class ProductBuyMoreAdapter extends BaseAdapter {

    private Context context;

    private List<BuyMoreDate> dataList;

    /**
     * Created once from the constructor's context and reused for every row's image load.
     */
    private RequestManager glideManager;

    onGirdItemClickListener listener;

    public ProductBuyMoreAdapter(Context context) {
        this.context = context;
        glideManager = Glide.with(context);
    }

    public void setDataList(List<BuyMoreDate> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(onGirdItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(dataList);
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_buy_more,
                    null);

            holder = new ViewHolder();
            holder.ivProductIcon = (ImageView) convertView
                    .findViewById(R.id.more_product_icon);
            holder.ivAddProduct = (ImageView) convertView.findViewById(R.id.prod_add);
            holder.ivReduceProduct = (ImageView) convertView.findViewById(R.id.prod_reduce);
            holder.tvProductName = (TextView) convertView
                    .findViewById(R.id.more_product_name);
            holder.tvPriceNow = (TextView) convertView
                    .findViewById(R.id.more_product_price_now);
            holder.tvPriceReal = (TextView) convertView
                    .findViewById(R.id.more_product_price_real);
            holder.tvProdNum = (TextView) convertView
                    .findViewById(R.id.prod_num);
            holder.llRecycleItem = (LinearLayout) convertView
                    .findViewById(R.id.ll_recycle_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BuyMoreDate date = dataList.get(position);

        holder.tvProductName.setText(dataList.get(position).getProdName());

        // The prices are joined to the yuan sign as plain strings, so they appear exactly as the
        // getters return them, with no number formatting.
        holder.tvPriceNow.setText("￥"+date.getPriceNow());
        holder.tvPriceReal.setText("￥"+date.getPriceReal());
        // setFlags replaces all paint flags with just strike-through and anti-alias; this runs on
        // every bind because the TextView's paint belongs to the reused view.
        holder.tvPriceReal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // A fixed query suffix is added to the image URL. GlideRoundTransform rounds the corners
        // with a radius argument of 10, the placeholder shows until the load finishes, and a 10
        // percent size thumbnail is drawn first.
        glideManager.load(date.getProdImg()+"?imageView2/1/w/300/h/300").transform(new BitmapTransformation[]{new GlideRoundTransform(context,10)}).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.ivProductIcon);

        // The local cart table is queried by prodId and the current user on every bind, and the
        // first matching cart row gives the quantity.
        NewOneShopCart oneShopCartProduct = DataSupport.where("prodId=? and busUserId=?", String.valueOf(date.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);

        // When this user has no cart row for the product, the count and minus button are hidden
        // and only the plus button stays.
        if (oneShopCartProduct == null){
            holder.tvProdNum.setVisibility(View.GONE);
            holder.ivReduceProduct.setVisibility(View.GONE);
        }else{
            // Products that carry an attribute never show a count or minus button here, even when
            // they are in the cart.
            if (UtilString.isEmpty(date.getmProdAttribute())){
                holder.tvProdNum.setVisibility(View.VISIBLE);
                holder.ivReduceProduct.setVisibility(View.VISIBLE);
                holder.tvProdNum.setText(String.valueOf(oneShopCartProduct.getProdNum()));
            }else{
                holder.tvProdNum.setVisibility(View.GONE);
                holder.ivReduceProduct.setVisibility(View.GONE);
                holder.tvProdNum.setVisibility(View.GONE);
            }
        }

        holder.llRecycleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is narrowed to int with intValue() before it is passed to
                // onItemClick.
                listener.onItemClick(dataList.get(position).getId().intValue());
            }
        });

        // These handlers override onDoubleClick of OnDoubleFilterClickEvent instead of onClick,
        // and pass the whole BuyMoreDate so the listener can change the cart for that product.
        holder.ivAddProduct.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                listener.onAddClick(date);
            }
        });

        holder.ivReduceProduct.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                listener.onReduceClick(date);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView ivProductIcon;
        private TextView tvPriceNow;
        private TextView tvProductName;
        private TextView tvPriceReal;
        private ImageView ivAddProduct;
        private ImageView ivReduceProduct;
        private TextView tvProdNum;
        private LinearLayout llRecycleItem;
    }

    /**
     * Row taps pass only the product id, while the plus and minus buttons pass the full
     * BuyMoreDate.
     */
    public interface onGirdItemClickListener {

        void onItemClick(int id);

        void onAddClick(BuyMoreDate date);

        void onReduceClick(BuyMoreDate date);
    }

}
