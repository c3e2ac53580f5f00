/*
 * Holds one row for category or member lists and statistics: ids, name, icon, count, a cash amount
 * and a cost flag. It also holds a total and a color used for budgets, a member id with an icon
 * resource, and a TYPE that says which kind of row this is. Nothing here ties fields to a TYPE;
 * callers fill the fields they need.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class UserCatelogNameIconCount extends BaseModel {
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * TYPE has four values. type stays null until setType is called, so a switch on getType() for
     * an unset row throws a NullPointerException.
     */
    public enum TYPE {
        CATEGORY,//分类
        MEMBER,//报销人
        USER_CATEGORY,//用户分类
        CATEGORY_USER//分类对象,目前针对分组统计使用
    }

    /***
     * 公用属性
     */
    private long catelogId;
    private long uId;
    private int count;
    private String catelogName;
    private String catelogIcon;
    /**
     * isincome is a boxed Short with only a setter, so it may be null and is not read back through
     * this class.
     */
    private Short isincome;
    private double cash;
    private boolean isCost;

    /***
     * 目前针对预算使用
     */
    private double totalValue;//存在的总金额
    private int color;//背景颜色

    /**
     * memberId starts at -1 rather than 0, so a row that never had a member set reads -1.
     */
    private long memberId = -1;//报销人id


    private int iconId;//报销人的icon资源id

    private TYPE type;

    public long getCatelogId() {
        return catelogId;
    }

    private boolean isUnited = false;

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCatelogName() {
        return catelogName;
    }

    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    public String getCatelogIcon() {
        return catelogIcon;
    }

    public void setCatelogIcon(String catelogIcon) {
        this.catelogIcon = catelogIcon;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public boolean getIsCost() {
        return isCost;
    }

    public void setIsCost(boolean isCost) {
        this.isCost = isCost;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }
}
