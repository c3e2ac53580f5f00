/*
 * Combines a user's sheet details with the time range and bill count held in MergeSheetInfo. The
 * first assignment fills the sheet fields and uid from a UserSheetDb row plus a share count. The
 * second copies start time, end time and bill count from another MergeSheetInfo. Both return this,
 * so calls can be chained, and neither overwrites what the other sets.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.greendao.UserSheetDb;

public class FuseUserSheetInfo extends MergeSheetInfo {
    /**
     * 账本id
     */
    private long sheetId;

    /**
     * 创建时间
     */
    private long create;

    /**
     * 账本封面
     */
    private String cover;

    /**
     * 账本名字
     */
    private String sheetName;

    /**
     * 账本颜色
     */
    private String color;

    /**
     * 是否被选中
     */
    public boolean isSelected;

    /**
     * 账本分享数量
     */
    private long sheetShareCount;

    public long getCreate() {
        return create;
    }

    public String getColor() {
        return color;
    }

    public String getCover() {
        return cover;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getSheetId() {
        return sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public long getSheetShareCount() {
        return sheetShareCount;
    }

    /**
     * cover takes the row's bg_image and color takes its bg_color; shareCount is supplied by the
     * caller rather than read from the row.
     */
    public FuseUserSheetInfo assignment(UserSheetDb db, long shareCount) {
        this.sheetId = db.getId();
        this.create = db.getCreated();
        this.color = db.getBg_color();
        this.cover = db.getBg_image();
        this.sheetName = db.getName();
        setUid(db.getUid());

        this.sheetShareCount = shareCount;
        return this;
    }

    public FuseUserSheetInfo assignment(MergeSheetInfo info) {
        setStartTime(info.getStartTime());
        setEndTime(info.getEndTime());
        setBillCount(info.getBillCount());
        return this;
    }
}
