/*
 * Provides an abstract activity base that draws a toolbar under a translucent status bar and
 * manages up to eight toolbar menu items. initData turns on the translucent window flags, creates
 * the SystemBarTintManager and reserves the eight menu slots. initFrame then sets the layout, lets
 * the subclass adjust system bar insets in onConfirm, configures the toolbar title mode, and calls
 * initToolbarContent before applying root and container padding. addMenuItem and clearMenuItem
 * edit the slot table and invalidate the menu; onPrepareOptionsMenu rebuilds the menu from that
 * table, and onOptionsItemSelected routes clicks back to each item's listener. Setters that depend
 * on tintManager or toolbar return without effect until those fields exist.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.MenuBase;
import com.torbeno.android.agm.lib.ui.base.MenuImg;
import com.torbeno.android.agm.lib.ui.base.MenuPopup;
import com.torbeno.android.agm.lib.ui.base.MenuSearch;
import com.torbeno.android.agm.lib.ui.base.MenuTxt;
import com.torbeno.android.agm.lib.ui.widget.popup.PopupMenu;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseTopActivity extends BaseUIActivity {

	/**
	 * Values of the Toolbar titleGravity attribute read in initFrame: 1 sends titles to a separate
	 * TextView, and any other value sends them to the toolbar's built-in title.
	 */
	private static final int TITLE_GRAVITY_DEFAULT = 0;
	private static final int TITLE_GRAVITY_CUSTOM  = 1;
	
	private SystemBarTintManager tintManager;
	
	private Toolbar toolbar;
	
	private TextView titleView;
	
	/**
	 * Maps each of the eight reserved menu item ids to the item occupying it, or to null for a
	 * free slot; the keys never change after initData.
	 */
	private SparseArray<MenuBase> menuItems;
	
	/**
	 * Invoked from onOptionsItemSelected when the home (navigation) item is selected.
	 */
	private OnMenuItemClickListener navigationClickListener;
	
	private int  titleGravity;
	/**
	 * Records that applyToolbarPadding has run, so initFrame adds the default toolbar padding only
	 * when initToolbarContent did not choose one.
	 */
	private boolean toolbarPaddingApplied;
	/**
	 * Set by setAppBarTopPaddingEnabled; when true, applyToolbarPadding adds the status bar height
	 * to the container's top padding.
	 */
	private boolean appBarTopPaddingEnabled;
	/**
	 * Kept separately so setTopInsetEnabled and setBottomInsetEnabled can reapply one side without
	 * losing the other.
	 */
	private boolean topInsetEnabled;
	private boolean bottomInsetEnabled;
	
	/**
	* 初始化数据收集容器
	* @param savedInstanceState
	*/
	@Override
	protected void initData(Bundle savedInstanceState) {
		
		super.initData(savedInstanceState);
		
		setTranslucentStatus(true);
		setTranslucentNavigation(true);
		
		tintManager = new SystemBarTintManager(this);
		
		// Every slot starts empty. SparseArray keeps its keys sorted, so addMenuItem fills slots
		// in ascending id order and onPrepareOptionsMenu adds them in that order.
		menuItems = new SparseArray<MenuBase>(8);
		menuItems.put(R.id.res_id_menu_item0, null);
		menuItems.put(R.id.res_id_menu_item1, null);
		menuItems.put(R.id.res_id_menu_item2, null);
		menuItems.put(R.id.res_id_menu_item3, null);
		menuItems.put(R.id.res_id_menu_item4, null);
		menuItems.put(R.id.res_id_menu_item5, null);
		menuItems.put(R.id.res_id_menu_item6, null);
		menuItems.put(R.id.res_id_menu_item7, null);
	}
	
	/**
	* 初始化视图
	*/
	@Override
	protected void initFrame() {
		
		// tintManager exists by now, so these calls take effect. The navigation bar tint starts
		// disabled, which keeps the bottom inset at zero unless something enables it again.
		setStatusBarTintEnabled(true);
		setStatusBarColorRes(R.color.res_color_statusbar);
		
		setNavigationBarTintEnabled(false);
		
		// The layout must be set before any inset padding is applied, because applyRootPadding
		// looks up base_id_root in it.
		setRawContentViewRes(R.layout.res_activity_base_top);
		
		//子类确认系统栏插入
		setSystemBarInsetsEnabled(true);
		// Called after the default inset choice so the subclass can override the top or bottom
		// inset.
		onConfirm();
		
		toolbar = (Toolbar) findViewById(R.id.base_id_appbar_toolbar);
		
		// Reads titleGravity from a style resource rather than from the theme, falling back to
		// TITLE_GRAVITY_DEFAULT when the style omits it.
		TypedArray typedArray = obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
        titleGravity = typedArray.getInt(R.styleable.Toolbar_titleGravity, TITLE_GRAVITY_DEFAULT);
        typedArray.recycle();
        
        if (titleGravity == TITLE_GRAVITY_CUSTOM) {
        	titleView = (TextView) findViewById(R.id.base_id_appbar_toolbar_title);
        } else {
        	toolbar.setTitleTextAppearance(this, R.style.res_style_toolbar_title_text);
        	toolbar.setSubtitleTextAppearance(this, R.style.res_style_toolbar_subtitle_text);
        }
		
        setSupportActionBar(toolbar);
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        
        //初始化toolbar内容
        initToolbarContent();
        // initToolbarContent may have made the navigation bar translucent, which the bottom inset follows.
        applyRootPadding(topInsetEnabled, bottomInsetEnabled);
        
        //toolbar默认初始化
        if (!toolbarPaddingApplied) {
        	// Defaults the content container's padding to the toolbar height so content starts
        	// below the app bar.
        	applyToolbarPadding(true);
        }
		
		super.initFrame();
	}
	
	/**
	* 如果您的app只有上半部分使用到沉浸式，下半部分使用不到，那么您可以将底部置为false
	*/
	protected abstract void onConfirm();
	
	/**
	 * Toggles fitsSystemWindows on the same root view that applyRootPadding pads.
	 */
	public void setRootFitsSystemWindows(boolean fitsWindowStatus) {
		View rootView = findViewById(R.id.base_id_root);
		rootView.setFitsSystemWindows(fitsWindowStatus);
	}
	
	/**
	 * 设置着色
	 * 
	 * @param enable
	 */
	public void setStatusBarTintEnabled(boolean enable) {
		
		if (tintManager == null) { return; }
		
		// Adds or clears the translucent status flag together with the tint, so the tint view has
		// a transparent status area to draw into.
		setTranslucentStatus(enable);
		tintManager.setStatusBarTintEnabled(enable);
	}
	
	/**
	 * 设置颜色状态，自动为其设置透明度
	 * 
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		
		if (tintManager == null) { return; }
        
		tintManager.setStatusBarTintColor(color);
		// Passes the color's alpha channel to the tint manager separately from the color itself.
		tintManager.setStatusBarAlpha((float) Color.alpha(color));
	}
	
	/**
	 * 设置状态栏颜色
	 * @param colorRes
	 */
	public void setStatusBarColorRes(@ColorRes int colorRes) {
		setStatusBarColor(ContextCompat.getColor(this, colorRes));
	}
	
	public void setNavigationBarTintEnabled(boolean enable) {
		
		if (tintManager == null) { return; }
		
		// Mirrors setStatusBarTintEnabled for the navigation bar; applyRootPadding reserves bottom
		// space only while this tint is enabled.
		setTranslucentNavigation(enable);
		tintManager.setNavigationBarTintEnabled(enable);
	}
	
	public void setNavigationBarColor(int color) {
		
		if (tintManager == null) { return; }
		
		tintManager.setNavigationBarTintColor(color);
		tintManager.setNavigationBarAlpha((float) Color.alpha(color));
	}
	
	/**
	 * 设置导航栏颜色
	 * @param colorRes
	 */
	public void setNavigationBarColorRes(@ColorRes int colorRes) {
		setNavigationBarColor(ContextCompat.getColor(this, colorRes));
	}
	
	/**
	 * 设置顶部、底部区域内边距，为根布局设置内边距
	 * 注：若推荐 APP 全部完全使用顶部、底部区域时，外部调用此接口
	 * 
	 * @param paddingEnabled
	 */
	public void setSystemBarInsetsEnabled(boolean paddingEnabled) {
		
		// Updates both stored flags and reapplies the padding at once; before initData the flags
		// are kept, but applyRootPadding returns early.
		topInsetEnabled = paddingEnabled;
		bottomInsetEnabled = paddingEnabled;
		
		applyRootPadding(paddingEnabled, paddingEnabled);
	}
	
	/**
	 * 设置顶部内边距
	 * 注：若推荐 APP 不使用顶部区域时，外部调用此接口
	 * 
	 * @param paddingEnabled
	 */
	public void setTopInsetEnabled(boolean paddingEnabled) {
		
		topInsetEnabled = paddingEnabled;
		
		applyRootPadding(paddingEnabled, bottomInsetEnabled);
	}
	
	/**
	 * 设置底部内边距
	 * 注：若推荐 APP 不使用底部区域时，外部调用此接口
	 * 
	 * @param paddingEnabled
	 */
	public void setBottomInsetEnabled(boolean paddingEnabled) {
		
		bottomInsetEnabled = paddingEnabled;
		
		applyRootPadding(topInsetEnabled, paddingEnabled);
	}
	
	/**
	 * 设置toolbar颜色
	 * 
	 * @param color
	 */
	public void setAppBarColor(int color) {
		// Colors the app bar container rather than the Toolbar, so the color also covers any
		// status bar padding added by setAppBarTopPaddingEnabled.
		FrameLayout appBarRoot = (FrameLayout) findViewById(R.id.base_id_appbar_root);
		appBarRoot.setBackgroundColor(color);
	}
	
	/**
	 * 设置toolbar颜色
	 * @param colorRes
	 */
	public void setAppBarColorRes(@ColorRes int colorRes) {
		setAppBarColor(ContextCompat.getColor(this, colorRes));
	}
	
	/**
	 * toolbar的高度 @R.dimen.res_toolbar_height
	 * @param extend
	 */
	public void applyToolbarPadding(boolean extend) {
		
		if (toolbar == null) { return; }
		
		// Set even when extend is false, so the default call in initFrame does not add the height
		// back.
		toolbarPaddingApplied = true;
		
		// Pads only the top of base_id_container. For example, a 168 px toolbar and a 72 px status
		// bar give 240 when appBarTopPaddingEnabled is true and 168 when it is false; with extend
		// false they give 72 or 0. The flag is read at call time, so setAppBarTopPaddingEnabled
		// must be called first for it to count.
		View container = findViewById(R.id.base_id_container);
		int padding = extend ? getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height) : 0;
		container.setPadding(0, appBarTopPaddingEnabled ? padding +  tintManager.getConfig().getStatusBarHeight() : padding, 0, 0);
	}
	
	public void setAppBarTopPaddingEnabled(boolean paddingEnabled) {
		
		// Applies only when the root has no top inset, since the root would otherwise already be
		// padded by the status bar height; otherwise the call is ignored and the flag keeps its
		// value.
		if (tintManager != null && !topInsetEnabled) {
			appBarTopPaddingEnabled = paddingEnabled;
			findViewById(R.id.base_id_appbar_root).setPadding(0, paddingEnabled ? tintManager.getConfig().getStatusBarHeight() : 0, 0, 0);
		}
	}
	
	/**
	 * 初始化主要视图
	 */
	protected abstract void initToolbarContent();
	
	public void setToolbarTitle(String title) {
		
		// Before initFrame, titleGravity is still 0 and toolbar is null, so a title set that early
		// is dropped.
		if (titleGravity == TITLE_GRAVITY_CUSTOM) {
			if (titleView != null) { titleView.setText(title); }
		} else {
			if (toolbar != null) { toolbar.setTitle(title); }
		}
	}
	
	/**
	 * Only the resource-id overload of setTitle is redirected to the toolbar title.
	 */
	@Override
	public void setTitle(@StringRes int titleRes) {
		setToolbarTitle(getString(titleRes));
	}
	
	public void setToolbarSubtitle(String subtitle) {
		
		if (toolbar == null) { return; }
		
		toolbar.setSubtitle(subtitle);
	}
	
	public void setToolbarSubtitleRes(@StringRes int subtitleRes) {
		setToolbarSubtitle(getString(subtitleRes));
	}
	
	/**
	 * 设置导航栏图标并点击销毁本 Activity
	 * @param logoRes
	 */
	public void setNavigationIconResAndFinish(@DrawableRes int logoRes) {
		// ContextCompat resolves bitmap and XML drawables alike.
		Drawable bitmapDrawable = ContextCompat.getDrawable(this, logoRes);
		 // The listener is stored rather than attached to the toolbar; onOptionsItemSelected calls
		 // it when the home item is selected.
		 setNavigationIcon(bitmapDrawable, new OnMenuItemClickListener(){
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finish();
				return false;
			}
		});
	}
	
	/**
	 * 设置导航栏图标并点击销毁本 Activity
	 * @param logo
	 */
	public void setNavigationIconAndFinish(Drawable logo) {
		 setNavigationIcon(logo, new OnMenuItemClickListener(){
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finish();
				return false;
			}
		});
	}
	
	public void setNavigationIconRes(@DrawableRes int iconRes, OnMenuItemClickListener itemClickListener) {
		
		Drawable bitmapDrawable = ContextCompat.getDrawable(this, iconRes);
		
		setNavigationIcon(bitmapDrawable, itemClickListener);
	}
	
	public void setNavigationIcon(Drawable iconDrawable, OnMenuItemClickListener itemClickListener) {
		
		if (toolbar != null) {
			toolbar.setNavigationIcon(iconDrawable);
		}
		
		// Stored even when toolbar is null, so a listener set before initFrame still receives home
		// clicks later.
		navigationClickListener = itemClickListener;
	}
	
	public void setLogoRes(@DrawableRes int logoRes) {
		 Drawable bitmapDrawable = ContextCompat.getDrawable(this, logoRes);
		 setLogo(bitmapDrawable);
	}
	
	public void setLogo(Drawable logo) {
		
		if (toolbar != null) {
			toolbar.setLogo(logo);
		}
	}
	
	/**
	 * 根据已添加的菜单项重建菜单
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// The menu is cleared and rebuilt from the slots on each preparation, so calling
		// invalidateOptionsMenu after any slot change is enough to refresh it.
		menu.clear();
		
		int size = menuItems.size();
		
		for (int i = 0; i < size; i++) {
			MenuBase item = menuItems.valueAt(i);
			
			// Empty slots add nothing; each item's id is the slot key assigned in addMenuItem.
			if (item == null) { continue; }
			
			if (item instanceof MenuTxt) {
				MenuTxt button = (MenuTxt) item;
				
				MenuItem menuItem = menu.add(0, button.getId(), button.getOrder(), button.getTitle());
				menuItem.setShowAsAction(button.getShowAsAction());
				
			} else if (item instanceof MenuImg) {
				
				MenuImg button = (MenuImg) item;
				
				MenuItem menuItem = menu.add(0, button.getId(), button.getOrder(), button.getTitle());
				menuItem.setIcon(button.getIcon());
				menuItem.setShowAsAction(button.getShowAsAction());
				
			} else if (item instanceof MenuSearch) {
				
				MenuSearch button = (MenuSearch) item;
				
				MenuItem menuItem = menu.add(0, button.getId(), button.getOrder(), button.getTitle());
				
				// A new SearchView is created on each rebuild and wired to the item's query
				// listener.
				SearchView searchView = new SearchView(this);
				searchView.setOnQueryTextListener(button.getQueryListener());
				
				menuItem.setActionView(searchView);
				menuItem.setShowAsAction(button.getShowAsAction());
				
			} else if (item instanceof MenuPopup) {
				
				MenuPopup button = (MenuPopup) item;
				
				MenuItem menuItem = menu.add(0, button.getId(), button.getOrder(), button.getTitle());
				menuItem.setIcon(button.getIcon());
				menuItem.setShowAsAction(button.getShowAsAction());
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	* menuItem 点击事件处理
	* 
	* @param item
	*            R.id.res_id_menu_itemX 点击项 ID
	* @return
	*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// Looked up before the home check; for the home id this is normally null and unused.
		MenuBase menuBase = menuItems.get(id);
		
		if (android.R.id.home == id) {
			
			if (navigationClickListener != null) {
				navigationClickListener.onMenuItemClick(item);
			}
		} else {
			
			// Ids outside the slot table, and freed slots, fall through to the default handling.
			if (menuBase == null) { return super.onOptionsItemSelected(item); }
			
			// MenuSearch items have no branch here; their interaction goes through the
			// SearchView's query listener.
			if (menuBase instanceof MenuTxt) {
				
				MenuTxt button = (MenuTxt) menuBase;
				OnMenuItemClickListener listener = button.getItemClickListener();
				
				if (listener != null) {
                    listener.onMenuItemClick(item);
                }
			} else if (menuBase instanceof MenuImg) {
				
				MenuImg button = (MenuImg) menuBase;
				OnMenuItemClickListener listener = button.getItemClickListener();
				
				if (listener != null) {
                    listener.onMenuItemClick(item);
                }
			} else if (menuBase instanceof MenuPopup) {
				
				MenuPopup popMenu = (MenuPopup) menuBase;
				// Anchors the popup to the toolbar view whose id equals the menu item id; a fresh
				// PopupMenu is inflated from the item's menu resource on each click.
				View anchorView = toolbar.findViewById(popMenu.getId());
				
				PopupMenu popupMenu = new PopupMenu(this, anchorView);
				popupMenu.getMenuInflater().inflate(popMenu.getMenuRes(), popupMenu.getMenu());
				popupMenu.show();
				
				PopupMenu.OnMenuItemClickListener listener = popMenu.getItemClickListener();
				if (listener != null) {
					popupMenu.setOnMenuItemClickListener(listener);
				}
			}
		}
		// The listeners' return values are ignored; the result always comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	* menuItem 添加处理
	* 在要求的时机添加菜单项
	* 
	* param menuBase
	*            {@link MenuImg}
	*            {@link MenuTxt}
	*            {@link MenuSearch}
	*            {@link MenuPopup}
	*/
	public void addMenuItem(@NonNull MenuBase menuBase) {
		
		if (menuBase == null) { return; }
		
		// An item whose current id already occupies a slot is not added twice.
		MenuBase temp = menuItems.get(menuBase.getId());
		
		if (temp != null) { return; }
		
		final int size = menuItems.size();
		
		// Takes the first free slot by ascending id and rewrites the item's id to that slot. When
		// all eight slots are taken, the item is silently not added.
		for (int i = 0; i < size; i++) {
			
			int id = menuItems.keyAt(i);
			temp = menuItems.get(id);
			
			if (temp == null) {
				
				menuBase.setId(id);
				menuItems.put(id, menuBase);
				invalidateOptionsMenu();
				break;
			}
		}
	}
	
	/**
	 * 移除菜单
	 * 
	 * @param menuBase
	 */
	public void removeMenuItem(MenuBase menuBase) {
		
		if (menuBase == null) { return; }
		
		clearMenuItem(menuBase.getId());
		// Resets the id so that a later addMenuItem with the same object finds no occupied slot
		// and assigns a new one.
		menuBase.setId(0);
	}
	
	/**
	 * 清空菜单
	 * 
	 * @param id
	 */
	public void clearMenuItem(int id) {
		
		MenuBase menuBase = menuItems.get(id);
		if (menuBase == null) { return; }
		
		// The key is kept with a null value so the slot stays available to addMenuItem.
		menuItems.put(id, null);
		invalidateOptionsMenu();
	}
	
	/**
	 * 设置状态透明度
	 * 
	 * @param enable
	 */
	private void setTranslucentStatus(boolean enable) {
		
		Window window = getWindow();
		// The flags are changed on the window's attributes object and written back with
		// setAttributes so the window applies them.
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		
		if (enable) { winParams.flags |= bits; }
		else { winParams.flags &= ~bits; }
		
		window.setAttributes(winParams);
	}
	
	/**
	 * 设置导航栏透明度
	 * 
	 * @param enable
	 */
	private void setTranslucentNavigation(boolean enable) {
		
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		
		if (enable) { winParams.flags |= bits; }
		else { winParams.flags &= ~bits; }
		
		window.setAttributes(winParams);
	}
	
	/**
	 * 填充根布局内边距
	 */
	private void applyRootPadding(boolean topEnabled, boolean bottomEnabled) {
		
		// Does nothing before initData, which is why initFrame re-applies the insets after the
		// content view is set.
		if (tintManager == null) { return; }
		
		// The top uses the status bar height; the bottom uses the navigation bar height, but only
		// while the navigation bar tint is enabled. For example, a 72 px status bar with the
		// bottom disabled gives padding (0, 72, 0, 0).
		int top = !topEnabled ? 0 : tintManager.getConfig().getStatusBarHeight();
		int bottom = !bottomEnabled || !tintManager.isNavBarTintEnabled() ? 0 : tintManager.getConfig().getNavigationBarHeight();
		
		View rootView = findViewById(R.id.base_id_root);
		rootView.setPadding(0, top, 0, bottom);
	}
}
