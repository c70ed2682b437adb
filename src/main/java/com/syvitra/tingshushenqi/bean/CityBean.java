/*
 * Holds a two-level tree of provinces and cities. Each province has its name and its list of
 * cities, and each city has only a name. All fields are read through getters.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 省市数据：各省（ProvincesBean）和省下的城市（CitysBean）。
 */
public class CityBean {
    private List<ProvincesBean> provinces;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public static class ProvincesBean {
        private String provinceName;
        private List<CitysBean> citys;

        public String getProvinceName() {
            return provinceName;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public static class CitysBean {
            /**
             * The city's display name is its only field.
             */
            private String citysName;

            public String getCitysName() {
                return citysName;
            }
        }
    }
}
