/*
 * Builds a fragment screen with a toolbar, a TabLayout and a ViewPager, and manages eight fixed
 * toolbar menu slots. initData prepares the slot table. initViews inflates the layout, lets the
 * subclass configure the bar in initActionBar and collect tabs through addTab in initTabs, then
 * binds those tabs to the pager. Setters that touch views do nothing until initViews has found
 * those views; the requested tab index and tab listener are also remembered and applied once the
 * pager exists. Menu slots become real menu items in onResume and onPrepareOptionsMenu, and
 * onOptionsItemSelected routes clicks back to the navigation listener or the slot's own listener.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.MenuBase;
import com.torbeno.android.agm.lib.ui.base.MenuImg;
import com.torbeno.android.agm.lib.ui.base.MenuPopup;
import com.torbeno.android.agm.lib.ui.base.MenuSearch;
import com.torbeno.android.agm.lib.ui.base.MenuTxt;
import com.torbeno.android.agm.lib.ui.widget.popup.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * @类介绍: 顶部标题栏带TAB的样式
 */
public abstract class BaseTabFragment extends BaseUIFragment {

    /**
     * Values compared with the Toolbar titleGravity attribute: 0 lets the toolbar draw its own
     * title, and 1 makes setTitle write to the layout's separate title TextView.
     */
    private static final int TITLE_GRAVITY_START  = 0x00;
    private static final int TITLE_GRAVITY_CENTER = 0x01;

    private Toolbar                                  toolbar;
    private TextView                                 titleView;
    /**
     * Eight fixed slots keyed by the res_id_menu_item ids, with null marking a free slot. Keys are
     * never deleted, so iteration runs in ascending key order and a freed slot can be reused.
     */
    private SparseArray<MenuBase>                    menuItems;
    /**
     * Invoked from onOptionsItemSelected when the home (navigation) item is clicked. It can be
     * stored before the toolbar exists.
     */
    private MenuItem.OnMenuItemClickListener         navigationClickListener;
    /**
     * Tab models filled by addTab and created on the first added tab, so the list stays null if no
     * tab was ever added.
     */
    private List<FragmentTab> tabs;
    /**
     * Set once setContentTopPadding has run on a live toolbar, so the default padding in initViews
     * does not override a choice made in initActionBar.
     */
    private boolean                                  toolbarPaddingSet;
    private int                                      titleGravity;
    /**
     * Requested tab index, kept so that a call made before initViews is applied there once the
     * pager exists.
     */
    private int                                      selectedTabIndex;
    private TabLayout                                tabLayout;
    private ViewPager                                viewPager;
    /**
     * The caller's listener, kept so that initViews can install it again after the TabLayout is
     * found.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without this, the framework would not call onPrepareOptionsMenu or onOptionsItemSelected
        // on this fragment.
        setHasOptionsMenu(true);
        // All eight keys are registered up front so that addMenuItem's scan sees every free slot.
        // SparseArray.get returns null both for a free slot and for an unknown key.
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

    @Override
    protected View initViews() {
        // The layout is chosen first, and the root returned by super.initViews is then searched
        // for the toolbar, tabs and pager.
        inflateRootView(R.layout.res_activity_base_tab);
        View layoutRoot = super.initViews();
        toolbar = (Toolbar) layoutRoot.findViewById(R.id.base_id_appbar_toolbar);
        // titleGravity is read from a fixed style rather than from the theme. When the style does
        // not set it, START (0) applies, and the TypedArray is recycled right after the read.
        TypedArray a = activity.obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R
                .styleable.Toolbar);
        titleGravity = a.getInt(R.styleable.Toolbar_titleGravity, TITLE_GRAVITY_START);
        a.recycle();
        // In center mode the toolbar's title text appearance is left as it is, because setTitle
        // writes to titleView instead.
        if (titleGravity == TITLE_GRAVITY_CENTER) {
            titleView = (TextView) layoutRoot.findViewById(R.id.base_id_appbar_toolbar_title);
        } else {
            toolbar.setTitleTextAppearance(activity, R.style.res_style_toolbar_title_text);
            toolbar.setSubtitleTextAppearance(activity, R.style.res_style_toolbar_subtitle_text);
        }
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The subclass hook runs after the toolbar is installed, so setTitle, setNavigationIcon
        // and setContentTopPadding called inside it reach the toolbar.
        initActionBar();
        // If initActionBar already called setContentTopPadding, that choice wins, even when it was
        // false. Otherwise the content is padded by the toolbar height.
        if (!toolbarPaddingSet) {
            //内容区顶部留出标题栏高度
            setContentTopPadding(true);
        }

        //////////////////////////   TAB    ////////////////////////////////////
        tabLayout = (TabLayout) layoutRoot.findViewById(R.id.base_id_appbar_tabs);
        // tabLayout must be found before initTabs, because addTab ignores calls while tabLayout is
        // null.
        initTabs();
        viewPager = (ViewPager) layoutRoot.findViewById(R.id.base_id_content_viewpager);
        // The adapter takes the list collected during initTabs. Tabs added later appear only after
        // refreshTabs builds a new adapter.
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), tabs));
        // Creates the tabs from the adapter's pages, so this call has to follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Installs again a listener passed before the views existed. It comes after
        // setupWithViewPager, so this wrapper is the listener set last.
        setOnTabSelectedListener(tabSelectedListener);
        // Applies an index requested earlier. setCurrentTab ignores an out-of-range value.
        setCurrentTab(selectedTabIndex);
        return layoutRoot;
    }

    /**
     * Called from initViews once the toolbar is the support action bar and before the default
     * content padding is applied. Set the title, icons, menu items and padding here.
     */
    protected abstract void initActionBar();

