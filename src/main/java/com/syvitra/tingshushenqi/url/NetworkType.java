package com.syvitra.tingshushenqi.url;

/**
 * 当前网络类型; the name goes into the "nstat" request header, so it stays ASCII.
 */
public enum NetworkType {
    TYPE_NONE("NONE"),
    TYPE_WIFI("WIFI"),
    TYPE_MOBILE("MOBILE"),
    TYPE_UNKNOWN("UNKNOWN");

    /**
     * The header carries this string, not the constant's name, so renaming a constant leaves the
     * header unchanged.
     */
    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
