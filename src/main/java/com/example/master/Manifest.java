package com.example.master;

public final class Manifest {
  public static final class permission {
    /**
     * Full permission name; anything checking or requesting this permission must use exactly this
     * string.
     */
    public static final String JPUSH_MESSAGE="com.example.master.permission.JPUSH_MESSAGE";
  }
}