    /**
     * Called after the TabLayout is found and before the pager adapter is built. Add the tabs here
     * with addTab or addTabFromRes.
     */
    protected abstract void initTabs();

    /**
     * Colors the whole appbar container, not just the toolbar. Does nothing while the root view is
     * null.
     */
    public void setAppbarBackgroundColor(int color) {
        View layoutRoot = getRootView();
        if (layoutRoot != null) {
            FrameLayout layoutTitle = (FrameLayout) layoutRoot.findViewById(R.id.base_id_appbar_root);
            layoutTitle.setBackgroundColor(color);
        }
    }

    public void setAppbarBackgroundColorRes(@ColorRes int colorId) {
        setAppbarBackgroundColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * 内容区顶部是否留出标题栏高度
     */
    public void setContentTopPadding(boolean needPadding) {
        // Before the toolbar exists, the flag stays false, so initViews still applies its default.
        if (toolbar != null) {
            toolbarPaddingSet = true;
            View layoutContainer = getRootView().findViewById(R.id
                    .base_id_container);
            // Top padding is res_toolbar_height in pixels, or 0. The other three sides are always
            // set to 0.
            layoutContainer.setPadding(0, needPadding ? getResources().getDimensionPixelOffset(R
                    .dimen.res_toolbar_height) : 0, 0, 0);
        }
    }

    /**
     * Writes to whichever view initViews chose from titleGravity. A title set before initViews is
     * not stored and is lost.
     */
    public void setTitle(String title) {
        if (titleGravity == TITLE_GRAVITY_CENTER) {
            if (titleView != null) {
                titleView.setText(title);
            }
        } else {
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }

    public void setTitleRes(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * The subtitle always goes to the toolbar, even in center mode where the title uses titleView.
     */
    public void setSubtitle(String subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    public void setSubtitleRes(@StringRes int subtitleId) {
        setSubtitle(getString(subtitleId));
    }

    /**
     * The navigation click finishes the host activity. onOptionsItemSelected does not read the
     * false that the listener returns.
     */
    public void setNavigationIconResWithFinish(@DrawableRes final int id) {
        setNavigationIconRes(id, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                activity.finish();
                return false;
            }
        });
    }

    public void setNavigationIconWithFinish(Drawable drawable) {
        setNavigationIcon(drawable, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                activity.finish();
                return false;
            }
        });
    }


    /**
     * ContextCompat resolves bitmap and XML drawables alike.
     */
    public void setNavigationIconRes(@DrawableRes int id, MenuItem.OnMenuItemClickListener listener) {
        Drawable icon = ContextCompat.getDrawable(activity, id);
        setNavigationIcon(icon, listener);
    }

    /**
     * The listener is stored even while the toolbar is null, but the icon is then dropped.
     */
    public void setNavigationIcon(Drawable drawable, MenuItem.OnMenuItemClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
        navigationClickListener = listener;
    }

    public void setLogoRes(@DrawableRes int id) {
        Drawable icon = ContextCompat.getDrawable(activity, id);
        setLogo(icon);
    }

