/*
 * Fills a ListView with the products of one unpaid order, one row per OrderListItem. getView
 * reuses rows through a GoodHolder kept in the view tag. It then sets the image, name, creation
 * time, the attribute text from formatAttributes and a fixed status. Only the last row shows the
 * pay button, which opens the pay list for the adapter-wide orderNo and userId. Tapping any row's
 * body opens that row's product by id.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListItem;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.ArrayList;

public class OrderToPayListItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getItem and getView index straight into it, so positions must
     * stay within its current size.
     */
    private ArrayList<OrderListItem> orderItems;
    /**
     * One order number and one user id serve every row, because all rows belong to the same order.
     */
    private String orderNo;
    private String userId;

    public OrderToPayListItemAdapter(Context context, ArrayList<OrderListItem> orderItems, String orderNo, String userId) {
        super();
        this.context = context;
        this.orderItems = orderItems;
        this.orderNo = orderNo;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(orderItems);
    }

    @Override
    public Object getItem(int i) {
        // No bounds check here; an index outside the list makes ArrayList.get throw.
        return orderItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position, not the product, when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodHolder goodHolder;
        // On a row's first use the layout is inflated and all eight child views are cached in a
        // GoodHolder; on reuse the holder is read back from the tag and findViewById is skipped.
        if (convertView == null) {
            goodHolder = new GoodHolder();
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order_to_pay_list_item, null);
            goodHolder.goodIcon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
            goodHolder.goodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            goodHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            goodHolder.goodDetailInfo = (TextView) convertView.findViewById(R.id.tv_good_detail_info);
            goodHolder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            goodHolder.goToPayButton = (Button) convertView.findViewById(R.id.btn_order_go_to_pay);
            goodHolder.goToPayLayout = (RelativeLayout) convertView.findViewById(R.id.ll_go_to_pay);
            goodHolder.orderItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
            convertView.setTag(goodHolder);
        } else {
            goodHolder = (GoodHolder) convertView.getTag();
        }

        final OrderListItem item = orderItems.get(position);
        String prodImg = item.getProdImg();
        if (UtilString.isNotEmpty(prodImg)) {
            // prodImg may hold several comma-separated URLs and only the first is shown; for
            // example "a.jpg,b.jpg" loads "a.jpg".
            String[] images = prodImg.split(",");
            Glide.with(context).load(images[0]).into(goodHolder.goodIcon);
        } else {
            // Loading a null model instead of skipping the call gives the icon a new request, so a
            // recycled row does not keep the previous product's image.
            Glide.with(context).load((String) null).into(goodHolder.goodIcon);
        }
        goodHolder.goodName.setText(item.getProdName());
        // The pattern gives minute precision with the year first and a 24-hour clock.
        goodHolder.orderTime.setText(UtilDate.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));

        String attributes = formatAttributes(item.getProdAttribute());
        goodHolder.goodDetailInfo.setText(attributes);

        goodHolder.orderStatus.setText("待支付");
        // The pay area shows only on the final row. With three items, positions 0 and 1 hide it
        // and position 2 shows it. Both branches set visibility because rows are recycled.
        if (position < UtilList.getCount(orderItems) - 1) {
            goodHolder.goToPayLayout.setVisibility(View.GONE);
        } else {
            goodHolder.goToPayLayout.setVisibility(View.VISIBLE);
        }
        goodHolder.goToPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's userId, the current time in milliseconds as a string,
                // orderNo and the literal "order"; no data from this row's item is passed.
                JiaBianDispatcher.openPayList(context, userId, String.valueOf(System.currentTimeMillis()), orderNo, "order");
            }
        });
        goodHolder.orderItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is the final local captured at this bind, so a tap opens the product that
                // was bound to this row.
                JiaBianDispatcher.openProduct(context, String.valueOf(item.getId()));
            }
        });
        return convertView;
    }

    /**
     * Turns a JSON-like attribute string into plain text. Backslashes, braces and double quotes
     * are dropped, and each comma-separated part is followed by two spaces. For example,
     * {"color":"red","size":"L"} becomes "color:red  size:L  ". When UtilString.isEmpty(att) holds, this
     * returns null.
     */
    private String formatAttributes(String att){
        String attributes = null;
        if (!UtilString.isEmpty(att)){
            // Backslashes go first, so an escaped quote such as \" becomes a plain quote that the
            // later replace removes.
            String re = att.replace("\\","");
            //替换掉大括号
            re = re.replace("{","");
            re = re.replace("}","");
            re = re.replace("\"","");
            UtilLog.info("TextActivity replace="+re);
            // The split runs after braces and quotes are gone, so a comma inside a value also
            // starts a new part.
            String[] items = re.split(",");
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < items.length; j++) {
                builder.append(items[j]);
                builder.append("  ");
            }
            attributes = builder.toString();
        }

        return attributes;
    }

    /**
     * Holds one row's eight child views so they are looked up once per inflation; it is stored as
     * the row's tag.
     */
    static class GoodHolder {
        ImageView goodIcon;
        TextView goodName;
        TextView goodDetailInfo;
        TextView orderTime;
        TextView orderStatus;
        Button goToPayButton;
        RelativeLayout goToPayLayout;
        LinearLayout orderItemLayout;
    }
}
