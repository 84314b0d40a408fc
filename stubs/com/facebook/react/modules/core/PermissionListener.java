package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's PermissionListener: receives the grant results.
 */
public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
