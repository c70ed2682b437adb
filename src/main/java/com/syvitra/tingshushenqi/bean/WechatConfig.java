/*
 * Extends BaseResponse with a WeChat-related configuration: an isopen flag, an activities entry
 * that reuses ServerCheckBean.DataBean.ActivitiesBean, and a nested Config holding an app id, a
 * scene number and a template id. It only stores values, and no method here interprets isopen or
 * scene.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

public class WechatConfig  extends BaseResponse {
    /**
     * Stored as an int with no mapping to a boolean; callers decide which values count as open.
     */
    private int isopen;
    private ServerCheckBean.DataBean.ActivitiesBean activities;
    private Config data;

    public ServerCheckBean.DataBean.ActivitiesBean getActivities() {
        return activities;
    }

    public Config getData() {
        return data;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setActivities(ServerCheckBean.DataBean.ActivitiesBean activities) {
        this.activities = activities;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    /**
     * Config is an inner, non-static class, so creating one with new requires an enclosing
     * WechatConfig instance.
     */
    public class Config {
        private String appid;
        private int scene;
        private String template_id;

        public String getAppid() {
            return appid;
        }

        public int getScene() {
            return scene;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }
    }

}
