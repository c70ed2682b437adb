/*
 * Wraps a BaseResponse around a public list of HisToryItem records, reachable directly or through
 * accessors.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class HisTory extends BaseResponse {
    public List<HisToryItem> list;

    public List<HisToryItem> getList() {
        return list;
    }

    public void setList(List<HisToryItem> list) {
        this.list = list;
    }
}
