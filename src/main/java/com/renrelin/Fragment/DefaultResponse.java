package com.renrelin.Fragment;

import com.google.gson.annotations.SerializedName;
import com.renrelin.Util.Resource;

/**
 * Gson body of the Retrofit upload replies: "status" here, "message" from Resource. The app only
 * logs it.
 */
public class DefaultResponse extends Resource {

    /**
     * Gson fills this from the reply's "status" field. It stays null when the reply has no such
     * field.
     */
    @SerializedName("status")
    private String status;

    public DefaultResponse() {
    }

    @Override
    public String toString() {
        return "DefaultResponse{status=" + status + ", message=" + getMessage() + "}";
    }
}
