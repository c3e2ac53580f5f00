package com.selravo.wjz.logic;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.mvp.PresenterController;

/**
 * Category icons: a category names its icon by the drawable's name.
 */
public class CatelogLogic {

    /**
     * The drawable of that name; 0 when there is none.
     */
    public static int getIconByName(String name) {
        // a drawable's name starts with a letter; getIdentifier would take digits as an id
        if (TextUtils.isEmpty(name) || !Character.isLetter(name.charAt(0))) {
            return 0;
        }
        Context context = MyApplication.getAppContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The category's icon, or the default category icon when it has none.
     */
    public static int getIconRes(String iconCode) {
        int res = getIconByName(iconCode);
        return res != 0 ? res : R.drawable.ic_catelog_default;
    }

    /**
     * Same as {@link #getIconRes(String)}.
     */
    public static int iconRes(String iconCode) {
        return getIconRes(iconCode);
    }

    /**
     * Same as {@link #getIconRes(String)}.
     */
    public static int getCatelogIcon(String iconCode) {
        return getIconRes(iconCode);
    }

    /**
     * Whether a bill in that currency is kept in the current sheet's currency; a bill without
     * one is.
     */
    public static boolean isBaseCurrency(String currency) {
        return TextUtils.isEmpty(currency) || currency.equals(PresenterController.getInstance().getCurrency());
    }

    /**
     * The sheet's category of that category id; null when the sheet has none.
     */
    public static UserSheetCatalogDb findCatalog(long sheetId, long catalogId) {
        return CategoryService.getInstance().getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetCatalogDbDao.Properties.Catalog_id.eq(catalogId)).limit(1).unique();
    }
}
