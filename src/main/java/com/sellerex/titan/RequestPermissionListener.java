package com.sellerex.titan;

/** Told once whether the permission asked for through GameApp.requestPermission was granted. */
public interface RequestPermissionListener {
    void onPermissionResult(boolean granted);
}
