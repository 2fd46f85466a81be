/*
 * Title header with a back arrow, a title and tappable text on the right. init reads the title,
 * title size and right text from TitleHeader attributes and inflates the arrow-title layout into
 * this view. initView then fills in the title and right text and forwards taps on the right text
 * and the back arrow to the header click listener.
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

/**
 * 头部 有title 有返回键 无右侧两个图标
 */
public class ArrowTitleHeader extends Header{

    private ImageView backView;
    private String title;
    /**
     * Pixel size from the titleSize attribute; it stays 0 when the attribute is missing.
     */
    private float titleSize;//title的大小
    private String mRightText;


    public ArrowTitleHeader(Context context) {
        super(context);
    }

    public ArrowTitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowTitleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArrowTitleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(AttributeSet attrs) {
        // With no attributes, the title and right text stay null and the size stays 0, so the
        // defaults in initView apply.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TitleHeader);
            title = a.getString(R.styleable.TitleHeader_THtitle);
            titleSize = a.getDimensionPixelSize(R.styleable.TitleHeader_titleSize, 0);
            mRightText = a.getString(R.styleable.TitleHeader_right_text);
            a.recycle();
        }

        // Must come before initView, which looks up the toptext, tv_right and back children of
        // this layout.
        inflate(getContext(), R.layout.view_header_arrow_title_type, this);

        initView();

    }


    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.toptext);
        TextView rightText = (TextView) findViewById(R.id.tv_right);

        // For example, a titleSize of 48 gives 48 px, while 0 falls back to setTextSize(22), which
        // is in sp.
        if(titleSize > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }else{
            titleTextView.setTextSize(22);
        }
        titleTextView.setText(title);
        rightText.setText(mRightText);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if(getHeaderClickListener() != null) {
                    getHeaderClickListener().clickRight();
                }
            }
        });

        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getHeaderClickListener() != null) {
                    getHeaderClickListener().clickBack();
                }
            }
        });

    }


}
