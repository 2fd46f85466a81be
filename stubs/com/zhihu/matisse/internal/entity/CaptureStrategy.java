/* Stand-in for Matisse's CaptureStrategy (where camera captures would go); this picker offers no camera capture, so nothing is kept. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
