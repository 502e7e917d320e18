package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One help section of the help file: a heading and its questions.
 */
public class Help {

    /**
     * null when the section has no name key.
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * null when the section has no questions key. The order is kept as in the file.
     */
    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    public String getName() {
        return name;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
