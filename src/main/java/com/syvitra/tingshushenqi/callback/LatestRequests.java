package com.syvitra.tingshushenqi.callback;

/**
 * Hands a page the replies of its latest search only: each request gets its handle from handle(),
 * and restart(), called as a new search or a refresh starts, makes the handles given so far drop
 * their replies, so that a late reply to an earlier search cannot mix into the new list.
 */
public class LatestRequests {
    private final HttpActionHandle target;
    private int searches;

    public LatestRequests(HttpActionHandle target) {
        this.target = target;
    }

    public void restart() {
        searches++;
    }

    public HttpActionHandle handle() {
        final int search = searches;
        return new HttpActionHandle() {
            @Override
            public void handleActionSuccess(String message, Object data) {
                if (search == searches) {
                    target.handleActionSuccess(message, data);
                }
            }

            @Override
            public void handleActionError(String message, Object data) {
                if (search == searches) {
                    target.handleActionError(message, data);
                }
            }
        };
    }
}
