/*
 * Wraps the startup check in a single data object that groups payment config, ad type, splash
 * images and two promotion blocks. Both promotion blocks reuse ImagesBean for their 2x and 3x
 * images, while the splash screen keeps its two sizes as separate strings. Any part may be null
 * when not supplied, so readers check getData() and each nested object before using it.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 启动检查（server_check）的响应：支付配置、广告类型、闪屏图和活动弹窗设置。
 */
public class ServerCheckBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PayBean pay;
        private int ad_type;
        private String splashscreen;
        private String splashscreen_3x;
        private String splashscreen_url;
        private ActivitiesBean activities;
        /**
         * pay_activities is separate from activities: it has a banner and a stop time but no url.
         */
        private PayActivitiesBean pay_activities;

        public PayBean getPay() {
            return pay;
        }

        public int getAd_type() {
            return ad_type;
        }

        public String getSplashscreen() {
            return splashscreen;
        }

        public String getSplashscreen_3x() {
            return splashscreen_3x;
        }

        public String getSplashscreen_url() {
            return splashscreen_url;
        }

        public ActivitiesBean getActivities() {
            return activities;
        }

        public PayActivitiesBean getPay_activities() {
            return pay_activities;
        }

        /**
         * 活动弹窗：open 为 1 时弹出 images 里按屏宽选的图，点击打开 url。
         */
        public static class ActivitiesBean {
            /**
             * open is a 0/1 int, so it is tested with open == 1 rather than used as a boolean.
             */
            private int open;
            private String url;
            private ImagesBean images;

            public int getOpen() {
                return open;
            }

            public String getUrl() {
                return url;
            }

            public ImagesBean getImages() {
                return images;
            }
        }

        /**
         * 会员活动：截止时间、是否显示倒计时、是否开启和横幅图。
         */
        public static class PayActivitiesBean {
            /**
             * stop_time is kept as an unparsed string, so a countdown must parse it first;
             * stop_time_show and open are 0/1 ints.
             */
            private String stop_time;
            private int stop_time_show;
            private int open;
            private ImagesBean banner;

            public String getStop_time() {
                return stop_time;
            }

            public int getStop_time_show() {
                return stop_time_show;
            }

            public int getOpen() {
                return open;
            }

            public ImagesBean getBanner() {
                return banner;
            }
        }

        /**
         * 同一张图的 2 倍和 3 倍尺寸地址。
         */
        public static class ImagesBean {
            /**
             * x2 and x3 are two sizes of one image, and a caller picks one of them, not both.
             */
            private String x2;
            private String x3;

            public String getX2() {
                return x2;
            }

            public String getX3() {
                return x3;
            }
        }
    }
}
