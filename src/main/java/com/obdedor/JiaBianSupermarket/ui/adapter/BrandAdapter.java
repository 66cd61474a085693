/*
 * Fills a set of shop tiles, each a name over a round icon loaded with Glide, from the list given
 * to the constructor or to refresh. Two fixed tiles, "全部" and "附近", always follow the shops and
 * use bundled drawables.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BrandBean;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private List<BrandBean.DataBean> mDatas;
    private Context mContext;

    public BrandAdapter(List<BrandBean.DataBean> data, Context context) {
        mDatas = data;
        mContext = context;
    }

    // 末尾额外显示“全部”和“附近”两项
    @Override
    public int getCount() {
        return UtilList.getCount(mDatas) + 2;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, including for the two fixed tiles.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A tile layout is inflated and its two views looked up only when there is no recycled
            // view; otherwise the stored ViewHolder is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_gird_item, null);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mImg = (RoundImageView) convertView.findViewById(R.id.round_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions map onto three ranges. With 3 shops, positions 0 to 2 show shops, 3 shows "全部"
        // and 4 shows "附近", matching getCount's 3 + 2 = 5. Each position matches exactly one of
        // the three checks.
        if (position < mDatas.size()) {
            holder.mName.setText(mDatas.get(position).getShopName());
            Glide.with(mContext).load(mDatas.get(position).getShopIcon()).into(holder.mImg);
        }
        if (position == mDatas.size()) {
            holder.mName.setText("全部");
            Glide.with(mContext).load(R.drawable.icon_index_all).into(holder.mImg);
        }
        if (position == mDatas.size() + 1) {
            holder.mName.setText("附近");
            Glide.with(mContext).load(R.drawable.icon_index_near).into(holder.mImg);
        }
        return convertView;
    }

    public void refresh(List<BrandBean.DataBean> datas) {
        // The new list replaces the old one by reference, and the two fixed tiles move to follow
        // its last shop.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView mName;
        public RoundImageView mImg;
    }


}
