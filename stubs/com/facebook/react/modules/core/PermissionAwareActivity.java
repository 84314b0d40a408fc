package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's PermissionAwareActivity: an activity that asks Android for
 * permissions on React Native's behalf.
 */
public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
