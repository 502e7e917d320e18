/*
 * Starts the app with start() and checks, through the shared Helper instance, that a language text
 * and the app menu have been loaded and that no user id is set yet.
 */
package com.galrara.app;

import com.galrara.app.utilities.Helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends StandInTestBase {

    @Test
    public void splashLoadsTextsAndConfigThenOpensHome() throws Exception {
        MainActivity main = start();
        Helper helper = Helper.GetInstance(main);
        assertNotNull(helper.language.get("do_you_want_exit"));
        assertEquals("home", helper.appConfig.getAppMenu().get(0).getEncodedName());
        assertNull(helper.user.getId());
    }
}
