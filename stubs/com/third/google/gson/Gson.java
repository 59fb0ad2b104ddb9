// Stand-in for the Gson copy that the CloudVoice SDK carries (the real SDK can't be had here):
// hands each call on to com.google.gson.Gson.
package com.third.google.gson;

public class Gson {
    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
