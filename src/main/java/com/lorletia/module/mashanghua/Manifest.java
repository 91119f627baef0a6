/*
 * Exposes a single custom permission name as a compile-time string constant.
 */
package com.lorletia.module.mashanghua;

public final class Manifest {
  public static final class permission {
    public static final String pushPermission = "com.lorletia.module.mashanghua.permission.JPUSH_MESSAGE";
  }
}
