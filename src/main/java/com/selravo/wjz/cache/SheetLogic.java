package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.SheetTempleteDbDao;

/**
 * 账本模板表
 */
public class SheetLogic extends BaseDaoCache<SheetTempleteDbDao> {
    public SheetLogic(SheetTempleteDbDao dao) {
        super(dao, SheetTempleteDbDao.TABLENAME);
    }

    public static SheetLogic getInstance() {
        return (SheetLogic) Registry.INSTANCE.get(SheetTempleteDbDao.class);
    }

    /**
     * null when the id is null or no template has it.
     */
    public SheetTempleteDb getTemplete(Long id) {
        return id == null ? null : getDao().load(id);
    }

    public SheetTempleteDb getTempleteById(long id) {
        return getTemplete(id);
    }

    public SheetTempleteDb findById(long id) {
        return getTemplete(id);
    }

    /**
     * 0 until initdata.sql has been imported.
     */
    public long count() {
        return getDao().count();
    }
}
