package com.galrara.app.objects.userServiceObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_position: where the user stopped watching a content item, null if never watched.
 */
public class Position {

    @Expose
    @SerializedName("position")
    private Integer position;

    public Integer getPosition() {
        return position;
    }
}
