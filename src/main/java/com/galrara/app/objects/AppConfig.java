package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app config file: the side menu entries and the home screen entries.
 */
public class AppConfig {

    /**
     * Either list is null when its key is missing from the config.
     */
    @Expose
    @SerializedName("appMenu")
    private List<AppMenu> appMenu;
    @Expose
    @SerializedName("mainMenu")
    private List<MainMenu> mainMenu;

    public List<AppMenu> getAppMenu() {
        return appMenu;
    }

    public List<MainMenu> getMainMenu() {
        return mainMenu;
    }
}
