/*
 * Holds the custom permission name used for JPush messages.
 */
package com.elnorex.phonelocation;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lx.app.dingwei.permission.JPUSH_MESSAGE";
  }
}
