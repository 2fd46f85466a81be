package com.ixradex.activity.permissions;

/**
 * 权限的监听者
 */
public interface PermissionListener {

    /**
     * 授权成功
     */
    public void onComplete();
}
