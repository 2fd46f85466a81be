/*
 * Displays a list of stored pictures in a picture control, drawn round or plain with a placeholder
 * image; both settings are chosen through XML attributes. setInputValue is where pictures come in,
 * and it passes them to a helper together with those settings.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixradex.R;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuPictureCtrl;
import net.draberex.components.validator.IValiator;

public class ExiuImageViewControl extends ExiuPictureCtrl<List<PicStorage>> {

    /**
     * 0 means no placeholder resource was given; the value is passed to the helper as it is.
     */
    private int defaultImageResourceId = 0;

    private boolean isRound = false;

    public ExiuImageViewControl(Context context) {
        super(context);
    }

    public ExiuImageViewControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor and the three-argument one read the attributes; the others keep
        // the defaults of 0 and false.
        init(attrs);
    }

    public ExiuImageViewControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = 21)
    public ExiuImageViewControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewControl);
            defaultImageResourceId = typedArray.getResourceId(R.styleable.ImageViewControl_defaultImage, 0);
            isRound = typedArray.getBoolean(R.styleable.ImageViewControl_isRound, false);
            typedArray.recycle();
        }
    }

    @Override
    public List<PicStorage> getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(List<PicStorage> o) {
        // Picks the helper's round or plain display each time a value is set, using the attribute
        // settings read at construction.
        if (isRound) {
            ImageViewHelper.displayRound(this, o, defaultImageResourceId);
        } else {
            ImageViewHelper.display(this, o, defaultImageResourceId);
        }
    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }
}
