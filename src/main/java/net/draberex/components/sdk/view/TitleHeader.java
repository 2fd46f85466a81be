/*
 * Builds a configurable title bar with a back icon, a title, and a right-hand area that can show
 * text, one or two icons, a checkbox, a cart count or a switch, depending on a type code. init
 * reads the XML attributes, inflates view_header_title_type into this view and caches the child
 * views. It then calls changeType, which chooses the visible children and attaches click listeners
 * that forward to the header click listener from Header. Setters return this for chaining;
 * setTitle and setRightText keep the string in a field and write it to the child only while that
 * child is visible.
 */
package net.draberex.components.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.switchview.ExiuSwitchButton;

/**
 * Title Header
 */
public class TitleHeader extends Header {

    /**
     * Plain int codes, because init reads them straight from the header_type XML attribute and
     * setType takes them as ints. changeType switches on them, and a code outside 0 to 9 falls to
     * its default branch, which only hides the second icon.
     */
    public static class Type {
        /**
         * Only Title
         */
        public static final int Title = 0;

        /**
         * OtherStuff - Right is text
         */
        public static final int Right = 1;

        /**
         * Have an ICON in the Right
         */
        public static final int RightIcon = 2;

        /**
         * Haveing a TextView and a ICON in Right
         */
        public static final int RightTextIcon = 3;

        /**
         * Have a CheckBox in the Right,like a checkbox which can select multi-childs
         */
        public static final int RightCheckBox = 4;

        /**
         * Single Title
         */
        public static final int SingerTitle = 5;

        /**
         * Single TitleRight
         */
        public static final int SingerRight = 6;

        /**
         * 右侧两个ICON
         */
        public static final int RightIcon2 = 7;

        /**
         * 购物车图标
         */
        public static final int ShopingCar = 8;

        /**
         * 右侧一个开关按钮
         */
        public static final int RightSwitchBtn = 9;
    }

    private ImageView backView;
    /**
     * 右侧图标
     */
    private ImageView rightImageView;
    /**
     * 右侧图标2
     */
    private ImageView rightImageView2;
    private TextView titleTextView;
    private ExiuSwitchButton switchButtonView;
    private TextView rightTextView;
    private CheckBox rightCheckBoxView;
    private RelativeLayout header;
    private TextView shopingNumView;


    /**
     * Values read from XML in init. When an attribute is absent, type is 0 (Title), the strings
     * are null and the icons and size are 0.
     */
    private String title;
    private String rightText;
    private int type;
    private int rightIcon;
    private int rightIcon2;
    /**
     * Comes from getDimensionPixelSize, so the XML dimension is already converted to pixels; 0
     * means the layout's own title size is kept.
     */
    private float titleSize;
    public TitleHeader(Context context) {
        super(context);
    }

    public TitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TitleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Only replaces the reference and does not add the view to the layout. Later changeType and
     * setRightImageView(int) calls then act on this view instead of the inflated icon.
     */
    public TitleHeader setRightImageView(ImageView rightImageView) {
        this.rightImageView = rightImageView;
        return this;
    }

    /**
     * Does nothing while the icon is null or hidden, as in type Title. It also leaves the stored
     * rightIcon unchanged, so a later setType that shows the icon loads the XML icon again.
     */
    public TitleHeader setRightImageView(int resid) {
        if (rightImageView != null && rightImageView.getVisibility() == View.VISIBLE) {
            rightImageView.setImageResource(resid);
        }
        return this;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }

    /**
     * Same rule as setRightImageView(int): it changes the second icon only while it is visible,
     * and only the RightIcon2 branch of changeType shows it.
     */
    public TitleHeader setRightImageView2(int resid2) {
        if (rightImageView2 != null && rightImageView2.getVisibility() == View.VISIBLE) {
            rightImageView2.setImageResource(resid2);
        }
        return this;
    }

