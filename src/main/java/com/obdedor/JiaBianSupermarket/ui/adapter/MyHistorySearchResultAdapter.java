/*
 * Feeds search-history keywords to a FlowLayout tag view, one inflated TextView per keyword;
 * setKeywords swaps the list and calls notifyDataChanged so the tags are rebuilt.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyHistorySearchResultAdapter extends TagAdapter<String> {

    private List<String> keywords;

    public MyHistorySearchResultAdapter(List<String> list) {
        super(list);
        keywords = list;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags, so setKeywords(null) empties the view.
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public View getView(FlowLayout parent, int position, String o) {
        // Inflated with no parent, so the layout_ attributes of the item layout's root are not
        // applied.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_history_item, null, false);
        textView.setText(keywords.get(position));
        return textView;
    }


}
