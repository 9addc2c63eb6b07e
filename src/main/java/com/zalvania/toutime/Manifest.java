/*
 * Holds a custom permission name as a constant for use in code.
 */
package com.zalvania.toutime;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zalvania.toutime.permission.JPUSH_MESSAGE";
  }
}
