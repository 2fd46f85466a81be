/*
 * Title header with a city selector text, a title and two right-side icons. init reads the type,
 * title, right text, title size and two icon resource ids from TitleHeader attributes, then
 * inflates the city-title layout. Next, initView finds the views and applies the size, icons and
 * title, initListener sends icon taps to the header click listener, and changeType sets visibility
 * for the type. cityViewInit must be called separately before the city text opens a selection
 * view; the chosen value is written back into the text and passed to onchangeTextview.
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

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;

/**
 * 带城市选择的标题头部
 */
public class CityTitleHeader extends Header{

    /**
     * Mode compared against the Type constants; the XML default 0 matches no case, so the layout's
     * own visibility stays.
     */
    private int type;
    private String title;
    private ImageView rightImageView2;
    private ImageView rightImageView;
    private TextView rightTextView;
    private TextView titleTextView;
    private float titleSize;//title的大小
    private String rightText;
    /**
     * Drawable resource ids for the two right icons; each is 0 when its attribute is missing.
     */
    private int rightIcon;
    private int rightIcon2;

    private TextView mTvCtryView; //选择城市



    /**
     * Values for type: RightIcon hides the second icon, and RightIcon2 has no case in changeType,
     * so it changes nothing.
     */
    public static class Type {
        public static final int RightIcon = 2;
        public static final int RightIcon2 = 7;
    }

    public CityTitleHeader(Context context) {
        super(context);
    }

    public CityTitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityTitleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CityTitleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TitleHeader);

            type = a.getInt(R.styleable.TitleHeader_header_type, 0);

            title = a.getString(R.styleable.TitleHeader_THtitle);
            rightText = a.getString(R.styleable.TitleHeader_right_text);
            titleSize = a.getDimensionPixelSize(R.styleable.TitleHeader_titleSize, 0);
            rightIcon = a.getResourceId(R.styleable.TitleHeader_right_icon, 0);
            rightIcon2 = a.getResourceId(R.styleable.TitleHeader_right_icon2, 0);
            a.recycle();
        }

        inflate(getContext(), R.layout.view_header_city_title_type, this);
        initView();
        initListener();
        // Runs last because it touches views that initView looks up.
        changeType();
    }



    private void initView() {
        rightImageView = (ImageView) findViewById(R.id.rightIcon);
        rightImageView2 = (ImageView) findViewById(R.id.rightIcon2);

        titleTextView = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.tv_right);

        mTvCtryView = (TextView) findViewById(R.id.tv_ctry);

        if(titleSize > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }else{
            titleTextView.setTextSize(22);
        }

        rightImageView.setImageResource(rightIcon);
        rightImageView2.setImageResource(rightIcon2);
        titleTextView.setText(title);
    }

    private void initListener() {
        rightImageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickRightIcon2();
            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickRightIcon();
            }
        });

    }

    public int getType() {
        return type;
    }

    /**
     * Reapplies the mode only when the value changes, and returns this for chaining.
     */
    public CityTitleHeader setType(int type) {
        if (this.type != type) {
            this.type = type;
            changeType();
        }
        return this;
    }

    private void changeType() {
        switch (type) {
            case Type.RightIcon:
                rightImageView2.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    //选择城市
    public TextView getTvCtryView() {
        return mTvCtryView;
    }

    /**
     * Sets the city text directly, without running the onchangeTextview callback.
     */
    public void setTvCtryView(String ctry) {
        this.mTvCtryView.setText(ctry);
    }

    /**
     * 城市选择初始化
     */
    public void cityViewInit(IExiuSelectView.SelectItemModel model){

        // Each tap builds a new select view over the same model; the city text and the callback
        // react only through selectDone.
        mTvCtryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ExiuSelectViewBase.buildSelectView(getContext(), model, new IExiuSelectView.ISelectDone() {
                    @Override
                    public void selectDone(boolean isOk) {
                        // The shown text comes from the model's converter when it has one, and
                        // otherwise from the selected values themselves; it is refreshed whatever
                        // isOk is.
                        IExiuSelectView.SelectItemModel.IConvertForShow forShow = model.getConvertForShow();
                        if (forShow!=null) {
                            mTvCtryView.setText(forShow.convert(model.getSelectedValues(), null));
                        } else {
                            mTvCtryView.setText(model.getSelectedValues());
                        }
                        // Passes the shown text, not the raw values, to the optional change
                        // callback.
                        if (onchangeTextview != null) {
                            onchangeTextview.getvalues(mTvCtryView.getText().toString());
                        }
                    }
                });
            }
        });
    }






}
