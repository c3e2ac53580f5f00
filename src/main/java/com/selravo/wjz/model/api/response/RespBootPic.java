/*
 * Holds a response that extends RespBase with three optional parts: a list of BootPic entries, one
 * AdMarquee and one GfNoticeClass. Each BootPic carries a link, a seconds count, an android
 * string, a holiday string and a start and end pair of long values. AdMarquee pairs a long id with
 * content text. Every field is plain state reached through its getter and setter with no checks,
 * so any object field may be null and any number zero when it is not set.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.GfNoticeClass;

import java.util.List;

public class RespBootPic extends RespBase {

    private List<BootPic> boot_pic;
    private AdMarquee ad_marquee;
    private GfNoticeClass ad_pop_once_one_start;

    public List<BootPic> getBoot_pic() {
        return boot_pic;
    }

    public void setBoot_pic(List<BootPic> boot_pic) {
        this.boot_pic = boot_pic;
    }

    public AdMarquee getAd_marquee() {
        return ad_marquee;
    }

    public void setAd_marquee(AdMarquee ad_marquee) {
        this.ad_marquee = ad_marquee;
    }

    public GfNoticeClass getAd_pop_once_one_start() {
        return ad_pop_once_one_start;
    }

    public void setAd_pop_once_one_start(GfNoticeClass ad_pop_once_one_start) {
        this.ad_pop_once_one_start = ad_pop_once_one_start;
    }

    /**
     * BootPic is a non-static inner class, so code outside RespBootPic needs an enclosing instance
     * to create one, as in outer.new BootPic().
     */
    public class BootPic {

        private String adLinkUrl;
        private int seconds;
        private String android;
        /**
         * enddate and startdate are primitive longs, so they read 0 when never set, and nothing
         * here checks that startdate comes before enddate.
         */
        private long enddate;
        private String holiday;
        private long startdate;

        public String getAdLinkUrl() {
            return adLinkUrl;
        }

        public void setAdLinkUrl(String adLinkUrl) {
            this.adLinkUrl = adLinkUrl;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }

        public String getHoliday() {
            return holiday;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public long getStartdate() {
            return startdate;
        }

        public void setStartdate(long startdate) {
            this.startdate = startdate;
        }
    }

    /**
     * AdMarquee is also a non-static inner class, tied to an enclosing RespBootPic in the same way
     * as BootPic.
     */
    public class AdMarquee {

        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
