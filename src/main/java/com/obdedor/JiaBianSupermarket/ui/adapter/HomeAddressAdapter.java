/*
 * Shows a list of delivery addresses in a list view, one row per address with the receiver, the
 * phone and the address text. A row is inflated only when no recycled view is passed in, and its
 * child views are kept in a holder stored as the view's tag. Tapping a row's delete or edit area
 * hands that row's address to the one listener set through setListener, so the listener has to be
 * set before any row can be tapped.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean.DeliveryAddressInfo;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class HomeAddressAdapter extends BaseAdapter {

    /**
     * Shared by the delete and edit handlers of every row.
     */
    onClickListener listener;

    private Context context;
    private List<DeliveryAddressInfo> addresses;

    public interface onClickListener {
        void onDelete(DeliveryAddressInfo addressInfo);

        void onEdit(DeliveryAddressInfo addressInfo);
    }

    public HomeAddressAdapter(Context context, List<DeliveryAddressInfo> list) {
        this.context = context;
        addresses = list;
    }

    public onClickListener getListener() {
        return listener;
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(addresses);
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an address when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = UIUtils.inflate(R.layout.listview_item_home_address_new);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.phoneView = (TextView) view.findViewById(R.id.tv_user_phone);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_user_address_info);
            viewHolder.deleteView = (LinearLayout) view.findViewById(R.id.address_delete);
            viewHolder.editView = (LinearLayout) view.findViewById(R.id.address_edit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Final so the click handlers below report this position's address; each bind replaces
        // both handlers, so a recycled row never reports the address it showed before.
        final DeliveryAddressInfo address = addresses.get(i);
        viewHolder.nameView.setText(address.getReceiver());
        viewHolder.phoneView.setText(address.getTelPhone());
        // The two parts are joined with no separator, so "A" and "B" show as "AB".
        viewHolder.addressView.setText(address.getAddress() + address.getAddressInfo());

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(address);
            }
        });

        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit(address);
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private LinearLayout deleteView;
        private LinearLayout editView;
    }
}
