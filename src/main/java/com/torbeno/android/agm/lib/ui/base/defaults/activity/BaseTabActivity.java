/*
 * Builds a tabbed activity screen on a fixed base layout: a toolbar app bar, a TabLayout, and a
 * ViewPager whose pages are fragments. initData sets the window translucency flags, creates the
 * system bar tint manager and creates eight empty menu slots. initFrame then lays out the screen,
 * calling the subclass hooks in the order onConfirm, initActionBar, initTabs, before it wires the
 * pager to the tabs. Menu entries live in the menuItems slot map and are rebuilt into the real
 * Menu on every prepare, and clicks are routed back to the entry found by item id. Several setters
 * only store a value, or do nothing, until the views they touch exist, so it matters when a
 * subclass calls them.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.MenuBase;
import com.torbeno.android.agm.lib.ui.base.MenuImg;
import com.torbeno.android.agm.lib.ui.base.MenuPopup;
import com.torbeno.android.agm.lib.ui.base.MenuSearch;
import com.torbeno.android.agm.lib.ui.base.MenuTxt;
import com.torbeno.android.agm.lib.ui.widget.popup.PopupMenu;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseUIActivity {

	// 标题对齐
	private static final int TITLE_GRAVITY_DEFAULT = 0;
	/**
	 * Only this value switches the title to the separate TextView; any other value read from the
	 * style, including the default 0, uses the toolbar's own title.
	 */
	private static final int TITLE_GRAVITY_CUSTOM = 1;

	/**
	 * Created in initData; every method that checks it for null does nothing before then.
	 */
	private SystemBarTintManager tintManager; // 用于沉浸式状态栏和导航栏

	private boolean statusBarPadding; // 主区域在屏幕中布局以状态栏为基准
	/**
	 * Set by setToolbarPadding once toolbar exists, so initFrame does not overwrite a padding
	 * choice made in initActionBar.
	 */
	private boolean toolbarPaddingApplied; // 主区域在屏幕中布局已经应用标题栏

	/**
	 * Also read by setStatusBarPadding, which changes nothing while this is true.
	 */
	private boolean translucentStatusBar; // 是否透明状态栏
	private boolean translucentNavBar; // 是否透明导航栏

	private int titleGravity; // 标题对齐

	private Toolbar toolbar;
	private TextView titleView; // 自定义标题

	/**
	 * Keys are the eight fixed menu item ids, created up front with null values. A null value
	 * marks a free slot, and removal stores null again instead of deleting the key, so the slot
	 * can be reused.
	 */
	private SparseArray<MenuBase> menuItems; // 记录的菜单，和Menu一一对应

	/**
	 * Stored so that a listener set before tabLayout exists is attached by initFrame.
	 */
	private android.support.design.widget.TabLayout.OnTabSelectedListener tabSelectedListener;

	private TabLayout tabLayout;
	private ViewPager viewPager;

	private List<FragmentTab> tabs; // 选项卡.记录tab和fragment页面

	/**
	 * Stored so initFrame can apply a page chosen before viewPager existed.
	 */
	private int currentTab; // 当前选项卡

	/**
	 * Called for android.R.id.home in onOptionsItemSelected; when it is null a home tap does
	 * nothing here.
	 */
	private MenuItem.OnMenuItemClickListener navigationClickListener; // 记录返回按钮事件

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// Both window translucent flags are turned on here; initFrame later clears the navigation
		// flag through setNavBarTranslucent(false).
		setStatusBarTranslucentFlag(true);
		setNavBarTranslucentFlag(true);

		// The tint and padding methods skip their work while tintManager is null, so they only act
		// after this line.
		tintManager = new SystemBarTintManager(this);

		// Capacity 8 matches the eight slots put below. SparseArray keeps its keys sorted, so
		// addMenuItem fills slots in ascending id order, not in the order written here.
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
	 * 确认需要初始化的状态栏和导航栏等
	 */
	protected abstract void onConfirm();

	@Override
	protected void initFrame() {
		// Status bar tint is turned on with res_color_statusbar, and the navigation bar flag and
		// tint are turned off.
		setStatusBarTranslucent(true);
		setStatusBarColorRes(R.color.res_color_statusbar);

		setNavBarTranslucent(false);
		// The findViewById lookups below, and those in applyBarPadding, rely on the views of this
		// layout.
		setRawContentViewRes(R.layout.res_activity_base_tab);

		// 简单控制状态栏透明，导航栏保持不透明
		setTranslucentStatusBar(true);

		// 在布局后子类的继续布局前进行
		onConfirm();

		// onConfirm ran before this lookup, so toolbar was still null there and setToolbarPadding
		// or setLogo did nothing if called from it.
		toolbar = (Toolbar) findViewById(R.id.base_id_appbar_toolbar);

		/*
		 * 标题对齐
		 */
		TypedArray t = this.obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
		// Reads titleGravity from the res_style_toolbar_title_gravity style with the Toolbar
		// styleable, falling back to TITLE_GRAVITY_DEFAULT when the attribute is absent.
		titleGravity = t.getInt(R.styleable.Toolbar_titleGravity, TITLE_GRAVITY_DEFAULT);
		// The TypedArray must be recycled once the value is read.
		t.recycle();
		// With the custom gravity the title text goes to a separate TextView and the toolbar's
		// title appearances are left unset; setToolbarTitle follows the same branch.
		if (titleGravity == TITLE_GRAVITY_CUSTOM) {
			titleView = (TextView) findViewById(R.id.base_id_appbar_toolbar_title);
		} else {
			toolbar.setTitleTextAppearance(this, R.style.res_style_toolbar_title_text);
			toolbar.setSubtitleTextAppearance(this, R.style.res_style_toolbar_subtitle_text);
		}

		// Installs the toolbar as the support action bar, so onPrepareOptionsMenu and
		// onOptionsItemSelected act on its menu.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// initActionBar runs after toolbar, titleView and the action bar are in place, so title,
		// icon and menu setters work from it.
		initActionBar();

		// 子类未设置过标题栏padding时，默认应用
		if (!toolbarPaddingApplied) {
			// Default top padding of one toolbar height for the content container, applied only
			// when the subclass did not call setToolbarPadding itself.
			setToolbarPadding(true);
		}

		// tabLayout must be found before initTabs, since addTabWithArgs ignores tabs while
		// tabLayout is null.
		tabLayout = (TabLayout) findViewById(R.id.base_id_appbar_tabs);
		initTabs();

		viewPager = (ViewPager) findViewById(R.id.base_id_content_viewpager);
		// The adapter is built from the tabs list filled in initTabs; resetTabs builds a new
		// adapter from the list when it changes later.
		viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));

		// Creates the tabs from the adapter's pages and keeps selection in step with paging.
		tabLayout.setupWithViewPager(viewPager);

		// Re-applies the listener and page that may have been stored before tabLayout and
		// viewPager existed; this runs after setupWithViewPager so the wrapper listener is set
		// last.
		setTabSelectedListener(tabSelectedListener);
		setCurrentTab(currentTab);

		// The superclass initFrame runs last, after all views here are wired.
		super.initFrame();
	}

	/**
	 * 初始化操作界面。例如添加标题，添加action事件，添加图标等等
	 */
	protected abstract void initActionBar();

	/**
	 * 配置选项卡信息
	 */
	protected abstract void initTabs();

	/**
	 * 设置状态栏是否透明<br>
	 * true 透明
	 */
	public void setStatusBarTranslucent(boolean translucent) {
		// Sets or clears the window flag and the status bar tint together; does nothing before
		// tintManager exists.
		if (tintManager != null) {
			setStatusBarTranslucentFlag(translucent);
			tintManager.setStatusBarTintEnabled(translucent);
		}
	}

	/**
	 * 设置状态栏颜色<br>
	 * 如果设置，则取色值自己的alpha属性
	 */
	public void setStatusBarColor(int color) {
		if (tintManager != null) {
			tintManager.setStatusBarTintColor(color);
			// The tint alpha is taken from the color's own alpha channel.
			tintManager.setStatusBarAlpha(Color.alpha(color));
		}
	}

	/**
	 * 设置状态栏颜色，资源Id
	 */
	public void setStatusBarColorRes(@ColorRes int colorId) {
		// Resolves the resource to an ARGB int, whose alpha channel setStatusBarColor then uses.
		setStatusBarColor(ContextCompat.getColor(this, colorId));
	}

	/**
	 * 设置导航栏是否透明<br>
	 * true 透明
	 */
	public void setNavBarTranslucent(boolean translucent) {
		// Same pairing as the status bar: window flag and navigation tint change together.
		if (tintManager != null) {
			setNavBarTranslucentFlag(translucent);
			tintManager.setNavigationBarTintEnabled(translucent);
		}
	}

	/**
	 * 设置导航栏颜色<br>
	 * 如果设置，则取色值自己的alpha属性
	 */
	public void setNavBarColor(int color) {
		if (tintManager != null) {
			tintManager.setNavigationBarTintColor(color);
			tintManager.setNavigationBarAlpha((float) Color.alpha(color));
		}
	}

	/**
	 * 设置导航栏颜色，资源Id
	 */
	public void setNavBarColorRes(@ColorRes int colorId) {
		setNavBarColor(ContextCompat.getColor(this, colorId));
	}

	/**
	 * 简单透明控制，直接设置状态栏和导航栏都透明或不透明并添加主区域布局状态栏padding和导航栏padding
	 */
	public void setTranslucentBars(boolean translucent) {
		// Unlike the two single setters, this sets both fields at once, so both paddings follow
		// the same flag.
		translucentStatusBar = translucent;
		translucentNavBar = translucent;
		applyBarPadding(translucent, translucent);
	}

	/**
	 * 设置状态栏是否透明，和导航栏不同，此方法同时设置布局自动匹配
	 */
	public void setTranslucentStatusBar(boolean translucent) {
		translucentStatusBar = translucent;
		// Re-applies both paddings from the stored fields so the navigation bar state is kept.
		applyBarPadding(translucentStatusBar, translucentNavBar);
	}

	/**
	 * 设置导航栏是否透明，和状态栏不同，此方法同时设置布局自动匹配
	 */
	public void setTranslucentNavBar(boolean translucent) {
		translucentNavBar = translucent;
		applyBarPadding(translucentStatusBar, translucentNavBar);
	}

	/**
	 * 设置标题栏所在顶背景色
	 */
	public void setAppBarBackgroundColor(int color) {
		// Assumes the base layout is set, since the app bar root is looked up by id and cast to
		// FrameLayout.
		FrameLayout appBarRoot = (FrameLayout) findViewById(R.id.base_id_appbar_root);
		appBarRoot.setBackgroundColor(color);
	}

	/**
	 * 设置标题栏所在顶背景色
	 */
	public void setAppBarBackgroundColorRes(@ColorRes int colorId) {
		setAppBarBackgroundColor(ContextCompat.getColor(this, colorId));
	}

	/**
	 * 改变相对Toolbar的主区域布局
	 */
	public void setToolbarPadding(boolean padding) {
		if (toolbar != null) {
			// Marks padding as chosen even when padding is false, so initFrame keeps a zero
			// padding set by the subclass.
			toolbarPaddingApplied = true;

			View container = findViewById(R.id.base_id_container);
			// 0 when padding is off, otherwise res_toolbar_height converted to whole pixels.
			int finalPadding = !padding ? 0 : getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height);
			// Top padding is the toolbar height, plus tintManager.getConfig().getStatusBarHeight() when statusBarPadding is
			// on. For example, 168 px plus 72 px gives 240 px. It is computed once per call and is
			// not redone when setStatusBarPadding changes later.
			container.setPadding(0, statusBarPadding ? finalPadding + tintManager.getConfig().getStatusBarHeight() : finalPadding, 0, 0);
		}
	}

	/**
	 * 设置标题栏是否沉浸在状态栏一起。<br>
	 * 注意如果透明状态栏则与标题栏一直连接在一起
	 */
	public void setStatusBarPadding(boolean padding) {
		// This has no effect while translucentStatusBar is true, and initFrame sets that to true
		// through setTranslucentStatusBar(true).
		if (tintManager != null && !translucentStatusBar) {
			statusBarPadding = padding;

			View appBarRoot = findViewById(R.id.base_id_appbar_root);
			// Shifts the app bar content down by the status bar height, or back to 0.
			appBarRoot.setPadding(0, padding ? tintManager.getConfig().getStatusBarHeight() : 0, 0, 0);
		}
	}

	/**
	 * 设置标题
	 */
	public void setToolbarTitle(String title) {
		// The target is chosen by titleGravity, which initFrame reads; before initFrame both
		// titleView and toolbar are null and the title is dropped.
		if (titleGravity == TITLE_GRAVITY_CUSTOM) {
			if (titleView != null) {
				titleView.setText(title);
			}
		} else {
			if (toolbar != null) {
				toolbar.setTitle(title);
			}
		}
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(@StringRes int titleId) {
		// Routes resource titles to the toolbar title instead of the Activity implementation.
		setToolbarTitle(getString(titleId));
	}

	/**
	 * 设置副标题
	 */
	public void setToolbarSubtitle(String subtitle) {
		if (toolbar != null) {
			// The subtitle always goes to the toolbar, even with the custom title gravity.
			toolbar.setSubtitle(subtitle);
		}
	}

	/**
	 * 设置副标题
	 */
	public void setToolbarSubtitleRes(@StringRes int subtitleId) {
		setToolbarSubtitle(getString(subtitleId));
	}

	/*
	 * Menu
	 */

	/**
	 * 设置导航图标，包含返回事件，只适用与静态的引用资源
	 */
	public void setNavigationIconResAndFinish(@DrawableRes int iconId) {
		// ContextCompat resolves bitmap and XML drawables alike.
		setNavigationIcon(ContextCompat.getDrawable(this, iconId), new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finish(); // 或者可以调用onBackPressed
				// onOptionsItemSelected ignores this return value and returns the superclass
				// result.
				return false;
			}
		});
	}

	/**
	 * 设置导航图标，包含返回事件
	 */
	public void setNavigationIconAndFinish(Drawable drawable) {
		setNavigationIcon(drawable, new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finish(); // 或者可以调用onBackPressed
				return false;
			}
		});
	}

	/**
	 * 设置导航图标，资源Id
	 */
	public void setNavigationIconRes(@DrawableRes int iconId, MenuItem.OnMenuItemClickListener navigationItemClickListener) {
		setNavigationIcon(ContextCompat.getDrawable(this, iconId), navigationItemClickListener);
	}

	/**
	 * 设置导航图标
	 */
	public void setNavigationIcon(Drawable drawable, MenuItem.OnMenuItemClickListener navigationItemClickListener) {
		if (toolbar != null) {
			toolbar.setNavigationIcon(drawable);
		}
		// The listener is stored even while toolbar is null, so later home clicks still reach it.
		this.navigationClickListener = navigationItemClickListener;
	}

	/**
	 * 设置Logo，适用于静态的引用
	 */
	public void setLogoRes(@DrawableRes int logoId) {
		setLogo(ContextCompat.getDrawable(this, logoId));
	}

	/**
	 * 设置Logo
	 */
	public void setLogo(Drawable logo) {
		if (toolbar != null) {
			toolbar.setLogo(logo);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first lets each invalidateOptionsMenu rebuild the whole menu from menuItems, so
		// removed entries disappear and none are added twice.
		menu.clear();

		// 根据记录的菜单统一重新生成
		for (int i = 0; i < menuItems.size(); i++) {
			// Slots are read in ascending key order and empty ones are skipped; display order
			// comes from each entry's getOrder.
			MenuBase menuItemBase = menuItems.valueAt(i);

			if (menuItemBase != null) {
				/**
				 * 如果有多种item，这里处理一一转换，不要重合 NOTE MenuImg的子类请放在同级位置
				 */
				if (menuItemBase instanceof MenuTxt) {
					// Type checks run in this order and the first match wins, so a class extending
					// MenuTxt is shown as text; an entry of any other MenuBase type is not added.
					MenuTxt menuItemTxt = (MenuTxt) menuItemBase;
					menu.add(0, menuItemTxt.getId(), menuItemTxt.getOrder(), menuItemTxt.getTitle()).setShowAsAction(menuItemTxt.getShowAsAction());

				} else if (menuItemBase instanceof MenuImg) {
					MenuImg menuItemImg = (MenuImg) menuItemBase;
					MenuItem menuItem = menu.add(0, menuItemImg.getId(), menuItemImg.getOrder(), menuItemImg.getTitle());
					menuItem.setIcon(menuItemImg.getIcon());
					menuItem.setShowAsAction(menuItemImg.getShowAsAction());

				} else if (menuItemBase instanceof MenuSearch) {
					MenuSearch menuItemSearch = (MenuSearch) menuItemBase;
					MenuItem menuItem = menu.add(0, menuItemSearch.getId(), menuItemSearch.getOrder(), menuItemSearch.getTitle());

					// A new SearchView is created on each rebuild, with the entry's query listener
					// attached.
					SearchView searchView = new SearchView(this);
					searchView.setOnQueryTextListener(menuItemSearch.getQueryListener());
					menuItem.setActionView(searchView);
					menuItem.setShowAsAction(menuItemSearch.getShowAsAction());
				} else if (menuItemBase instanceof MenuPopup) {
					MenuPopup menuItemPopup = (MenuPopup) menuItemBase;
					MenuItem menuItem = menu.add(0, menuItemPopup.getId(), menuItemPopup.getOrder(), menuItemPopup.getTitle());
					menuItem.setIcon(menuItemPopup.getIcon());
					menuItem.setShowAsAction(menuItemPopup.getShowAsAction());
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		MenuBase menuItemBase = menuItems.get(menuId);

		/**
		 * 如果有多种item，这里处理一一转换，不要重合
		 */
		if (android.R.id.home == menuId) {
			// home is checked first, so it is handled even though no slot uses that id.
			if (navigationClickListener != null) {
				navigationClickListener.onMenuItemClick(item);
			}
		} else if (menuItemBase != null) {
			// MenuSearch entries match no branch here; their input goes through the query listener
			// set in onPrepareOptionsMenu.
			if (menuItemBase instanceof MenuTxt) {
				MenuItem.OnMenuItemClickListener onMenuItemClickListener = ((MenuTxt) menuItemBase).getItemClickListener();
				if (onMenuItemClickListener != null) {
					onMenuItemClickListener.onMenuItemClick(item);
				}
			} else if (menuItemBase instanceof MenuImg) {
				MenuItem.OnMenuItemClickListener onMenuItemClickListener = ((MenuImg) menuItemBase).getItemClickListener();
				if (onMenuItemClickListener != null) {
					onMenuItemClickListener.onMenuItemClick(item);
				}
			} else if (menuItemBase instanceof MenuPopup) {
				MenuPopup menuItemPopup = (MenuPopup) menuItemBase;
				// The popup anchors to the toolbar view whose id is the slot id given by
				// addMenuItem.
				View anchorView = toolbar.findViewById(menuItemPopup.getId());
				PopupMenu popupMenu = new PopupMenu(this, anchorView);
				popupMenu.getMenuInflater().inflate(menuItemPopup.getMenuRes(), popupMenu.getMenu());
				popupMenu.show();
				// The click listener is attached after show, while the popup is already open.
				PopupMenu.OnMenuItemClickListener onMenuItemClickListener = menuItemPopup.getItemClickListener();
				if (onMenuItemClickListener != null) {
					popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
				}
			}

		}

		// The superclass result is returned whether or not a handler ran above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 增加菜单.<br>
	 * 注意每个menu在添加时不能修改menuId，也不要在布局文件中添加
	 */
	public void addMenuItem(@NonNull MenuBase menuItem) {
		// Ignores null and any entry whose current id already maps to a filled slot, so adding the
		// same object twice keeps one slot.
		if (menuItem == null || menuItems.get(menuItem.getId()) != null) {
			return;
		}

		// Takes the first free slot; when all eight are filled the entry is silently not added.
		for (int i = 0; i < menuItems.size(); i++) {
			int resId = menuItems.keyAt(i);

			if (menuItems.get(resId) == null) {
				menuItem.setId(resId); // 赋值传入的menuItem，调用者从此得到menu具体id
				menuItems.put(resId, menuItem);

				invalidateOptionsMenu(); // 重新渲染菜单
				break;
			}
		}
	}

	/**
	 * 移除菜单
	 */
	public void removeMenuItem(MenuBase menuItem) {
		if (menuItem != null) {
			// Uses the id given by addMenuItem; an id that is not a filled slot changes nothing.
			removeMenuItemById(menuItem.getId());

			menuItem.setId(0); // 清空传入的menuItem
		}
	}

	/**
	 * 移除菜单
	 */
	public void removeMenuItemById(int itemId) {
		if (menuItems.get(itemId) != null) {
			// Stores null instead of removing the key, so the slot stays in the pool for
			// addMenuItem.
			menuItems.put(itemId, null);

			invalidateOptionsMenu();
		}
	}

	/*
	 * Tab
	 */

	/**
	 * 设置当前页
	 */
	public void setCurrentTab(int index) {
		// The index is stored first, so a call made before viewPager exists takes effect in
		// initFrame. An out-of-range index is stored but not applied.
		currentTab = index; // 先赋值，避免viewPager null情况
		if (viewPager != null) {
			if (index >= 0 && index < viewPager.getAdapter().getCount()) {
				viewPager.setCurrentItem(index);
			}
		}
	}

	/**
	 * 获取当前标签页位置
	 */
	public int getSelectedTabPosition() {
		// Returns 0 before initFrame has found tabLayout.
		return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
	}

	/*
	 * Tab相关api
	 */
	/**
	 * 设置切换界面监听处理
	 */
	public void setTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
		tabSelectedListener = listener;
		if (tabLayout != null) {
			// The wrapper forwards all three callbacks to the given listener, which may be null,
			// and on selection also moves viewPager to the selected tab.
			tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Uses viewPager directly, so this needs initFrame to have set it; a tab tap
					// changes the page through this line.
					viewPager.setCurrentItem(getSelectedTabPosition());
					if (listener != null) {
						listener.onTabSelected(tab);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					if (listener != null) {
						listener.onTabUnselected(tab);
					}
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					if (listener != null) {
						listener.onTabReselected(tab);
					}
				}
			});
		}
	}

	/**
	 * 设置tab模式：MODE_SCROLLABLE，MODE_FIXED
	 */
	public void setTabMode(int mode) {
		if (tabLayout != null) {
			tabLayout.setTabMode(mode);
		}
	}

	/**
	 * 设置tab停靠方向：GRAVITY_FILL，GRAVITY_CENTER
	 */
	public void setTabGravity(int gravity) {
		if (tabLayout != null) {
			tabLayout.setTabGravity(gravity);
		}
	}

	/**
	 * 设置tab位置的标题
	 */
	public void setTabTitle(int position, String titleName) {
		if (tabLayout != null) {
			// Updates the stored tab title and the visible tab separately, each only when position
			// is below that one's count.
			if (UtilList.getCount(tabs) > position) {
				tabs.get(position).setTitle(titleName);
			}

			if (tabLayout.getTabCount() > position) {
				tabLayout.getTabAt(position).setText(titleName);
			}
		}
	}

	/**
	 * 设置tab位置的标题，资源Id
	 */
	public void setTabTitleRes(int position, @StringRes int titleResId) {
		setTabTitle(position, getString(titleResId));
	}

	/**
	 * 清空所有Tab
	 */
	public void clearTabs() {
		if (tabLayout != null) {
			// Removes the visible tabs and empties the list but leaves the pager adapter as is;
			// resetTabs then does nothing while the list is empty.
			tabLayout.removeAllTabs();

			if (UtilList.isNotEmpty(tabs)) {
				tabs.clear();
			}
		}
	}

	/**
	 * 重置所有Tab
	 */
	public void resetTabs() {
		if (tabLayout != null && UtilList.isNotEmpty(tabs)) {
			// Builds a new adapter from the current list, relinks the tabs and returns to the
			// first page, replacing any stored currentTab.
			viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));

			tabLayout.setupWithViewPager(viewPager);

			currentTab = 0;
			viewPager.setCurrentItem(currentTab);
		}
	}

	/**
	 * 添加选项卡
	 */
	public void addTab(@StringRes int titleResId, Class<? extends BaseUIFragment> fragmentCls) {
		addTabWithArgs(getString(titleResId), fragmentCls, null);
	}

	/**
	 * 添加选项卡
	 */
	public void addTab(String titleName, Class<? extends BaseUIFragment> fragmentCls) {
		addTabWithArgs(titleName, fragmentCls, null);
	}

	/**
	 * 添加选项卡
	 */
	public void addTabWithArgs(@StringRes int titleResId, Class<? extends BaseUIFragment> fragmentCls, Bundle args) {
		addTabWithArgs(getString(titleResId), fragmentCls, args);
	}

	/**
	 * 添加选项卡
	 */
	public void addTabWithArgs(String titleName, Class<? extends BaseUIFragment> fragmentCls, Bundle args) {
		// Does nothing until initFrame has found tabLayout, so tabs must be added from initTabs or
		// later; an empty title is also dropped.
		if (tabLayout != null && UtilString.isNotEmpty(titleName)) {
			// The fragment is created right away with args, before any adapter shows it.
			BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, fragmentCls.getName(), args);

			if (tabs == null) {
				// Created on the first accepted tab; if no tab is added, tabs is still null when
				// initFrame builds the adapter.
				tabs = new ArrayList<FragmentTab>(4);
			}

			FragmentTab ft = new FragmentTab();
			ft.setTitle(titleName);
			ft.setFragment(fragment);

			tabs.add(ft);
		}
	}

	/**
	 * 设置状态栏的透明
	 *
	 * @param on
	 *            透明状态
	 */
	private void setStatusBarTranslucentFlag(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {
			// OR sets only this flag bit, and the &= ~bits branch clears only that bit, so other
			// window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Writing the attributes back is what applies the change to the window.
		win.setAttributes(winParams);
	}

	/**
	 * 设置导航栏的透明
	 *
	 * @param on
	 *            透明状态
	 */
	private void setNavBarTranslucentFlag(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 应用外部padding
	 *
	 * @param handleStatusBar
	 *            处理状态栏
	 * @param handleNavBar
	 *            处理导航栏
	 */
	private void applyBarPadding(boolean handleStatusBar, boolean handleNavBar) {
		if (tintManager != null) {
			// Needs the base layout set, because the root is looked up by id.
			View root = findViewById(R.id.base_id_root);
			// Top padding is the status bar height and bottom padding the navigation bar height,
			// each 0 when its flag is false; for example true and false give top = status bar
			// height, bottom = 0, as initFrame sets up.
			int statusPadding = handleStatusBar ? tintManager.getConfig().getStatusBarHeight() : 0;
			int navPadding = handleNavBar ? tintManager.getConfig().getNavigationBarHeight() : 0;
			root.setPadding(0, statusPadding, 0, navPadding);
		}
	}

}
