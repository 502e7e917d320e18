package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the list and session calls. Callers react to the status "CREATED", "FOUND" (already
 * in the list) and "FORBIDDEN".
 */
public class AddListResponse {

    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
