package com.obdedor.JiaBianSupermarket.ui.fragment;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

/**
 * 消息: the message tab of the old home screen. It shows the RongIM conversation list, the same
 * layout as ConversationListActivity; a guest is sent to log in.
 */
public class MessageFragment extends BaseFullFragment {

    @Override
    protected void initLayout() {
        inflateContent(R.layout.activity_conversation_list);
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    /**
     * Nothing to bind here; the content comes entirely from the layout.
     */
    @Override
    protected void initView() {

    }
}