    public void setLogo(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setLogo(drawable);
        }
    }

    /**
     * Rebuilds the toolbar's own menu from the slots on every resume. initViews must have set
     * toolbar before this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        Menu menu = toolbar.getMenu();
        // Clearing first prevents items from the previous build from being duplicated.
        menu.clear();
        // Slots are visited in key order, but where each item shows follows its getOrder value.
        for (int i = 0; i < menuItems.size(); i++) {
            MenuBase menuBase = menuItems.valueAt(i);
            if (menuBase == null) {
                continue;
            }
            if (menuBase instanceof MenuTxt) {
                MenuTxt menuTxt = (MenuTxt) menuBase;
                menu.add(Menu.NONE, menuTxt.getId(), menuTxt.getOrder(), menuTxt.getTitle()).setShowAsAction
                        (menuTxt.getShowAsAction());
            } else if (menuBase instanceof MenuImg) {
                MenuImg menuImg = (MenuImg) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuImg.getId(), menuImg.getOrder(), menuImg.getTitle());
                item.setIcon(menuImg.getIcon());
                item.setShowAsAction(menuImg.getShowAsAction());
            } else if (menuBase instanceof MenuSearch) {
                MenuSearch menuSearch = (MenuSearch) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuSearch.getId(), menuSearch.getOrder(), menuSearch.getTitle
                        ());
                // A new SearchView is made on each rebuild, and the slot's query listener is
                // attached to it.
                SearchView searchView = new SearchView(activity);
                searchView.setOnQueryTextListener(menuSearch.getQueryListener());
                item.setActionView(searchView);
                item.setShowAsAction(menuSearch.getShowAsAction());
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuPopup.getId(), menuPopup.getOrder(), menuPopup.getTitle());
                item.setIcon(menuPopup.getIcon());
                item.setShowAsAction(menuPopup.getShowAsAction());
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuBase menuBase = menuItems.valueAt(i);
            if (menuBase == null) {
                continue;
            }
            if (menuBase instanceof MenuTxt) {
                MenuTxt menuTxt = (MenuTxt) menuBase;
                menu.add(Menu.NONE, menuTxt.getId(), menuTxt.getOrder(), menuTxt.getTitle()).setShowAsAction
                        (menuTxt.getShowAsAction());
            } else if (menuBase instanceof MenuImg) {
                MenuImg menuImg = (MenuImg) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuImg.getId(), menuImg.getOrder(), menuImg.getTitle());
                item.setIcon(menuImg.getIcon());
                item.setShowAsAction(menuImg.getShowAsAction());
            } else if (menuBase instanceof MenuSearch) {
                MenuSearch menuSearch = (MenuSearch) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuSearch.getId(), menuSearch.getOrder(), menuSearch.getTitle
                        ());
                SearchView searchView = new SearchView(activity);
                searchView.setOnQueryTextListener(menuSearch.getQueryListener());
                item.setActionView(searchView);
                item.setShowAsAction(menuSearch.getShowAsAction());
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuPopup.getId(), menuPopup.getOrder(), menuPopup.getTitle());
                item.setIcon(menuPopup.getIcon());
                item.setShowAsAction(menuPopup.getShowAsAction());
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        MenuBase menuBase = menuItems.get(itemId);
        // Home is checked first, so the navigation listener runs instead of any slot lookup
        // result.
        if (android.R.id.home == itemId) {
            if (navigationClickListener != null) {
                navigationClickListener.onMenuItemClick(item);
            }
        } else {
            if (menuBase != null) {
                // MenuSearch slots have no branch here. Their input reaches the query listener
                // attached to the SearchView.
                if (menuBase instanceof MenuTxt) {
                    MenuItem.OnMenuItemClickListener listener = ((MenuTxt) menuBase)
                            .getItemClickListener();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                } else if (menuBase instanceof MenuImg) {
                    MenuItem.OnMenuItemClickListener listener = ((MenuImg) menuBase).getItemClickListener();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                } else if (menuBase instanceof MenuPopup) {
                    MenuPopup menuPopup = (MenuPopup) menuBase;
                    // The anchor is the toolbar view whose id equals the slot id. The popup
                    // inflates getMenuRes into its own menu, and its listener is attached after
                    // show.
                    View anchor = toolbar.findViewById(menuPopup.getId());
                    PopupMenu popupMenu = new PopupMenu(activity, anchor);
                    popupMenu.getMenuInflater().inflate(menuPopup.getMenuRes(), popupMenu.getMenu());
                    popupMenu.show();
                    PopupMenu.OnMenuItemClickListener listener = menuPopup.getItemClickListener();
                    if (listener != null) {
                        popupMenu.setOnMenuItemClickListener(listener);
                    }
                }
            }
        }
        // The super result is returned in every case, including after a slot listener has run.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the item in the first free slot in ascending key order, gives it that key through setId
     * and asks for a menu rebuild. For example, with the first two slots filled, the item takes
     * res_id_menu_item2. An item whose id already names an occupied slot is ignored, and when all
     * eight slots are full nothing is added.
     */
    public void addMenuItem(@NonNull MenuBase menuItem) {
        if (menuItem == null) {
            return;
        }
        if (this.menuItems.get(menuItem.getId()) != null) {
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            int k = menuItems.keyAt(i);
            if (menuItems.get(k) == null) {
                menuItem.setId(k);
                menuItems.put(k, menuItem);
                activity.invalidateOptionsMenu();
                break;
            }
        }
    }

    /**
     * Frees the slot, then resets the item's id to 0 so that a later addMenuItem does not match an
     * occupied slot.
     */
    public void removeMenuItem(MenuBase menuItem) {
        if (menuItem != null) {
            removeMenuItemById(menuItem.getId());
            menuItem.setId(0);
        }
    }

    public void removeMenuItemById(int menuId) {
        // Unknown ids and slots that are already free are ignored, and no rebuild is requested for
        // them.
        if (menuItems.get(menuId) == null) {
            return;
        }
        // The key is kept with a null value rather than removed, so the slot stays available to
        // addMenuItem.
        menuItems.put(menuId, null);
        activity.invalidateOptionsMenu();
    }

    /**
     * 设置当前选择的tab
     */
    public void setCurrentTab(int idx) {
        // Always stored, even when it cannot be applied yet. It is applied only for 0 to count
        // minus 1: with 3 tabs, both 3 and -1 are skipped.
        selectedTabIndex = idx;
        if (viewPager != null) {
            if (idx >= 0 && idx < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(idx);
            }
        }
    }

    /**
     * 获取当前选择的tab
     */
    public int getSelectedTabIndex() {
        // Returns 0 before initViews, and the TabLayout's selected position after it.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    /**
     * 添加tab选择事件
     */
    public void setOnTabSelectedListener(final TabLayout.OnTabSelectedListener selectedListener) {
        tabSelectedListener = selectedListener;
        if (tabLayout != null) {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The wrapper moves the pager itself to the selected position before it
                    // forwards the event, so tapping a tab changes the page.
                    viewPager.setCurrentItem(getSelectedTabIndex());
                    if (selectedListener != null) {
                        selectedListener.onTabSelected(tab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (selectedListener != null) {
                        selectedListener.onTabUnselected(tab);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (selectedListener != null) {
                        selectedListener.onTabReselected(tab);
                    }
                }
            });
        }
    }

    /**
     * 设置tab模型
     * @param mode {@link TabLayout#MODE_FIXED} 或 {@link TabLayout#MODE_SCROLLABLE}
     */
    public void setTabMode(int mode) {
        if (tabLayout != null) {
            tabLayout.setTabMode(mode);
        }
    }

    public void setTabGravity(int gravity) {
        if (tabLayout != null) {
            tabLayout.setTabGravity(gravity);
        }
    }

    /**
     * Updates the stored model and the visible tab, each only when idx is below that one's count.
     * Does nothing before initViews.
     */
    public void setTabTitle(int idx, String title) {
        if (tabLayout != null) {
            if (UtilList.getCount(tabs) > idx) {
                tabs.get(idx).setTitle(title);
            }
            if (tabLayout.getTabCount() > idx) {
                tabLayout.getTabAt(idx).setText(title);
            }
        }
    }

    public void setTabTitleRes(int idx, int titleId) {
        setTabTitle(idx, getString(titleId));
    }

    /**
     * Empties the TabLayout and the model list. The pager keeps its current adapter until
     * refreshTabs replaces it.
     */
    public void clearTabs() {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            if (UtilList.isNotEmpty(tabs)) {
                tabs.clear();
            }
        }
    }

    /**
     * Builds a new adapter from the current list and resets the selection to the first tab. Does
     * nothing when the list is empty or the views are missing.
     */
    public void refreshTabs() {
        if (tabLayout != null && UtilList.isNotEmpty(tabs)) {
            viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(),
                    tabs));
            tabLayout.setupWithViewPager(viewPager);
            selectedTabIndex = 0;
            viewPager.setCurrentItem(selectedTabIndex);
        }
    }

    public void addTabFromRes(@StringRes int titleId, Class<? extends BaseUIFragment> classFragment) {
        addTab(getString(titleId), classFragment, null);
    }

    public void addTab(String title, Class<? extends BaseUIFragment> classFragment) {
        addTab(title, classFragment, null);
    }

    public void addTabFromRes(@StringRes int titleId, Class<? extends BaseUIFragment> classFragment,
                              Bundle args) {
        addTab(getString(titleId), classFragment, args);
    }

    /**
     * Takes effect only once tabLayout exists, that is inside initTabs or later, and only with a
     * non-empty title. The fragment is created now with args; tabs added after initViews appear
     * only after refreshTabs.
     */
    public void addTab(String title, Class<? extends BaseUIFragment> classFragment, Bundle args) {
        if (tabLayout != null && UtilString.isNotEmpty(title)) {
            BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(activity, classFragment.getName(), args);
            if (tabs == null) {
                tabs = new ArrayList<FragmentTab>(4);
            }
            FragmentTab tab = new FragmentTab();
            tab.setTitle(title);
            tab.setFragment(fragment);
            tabs.add(tab);
        }
    }
}
