/*
 * Describes one mic seat, which is either closed or held by a user, with the avatar and nickname
 * set afterwards.
 */
package com.syvitra.tingshushenqi.live.model;

public class Seat {
    private String user_id;
    private String user_avatar;
    private String user_nickname;
    /**
     * False unless set, so a seat made from a user id counts as open.
     */
    private boolean isClosed;

    /**
     * Returns the same value as getUser_id. Both getters and both setters share the user_id field.
     */
    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public Seat(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public Seat(String user_id) {
        this.user_id = user_id;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
