// Stand-in for the IM SDK's User (the real SDK can't be had here): the user an IM login signs in; only the id is used.
package com.iflytek.cloud.im.entity;

public class User {
    private final String id;

    public User(String id, String name, String props, String icon) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
