/*
 * Response wrapper holding a batch of messages under the JSON key lists or a single message under
 * data; the getter and setter names differ from the key "lists".
 */
package com.syvitra.tingshushenqi.live.model;

import com.google.gson.Gson;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class MessageBean extends BaseResponse {
    private List<Message> lists;

    private Message data;

    public List<Message> getMessageList() {
        return lists;
    }

    public void setMessageList(List<Message> lists) {
        this.lists = lists;
    }


    public Message getData() {
        return data;
    }

    public void setData(Message data) {
        this.data = data;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
