package com.selravo.wjz.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.ui.tint.ThemeColor;

/**
 * The navigation bar of a {@link Base} activity: a toolbar and, below it, an optional header
 * view. The navigation icon reports item -1 and each menu item its id to
 * {@link Base#onItemSelectListener(int)}.
 */
public class NavigationBarStyle {

    private final Base activity;
    private final Toolbar toolbar;
    private final LinearLayout bar;
    private View customView;
    private View headerView;
    private int textColor;

    public NavigationBarStyle(Base activity, Toolbar toolbar, LinearLayout bar) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.bar = bar;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationBarStyle.this.activity.onItemSelectListener(-1);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return NavigationBarStyle.this.activity.onItemSelectListener(item.getItemId());
            }
        });
        clear();
    }

    public void setTitle(int titleRes) {
        toolbar.setTitle(titleRes);
    }

    /**
     * Same as {@link #setTitle(int)}.
     */
    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setNavigationIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    /**
     * Same as {@link #setNavigationIcon(int)}.
     */
    public void setLeftIcon(int iconRes) {
        setNavigationIcon(iconRes);
    }

    public void setColors(int background, int text) {
        bar.setBackgroundColor(background);
        textColor = text;
        toolbar.setTitleTextColor(text);
    }

    public int getDefaultBackgroundColor() {
        return ThemeColor.getPrimaryColor();
    }

    /**
     * Same as {@link #getDefaultBackgroundColor()}.
     */
    public int getBackgroundColor() {
        return getDefaultBackgroundColor();
    }

    public int getDefaultTitleColor() {
        return Color.WHITE;
    }

    /**
     * Same as {@link #getDefaultTitleColor()}.
     */
    public int getTextColor() {
        return getDefaultTitleColor();
    }

    /**
     * Back to a bare bar in the default colours: no title, icon, menus, custom or header view.
     */
    public void clear() {
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        toolbar.getMenu().clear();
        setCustomView(null);
        setHeaderView(null, 0, false);
        setColors(getDefaultBackgroundColor(), getDefaultTitleColor());
    }

    /**
     * Same as {@link #clear()}.
     */
    public void reset() {
        clear();
    }

    /**
     * Replaces the menus with these menu resources.
     */
    public void inflateMenus(int[] menuRes) {
        Menu menu = toolbar.getMenu();
        menu.clear();
        for (int res : menuRes) {
            toolbar.inflateMenu(res);
        }
    }

    /**
     * Same as {@link #inflateMenus(int[])}.
     */
    public void setMenus(int[] menuRes) {
        inflateMenus(menuRes);
    }

    /**
     * The menu item of that id; null when the menus have none.
     */
    public MenuItem findMenuItem(int id) {
        return toolbar.getMenu().findItem(id);
    }

    /**
     * A view shown in the bar in place of the title; null removes it.
     */
    public void setCustomView(View view) {
        if (customView != null) {
            toolbar.removeView(customView);
        }
        customView = view;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            toolbar.addView(view);
        }
    }

    /**
     * A view of the given height shown below the toolbar; null removes it. The bar does not
     * scroll, so {@code scroll} has no effect here.
     */
    public void setHeaderView(View view, int height, boolean scroll) {
        if (headerView != null) {
            bar.removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            bar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * The status bar's system-UI flags.
     */
    public void setStatusBarState(int state) {
        activity.getWindow().getDecorView().setSystemUiVisibility(state);
    }

    /**
     * Paints the navigation, overflow and menu icons in the title colour.
     */
    public void apply() {
        tint(toolbar.getNavigationIcon());
        tint(toolbar.getOverflowIcon());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon());
        }
    }

    private void tint(Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
