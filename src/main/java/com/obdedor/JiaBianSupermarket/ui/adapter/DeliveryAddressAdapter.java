/*
 * Adapts DeliveryAddressBean.DeliveryAddressInfo entries through DefaultAdapter, keeping the
 * Context given at construction so each row holder it creates can receive it.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;

import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.holder.BaseHolder;
import com.obdedor.JiaBianSupermarket.ui.holder.DeliveryAddressHolder;

import java.util.List;

public class DeliveryAddressAdapter extends DefaultAdapter<DeliveryAddressBean.DeliveryAddressInfo> {

    /**
     * Used only to build each DeliveryAddressHolder that getHolder returns.
     */
    private Context context;

    public DeliveryAddressAdapter(Context context, List<DeliveryAddressBean.DeliveryAddressInfo> deliveryAddress) {
        super(deliveryAddress);
        this.context = context;
    }

    @Override
    public BaseHolder<DeliveryAddressBean.DeliveryAddressInfo> getHolder() {
        return new DeliveryAddressHolder(context);
    }

}
