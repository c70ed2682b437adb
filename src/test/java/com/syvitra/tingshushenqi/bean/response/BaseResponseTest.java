/*
 * Parses raw JSON into BaseResponse with Gson and checks which codes count as success or ask for a
 * new login, and which field supplies the message.
 */
package com.syvitra.tingshushenqi.bean.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class BaseResponseTest {

    private static BaseResponse parse(String json) {
        return new Gson().fromJson(json, BaseResponse.class);
    }

    @Test
    public void successAndReLoginCodes() {
        assertTrue(parse("{\"code\":200}").isSuccess());
        assertTrue(parse("{\"code\":10000}").isSuccess());
        // A response with no code counts as a failure.
        assertFalse(parse("{}").isSuccess());
        assertFalse(parse("{\"code\":312}").isSuccess());
        // 312 is not a success yet asks for a re-login; 11002 also asks for one, while 500 does
        // not.
        assertTrue(parse("{\"code\":312}").reLogin());
        assertTrue(parse("{\"code\":11002}").reLogin());
        assertFalse(parse("{\"code\":500}").reLogin());
    }

    @Test
    public void messageIsReadFromMessageOrMsg() {
        assertEquals("a", parse("{\"message\":\"a\"}").getMessage());
        // msg is read when message is absent.
        assertEquals("b", parse("{\"msg\":\"b\"}").getMessage());
    }
}
