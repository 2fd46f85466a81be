/*
 * A FrameLayout that shows a progress bar with a percentage label, a caption and a close icon, set
 * up from XML attributes and then through setters. The hidden state is a static flag shared by all
 * instances: pressing the close icon hides this bar and sets the flag, and the attribute's default
 * falls back to that flag. Bars created afterwards therefore start hidden unless their XML sets
 * the attribute to false.
 */
package net.draberex.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixradex.R;

public class ExiuProgressBar extends FrameLayout {
    private TextView tv_progress;
    private TextView tv_text;
    private ProgressBar pb_progress_bar;
    /**
     * True means hidden; it is static, so one close also applies to instances created later.
     */
    private static boolean exiuvisibility;

    public ExiuProgressBar(Context context) {
        super(context);
        init(null);
    }

    public ExiuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExiuProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExiuProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * attrs is null when the one-argument constructor is used, and every value then takes its
     * default: progress 0, which shows "0%", and the current static flag.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.exiuProgressBar);
        String text = typedArray.getString(R.styleable.exiuProgressBar_text_str);
        int progress_value = typedArray.getInt(R.styleable.exiuProgressBar_progress_value, 0);
        exiuvisibility= typedArray.getBoolean(R.styleable.exiuProgressBar_exiuvisibility,exiuvisibility);
        typedArray.recycle();

        View.inflate(getContext(), R.layout.component_pregress_bar_view, this);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_text = (TextView) findViewById(R.id.tv_text);
        pb_progress_bar = (ProgressBar) findViewById(R.id.pb_progress_bar);

        // A missing or empty text attribute shows a fixed default caption.
        tv_text.setText(TextUtils.isEmpty(text) ? "信息填写" : text);
        tv_progress.setText(String.valueOf(progress_value)+"%");
        pb_progress_bar.setProgress(progress_value);
        findViewById(R.id.iv_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                exiuvisibility=true;
            }

        });
        // Applied after inflation, so the initial visibility follows the flag as just read.
        setVisibility(exiuvisibility?View.GONE:View.VISIBLE);
    }

    public String getText() {
        return tv_text.getText().toString();
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    /**
     * Reads the bar, not the label, so it returns the value the ProgressBar stored within its
     * range.
     */
    public int getProgressValue() {
        return pb_progress_bar.getProgress();
    }

    /**
     * The label and the bar are updated together; the label shows the raw value with a percent
     * sign, for example 45 gives "45%".
     */
    public void setProgressValue(int value) {
        tv_progress.setText(String.valueOf(value)+"%");
        pb_progress_bar.setProgress(value);
    }
}
