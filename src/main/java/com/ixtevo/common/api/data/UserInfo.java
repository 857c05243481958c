/*
 * Holds a user's id, name and token, fixed at construction; LoginHelper stores one in AppState
 * when a plug-in login succeeds.
 */
package com.ixtevo.common.api.data;

public class UserInfo {
    private final String userId;
    private final String userName;
    private final String userToken;

    public UserInfo(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }
}
