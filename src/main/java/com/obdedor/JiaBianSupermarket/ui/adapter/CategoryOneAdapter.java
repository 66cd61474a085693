/*
 * Binds a list of home page category beans to RecyclerView rows. Each row shows the category's own
 * title and description plus a fixed grid of six recommend slots, each with a name, description,
 * rounded image and click target. setCategoryList stores the list and triggers a full rebind.
 * onBindViewHolder first clears all six slots of the recycled holder, then fills them and wires
 * their clicks only when the category has at least six recommend entries. Clicks go to
 * handleItemClick, which sends a user whose id is "0" to password login and otherwise opens a
 * product page or hands the ids to the jump listener, depending on the entry type.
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

public class CategoryOneAdapter extends RecyclerView.Adapter<CategoryOneAdapter.ViewHolder>{

    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_JUMP = 2;
    /**
     * Backing list, read by position in onBindViewHolder and counted in getItemCount; it is
     * replaced only through setCategoryList.
     */
    private List<HomePageCategoryBean.CategoryDataBean> categoryList;
    private Context context;
    /**
     * Built once from the constructor's context and reused for all six image loads of every bind.
     */
    private RequestManager requestManager;
    /**
     * Receives jumps for entries of type 2; while it is null, such clicks do nothing.
     */
    private OnItemJumpListener itemJumpListener;

    public CategoryOneAdapter(Context context){
        this.context = context;
        requestManager = Glide.with(context);
    }

    public OnItemJumpListener getItemJumpListener() {
        return itemJumpListener;
    }

    /**
     * Can be set at any time: handleItemClick reads the field when a click happens, so a listener
     * set after rows are bound still receives their clicks.
     */
    public void setItemJumpListener(OnItemJumpListener itemJumpListener) {
        this.itemJumpListener = itemJumpListener;
    }

    @Override
    public CategoryOneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same six-slot layout; attachToRoot is
        // false because RecyclerView adds the view to the parent itself.
        return new CategoryOneAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_home_page_one, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryOneAdapter.ViewHolder holder, int position) {
        // Assumes setCategoryList has supplied a list with at least position + 1 items; the
        // position range comes from getItemCount on the same list.
        HomePageCategoryBean.CategoryDataBean productInfoBean = categoryList.get(position);
        holder.title.setText(productInfoBean.getTitle());
        holder.description.setText(productInfoBean.getDescription());
        // Holders are recycled, so a row could still carry the text, image or click listener of
        // the category it showed before. Every slot is reset first so that a category with too few
        // entries shows blank, inert slots instead of stale ones.
        clearSlot(holder.categoryNameOne, holder.categoryDescOne, holder.productImageOne, holder.categoryLayoutOne);
        clearSlot(holder.categoryNameTwo, holder.categoryDescTwo, holder.productImageTwo, holder.categoryLayoutTwo);
        clearSlot(holder.categoryNameThree, holder.categoryDescThree, holder.productImageThree, holder.categoryLayoutThree);
        clearSlot(holder.categoryNameFour, holder.categoryDescFour, holder.productImageFour, holder.categoryLayoutFour);
        clearSlot(holder.categoryNameFive, holder.categoryDescFive, holder.productImageFive, holder.categoryLayoutFive);
        clearSlot(holder.categoryNameSix, holder.categoryDescSix, holder.productImageSix, holder.categoryLayoutSix);


        if(productInfoBean.getRecommendResList() != null){
            List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendList = productInfoBean.getRecommendResList();
            // Only the first six entries are shown and extra entries are ignored. A list with
            // fewer than six entries leaves all six slots, their images and their click listeners
            // cleared in this bind.
            if(UtilList.isNotEmpty(recommendList) && UtilList.getCount(recommendList) >= 6){
                holder.categoryNameOne.setText(recommendList.get(0).getTitle());
                holder.categoryDescOne.setText(recommendList.get(0).getDescription());
                // Slot One maps to index 0 and so on, up to slot Six at index 5. Every load uses
                // the same chain: the rounded transform built with 8, a cross-fade in, the
                // not-loading placeholder until the image arrives, and a thumbnail at 0.1 of full
                // size shown first, e.g. 30x30 pixels for a 300x300 target.
                requestManager.load(recommendList.get(0).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageOne);

                holder.categoryNameTwo.setText(recommendList.get(1).getTitle());
                holder.categoryDescTwo.setText(recommendList.get(1).getDescription());
                requestManager.load(recommendList.get(1).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageTwo);

                holder.categoryNameThree.setText(recommendList.get(2).getTitle());
                holder.categoryDescThree.setText(recommendList.get(2).getDescription());
                requestManager.load(recommendList.get(2).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageThree);

                holder.categoryNameFour.setText(recommendList.get(3).getTitle());
                holder.categoryDescFour.setText(recommendList.get(3).getDescription());
                requestManager.load(recommendList.get(3).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageFour);

                holder.categoryNameFive.setText(recommendList.get(4).getTitle());
                holder.categoryDescFive.setText(recommendList.get(4).getDescription());
                requestManager.load(recommendList.get(4).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageFive);

                holder.categoryNameSix.setText(recommendList.get(5).getTitle());
                holder.categoryDescSix.setText(recommendList.get(5).getDescription());
                requestManager.load(recommendList.get(5).getImg())
                        .transform(new BitmapTransformation[]{new GlideRoundJiaoTransform(context, 8)})
                        .crossFade()
                        .placeholder(R.mipmap.icon_not_loading_image)
                        .thumbnail(0.1f)
                        .into(holder.productImageSix);
            }
        }

        // This repeats the check above, so a row's text, images and click targets are set only
        // together. With fewer than six entries, all of them stay cleared.
        if(productInfoBean.getRecommendResList() != null){
            List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendList = productInfoBean.getRecommendResList();
            // every listener below reads one of the first six entries
            if(UtilList.isNotEmpty(recommendList) && UtilList.getCount(recommendList) >= 6) {
                // Each listener reads the entry's type, relyId and cateId from the list captured
                // in this bind at the moment of the click, not at bind time.
                holder.categoryLayoutOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(0).getType(), recommendList.get(0).getRelyId(),recommendList.get(0).getCateId());
                    }
                });

                holder.categoryLayoutTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(1).getType(), recommendList.get(1).getRelyId(),recommendList.get(1).getCateId());
                    }
                });

                holder.categoryLayoutThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(2).getType(), recommendList.get(2).getRelyId(),recommendList.get(2).getCateId());
                    }
                });

                holder.categoryLayoutFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(3).getType(), recommendList.get(3).getRelyId(),recommendList.get(3).getCateId());
                    }
                });

                holder.categoryLayoutFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(4).getType(), recommendList.get(4).getRelyId(),recommendList.get(4).getCateId());
                    }
                });

                holder.categoryLayoutSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(recommendList.get(5).getType(), recommendList.get(5).getRelyId(),recommendList.get(5).getCateId());
                    }
                });
            }
        }
    }

    /**
     * Resets one slot. It empties both texts, cancels any Glide request still aimed at the image
     * so a late load from an earlier bind cannot land here, and drops the drawable. It also
     * removes the click listener so that a blank slot does nothing when tapped.
     */
    private void clearSlot(TextView name, TextView desc, ImageView image, LinearLayout layout) {
        name.setText("");
        desc.setText("");
        Glide.clear(image);
        image.setImageDrawable(null);
        layout.setOnClickListener(null);
    }

    /**
     * Routes a slot click. A user id of "0" sends the user to password login and stops there,
     * whatever the type. Otherwise, type 1 opens the product page with relyId as a string. Type 2
     * passes relyId and cateId as strings to itemJumpListener if one is set, and any other type is
     * ignored. Example: type 2, relyId 15 and cateId 3 call onItemJump("15", "3").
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
        // The row count is the size of the list set through setCategoryList, as reported by
        // UtilList.getCount.
        return UtilList.getCount(categoryList);
    }

    /**
     * Stores the caller's list reference and rebinds all rows with notifyDataSetChanged; later
     * edits to the same list appear only after another notify.
     */
    public void setCategoryList(List<HomePageCategoryBean.CategoryDataBean> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    /**
     * Looks up every view once per inflated row so that binds don't search the hierarchy. Fields
     * ending One to Six belong to the six slots, each with a name, description, click layout and
     * image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView description;
        private TextView categoryNameOne;
        private TextView categoryDescOne;
        private LinearLayout categoryLayoutOne;
        private TextView categoryNameTwo;
        private TextView categoryDescTwo;
        private LinearLayout categoryLayoutTwo;
        private TextView categoryNameThree;
        private TextView categoryDescThree;
        private LinearLayout categoryLayoutThree;
        private TextView categoryNameFour;
        private TextView categoryDescFour;
        private LinearLayout categoryLayoutFour;
        private TextView categoryNameFive;
        private TextView categoryDescFive;
        private LinearLayout categoryLayoutFive;
        private TextView categoryNameSix;
        private TextView categoryDescSix;
        private LinearLayout categoryLayoutSix;

        private ImageView productImageOne;
        private ImageView productImageTwo;
        private ImageView productImageThree;
        private ImageView productImageFour;
        private ImageView productImageFive;
        private ImageView productImageSix;

        public ViewHolder(View itemView) {
            super(itemView);
            // title and description show the category itself, not one of its slots.
            title = (TextView) itemView.findViewById(R.id.tv_title);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            categoryNameOne = (TextView) itemView.findViewById(R.id.tv_category_name_one);
            categoryDescOne = (TextView) itemView.findViewById(R.id.tv_category_desc_one);
            categoryNameTwo = (TextView) itemView.findViewById(R.id.tv_category_name_two);
            categoryDescTwo = (TextView) itemView.findViewById(R.id.tv_category_desc_two);
            categoryNameThree = (TextView) itemView.findViewById(R.id.tv_category_name_three);
            categoryDescThree = (TextView) itemView.findViewById(R.id.tv_category_desc_three);
            categoryNameFour = (TextView) itemView.findViewById(R.id.tv_category_name_four);
            categoryDescFour = (TextView) itemView.findViewById(R.id.tv_category_desc_four);
            categoryNameFive = (TextView) itemView.findViewById(R.id.tv_category_name_five);
            categoryDescFive = (TextView) itemView.findViewById(R.id.tv_category_desc_five);
            categoryNameSix = (TextView) itemView.findViewById(R.id.tv_category_name_six);
            categoryDescSix = (TextView) itemView.findViewById(R.id.tv_category_desc_six);

            // These layouts are the click targets; the listener block and clearSlot both act on
            // them, not on the text views.
            categoryLayoutOne = (LinearLayout) itemView.findViewById(R.id.ll_category_one);
            categoryLayoutTwo = (LinearLayout) itemView.findViewById(R.id.ll_category_two);
            categoryLayoutThree = (LinearLayout) itemView.findViewById(R.id.ll_category_three);
            categoryLayoutFour = (LinearLayout) itemView.findViewById(R.id.ll_category_four);
            categoryLayoutFive = (LinearLayout) itemView.findViewById(R.id.ll_category_five);
            categoryLayoutSix = (LinearLayout) itemView.findViewById(R.id.ll_category_six);

            // These image views are the Glide targets for the six loads and the views that
            // clearSlot empties.
            productImageOne = (ImageView) itemView.findViewById(R.id.iv_pro_one);
            productImageTwo = (ImageView) itemView.findViewById(R.id.iv_pro_two);
            productImageThree = (ImageView) itemView.findViewById(R.id.iv_pro_three);
            productImageFour = (ImageView) itemView.findViewById(R.id.iv_pro_four);
            productImageFive = (ImageView) itemView.findViewById(R.id.iv_pro_five);
            productImageSix = (ImageView) itemView.findViewById(R.id.iv_pro_six);
        }
    }
}
