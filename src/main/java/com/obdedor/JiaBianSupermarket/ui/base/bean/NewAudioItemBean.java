/*
 * Wraps a single AudioItem under data, beside the inherited BaseHttpBean fields; data is null
 * until set.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;

public class NewAudioItemBean extends BaseHttpBean {

    private AudioItem data;

    public AudioItem getData() {
        return data;
    }

    public void setData(AudioItem data) {
        this.data = data;
    }
}
