/*
 * Serves only as a namespace for SelectCommBean; the outer class has no fields.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 选择标签（如年龄段）用的选项。
 */
public class SelectBean {

    /**
     * 一个选项：显示的文字和是否选中。
     */
    public static class SelectCommBean {
        private String val;
        private boolean checked;

        public String getVal() {
            return val;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * checked is the only mutable state; val has no setter, so an option's text stays as
         * received.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
