/*
 * Supplies a list or grid with category tiles that cycle through five layouts and background
 * images by position. getItemViewType maps position modulo 5 to one of five types and
 * getViewTypeCount reports five, so the framework hands getView only a recycled view of the same
 * type, which lets each branch cast the tag to its own holder class. Each branch inflates its
 * layout on first use and caches the three child views in a holder kept as the view tag. It then
 * sets a fixed background and has Glide load the title string and the first comma-separated entry
 * of cateImg as images. setDataList swaps the list and asks attached views to redraw.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryItemBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Type ids must lie in 0 to getViewTypeCount() - 1, as BaseAdapter requires; the five values 0
     * to 4 match VIEW_TYPE_COUNT of 5.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;
    private static final int VIEW_TYPE_COUNT = 5;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so getCount
     * and getView read the caller's list directly.
     */
    private List<NewStudyCategoryItemBean.DataBean> dataList = new ArrayList<>();
    public NewCategoryAdapter(Context context, List<NewStudyCategoryItemBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewStudyCategoryItemBean.DataBean dataBean = dataList.get(position);
        String cateImg = dataBean.getCateImg();
        // cateImg holds one or more image addresses joined by commas and only split[0] is loaded
        // below, e.g. "a.png,b.png" gives "a.png"; a value with no comma yields a one-element
        // array holding the whole string.
        String[] split = cateImg.split(",");
        UtilLog.log("cateImg="+cateImg);
        UtilLog.log("split"+split[0]);
        // The type picks the layout, background and holder class; because recycled views are only
        // passed back to positions of the same type, the getTag cast in each branch gets the
        // holder that branch stored.
        int current = getItemViewType(position);
        switch (current) {
            case TYPE_ONE:
                // A new holder is built on each call but filled and stored only when a view is
                // inflated; for a recycled view it is replaced by the holder from the tag.
                CategoryOneViewHolder holder = new CategoryOneViewHolder();
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.category_item_one, null);
                    holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                    holder.nameView = (ImageView) convertView.findViewById(R.id.iv_category_name);
                    holder.bgView = (ImageView) convertView.findViewById(R.id.iv_category_bg);
                    convertView.setTag(holder);
                } else {
                    holder = (CategoryOneViewHolder) convertView.getTag();
                }
                // Background and image loads run on every bind, new or recycled, so the tile shows
                // this position's data; Glide loading into a view replaces that view's earlier
                // request.
                holder.itemBg.setBackgroundResource(R.mipmap.category_bg_one);
                // The title field is handed to Glide as an image source, so the category name
                // appears as a picture in nameView, not as text.
                Glide.with(context).load(dataBean.getTitle()).into(holder.nameView);
                Glide.with(context).load(split[0]).into(holder.bgView);
                break;
            // Same steps as TYPE_ONE, using the second layout and background.
            case TYPE_TWO:
                CategoryTwoViewHolder twoHolder = new CategoryTwoViewHolder();
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.category_item_two, null);
                    twoHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                    twoHolder.nameView = (ImageView) convertView.findViewById(R.id.iv_category_name);
                    twoHolder.bgView = (ImageView) convertView.findViewById(R.id.iv_category_bg);
                    convertView.setTag(twoHolder);
                } else {
                    twoHolder = (CategoryTwoViewHolder) convertView.getTag();
                }
                twoHolder.itemBg.setBackgroundResource(R.mipmap.category_bg_two);
                Glide.with(context).load(dataBean.getTitle()).into(twoHolder.nameView);
                Glide.with(context).load(split[0]).into(twoHolder.bgView);
                break;
            // Same steps again with the third layout and background.
            case TYPE_THREE:
                CategoryThreeViewHolder threeHolder = new CategoryThreeViewHolder();
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.category_item_three, null);
                    threeHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                    threeHolder.nameView = (ImageView) convertView.findViewById(R.id.iv_category_name);
                    threeHolder.bgView = (ImageView) convertView.findViewById(R.id.iv_category_bg);
                    convertView.setTag(threeHolder);
                } else {
                    threeHolder = (CategoryThreeViewHolder) convertView.getTag();
                }
                threeHolder.itemBg.setBackgroundResource(R.mipmap.category_bg_three);
                Glide.with(context).load(dataBean.getTitle()).into(threeHolder.nameView);
                Glide.with(context).load(split[0]).into(threeHolder.bgView);
                break;
            // Same steps with the fourth layout and background.
            case TYPE_FOUR:
                CategoryFourViewHolder fourHolder = new CategoryFourViewHolder();
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.category_item_four, null);
                    fourHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                    fourHolder.nameView = (ImageView) convertView.findViewById(R.id.iv_category_name);
                    fourHolder.bgView = (ImageView) convertView.findViewById(R.id.iv_category_bg);
                    convertView.setTag(fourHolder);
                } else {
                    fourHolder = (CategoryFourViewHolder) convertView.getTag();
                }
                fourHolder.itemBg.setBackgroundResource(R.mipmap.category_bg_four);
                Glide.with(context).load(dataBean.getTitle()).into(fourHolder.nameView);
                Glide.with(context).load(split[0]).into(fourHolder.bgView);
                break;
            // Same steps with the fifth layout and background.
            case TYPE_FIVE:
                CategoryFiveViewHolder fiveHolder = new CategoryFiveViewHolder();
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.category_item_five, null);
                    fiveHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
                    fiveHolder.nameView = (ImageView) convertView.findViewById(R.id.iv_category_name);
                    fiveHolder.bgView = (ImageView) convertView.findViewById(R.id.iv_category_bg);
                    convertView.setTag(fiveHolder);
                } else {
                    fiveHolder = (CategoryFiveViewHolder) convertView.getTag();
                }
                fiveHolder.itemBg.setBackgroundResource(R.mipmap.category_bg_five);
                Glide.with(context).load(dataBean.getTitle()).into(fiveHolder.nameView);
                Glide.with(context).load(split[0]).into(fiveHolder.bgView);
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Types cycle with the position: position 7 gives 7 % 5 = 2, so TYPE_THREE, and position
        // 10 gives 0, so TYPE_ONE, which makes every fifth tile repeat the first style.
        if (position % 5 == 0){
            return TYPE_ONE;
        }else if (position % 5 == 1){
            return TYPE_TWO;
        }else if (position % 5 == 2){
            return TYPE_THREE;
        }else if (position % 5 == 3){
            return TYPE_FOUR;
        }else if (position % 5 == 4){
            return TYPE_FIVE;
        }
        // Reached only when position % 5 is negative, which takes a negative position;
        // BaseAdapter's default returns 0, the TYPE_ONE value.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, five here, so the recycler keeps a
        // separate pool per type and never passes one branch another branch's view.
        return VIEW_TYPE_COUNT;
    }

    public void setDataList(List<NewStudyCategoryItemBean.DataBean> dataList) {
        // Swaps the list reference and notifies observers so the attached view calls getCount and
        // getView again.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The five holder classes have the same fields; each type stores its own class in the tag,
     * matching the cast done in its getView branch.
     */
    static class CategoryOneViewHolder {
        RelativeLayout itemBg;
        ImageView nameView;
        ImageView bgView;
    }

    static class CategoryTwoViewHolder {
        RelativeLayout itemBg;
        ImageView nameView;
        ImageView bgView;
    }

    static class CategoryThreeViewHolder {
        RelativeLayout itemBg;
        ImageView nameView;
        ImageView bgView;
    }

    static class CategoryFourViewHolder {
        RelativeLayout itemBg;
        ImageView nameView;
        ImageView bgView;
    }

    static class CategoryFiveViewHolder {
        RelativeLayout itemBg;
        ImageView nameView;
        ImageView bgView;
    }
}
