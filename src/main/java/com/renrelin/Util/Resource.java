/*
 * Gson fills the single read-only field from the JSON key "message".
 */
package com.renrelin.Util;

import com.google.gson.annotations.SerializedName;

public class Resource {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }


}
