/* Stand-in for Matisse's SelectionCreator: collects the picker settings and starts MatisseActivity for a result. */
package com.zhihu.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    /** The settings of the picker being shown (the engine is not parcelable, so they are handed over here). */
    public static final class Spec {
        public Set<MimeType> mimeTypes;
        public boolean countable;
        public int maxSelectable = 1;
        public int gridExpectedSize;
        public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        public float thumbnailScale = 0.5f;
        public ImageEngine imageEngine;

        public boolean accepts(String mimeType, String path) {
            for (MimeType t : mimeTypes) {
                if (t.matches(mimeType, path)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static Spec current = new Spec();

    private final Matisse matisse;
    private final Spec spec = new Spec();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        spec.maxSelectable = Math.max(1, max);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        spec.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        current = spec;
        matisse.activity.startActivityForResult(new Intent(matisse.activity, MatisseActivity.class), requestCode);
    }
}
