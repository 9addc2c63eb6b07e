package com.zalvania.toutime.leftandright;

/**
 * One row of the right-hand table: the values of its five columns.
 */
public class RightModel {
    public final String[] texts;

    public RightModel(String text0, String text1, String text2, String text3, String text4) {
        texts = new String[]{text0, text1, text2, text3, text4};
    }
}
