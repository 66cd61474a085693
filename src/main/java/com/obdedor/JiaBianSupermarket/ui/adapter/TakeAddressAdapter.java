/*
 * Fills delivery address rows for an AdapterView from a list given to the constructor. Each row
 * shows the receiver name, phone, an optional salutation, an optional place label and the full
 * address. getView reuses a passed-in row through the ViewHolder kept in its tag, and inflates and
 * looks up the five text views only when no row is given. Numeric gender and label codes become
 * fixed texts, and an unknown code hides that view.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.DeliverBean;
import com.torbeno.android.agm.lib.base.utils.UtilList;

import java.util.List;

public class TakeAddressAdapter extends BaseAdapter {

	private Context  context;
	/**
	 * Held exactly as passed in, with no setter. getCount, getItem and getView read it directly.
	 */
	private List<DeliverBean.DataBean>  addresses;
    private String id;
	public TakeAddressAdapter(Context context, List<DeliverBean.DataBean> addresses) {
		this.context = context;
		this.addresses = addresses;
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
        // The row position doubles as the item id, so an id belongs to a position and not to a
        // particular address.
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A null row means there is nothing to recycle, so the row is inflated from
        // item_address_lv, its views are found and the holder is stored in the tag. Otherwise the
        // holder is read back from that tag.
        if( v == null){
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_address_lv, null);
            viewHolder.nameView = (TextView) v.findViewById(R.id.user_name);
            viewHolder.sexView = (TextView) v.findViewById(R.id.user_sex);
            viewHolder.phoneView = (TextView) v.findViewById(R.id.user_phone);
            viewHolder.tagView = (TextView) v.findViewById(R.id.info_tag);
            viewHolder.addressView = (TextView) v.findViewById(R.id.user_address_info);
            v.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.nameView.setText(addresses.get(position).getReceiver());
        viewHolder.phoneView.setText(addresses.get(position).getTelPhone());
        // Gender 1 shows "先生", 2 shows "女士", and anything else hides the view, so a recycled row
        // does not keep an earlier salutation.
        if (addresses.get(position).getGender() == 1){
            viewHolder.sexView.setVisibility(View.VISIBLE);
            viewHolder.sexView.setText("先生");
        }else if(addresses.get(position).getGender() == 2){
            viewHolder.sexView.setVisibility(View.VISIBLE);
            viewHolder.sexView.setText("女士");
        }else {
            viewHolder.sexView.setVisibility(View.GONE);
        }
        // Label 1 shows "公司", 2 shows "家" and 3 shows "学校". Other values hide the tag, again
        // resetting whatever the recycled row showed.
        if (addresses.get(position).getLabel() == 1){
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText("公司");
        }else if(addresses.get(position).getLabel() == 2) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText("家");
        }else if (addresses.get(position).getLabel() == 3){
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText("学校");
        }else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        // Joins the address and its detail with no separator, e.g. "Road 5" and "Room 2" become
        // "Road 5Room 2".
        viewHolder.addressView.setText(addresses.get(position).getAddress() + addresses.get(position).getAddressInfo());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }
    /**
     * A plain holder stored in each row's tag, keeping the five text views found when the row was
     * inflated.
     */
    class ViewHolder{
		TextView nameView;
		TextView sexView;
		TextView tagView;
		TextView phoneView;
		TextView addressView;
	}


}
