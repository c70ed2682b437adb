/*
 * A mutable pair of a province name and a city name, filled by setters and read back by getters.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 选中的省和市，选城市时经 EventBus 发给编辑资料页。
 */
public class CityNameBean {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
