/*
 * Title header with a back arrow and a right-side spinner control. init reads the title and its
 * size from TitleHeader attributes and inflates the spinner-title layout. initView then sets the
 * title and forwards back-arrow taps to the header click listener when one is set. The spinner
 * itself is only looked up and handed out through getSpinnerCtrl for callers to fill.
 */
package net.draberex.components.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.ExiuSpinnerRightCtrl;

public class SpinnerTitleHeader extends Header{

    private ImageView backView;
    private String title;
    /**
     * Pixel size from the titleSize attribute; it is 0 when the attribute is missing.
     */
    private float titleSize;//title的大小
    private ExiuSpinnerRightCtrl spinner_ctrl;


    public SpinnerTitleHeader(Context context) {
        super(context);
    }

    public SpinnerTitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerTitleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpinnerTitleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TitleHeader);
            title = a.getString(R.styleable.TitleHeader_THtitle);
            titleSize = a.getDimensionPixelSize(R.styleable.TitleHeader_titleSize, 0);
            a.recycle();
        }

        // Must come before initView, which finds toptext, spinner_ctrl and back in this layout.
        inflate(getContext(), R.layout.view_header_spinner_title_type, this);

        initView();

    }


    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.toptext);

        spinner_ctrl = (ExiuSpinnerRightCtrl) findViewById(R.id.spinner_ctrl);

        // For example, 36 gives 36 px, while 0 falls back to 22 sp.
        if(titleSize > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }else{
            titleTextView.setTextSize(22);
        }
        titleTextView.setText(title);

        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if(getHeaderClickListener() != null) {
                    getHeaderClickListener().clickBack();
                }
            }
        });

    }

    /**
     * Returns null until init has inflated the layout.
     */
    public ExiuSpinnerRightCtrl getSpinnerCtrl() {
        return spinner_ctrl;
    }
}
