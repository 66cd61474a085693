/*
 * Displays a screen titled "直营入驻" with a back arrow, above the activity_direct_occupany layout.
 * The hooks tint the status bar, install the top bar and set the content. initViews binds nothing,
 * so the layout alone defines what is shown. The back arrow is the only click handled, and it
 * finishes the activity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

public class DirectOccupancyActivity extends BaseCustomTopActivity {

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
		titleText.setText("直营入驻");
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_direct_occupany);
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any other id is left to the base class call above.
		switch (v.getId()) {
		case R.id.iv_back_home:
			finish();
			break;
		}
	}

}
