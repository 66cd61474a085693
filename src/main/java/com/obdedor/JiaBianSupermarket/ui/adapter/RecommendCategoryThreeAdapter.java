/*
 * Binds recommended products into RecyclerView cells, each with a name, a current price, a
 * struck-through original price, a rounded Glide image, and add and minus controls. setProducts
 * supplies the list and forces a full rebind. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindProduct. While binding, each cell reads the current user's cart row
 * for that product from the LitePal cart table, which decides whether a quantity and the minus
 * button appear. Taps are passed to the onCategoryThreeClickListener, so one must be set before
 * any cell can be clicked.
 */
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
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecommendProductBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

public class RecommendCategoryThreeAdapter extends RecyclerView.Adapter<RecommendCategoryThreeAdapter.ViewHolder> {
    private Context context; //上下文
    private List<RecommendProductBean.DataBean.RecomProductBean> products;
    /**
     * Created once from the constructor's context and reused for every image load in bindProduct.
     */
    private RequestManager requestManager;
    /**
     * Set through setCategoryThreeClickListener. All three click handlers in bindProduct call it
     * directly, so it has to be assigned before the cells can be tapped.
     */
    onCategoryThreeClickListener  categoryThreeClickListener;

    public onCategoryThreeClickListener getCategoryThreeClickListener() {
        return categoryThreeClickListener;
    }

    public void setCategoryThreeClickListener(onCategoryThreeClickListener categoryThreeClickListener) {
        this.categoryThreeClickListener = categoryThreeClickListener;
    }

    public RecommendCategoryThreeAdapter(Context context){
        this.context = context;
        requestManager = Glide.with(context);
    }
    public void setProducts(List<RecommendProductBean.DataBean.RecomProductBean> pros) {
        // Keeps the caller's list reference itself. notifyDataSetChanged then rebinds every
        // visible cell, and getItemCount follows the new list.
        this.products = pros;
        this.notifyDataSetChanged();
    }
    //视图的创建
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        return new  ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_category_three, parent, false));
    }
    /**
     * Fills one recycled holder for the product at position. Holders are reused across products,
     * so every cart branch below sets visibility explicitly. Otherwise a cell that showed a count
     * would keep it for a product with none.
     */
    public void bindProduct(final ViewHolder holder, final int position){
        final RecommendProductBean.DataBean.RecomProductBean bean=products.get(position);
        holder.nameView.setText(products.get(position).getProdName());
        holder.priceNowView.setText("￥" + String.valueOf(bean.getPriceNow()));
        // Each price is the currency sign followed directly by String.valueOf of the value. The
        // original price is then struck through with setFlags, which replaces the paint's whole
        // flag set, so ANTI_ALIAS is passed again with the strike-through flag.
        holder.priceRealView.setText("￥" + String.valueOf(bean.getPriceReal()));
        //添加删除线
        holder.priceRealView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Shows the placeholder until loading finishes and, through thumbnail(0.1f), a tenth-size
        // copy first. It then cross-fades to the image with the GlideRoundTransform applied.
        requestManager.load(bean.getProdImg())
                .transform(new GlideRoundTransform(context, 5))
                .crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(holder.icon);
        //根据ID查询数据库中的购物车表中的信息
        NewOneShopCart oneShopCart = DataSupport.where("prodId=? and busUserId=?", String.valueOf(bean.getId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // The lookup just above takes the first cart row whose prodId and busUserId match this
        // product and the logged-in user. With no row, the count and minus button are hidden while
        // the add button stays visible.
        if (oneShopCart == null) {
            holder.numView.setVisibility(View.GONE);
            holder.reduceButton.setVisibility(View.GONE);
        } else {
            // Products with no attribute value show the stored quantity, e.g. a row with prodNum 3
            // shows "3" beside the minus button. Products that have attributes keep both hidden
            // even when a cart row exists.
            if (UtilString.isEmpty(bean.getProdAttribute())) {
                holder.numView.setVisibility(View.VISIBLE);
                holder.reduceButton.setVisibility(View.VISIBLE);
                holder.numView.setText(String.valueOf(oneShopCart.getProdNum()));
            } else {
                holder.numView.setVisibility(View.GONE);
                holder.reduceButton.setVisibility(View.GONE);
                holder.numView.setVisibility(View.GONE);
            }
        }
        // The detail tap reads products again when clicked, using the position captured at bind
        // time, and passes the id as a string.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryThreeClickListener.onCategoryThreeDetailClick(String.valueOf(products.get(position).getId()));
            }
        });
        // Add and minus hand over the bean captured at bind time instead of re-reading the list.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryThreeClickListener.onCategoryThreeAddClick(bean);
            }
        });
        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryThreeClickListener.onCategoryThreeReduceClick(bean);
            }
        });
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindProduct(holder, position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(products);
    }

    /**
     * Looks up the child views of layout_product_category_three once per inflated cell, so each
     * bind reuses them without findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private ImageView addButton;
        private ImageView reduceButton;
        private TextView nameView;
        private TextView priceNowView;
        private TextView priceRealView;
        private TextView numView;
        private LinearLayout itemLayout;

        public ViewHolder(View v) {
            super(v);
            icon =  (ImageView)v.findViewById(R.id.more_product_icon);
            addButton = (ImageView)v.findViewById(R.id.prod_add);
            reduceButton = (ImageView)v.findViewById(R.id.prod_reduce);
            nameView = (TextView)v.findViewById(R.id.more_product_name);
            priceNowView = (TextView)v.findViewById(R.id.more_product_price_now);
            priceRealView = (TextView)v.findViewById(R.id.more_product_price_real);
            numView = (TextView)v.findViewById(R.id.prod_num);
            itemLayout = (LinearLayout)v.findViewById(R.id.ll_recycle_item);
        }
    }
    /**
     * The callbacks carry a CategoryThree prefix, so one class can implement this and the second category
     * listener without name clashes.
     */
    public interface  onCategoryThreeClickListener{
        public  void onCategoryThreeDetailClick(String ProdId);
        /**
         * Add and reduce receive the whole bean, while the detail callback above gets only the id
         * as a string.
         */
        public void onCategoryThreeAddClick(RecommendProductBean.DataBean.RecomProductBean bean);
        public void onCategoryThreeReduceClick(RecommendProductBean.DataBean.RecomProductBean bean);
    }
}
