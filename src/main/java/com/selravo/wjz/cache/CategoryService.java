package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao.Properties;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import java.util.List;

/**
 * 账本分类表；status -1 为已删除的分类
 */
public class CategoryService extends BaseDaoCache<UserSheetCatalogDbDao> {
    public CategoryService(UserSheetCatalogDbDao dao) {
        super(dao, UserSheetCatalogDbDao.TABLENAME);
    }

    public static CategoryService getInstance() {
        return (CategoryService) Registry.INSTANCE.get(UserSheetCatalogDbDao.class);
    }

    public static CategoryService getHelper() {
        return getInstance();
    }

    /**
     * Every catalog row of the sheet, deleted ones included.
     */
    public List<UserSheetCatalogDb> listCatalogs(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).list();
    }

    public int countCatalogs(long sheetId) {
        return (int) getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).count();
    }

    /**
     * The sheet's catalog of that kind and name, deleted or not; null when there is none.
     */
    public UserSheetCatalogDb findCatalog(long sheetId, short isincome, String name) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),
                Properties.Isincome.eq(isincome), Properties.Name.eq(name)).limit(1).unique();
    }

    public SheetTempleteDb getTemplate(Long templeteId) {
        return SheetLogic.getInstance().getTemplete(templeteId);
    }

    /**
     * The sheet's income catalogs when income is set, its expense catalogs otherwise.
     */
    public List<UserSheetCatalogDb> getCatalogs(long sheetId, boolean income) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.Status.notEq(-1),
                Properties.Isincome.eq(income ? 1 : 0)).orderAsc(Properties.Sort_order).list();
    }

    /**
     * The sheet's catalogs that are not deleted, in their sort order.
     */
    public List<UserSheetCatalogDb> getSheetCatalogs(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.Status.notEq(-1))
                .orderAsc(Properties.Sort_order).list();
    }

    /**
     * Name, icon and kind of the catalog with that catalog id; only the empty item when none has it.
     */
    public UserCatelogNameIconCount getCatelogNameIcon(Long catelog1) {
        UserCatelogNameIconCount item = new UserCatelogNameIconCount();
        UserSheetCatalogDb db = catelog1 == null ? null
                : getDao().queryBuilder().where(Properties.Catalog_id.eq(catelog1)).limit(1).unique();
        if (db != null) {
            item.setCatelogName(db.getName());
            item.setCatelogIcon(db.getIcon_code());
            item.setIsincome(db.getIsincome());
        }
        return item;
    }
}