    public TitleHeader setRightImageView2(ImageView rightImageView2) {
        this.rightImageView2 = rightImageView2;
        return this;
    }

    @Override
    protected void init(AttributeSet attrs) {
        // With no attributes, as when built from code, the fields keep their defaults and the
        // header starts as Title with no text.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleHeader);
            // Falls back to Type.Title when header_type is not set.
            type = ta.getInt(R.styleable.TitleHeader_header_type, Type.Title);
            title = ta.getString(R.styleable.TitleHeader_THtitle);
            rightText = ta.getString(R.styleable.TitleHeader_right_text);
            titleSize = ta.getDimensionPixelSize(R.styleable.TitleHeader_titleSize,0);
            rightIcon = ta.getResourceId(R.styleable.TitleHeader_right_icon, 0);
            rightIcon2 = ta.getResourceId(R.styleable.TitleHeader_right_icon2, 0);
            // Recycled after the last read; the TypedArray must not be used after this.
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // the lookups below search the header's own children.
        View view = inflater.inflate(R.layout.view_header_title_type, this);
        rightImageView = (ImageView) view.findViewById(R.id.rightIcon);
        rightImageView2 = (ImageView) view.findViewById(R.id.rightIcon2);
        titleTextView = (TextView) view.findViewById(R.id.title);
        // Only an explicit positive size overrides the layout. COMPLEX_UNIT_PX is used because
        // titleSize is already in pixels: for example, 18sp at a scaled density of 2 arrives as 36
        // and is applied as 36px, without being scaled a second time.
        if(titleSize>0){
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        }
        backView = (ImageView) view.findViewById(R.id.back);
        rightTextView = (TextView) view.findViewById(R.id.tv_right);
        rightCheckBoxView = (CheckBox) view.findViewById(R.id.cb_right);
        shopingNumView = (TextView)view.findViewById(R.id.tv_shoping_num);
        switchButtonView = (ExiuSwitchButton)view.findViewById(R.id.esb_switch);
        header = (RelativeLayout)view.findViewById(R.id.exiu_title_header);
        // Set once here. The listener is looked up at click time, so a header click listener set
        // after init still receives clickBack.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getHeaderClickListener() != null) {
                    getHeaderClickListener().clickBack();
                }
            }
        });
        // The text is set before changeType, so types that hide the right text still hold it in
        // the TextView.
        titleTextView.setText(title);
        rightTextView.setText(rightText);

        // Must run after every lookup above, because changeType dereferences the cached children.
        changeType();
        // getId returns -1 (View.NO_ID) when no id came from XML, and the header then takes
        // R.id.ExiuTitleHeader. An id given in the layout is kept.
        setId(getId() != -1 ? getId() : R.id.ExiuTitleHeader);

    }
    public int getType() {
        return type;
    }

    public TitleHeader setType(int type) {
        // Re-runs changeType only on a real change. init has already applied the XML type, so
        // setting the same type again does not rebind the listeners.
        if (this.type != type) {
            this.type = type;
            changeType();
        }
        return this;
    }

    /**
     * Applies type to the children: it shows or hides the right-side views, loads rightIcon and
     * rightIcon2, and attaches listeners that look up the header click listener at click time and
     * do nothing when none is set. Each branch sets only the views it names; any other view keeps
     * the visibility it had before.
     */
    private void changeType() {
        // Hidden first, so only the RightIcon2 branch shows the second icon.
        rightImageView2.setVisibility(View.GONE);
        switch (type) {
            case Type.Title:
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(GONE);
                break;
            case Type.Right:
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(GONE);
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRight();
                        }
                    }
                });
                break;
            case Type.RightIcon:
                rightTextView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightIcon();
                        }
                    }
                });
                break;
            // Shows both the icon and the text; the icon reports clickRightIcon and the text
            // reports clickRight.
            case Type.RightTextIcon:
                rightImageView.setVisibility(View.VISIBLE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightIcon();
                        }
                    }
                });
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRight();
                        }
                    }
                });
                break;
            // The checkbox toggles itself. The listener only reports clickRightCheckBox, and
            // callers read the new state through isRightChecked.
            case Type.RightCheckBox:
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(VISIBLE);
                rightCheckBoxView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightCheckBox();
                        }

                    }
                });
                break;
            // The Singer types also hide the back icon, leaving only the title, or the title and
            // the right text for SingerRight.
            case Type.SingerTitle:
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
                break;
            case Type.SingerRight:
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(GONE);
                backView.setVisibility(View.GONE);
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRight();
                        }
                    }
                });
                break;
            case Type.RightIcon2:
                rightTextView.setVisibility(View.GONE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView2.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView2.setImageResource(rightIcon2);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightIcon();
                        }
                    }
                });
                rightImageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightIcon2();
                        }
                    }
                });
                break;
            // Shows the icon and the count badge; the badge text is set through setShopingNumView.
            case Type.ShopingCar:
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                shopingNumView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null) {
                            getHeaderClickListener().clickRightIcon();
                        }
                    }
                });
                break;
            // No listener is attached here; setOnCheckedChangeListener supplies one for the
            // switch.
            case Type.RightSwitchBtn:
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                rightImageView2.setVisibility(View.GONE);
                switchButtonView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    public ImageView getBackView() {
        return backView;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title is always stored, but the TextView is updated only while it is visible.
     */
    public TitleHeader setTitle(String title) {
        this.title = title;
        if (titleTextView.getVisibility() == View.VISIBLE) {
            titleTextView.setText(title);
        }
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * While the right text is hidden the value is only stored. The Right, RightTextIcon and
     * SingerRight branches of changeType copy it into the view when that type is applied.
     */
    public TitleHeader setRightText(String rightText) {
        this.rightText = rightText;
        if (rightTextView.getVisibility() == View.VISIBLE) {
            rightTextView.setText(rightText);
        }
        return this;
    }

    public ExiuSwitchButton getSwitchButtonView() {
        return switchButtonView;
    }
    /**
     * Sets the switch whatever the type, even while it is hidden.
     */
    public TitleHeader setSwitchButtonChecked(boolean isChecked){
        switchButtonView.setChecked(isChecked);
        return this;
    }

    /**
     * @return 右侧文字
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * @param visibility 用于控制Title Header 右侧图标的显示与隐藏
     * @return Title Header
     */
    public TitleHeader setRightIconVisible(boolean visibility) {
        // Affects only the first right icon, and the next changeType may override it.
        if (rightImageView != null) {
            rightImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        return this;
    }
    /**
     * Reads the checkbox state whatever the current type, including while the checkbox is hidden.
     */
    public boolean isRightChecked(){
        return rightCheckBoxView.isChecked();
    }
    public TitleHeader setRightChecked(boolean check) {
        rightCheckBoxView.setChecked(check);
        return this;
    }

    public TextView getShopingNumView() {
        return shopingNumView;
    }

    /**
     * 设置标题字体颜色
     * @param colorId 颜色值
     */
    public void setTitleColor(int colorId){
        // colorId goes to TextView.setTextColor(int), so it must be a resolved color value, not a
        // resource id.
        titleTextView.setTextColor(colorId);
    }

    /**
     * 设置背景颜色
     * @param colorId 颜色值
     */
    public void setHeaderBackground(int colorId){
        // Colors the inflated exiu_title_header layout, not this view itself.
        header.setBackgroundColor(colorId);
    }

    /**
     * Sets only the badge text; the badge becomes visible through the ShopingCar type.
     */
    public TitleHeader setShopingNumView(String shopingNumView) {
        this.shopingNumView.setText(shopingNumView);
        return this;
    }

    /**
     * Attaches to the switch, not to the right checkbox, whose clicks go to clickRightCheckBox
     * instead.
     */
    public TitleHeader setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.switchButtonView.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }
}
