/*
 * Provides an abstract fragment base that shows child fragments in a FragmentTabHost. initData
 * creates the tab list, subclasses fill it through addTab inside initTabs, and initViews then
 * builds one tab per entry, or a single blank EmptyFragment tab when none were added. The listener
 * and index given to setOnTabChangeListener and setCurrentTab are stored, so they also take effect
 * when set before the tab host exists. The progress, retry and empty states hide the tab container
 * while they are shown.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavFragment extends BaseUIFragment {

	private FragmentTabHost tabHost;
	
	private View containerView;
	
	private TabHost.OnTabChangeListener tabChangeListener;
	
	/**
	 * Tab descriptions in display order; a tab's list position is the index used by setCurrentTab.
	 */
	private List<FragmentTab> tabs;
	
	private int currentTabIndex;
	
	protected abstract void initTabs();
	
	/***
	 * 数据初始化 参数
	 * ***/
	@Override
	protected void initData(Bundle savedInstanceState) {
		
		super.initData(savedInstanceState);
		
		tabs = new ArrayList<FragmentTab>(4);
	}
	
	/***
	 * 视图 初始化
	 * ***/
	@Override
	protected View initViews() {
		
		inflateRootView(R.layout.res_activity_base_nav);
		
		View rootView = super.initViews();
		containerView = rootView.findViewById(R.id.base_id_container);
		
		// Runs after the container lookup and before the tabs are built, so addTab calls made here
		// are included.
		initTabs();
		
		tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// Child fragments are hosted through getChildFragmentManager and placed in
		// base_id_content_root.
		tabHost.setup(context, getChildFragmentManager(), R.id.base_id_content_root);
		tabHost.getTabWidget().setDividerDrawable(null);
		
		if (UtilList.isNotEmpty(tabs)) {
			
			final int size = tabs.size();
			
			for (int i = 0; i < size; i++) {
				
				FragmentTab tab = tabs.get(i);
				
				// Appends the index to the class name so that two tabs showing the same fragment
				// class still get distinct tags.
				tabHost.addTab(tabHost.newTabSpec(tab.getFragmentClass().getName() + i)
						.setIndicator(createTabIndicator(tab.getTitle(), tab.getIconRes())), tab.getFragmentClass(), tab.getArgs());
			}
			
		} else {
			// A placeholder tab with no title, keeping the tab host non-empty when initTabs adds
			// nothing.
			tabHost.addTab(tabHost.newTabSpec(EmptyFragment.class.getName())
					.setIndicator(createTabIndicator(null, R.drawable.res_color_white_rect_btn_normal)), EmptyFragment.class, null);
		}
		
		// Applies values stored before the tab host existed; currentTabIndex is 0 unless it was
		// set earlier.
		setOnTabChangeListener(tabChangeListener);
		setCurrentTab(currentTabIndex);
		
		return rootView;
	}
	
	public void addTab(@StringRes int titleRes, @DrawableRes int iconRes, Class<? extends BaseUIFragment> pageClass) {
		addTab(getString(titleRes), iconRes, pageClass);
	}
	
	public void addTab(@StringRes int titleRes, @DrawableRes int iconRes, Class<? extends BaseUIFragment> pageClass, Bundle bundle) {
		addTab(getString(titleRes), iconRes, pageClass, bundle);
	}
	
	public void addTab(String title, @DrawableRes int iconRes, Class<? extends BaseUIFragment> pageClass) {
		addTab(title, iconRes, pageClass, null);
	}

	/***
	 * 添加tab
	 * 
	 * @param title
	 *            tab 文本
	 * @param iconRes
	 *            tab 图标
	 * @param pageClass
	 *            显示页面
	 * @param bundle
	 *            页面参数
	 */
	public void addTab(String title, @DrawableRes int iconRes, Class<? extends BaseUIFragment> pageClass, Bundle bundle) {
		
		FragmentTab tab = new FragmentTab();
		tab.setTitle(title);
		tab.setIconRes(iconRes);
		tab.setFragmentClass(pageClass);
		tab.setArgs(bundle);
		tabs.add(tab);
	}

	/***
	 * 修改 dot 视图显示状态
	 * 
	 * @param position
	 *            位置
	 * @param visibility
	 *            显示状态
	 */
	public void setTabDotVisibility(int position, int visibility) {
		
		if (tabHost == null) { return; }
		
		// position is the tab index, and each indicator view carries its own dot from the
		// indicator layout.
		View tabView = tabHost.getTabWidget().getChildTabViewAt(position);
		
		if (tabView != null) {
			View dotView = tabView.findViewById(R.id.base_id_tab_dot);
			dotView.setVisibility(visibility);
		}
	}
	
	/**
	 * 删除 Tabs
	 */
	public void clearTabs() {
		
		if (tabHost == null) { return; }
		// Clears both the host and the list, so rebuildTabs has nothing to rebuild until addTab is
		// called again.
		tabHost.clearAllTabs();
		
		if (UtilList.isNotEmpty(tabs)) {
			tabs.clear();
		}
	}
	
	/***
	 * Tab 创建
	 * ***/
	public void rebuildTabs() {
		
		// Adds the listed tabs without clearing the host, so existing tabs stay in place;
		// clearTabs followed by new addTab calls leaves exactly the new ones.
		if (tabHost == null || !UtilList.isNotEmpty(tabs)) { return; }
		
		final int size = tabs.size();
		
		for (int i = 0; i < size; i++) {
			FragmentTab tab = tabs.get(i);
			
			tabHost.addTab(tabHost.newTabSpec(tab.getFragmentClass().getName() + i)
					.setIndicator(createTabIndicator(tab.getTitle(), tab.getIconRes())), tab.getFragmentClass(), tab.getArgs());
		}
	}

	/***
	 * 切换tab
	 * 
	 * @param index
	 *            位置标签
	 */
	public void setCurrentTab(int index) {
		
		// The index is stored even when it is out of range or the host does not exist yet. It is
		// applied only when 0 <= index < tabs.size(), so with the placeholder tab (empty list)
		// nothing is switched.
		this.currentTabIndex = index;
		
		if (tabHost == null) { return; }
		
		if (index >= 0 && index < tabs.size()) {
			tabHost.setCurrentTab(index);
		}
	}
	
	/***
	 * 获取当前 Tab 位置信息
	 * 
	 * @return
	 */
	public int getCurrentTab() {
		// Returns 0 before initViews has created the host.
		return tabHost == null ? 0 : tabHost.getCurrentTab();
	}
	
	/***
	 * 设置 Tab改变时间通知
	 * ***/
	public void setOnTabChangeListener(TabHost.OnTabChangeListener changeListener) {
		
		this.tabChangeListener = changeListener;
		
		if (tabHost != null) {
			tabHost.setOnTabChangedListener(changeListener);
		}
	}
	
	@Override
	public void showRetryState(boolean show) {
		
		super.showRetryState(show);
		
		// While the retry view is shown, the tab container is hidden; the progress and empty
		// states follow the same pattern.
		if (show) {
			
			if (containerView != null) {
				containerView.setVisibility(View.GONE);
			}
		} else {
			if (containerView != null) {
				containerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void showProgress(boolean show) {
		
		super.showProgress(show);
		
		if (show) {
			if (containerView != null) {
				containerView.setVisibility(View.GONE);
			}
		} else {
			if (containerView != null) {
				containerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void showEmptyState(boolean show) {
		
		super.showEmptyState(show);
		
		if (show) {
			if (containerView != null) {
				containerView.setVisibility(View.GONE);
			}
		} else {
			if (containerView != null) {
				containerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private View createTabIndicatorRes(@StringRes int titleRes, @DrawableRes int iconRes) {
		return createTabIndicator(getString(titleRes), iconRes);
	}
	
	private View createTabIndicator(String title, @DrawableRes int iconRes) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View indicatorView = inflater.inflate(R.layout.res_layout_base_navbar_tab_indicator, null);
		
		ImageView imgView = (ImageView) indicatorView.findViewById(R.id.base_id_tab_img);
		// The icon is set as the view's background, so it stretches to the ImageView's size.
		imgView.setBackgroundResource(iconRes);
		
		TextView txtView = (TextView) indicatorView.findViewById(R.id.base_id_tab_text);
		
		// A null or empty title hides the text, leaving an icon-only tab.
		if (UtilString.isEmpty(title)) {
			txtView.setVisibility(View.GONE);
		} else {
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(title);
		}
		
		return indicatorView;
	}
	
	/**
	 * A blank page used only by the placeholder tab.
	 */
	public static class EmptyFragment extends BaseFullFragment {

		@Override
		protected void initLayout() {}

		@Override
		protected void initView() {}
	}
}
