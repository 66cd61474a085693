package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A province as shown in the address picker.
 */
public class ProvinceBean implements IPickerViewData {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
