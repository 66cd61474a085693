/*
 * Binds a flat list of recommend entries to RecyclerView rows, one entry per row with a title,
 * description, rounded image and click target. setRecommendList stores the list and triggers a
 * full rebind. Every bind overwrites all of the row's views and its listener, so nothing from a
 * recycled row's earlier entry remains. Clicks go through a login check and then are routed by
 * entry type, as in the six-slot category rows.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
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
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnItemJumpListener;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomePageCategoryBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundJiaoTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class CategoryThreeAdapter extends RecyclerView.Adapter<CategoryThreeAdapter.ViewHolder>{

    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_JUMP = 2;
    /**
     * Read by position in onBindViewHolder and counted in getItemCount; it is replaced only by
     * setRecommendList.
     */
    private List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendList;
    private Context context;
    private RequestManager requestManager;
    private OnItemJumpListener itemJumpListener;

    public CategoryThreeAdapter(Context context){
        this.context = context;
        requestManager = Glide.with(context);
    }


    @Override
    public CategoryThreeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single-entry layout; viewType is not consulted.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_home_page_three, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryThreeAdapter.ViewHolder holder, int position) {
        HomePageCategoryBean.CategoryDataBean.RecommendResListBean productInfoBean = recommendList.get(position);
        holder.title.setText(productInfoBean.getTitle());
        holder.description.setText(productInfoBean.getDescription());
        // The image chain is the same as in the category rows: the rounded transform built with 8,
        // a cross-fade, a placeholder while loading, and a thumbnail at one tenth of the target
        // size shown first.
        requestManager.load(productInfoBean.getImg())
                .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                .crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f)
                .into(holder.productIcon);

        // The new listener replaces the one from this holder's previous bind. When clicked, it
        // reads productInfoBean, the entry captured at bind time.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(productInfoBean.getType(), productInfoBean.getRelyId(),productInfoBean.getCateId());
            }
        });
    }

    /**
     * A user id of "0" goes to password login and nothing else happens. Otherwise, type 1 opens
     * the product with relyId, and type 2 calls itemJumpListener with relyId and cateId as strings
     * when a listener is set. Other types do nothing.
     */
    private void handleItemClick(int type, int relyId,int cateId) {
        String userId = JiaBianApplication.userInfo.getUserId();
        if(userId.equals("0")){
            JiaBianDispatcher.openPasswordLogin(context);
            return;
        }
        switch (type){
            case 1: //商品
                JiaBianDispatcher.openProduct(context,String.valueOf(relyId));
                break;
            case 2: //分类
                if(itemJumpListener != null){
                    itemJumpListener.onItemJump(String.valueOf(relyId),String.valueOf(cateId));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return UtilList.getCount(recommendList);
    }

    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged so that every visible row
     * rebinds.
     */
    public void setRecommendList(List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    public OnItemJumpListener getItemJumpListener() {
        return itemJumpListener;
    }

    public void setItemJumpListener(OnItemJumpListener itemJumpListener) {
        this.itemJumpListener = itemJumpListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView description;
        private LinearLayout categoryLayout;
        private ImageView productIcon;


        /**
         * Views are found once per inflated row and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_category_name);
            description = (TextView) itemView.findViewById(R.id.tv_category_desc);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_item);
            productIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
        }
    }
}
