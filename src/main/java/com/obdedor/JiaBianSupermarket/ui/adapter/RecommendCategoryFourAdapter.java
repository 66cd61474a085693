package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecommendProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class RecommendCategoryFourAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Swapped in whole by setProducts; bind and count both read whatever list is current.
     */
    private List<RecommendProductBean.DataBean.RecomProductBean> products;
    private RequestManager glideManager;
    /**
     * The handlers invoke this directly with no null check, so a tap before setListener fails.
     */
    onCategoryFourClickListener listener;

    public onCategoryFourClickListener getListener() {
        return listener;
    }

    public void setListener(onCategoryFourClickListener listener) {
        this.listener = listener;
    }

    public RecommendCategoryFourAdapter(Context context){
        this.context = context;
        // The request manager is created once here from the constructor context, not per bind.
        this.glideManager = Glide.with(context);
    }

    public void setProducts(List<RecommendProductBean.DataBean.RecomProductBean> newProdList){
        // Stores the given list reference without copying, then asks RecyclerView to rebind all
        // rows.
        products = newProdList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds this adapter's ViewHolder, so the downcast matches.
        bindViewHolder((ViewHolder)holder,position);
    }

    public ViewHolder createProductHolder(ViewGroup parent, int viewType){
        // attachToRoot is false: the parent supplies layout parameters, but RecyclerView adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_category_four,parent,false));
    }

    public void bindViewHolder(final RecommendCategoryFourAdapter.ViewHolder viewHolder, final int position){
        final RecommendProductBean.DataBean.RecomProductBean recomProductBean = products.get(position);
        viewHolder.productName.setText(products.get(position).getProdName());
        // Prefixes the ￥ sign to String.valueOf of the price; a price of 3.0 shows as "￥3.0".
        viewHolder.priceNow.setText("￥" + String.valueOf(recomProductBean.getPriceNow()));
        viewHolder.priceReal.setText("￥" + String.valueOf(recomProductBean.getPriceReal()));
        // The flags are overwritten, not added to, so repeated binds on a reused holder leave the
        // same paint state.
        viewHolder.priceReal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // GlideRoundTransform gets 5; the thumbnail at 0.1 scale appears first, the placeholder
        // covers loading, then crossFade blends in the full image.
        glideManager.load(recomProductBean.getProdImg())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context,5)})
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1F)
                .into(viewHolder.productImage);
        // Cart lookup by prodId and the busUserId from JiaBianApplication.userInfo.getUserId(). It queries the
        // local database on each bind, so long lists pay this cost while scrolling.
        NewOneShopCart baseShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(recomProductBean.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // No cart row for this user and product hides both the count and the minus button; the
        // plus button is not touched.
        if(baseShopCart == null){
            viewHolder.productNum.setVisibility(View.GONE);
            viewHolder.reduceImage.setVisibility(View.GONE);
        }else {
            // The quantity appears only when UtilString.isEmpty(prodAttribute) holds. Otherwise both
            // views are hidden even though the product is in the cart. Explicit visibility in
            // every branch keeps recycled holders from showing stale counts.
            if(UtilString.isEmpty(recomProductBean.getProdAttribute())){
                viewHolder.productNum.setVisibility(View.VISIBLE);
                viewHolder.reduceImage.setVisibility(View.VISIBLE);
                viewHolder.productNum.setText(String.valueOf(baseShopCart.getProdNum()));
            }else{
                viewHolder.productNum.setVisibility(View.GONE);
                viewHolder.reduceImage.setVisibility(View.GONE);
                viewHolder.productNum.setVisibility(View.GONE);
            }
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the product up again at the bound position, whereas plus and minus hand
                // over the bean captured at bind time; a setProducts call rebinds everything,
                // keeping the two in step.
                RecommendProductBean.DataBean.RecomProductBean productBean = products.get(position);
                listener.onCategoryFourItemClick(String.valueOf(productBean.getId()));
            }
        });
        viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the host the bean bound to this row rather than an id.
                listener.onCategoryFourAddClick(recomProductBean);
            }
        });
        viewHolder.reduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryFourReduceClick(recomProductBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(products);
    }

    /**
     * Caches the row's eight views once at creation; the ids are the same as in the other
     * recommend adapters, only the inflated layout differs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private ImageView addImage;
        private ImageView reduceImage;
        private TextView productName;
        private TextView priceNow;
        private TextView priceReal;
        private TextView productNum;
        private LinearLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.more_product_icon);
            addImage = (ImageView) itemView.findViewById(R.id.prod_add);
            reduceImage = (ImageView) itemView.findViewById(R.id.prod_reduce);
            productName = (TextView) itemView.findViewById(R.id.more_product_name);
            priceNow = (TextView) itemView.findViewById(R.id.more_product_price_now);
            priceReal = (TextView) itemView.findViewById(R.id.more_product_price_real);
            productNum = (TextView) itemView.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_recycle_item);
        }
    }

    /**
     * This category uses onCategoryFourItemClick with onCategoryFourAddClick and onCategoryFourReduceClick. The names differ per
     * adapter, so a host serving several categories must match each set.
     */
    public interface onCategoryFourClickListener {
        /**
         * Item taps deliver the product id converted with String.valueOf.
         */
        void onCategoryFourItemClick(String productId);
        void  onCategoryFourAddClick(RecommendProductBean.DataBean.RecomProductBean productBean);
        void  onCategoryFourReduceClick(RecommendProductBean.DataBean.RecomProductBean productBean);
    }
}
