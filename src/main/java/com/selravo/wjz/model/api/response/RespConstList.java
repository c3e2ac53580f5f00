/*
 * Carries a set of server constants on top of RespBase: a menu flag, share text, a list of
 * left-menu entries, bill tip strings, a date timestamp, a card link and a map of tip lists keyed
 * by long. Of the outer fields only date_timestamp has a setter, so after the object is filled
 * only the timestamp can be changed through this class. Left_menu_defineModel describes one menu
 * entry; its setters and the isPressedTip flag let callers change entries after they arrive.
 */
package com.selravo.wjz.model.api.response;

import java.util.HashMap;
import java.util.List;

public class RespConstList extends RespBase {

    /**
     * Per its own comment, 0 hides and 1 shows. As an Integer it is null when absent, and unboxing
     * that null into an int throws a NullPointerException.
     */
    private Integer show_menu_paipaidai;//显示拍代还菜单 ：0，不显示，1显示

    private Client_share_paramModel client_share_param;
    private List<Left_menu_defineModel> left_menu_define;
    /**
     * bill_tips has no access modifier, unlike the private fields around it, so other classes in
     * this package can read it directly as well as through getBill_tips.
     */
    List<String> bill_tips;
    private long date_timestamp;


    private String go_credit_card; //跳转到信用卡代理的链接，未申请之前的链接，申请后不需要这个链接

    /**
     * Keys are Long, so a lookup needs a long key such as get(5L); get(5) boxes 5 to Integer,
     * matches no Long key and returns null.
     */
    private HashMap<Long,List<String>> temple_bill_tips;

    public Integer getShow_menu_paipaidai() {
        return show_menu_paipaidai;
    }

    public Client_share_paramModel getClient_share_param() {
        return client_share_param;
    }

    public List<Left_menu_defineModel> getLeft_menu_define_list() {
        return left_menu_define;
    }

    public long getDate_timestamp() {
        return date_timestamp;
    }

    public void setDate_timestamp(long date_timestamp) {
        this.date_timestamp = date_timestamp;
    }

    public List<String> getBill_tips() {
        return bill_tips;
    }

    public String getGo_credit_card() {
        return go_credit_card;
    }

    public HashMap<Long, List<String>> getTemple_bill_tips() {
        return temple_bill_tips;
    }

    /**
     * Holds the title, content and link for sharing; as a non-static inner class it can only be
     * built through an enclosing RespConstList.
     */
    public class Client_share_paramModel {
        private String title;
        private String content;
        private String link;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Declared static, so unlike Client_share_paramModel it can be created without a
     * RespConstList.
     */
    public static class Left_menu_defineModel {
        private String client_name;
        private String link;
        private int hidden;
        private int tips_type;
        private String menu_name;
        private String tips;
        private String icon_url;
        private int sort_order;
        private int data_version;
        private int area;
        private int bubble_status;
        private String bubble_pic;
        /**
         * isPressedTip is local state changed only through setPressedTip, and it starts false.
         */
        private boolean isPressedTip;

        public String getBubble_pic() {
            return bubble_pic;
        }

        public boolean isPressedTip() {
            return isPressedTip;
        }

        public void setPressedTip(boolean pressedTip) {
            isPressedTip = pressedTip;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getLink() { return link; }

        public void setLink(String link) { this.link = link; }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }

        public int getHidden() {
            return hidden;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public int getSort_order() {
            return sort_order;
        }

        public void setSort_order(int sort_order) {
            this.sort_order = sort_order;
        }

        public int getData_version() {
            return data_version;
        }

        public void setData_version(int data_version) {
            this.data_version = data_version;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getBubble_status() {
            return bubble_status;
        }

        public void setBubble_status(int bubble_status) {
            this.bubble_status = bubble_status;
        }

        /**
         * Only the value 1 counts as hidden; 0, 2 or any other value gives false.
         */
        public boolean isHidden() {
            return hidden == 1;
        }
    }

}
