package com.zalvania.toutime.entity;

/**
 * The older screens' name for ThreeUserParamEntity (third-party sign-in data handed to the
 * phone-binding screen).
 */
public class ThreeUserParam extends ThreeUserParamEntity {
}
