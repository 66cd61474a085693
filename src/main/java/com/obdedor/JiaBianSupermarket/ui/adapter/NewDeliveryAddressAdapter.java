/*
 * Feeds a ListView with delivery address rows showing receiver, phone and combined address, and
 * passes taps on each row's delete and edit areas to a listener supplied by the caller. getView
 * reuses the holder from a recycled view's tag, then rebinds the text and new click handlers to
 * the address at that position. setClickListener has to be called before any row is tapped,
 * because the handlers call the listener directly.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class NewDeliveryAddressAdapter extends BaseAdapter {

    private Context context;

    private List<DeliveryAddressBean.DeliveryAddressInfo> addressList;
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after rows are drawn
     * still gets the clicks.
     */
    onClickListener clickListener;

    public NewDeliveryAddressAdapter(Context context, List<DeliveryAddressBean.DeliveryAddressInfo> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(addressList);
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Child lookups run only when a new row is inflated; recycled rows reuse the holder
            // saved in their tag.
            convertView = UIUtils.inflate(R.layout.listview_item_delivery_address_new);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_user_phone);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_user_address_info);
            viewHolder.deleteView = (LinearLayout) convertView.findViewById(R.id.address_delete);
            viewHolder.editView = (LinearLayout) convertView.findViewById(R.id.address_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click handlers below can capture this position's address.
        final DeliveryAddressBean.DeliveryAddressInfo info = addressList.get(position);
        viewHolder.nameView.setText(info.getReceiver());
        viewHolder.phoneView.setText(info.getTelPhone());
        // The two address parts are joined with no separator, e.g. "North Road" and "No. 5" show
        // as "North RoadNo. 5".
        viewHolder.addressView.setText(info.getAddress() + info.getAddressInfo());
        // Handlers are replaced on every bind; without this a recycled row would keep the handler,
        // and so the address, of the row it showed before.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onDelete(info);
            }
        });
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onEdit(info);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private LinearLayout deleteView;
        private LinearLayout editView;
    }

    /**
     * Both callbacks receive the bound address object itself rather than its position.
     */
    public interface onClickListener {
        void onDelete(DeliveryAddressBean.DeliveryAddressInfo info);
        void onEdit(DeliveryAddressBean.DeliveryAddressInfo info);
    }
}
