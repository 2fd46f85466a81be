/*
 * Draws an edit field with ruled underlines down its whole height, and the lines get thicker while
 * the field has focus. It exposes its text through the shared input-control interface and can take
 * an optional validator. The line color and width come from the constructor or from an XML
 * attribute, and onDraw reads them on every redraw.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuEditText extends EditText implements IExiuControl<String> {

    private Paint mPaint = new Paint();
    private int lineColor;
    private float lineWidth;

    private IValiator validator;

    /**
     * Takes the line color and stroke width directly instead of reading them from XML attributes.
     */
    public ExiuEditText(Context context, int lineColor, float lineWidth) {
        super(context);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        init();
    }


    public ExiuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.editLineColor);
        // Falls back to the list divider color when the attribute is missing; on this path the
        // width is fixed at 2 pixels.
        lineColor = typedArray.getColor(R.styleable.editLineColor_belowLineColor, getResources().getColor(R.color.list_divider));
        typedArray.recycle();
        lineWidth = 2f;
        init();
    }

    private void init() {
        // Doubling on focus gain and halving on focus loss returns the width to its start value
        // after each focus cycle; the new width shows on the next redraw.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineWidth(getLineWidth() * 2);
                } else {
                    setLineWidth(getLineWidth() / 2);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineColor);

        // Fill the whole height with underlines, one per text line, starting at the bottom
        int lineCount = getHeight();
        // Lines are spaced 7/6 of the text size apart; for example, height 120 and text size 36
        // give a spacing of 42, and 120/42 gives 2 lines, drawn at y 120 and y 78.
        float lineHeight = getTextSize() * 7 / 6;
        lineCount = (int) (lineCount / lineHeight);
        for (int i = 0; i < lineCount; i++) {
            canvas.drawLine(0, getHeight() - i * lineHeight, getWidth(), getHeight() - i * lineHeight, mPaint);
        }


    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Neither this setter nor setLineWidth asks for a redraw; the new value takes effect the next
     * time onDraw runs.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public String getInputValue() {
        return getText().toString();
    }

    @Override
    public void setInputValue(String v) {
        setText(v, null);
    }

    @Override
    public void cleanInput() {
        setText("");
    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    @Override
    public void setValiator(IValiator v) {
        this.validator = v;
    }

    @Override
    public String validateCtrlInput() {
        // Returns the validator's message, or null when no validator is set.
        if (validator != null) {
            return validator.validateInput();
        }
        return null;
    }


    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }
}
