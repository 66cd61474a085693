/*
 * Builds a fragment screen with only a toolbar at the top and eight fixed toolbar menu slots.
 * initData turns on the options menu and prepares the slot table. initViews inflates the layout,
 * reads the title gravity style, installs the toolbar as the support action bar, then calls the
 * subclass hook initToolbarContent before the default content padding is applied. Setters that
 * touch views do nothing until initViews has found those views. Slots become real menu items in
 * onResume and onPrepareOptionsMenu, and onOptionsItemSelected routes clicks to the navigation
 * listener or the slot's listener.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.MenuBase;
import com.torbeno.android.agm.lib.ui.base.MenuImg;
import com.torbeno.android.agm.lib.ui.base.MenuPopup;
import com.torbeno.android.agm.lib.ui.base.MenuSearch;
import com.torbeno.android.agm.lib.ui.base.MenuTxt;
import com.torbeno.android.agm.lib.ui.widget.popup.PopupMenu;

/**
 * @类介绍: 默认的fragment，只有顶部有标题栏
 */
public abstract class BaseTopFragment extends BaseUIFragment {

    /**
     * Compared with the Toolbar titleGravity attribute: 0 keeps the toolbar's own title, and 1
     * sends setTitle to the layout's title TextView.
     */
    private static final int TITLE_GRAVITY_START  = 0x00;
    private static final int TITLE_GRAVITY_CENTER = 0x01;

    private Toolbar                                   toolbar;
    private TextView                                  titleView;
    /**
     * Eight slots keyed by the res_id_menu_item ids, with null meaning free. Keys are never
     * removed, so slots are scanned in ascending key order and can be reused.
     */
    private SparseArray<MenuBase>                     menuItems;
    private MenuItem.OnMenuItemClickListener          navigationClickListener;
    /**
     * Set once setContentTopPadding runs on a live toolbar, so the default padding in initViews
     * does not override a choice made in initToolbarContent.
     */
    private boolean                                   toolbarPaddingSet;
    private int                                       titleGravity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
        // All eight keys exist from the start so that addMenuItem can find a free one. A free slot
        // and an unknown key both read as null.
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
        inflateRootView(R.layout.res_activity_base_top);
        View layoutRoot = super.initViews();
        toolbar = (Toolbar) layoutRoot.findViewById(R.id.base_id_appbar_toolbar);
        TypedArray a = activity.obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R
                .styleable.Toolbar);
        // When the style does not set the attribute, START (0) applies.
        titleGravity = a.getInt(R.styleable.Toolbar_titleGravity, TITLE_GRAVITY_START);
        a.recycle();
        // Center mode leaves the toolbar's text appearance unset, because the title goes to
        // titleView.
        if (titleGravity == TITLE_GRAVITY_CENTER) {
            titleView = (TextView) layoutRoot.findViewById(R.id.base_id_appbar_toolbar_title);
        } else {
            toolbar.setTitleTextAppearance(activity, R.style.res_style_toolbar_title_text);
            toolbar.setSubtitleTextAppearance(activity, R.style.res_style_toolbar_subtitle_text);
        }
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The hook runs once the toolbar is installed, so setters called inside it reach the
        // toolbar.
        initToolbarContent();
        // A padding choice made in the hook, even false, is kept. Otherwise the content is padded
        // by the toolbar height.
        if (!toolbarPaddingSet) {
            //内容区顶部留出标题栏高度
            setContentTopPadding(true);
        }
        return layoutRoot;
    }

    /**
     * Called from initViews after the toolbar becomes the support action bar. Set the title,
     * icons, menu items and padding here.
     */
    protected abstract void initToolbarContent();

    /**
     * Colors the appbar container. Does nothing while the root view is null.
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
        if (toolbar != null) {
            toolbarPaddingSet = true;
            View layoutContainer = getRootView().findViewById(R.id
                    .base_id_container);
            // Top padding is res_toolbar_height in pixels, or 0. The other three sides are set to
            // 0.
            layoutContainer.setPadding(0, needPadding ? getResources().getDimensionPixelOffset(R
                    .dimen.res_toolbar_height) : 0, 0, 0);
        }
    }

    /**
     * A title set before initViews is not stored and is lost.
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
     * Always uses the toolbar, even in center mode.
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
     * The click finishes the host activity. Its false return value is not read by
     * onOptionsItemSelected.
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
     * The listener is stored even without a toolbar, but the icon is then dropped.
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

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the toolbar menu from the slots on each resume. initViews must already have set
        // toolbar.
        Menu menu = toolbar.getMenu();
        menu.clear();
        // Cleared first so earlier items are not duplicated. Display position follows each item's
        // getOrder, not its slot.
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
        // Home clicks go only to the navigation listener.
        if (android.R.id.home == itemId) {
            if (navigationClickListener != null) {
                navigationClickListener.onMenuItemClick(item);
            }
        } else {
            if (menuBase != null) {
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
                    // The popup is anchored to the toolbar view with the slot's id, shows the menu
                    // from getMenuRes, and gets its listener after show. MenuSearch slots have no
                    // branch here.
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
        // The super result is returned whatever branch ran.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the first free slot in key order and assigns its key with setId, then requests a
     * rebuild. An item whose id already names an occupied slot is ignored, and with all eight
     * slots full nothing is added.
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
     * The id is reset to 0 after freeing, so the item can be added again.
     */
    public void removeMenuItem(MenuBase menuItem) {
        if (menuItem != null) {
            removeMenuItemById(menuItem.getId());
            menuItem.setId(0);
        }
    }

    /**
     * The key is kept with a null value so the slot can be reused. Free or unknown ids cause no
     * rebuild.
     */
    public void removeMenuItemById(int menuId) {
        if (menuItems.get(menuId) == null) {
            return;
        }
        menuItems.put(menuId, null);
        activity.invalidateOptionsMenu();
    }

}
