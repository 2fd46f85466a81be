/*
 * Declares one no-argument callback, reDraw, for implementers to handle.
 */
package com.ixradex.view.loading;

public interface InvalidateListener {
    void reDraw();
}
