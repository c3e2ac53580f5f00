package com.selravo.wjz.statistics;

/**
 * Ids of the pages the point tracker records.
 */
public final class PointIds {

    public static final Register REGISTER = new Register();

    public static final class Register {

        public String emailRegisterPage() {
            return "MailRegisterPage";
        }

        public String mobileRegisterPage() {
            return "MobileRegisterPage";
        }
    }
}
