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
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleFilterClickEvent;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Feeds a list of recommended products. Each row shows an image, the current price, a
 * struck-through original price and cart controls. setProductList and addProducts set or extend
 * the list without notifying, so the caller must refresh the view. For every row, getView queries
 * the local cart table to decide whether the quantity and minus button appear. Row, plus and minus
 * taps are routed to the onGirdItemClickListener.
 */
public class GuessLikeAdapter extends BaseAdapter {
    private Context context;
    private List<ProductBean> productList;

    /**
     * Created once in the constructor from the adapter's context and reused for every row's image
     * request.
     */
    private RequestManager glideManager;
    onGirdItemClickListener itemClickListener;

    public GuessLikeAdapter(Context context) {
        this.context = context;
        glideManager = Glide.with(context);
    }

    public void setProductList(List<ProductBean> productList) {
        // Stores the caller's list by reference. addProducts later appends into this same object
        // and does not refresh the view.
        this.productList = productList;
    }

    /**
     * A non-empty batch is appended to the current list, which must already be set and modifiable.
     * An empty or null batch goes to setProductList only while no list is held.
     */
    public void addProducts(List<ProductBean> products) {
        if (UtilList.isNotEmpty(products)) {
            productList.addAll(products);
        } else if (productList == null) {
            setProductList(products);
        }
    }

    public onGirdItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(onGirdItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(productList);
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated and their eight views cached in a ViewHolder stored as the
            // tag. Recycled rows read the holder back instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_guess_like, null);
            holder = new ViewHolder();

            holder.productIcon = (ImageView) convertView.findViewById(R.id.more_product_icon);
            holder.addButton = (ImageView) convertView.findViewById(R.id.prod_add);
            holder.reduceButton = (ImageView) convertView.findViewById(R.id.prod_reduce);
            holder.productName = (TextView) convertView.findViewById(R.id.more_product_name);
            holder.priceNow = (TextView) convertView.findViewById(R.id.more_product_price_now);
            holder.priceReal = (TextView) convertView.findViewById(R.id.more_product_price_real);
            holder.productNum = (TextView) convertView.findViewById(R.id.prod_num);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_recycle_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductBean product = productList.get(position);

        holder.productName.setText(productList.get(position).getProdName());
        holder.priceNow.setText("￥" + String.valueOf(product.getPriceNow()));
        holder.priceReal.setText("￥" + String.valueOf(product.getPriceReal()));
        // setFlags replaces the whole paint flag set with strike-through plus anti-aliasing. It
        // runs on every bind, so each recycled row gets the strike again.
        holder.priceReal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线

        // A fixed query suffix is appended to the image URL, and the image is rounded by
        // GlideRoundTransform. The placeholder shows while loading, and a thumbnail at one tenth
        // of the target size is drawn first.
        glideManager.load(product.getProdImg() + "?imageView2/1/w/300/h/300")
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 5)})
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(holder.productIcon);

        // Each bound row runs one local database query, matching the cart entry by product id and
        // the current user. The first match decides what is shown.
        NewOneShopCart cart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // Without a cart row, the quantity and minus button are hidden. With a cart row, they
        // appear with the stored count only when the product attribute is empty. A product with an
        // attribute keeps them hidden even when it is in the cart.
        if (cart == null) {
            holder.productNum.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);
        } else {
            if (UtilString.isEmpty(product.getProdAttribute())) {
                holder.productNum.setVisibility(View.VISIBLE);
                holder.reduceButton.setVisibility(View.VISIBLE);
                holder.productNum.setText(String.valueOf(cart.getProdNum()));
            } else {
                holder.productNum.setVisibility(View.GONE);
                holder.reduceButton.setVisibility(View.GONE);
                holder.productNum.setVisibility(View.GONE);
            }
        }

        // A row tap reads the id from productList at the moment of the tap. Plus and minus instead
        // pass the product captured when the row was bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(productList.get(position).getId());
            }
        });

        // Plus and minus taps go through OnDoubleFilterClickEvent, whose onDoubleClick override
        // forwards the bound product to the listener.
        holder.addButton.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                itemClickListener.onAddClick(product);
            }
        });

        holder.reduceButton.setOnClickListener(new OnDoubleFilterClickEvent() {
            @Override
            public void onDoubleClick(View v) {
                itemClickListener.onReduceClick(product);
            }
        });

        return convertView;
    }

    /**
     * Implemented by the host screen. onItemClick receives only the product id, while onAddClick
     * and onReduceClick receive the full ProductBean so the cart can be changed.
     */
    public interface onGirdItemClickListener {
        void onItemClick(long prodId);

        void onAddClick(ProductBean product);

        void onReduceClick(ProductBean product);
    }

    class ViewHolder {
        private ImageView productIcon;// 商品icon
        private ImageView addButton; // 添加图标
        private ImageView reduceButton; // 减小图标
        private TextView productName; // 商品名称
        private TextView priceNow; // 现价
        private TextView priceReal; // 原价
        private TextView productNum; // 商品数量

        private LinearLayout itemLayout; // 布局
    }
}
