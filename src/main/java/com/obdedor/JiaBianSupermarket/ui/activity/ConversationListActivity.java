/*
 * Shows the messages screen: a top bar titled "消息" with a back arrow, above the
 * activity_conversation_list layout. The base class hooks tint the status bar, install the top bar
 * and set the content. initViews adds nothing, so the layout alone decides what the screen shows.
 * Back finishes the activity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

public class ConversationListActivity extends BaseCustomTopActivity {

	private TextView titleText;

	@Override
	protected void onConfirm() {
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}
	
	@Override
	protected void initTop() {
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
		topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
		titleText = (TextView) topView.findViewById(R.id.tv_title);
		titleText.setText("消息");
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_conversation_list);
		// Writes the class name to the debug log each time this layout is set.
		UtilLog.debug("ConversationListActivity");
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The back arrow is the only id handled; other clicks go only to the base class.
		switch (v.getId()) {
		case R.id.iv_back_home:
			finish();
			break;
		}
	}

}
