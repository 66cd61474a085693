/*
 * Shows a chat screen under a custom title bar whose title comes from the launching URI's title
 * query parameter; the bar's back icon finishes the activity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

/**
 * Private chat screen that RongIM opens (rong://<package>/conversation/<type>?targetId=..&title=..). Like the
 * messages screen, it only sets the title bar and the layout hosting RongIM's conversation fragment.
 */
public class ConversationActivity extends BaseCustomTopActivity {

	@Override
	protected void onConfirm() {
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}

	@Override
	protected void initTop() {
		// Inflated without a parent, so the root element's XML layout parameters are not applied
		// at this step.
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
		topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
		TextView titleText = (TextView) topView.findViewById(R.id.tv_title);
		// Needs the launching intent to carry a data URI, since getData() is null otherwise and
		// this line throws. A URI without a title parameter gives null here.
		titleText.setText(getIntent().getData().getQueryParameter("title"));
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_conversation);
	}

	@Override
	protected void initViews() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_home:
			finish();
			break;
		}
	}

}
