/*
 * Binds each home-page category to one RecyclerView row that has a title, a description and five
 * fixed recommendation slots. setData swaps in the list and redraws. onBindViewHolder hands each
 * row to bindItem, which first resets the row through clearSlots so a recycled holder keeps
 * nothing from its previous item, and then fills the slots and attaches click listeners. Every
 * slot click goes to handleCategoryClick, which sends a user who is not logged in to the password
 * login. Otherwise it opens a category detail screen or passes the ids to the registered
 * OnItemJumpListener, depending on the recommendation's type. One Glide RequestManager, created in
 * the constructor, serves every image load.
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
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnItemJumpListener;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HomePageCategoryBean;
import com.obdedor.JiaBianSupermarket.util.GlideRoundJiaoTransform;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class CategoryTwoAdapter extends RecyclerView.Adapter<CategoryTwoAdapter.ViewHolder> {

    /**
     * Recommendation type values that handleCategoryClick acts on; a click on an entry with any
     * other type does nothing.
     */
    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;

    /**
     * Kept for the image transforms and for every screen that handleCategoryClick opens.
     */
    private Context context;
    private List<HomePageCategoryBean.CategoryDataBean> categoryList;
    /**
     * Created once from the constructor's context and reused for all five slot images of every
     * row.
     */
    private RequestManager requestManager;

    /**
     * Optional: when it is null, clicks on type-2 recommendations do nothing, because
     * handleCategoryClick checks it before calling it.
     */
    private OnItemJumpListener itemJumpListener;

    public OnItemJumpListener getItemJumpListener() {
        return itemJumpListener;
    }

    public void setItemJumpListener(OnItemJumpListener itemJumpListener) {
        this.itemJumpListener = itemJumpListener;
    }

    public CategoryTwoAdapter(Context context) {
        this.context = context;
        requestManager = Glide.with(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The switch has only a default branch, and this class does not override getItemViewType,
        // so every row gets the same layout.
        switch (viewType) {
            default:
                viewHolder = inflateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the item layout's params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_home_page_two, parent, false));
    }


    /**
     * Text and images for the slots are set only when there are at least five recommendations.
     * Entries 0 to 4 map to slots one to five. With fewer than five, every slot's text, image and
     * click listener is cleared.
     */
    public void bindItem(ViewHolder holder, int position) {
        // Relies on setData having supplied the list; RecyclerView only asks for positions below
        // getItemCount.
        final HomePageCategoryBean.CategoryDataBean dataBean = categoryList.get(position);
        holder.titleText.setText(dataBean.getTitle());
        holder.descriptionText.setText(dataBean.getDescription());
        // Must run before any slot is filled. Otherwise a recycled holder whose new item has fewer
        // than five recommendations would keep the previous category's texts, images and
        // listeners.
        clearSlots(holder);
        if (dataBean.getRecommendResList() != null) {
            List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendResListBeen = dataBean.getRecommendResList();
            // Example: with 4 entries all five slots stay empty after clearSlots; with 7 entries,
            // entries 0 to 4 fill the slots and entries 5 and 6 are never shown.
            if (UtilList.isNotEmpty(recommendResListBeen) && UtilList.getCount(recommendResListBeen) >= 5) {
                // Slot one shows only a description and no title, and its transform gets 15 where
                // slots two to five get 8.
                holder.oneDescText.setText(recommendResListBeen.get(0).getDescription());
                // Each load shows the placeholder mipmap until it finishes, requests a thumbnail
                // at 0.1 of the full size first, and cross-fades in the final image.
                requestManager.load(recommendResListBeen.get(0).getImg()).transform(new GlideRoundJiaoTransform(context, 15)).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.oneImage);

                holder.twoNameText.setText(recommendResListBeen.get(1).getTitle());
                holder.twoDescText.setText(recommendResListBeen.get(1).getDescription());
                requestManager.load(recommendResListBeen.get(1).getImg()).transform(new GlideRoundJiaoTransform(context, 8)).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.twoImage);

                holder.threeNameText.setText(recommendResListBeen.get(2).getTitle());
                holder.threeDescText.setText(recommendResListBeen.get(2).getDescription());
                requestManager.load(recommendResListBeen.get(2).getImg()).transform(new GlideRoundJiaoTransform(context, 8)).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.threeImage);

                holder.fourNameText.setText(recommendResListBeen.get(3).getTitle());
                holder.fourDescText.setText(recommendResListBeen.get(3).getDescription());
                requestManager.load(recommendResListBeen.get(3).getImg()).transform(new GlideRoundJiaoTransform(context, 8)).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.fourImage);

                holder.fiveNameText.setText(recommendResListBeen.get(4).getTitle());
                holder.fiveDescText.setText(recommendResListBeen.get(4).getDescription());
                requestManager.load(recommendResListBeen.get(4).getImg()).transform(new GlideRoundJiaoTransform(context, 8)).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1F).into(holder.fiveImage);
            }
        }

        // Listeners are attached whenever the list is non-empty, not only at five entries, so a
        // slot can be clickable while its text and image stay cleared. Each listener checks the
        // count again at click time: with 3 entries, tapping slot four or five does nothing.
        if (dataBean.getRecommendResList() != null) {
            // Final so the anonymous listeners can capture it; they read this same list object
            // when clicked, so changes made to it after binding are seen then.
            final List<HomePageCategoryBean.CategoryDataBean.RecommendResListBean> recommendResList = dataBean.getRecommendResList();
            if (UtilList.isNotEmpty(recommendResList)) {

                holder.oneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UtilList.getCount(recommendResList) >= 1) {
                            // Passes the entry's type, relyId and cateId; handleCategoryClick
                            // chooses which screen to open.
                            CategoryTwoAdapter.this.handleCategoryClick(recommendResList.get(0).getType(), recommendResList.get(0).getRelyId(), recommendResList.get(0).getCateId());
                        }
                    }
                });

                holder.twoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UtilList.getCount(recommendResList) >= 2) {
                            CategoryTwoAdapter.this.handleCategoryClick(recommendResList.get(1).getType(), recommendResList.get(1).getRelyId(), recommendResList.get(1).getCateId());
                        }
                    }
                });

                holder.threeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UtilList.getCount(recommendResList) >= 3) {
                            CategoryTwoAdapter.this.handleCategoryClick(recommendResList.get(2).getType(), recommendResList.get(2).getRelyId(), recommendResList.get(2).getCateId());
                        }

                    }
                });

                holder.fourLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UtilList.getCount(recommendResList) >= 4) {
                            CategoryTwoAdapter.this.handleCategoryClick(recommendResList.get(3).getType(), recommendResList.get(3).getRelyId(), recommendResList.get(3).getCateId());
                        }
                    }
                });

                holder.fiveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UtilList.getCount(recommendResList) >= 5) {
                            CategoryTwoAdapter.this.handleCategoryClick(recommendResList.get(4).getType(), recommendResList.get(4).getRelyId(), recommendResList.get(4).getCateId());
                        }
                    }
                });

            }
        }
    }

    /**
     * Empties the five slots of a holder: text, image and click listener.
     */
    private void clearSlots(ViewHolder holder) {
        // Nine TextViews, because slot one has a description view but no name view.
        TextView[] texts = {holder.oneDescText, holder.twoNameText, holder.twoDescText, holder.threeNameText, holder.threeDescText,
                holder.fourNameText, holder.fourDescText, holder.fiveNameText, holder.fiveDescText};
        for (TextView text : texts) {
            text.setText(null);
        }
        ImageView[] images = {holder.oneImage, holder.twoImage, holder.threeImage, holder.fourImage, holder.fiveImage};
        for (ImageView image : images) {
            // Glide.clear cancels any request still pending for this view, so a slow load from the
            // previous binding can't land after the reset; the drawable is then removed.
            Glide.clear(image);
            image.setImageDrawable(null);
        }
        LinearLayout[] layouts = {holder.oneLayout, holder.twoLayout, holder.threeLayout, holder.fourLayout, holder.fiveLayout};
        for (LinearLayout layout : layouts) {
            // Without this, a recycled row would still answer clicks using the list captured for
            // its previous item.
            layout.setOnClickListener(null);
        }
    }

    /**
     * Example: type 1 with relyId 42 opens category detail with "42", and cateId is not used. Type
     * 2 with relyId 42 and cateId 7 calls onItemJump("42", "7").
     */
    private void handleCategoryClick(int type, int relyId, int cateId) {
        // "0" means no user is logged in
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            switch (type) {
                case TYPE_ONE:
                    JiaBianDispatcher.openCategoryDetail(context, String.valueOf(relyId));
                    break;
                case TYPE_TWO:
                    if (itemJumpListener != null) {
                        itemJumpListener.onItemJump(String.valueOf(relyId), String.valueOf(cateId));
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // Follows whichever list setData last stored.
        return UtilList.getCount(categoryList);
    }

    /**
     * The list is stored by reference; notifyDataSetChanged rebinds every visible row, so the full
     * reset in bindItem runs for each of them.
     */
    public void setData(List<HomePageCategoryBean.CategoryDataBean> categoryDataBeen) {
        categoryList = categoryDataBeen;
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once per inflated row. The adapter, as the enclosing class, reads
     * these private fields directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descriptionText;

        private TextView oneDescText;
        private TextView twoNameText;
        private TextView twoDescText;
        private TextView threeNameText;
        private TextView threeDescText;
        private TextView fourNameText;
        private TextView fourDescText;
        private TextView fiveNameText;
        private TextView fiveDescText;

        private LinearLayout oneLayout;
        private LinearLayout twoLayout;
        private LinearLayout threeLayout;
        private LinearLayout fourLayout;
        private LinearLayout fiveLayout;
        private ImageView oneImage;
        private ImageView twoImage;
        private ImageView threeImage;
        private ImageView fourImage;
        private ImageView fiveImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in recycleview_item_home_page_two, because bindItem and
            // clearSlots use every field without a null check.
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);

            oneDescText = (TextView) itemView.findViewById(R.id.tv_category_desc_one);
            twoNameText = (TextView) itemView.findViewById(R.id.tv_category_name_two);
            twoDescText = (TextView) itemView.findViewById(R.id.tv_category_desc_two);
            threeNameText = (TextView) itemView.findViewById(R.id.tv_category_name_three);
            threeDescText = (TextView) itemView.findViewById(R.id.tv_category_desc_three);
            fourNameText = (TextView) itemView.findViewById(R.id.tv_category_name_four);
            fourDescText = (TextView) itemView.findViewById(R.id.tv_category_desc_four);
            fiveNameText = (TextView) itemView.findViewById(R.id.tv_category_name_five);
            fiveDescText = (TextView) itemView.findViewById(R.id.tv_category_desc_five);

            oneLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_one);
            twoLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_two);
            threeLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_three);
            fourLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_four);
            fiveLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_five);

            oneImage = (ImageView) itemView.findViewById(R.id.iv_pro_one);
            twoImage = (ImageView) itemView.findViewById(R.id.iv_pro_two);
            threeImage = (ImageView) itemView.findViewById(R.id.iv_pro_three);
            fourImage = (ImageView) itemView.findViewById(R.id.iv_pro_four);
            fiveImage = (ImageView) itemView.findViewById(R.id.iv_pro_five);

        }
    }
}
