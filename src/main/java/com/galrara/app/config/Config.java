/*
 * Holds the action name under which push-message broadcasts are sent.
 */
package com.galrara.app.config;

public class Config {

    public static String STR_PUSH = "pushNotification";

}
