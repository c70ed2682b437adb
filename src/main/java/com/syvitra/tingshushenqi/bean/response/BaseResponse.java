/*
 * Common envelope for server replies: a result code, a message, a content string and a
 * consume_price. isSuccess treats either 200 or 10000 as success, and reLogin flags the two token
 * codes 312 and 11002. A code of 0, the default when none was set, satisfies neither.
 */
package com.syvitra.tingshushenqi.bean.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseResponse implements Serializable {

    public final static int SUCCESS_CODE = 200;
    public final static int SUCCESS_CODE_LOGIN = 10000;
    private int code = 0;
    private int consume_price;
    private String status = " ";
    private String content;
    /**
     * Gson fills message from either a message or a msg key, and writes it back under message.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    public static final int TOKEN_ERROR = 312; //token过期

    public static final int TOKEN_BAD = 11002; //token异常

    public int getCode() {
        return code;
    }

    public int getConsume_price() {
        return consume_price;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The two checks are independent: a code outside all four constants returns false from both,
     * so callers need a third branch for other errors.
     */
    public boolean isSuccess() {
        return code == SUCCESS_CODE || code == SUCCESS_CODE_LOGIN;
    }

    public boolean reLogin() {
        return code == TOKEN_ERROR || code == TOKEN_BAD;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConsume_price(int consume_price) {
        this.consume_price = consume_price;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
