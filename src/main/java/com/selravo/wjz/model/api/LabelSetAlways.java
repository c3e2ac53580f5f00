package com.selravo.wjz.model.api;

/**
 * The server's reply to setting a label always-used.
 */
public class LabelSetAlways {
    public static class LabelAddAlways {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
