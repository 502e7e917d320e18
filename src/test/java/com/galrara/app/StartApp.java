package com.galrara.app;

import com.daimajia.slider.library.SliderAdapter;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * Starts the app as a user would, against the stand-in server, and prints what the home screen
 * shows. Run it with the command in the README; it is not part of the test run.
 */
public class StartApp extends StandInTestBase {

    /**
     * Prints only and asserts nothing, so it passes whatever the server returns unless a step
     * throws.
     */
    @Test
    public void homeScreen() throws Exception {
        MainActivity main = start();
        SliderAdapter slides = slides(main);
        System.out.println("== Home screen");
        System.out.println("Slider: " + slides.getCount() + " slides");
        for (int i = 0; i < slides.getCount(); i++) {
            // Slides are numbered from 1 for reading, while getSliderView takes the 0-based index.
            System.out.println("  slide " + (i + 1) + ": " + slides.getSliderView(i).getUrl());
        }
        for (Map.Entry<String, List<String>> row : homeRows(main).entrySet()) {
            System.out.println("Row \"" + row.getKey() + "\": " + row.getValue());
        }
    }
}
