/*
 * Lists product search results in a ListView with image, name, category name and current price.
 * getView recycles rows through a ViewHolder stored in the view tag. addComment appends a further
 * page to the current list, or swaps in the new one through refrsh when the current list is empty,
 * and notifies the list in both branches.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.SearchProductBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class SearchProductAdapter extends BaseAdapter {

    private List<SearchProductBean.DataBean.ProdResListBean> searchList;
    private Context          mContext;

    public SearchProductAdapter(Context context, List<SearchProductBean.DataBean.ProdResListBean> result) {

        mContext = context;

        searchList = result;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(searchList);
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_product, null);
            viewHolder.im_name_search = (ImageView) convertView.findViewById(R.id.im_name_search);
            viewHolder.goods_name_tx = (TextView) convertView.findViewById(R.id.goods_name_tx);
            viewHolder.goods_introduce_tx = (TextView) convertView.findViewById(R.id.goods_introduce_tx);
            viewHolder.goods_price_tx = (TextView) convertView.findViewById(R.id.goods_price_tx);
            viewHolder.tv_acount = (TextView) convertView.findViewById(R.id.tv_acount);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image field may hold several addresses separated by commas and only the first is
        // loaded, e.g. "a.jpg,b.jpg" loads a.jpg; a value without commas is used whole.
        String img[] = searchList.get(position).getProdImg().split(",");
        Glide.with(mContext).load(img[0]).crossFade()
                .placeholder(R.mipmap.icon_not_loading_image)
                .thumbnail(0.1f).into(viewHolder.im_name_search);
        viewHolder.goods_name_tx.setText(searchList.get(position).getProdName());
        viewHolder.goods_introduce_tx.setText(searchList.get(position).getCateName());
        // The price is shown as the yuan sign followed by the value's plain text.
        viewHolder.goods_price_tx.setText("￥"+String.valueOf(searchList.get(position).getPriceNow()));

        return convertView;
    }

    class ViewHolder{


        ImageView  im_name_search;
        TextView   goods_name_tx;
        TextView   goods_introduce_tx;
        TextView   goods_price_tx;
        TextView   tv_acount;



    }

    /**
     * Replaces the list reference without notifying; callers other than addComment must call
     * notifyDataSetChanged themselves for the list to redraw.
     */
    public void refrsh(List<SearchProductBean.DataBean.ProdResListBean> list){

        searchList=list;


    }

    public void addComment(List<SearchProductBean.DataBean.ProdResListBean> list ){
        // Appending changes the current list, which may be the one passed to the constructor; e.g.
        // 20 results plus a page of 20 gives 40 rows.
        if (UtilList.isNotEmpty(searchList)) {
            searchList.addAll(list);
            notifyDataSetChanged();
        } else {
            refrsh(list);
            notifyDataSetChanged();
        }
    }
}
