/*
 * A header bar view that inflates one fixed layout and shows a right-hand arrangement selected by
 * an integer type. The type comes from the header_type XML attribute in init or from setType.
 * changeType then toggles the visibility of the right-hand widgets and attaches click listeners
 * that forward to the callbacks from getHeaderClickListener. Title text, right text and icon
 * resources are also read from attributes in init and kept in fields. Most setters and getters
 * work on views found in init, so they need init to have run before they are called.
 */
package net.draberex.component.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.draberex.R;
import net.draberex.components.switchview.ExiuSwitchButton;
import net.draberex.components.sdk.view.Header;

public class TitleHeader extends Header {
    private ImageView backView;
    private TextView titleTextView;
    private TextView rightTextView;
    private CheckBox rightCheckBoxView;
    private ImageView rightImageView;
    private ImageView rightImageView2;
    private TextView shopingNumView;
    private ExiuSwitchButton switchButtonView;

    /**
     * These fields hold the attribute values read in init; changeType and the setters reapply them
     * to the views.
     */
    private String title;
    private float titleSize;
    private String rightText;
    private int rightIcon;
    private int rightIcon2;
    private int type;


    /**
     * The values match the cases in changeType. A type outside 0 to 9 matches no case, so only
     * rightImageView2 is hidden and every other view keeps its current visibility.
     */
    public static class Type {
        public static final int Title = 0;
        public static final int Right = 1;
        public static final int RightIcon = 2;
        public static final int RightTextIcon = 3;
        public static final int RightCheckBox = 4;
        public static final int SingerTitle = 5;
        public static final int SingerRight = 6;
        public static final int RightIcon2 = 7;
        public static final int ShopingCar = 8;
        public static final int RightSwitchBtn = 9;
    }

    public TitleHeader(Context context) {
        super(context);
    }

    public TitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Only swaps the picture while the icon is showing; otherwise the call is ignored. The
     * rightIcon field is not updated, so a later changeType shows the attribute icon again.
     */
    public TitleHeader setRightImageView(int resid) {
        if (rightImageView != null && rightImageView.getVisibility() == View.VISIBLE)
            rightImageView.setImageResource(resid);

        return this;
    }

    public TitleHeader setRightImageView(ImageView rightImageView) {
        this.rightImageView = rightImageView;
        return this;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }

    public TitleHeader setRightImageView2(ImageView rightImageView2) {
        this.rightImageView2 = rightImageView2;
        return this;
    }

    /**
     * Like the single-icon setter, this does nothing while rightImageView2 is hidden, and it
     * leaves rightIcon2 unchanged.
     */
    public TitleHeader setRightImageView2(int resid2) {
        if (rightImageView2 != null && rightImageView2.getVisibility() == View.VISIBLE)
            rightImageView2.setImageResource(resid2);

        return this;
    }

    @Override
    protected void init(AttributeSet attrs) {
        // Without attributes the fields keep their defaults: type 0, which is Type.Title, null
        // texts, size 0 and no icons.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TitleHeader);

            type = a.getInt(
                    R.styleable.TitleHeader_header_type, 0);
            title = a.getString(
                    R.styleable.TitleHeader_THtitle);
            rightText = a.getString(
                    R.styleable.TitleHeader_right_text);
            // getDimensionPixelSize already converts units, so a size of 18dp at density 2 is
            // stored as 36 px. The default of 0 triggers the fallback below.
            titleSize = a.getDimensionPixelSize(
                    R.styleable.TitleHeader_titleSize, 0);
            rightIcon = a.getResourceId(
                    R.styleable.TitleHeader_right_icon, 0);
            rightIcon2 = a.getResourceId(
                    R.styleable.TitleHeader_right_icon2, 0);

            // Releases the TypedArray once every attribute has been copied into a field.
            a.recycle();
        }


        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Passing this as the root attaches the layout to the header and returns the header
        // itself, so the lookups below search inside it.
        View view = inflater.inflate(R.layout.view_header_title_type, this);
        rightImageView = (ImageView) view.findViewById(R.id.rightIcon);
        rightImageView2 = (ImageView) view.findViewById(R.id.rightIcon2);
        titleTextView = (TextView) view.findViewById(
                R.id.title);
        // A positive size is applied in raw pixels because it is already converted. Otherwise
        // setTextSize(22) uses the TextView default unit of scaled pixels, giving 22sp.
        if (titleSize > 0)
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        else
            titleTextView.setTextSize(22);
        backView = (ImageView) view.findViewById(R.id.back);
        rightTextView = (TextView)view.findViewById(R.id.tv_right);
        rightCheckBoxView = (CheckBox) view.findViewById(R.id.cb_right);
        shopingNumView = (TextView) view.findViewById(R.id.tv_shoping_num);
        switchButtonView = (ExiuSwitchButton) view.findViewById(R.id.esb_switch);
        // The listener is looked up at click time, so one set after init still receives clicks,
        // and clicks before that do nothing.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHeaderClickListener() != null)
                    getHeaderClickListener().clickBack();
            }
        });

        titleTextView.setText(title);
        rightTextView.setText(rightText);

        // Must come after every view lookup, because each case touches the found views.
        changeType();

        // Gives the header a known id only when the layout did not assign one, so an explicit id
        // is never overwritten.
        if (getId() == View.NO_ID) {
            setId(R.id.ExiuTitleHeader);
        }

    }

    public int getType() {
        return type;
    }

    /**
     * Reapplies the layout only on a real change. Calling it with the current type does not reset
     * visibilities or reattach listeners.
     */
    public TitleHeader setType(int type) {
        if (this.type != type) {
            this.type = type;
            changeType();
        }
        return this;
    }

    /**
     * Each case changes only the views it names. Any other view keeps whatever visibility the
     * layout or an earlier type left it with. For example, backView hidden by SingerTitle stays
     * hidden after a switch to Title.
     */
    private void changeType() {
        // Hidden first so that every type except RightIcon2 ends with the second icon gone.
        rightImageView2.setVisibility(GONE);
        switch (type) {
            case Type.Title:
                rightTextView.setVisibility(GONE);
                rightImageView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                break;
            case Type.Right:
                rightTextView.setVisibility(VISIBLE);
                rightImageView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                // Reapplies the stored text, which setRightText may have skipped while this view
                // was hidden.
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRight();
                    }
                });
                break;
            case Type.RightIcon:
                rightTextView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setVisibility(VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightIcon();
                    }
                });
                break;
            // Shows both the icon and the text. Each one gets its own listener, forwarding to
            // clickRightIcon and clickRight.
            case Type.RightTextIcon:
                rightImageView.setVisibility(VISIBLE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightIcon();
                    }
                });
                rightTextView.setVisibility(VISIBLE);

                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRight();
                    }
                });
                break;
            case Type.RightCheckBox:
                rightTextView.setVisibility(GONE);
                rightImageView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(VISIBLE);
                // Forwards taps through a click listener, which runs after the checkbox has
                // toggled its own state. Callers can therefore read isRightChecked inside
                // clickRightCheckBox.
                rightCheckBoxView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightCheckBox();
                    }
                });
                break;
            // Same as Title but also hides the back button, leaving only the title.
            case Type.SingerTitle:
                rightTextView.setVisibility(GONE);
                rightImageView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                backView.setVisibility(GONE);
                break;
            case Type.SingerRight:
                rightTextView.setVisibility(VISIBLE);
                rightImageView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                backView.setVisibility(GONE);
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRight();
                    }
                });
                break;
            case Type.RightIcon2:
                rightTextView.setVisibility(GONE);
                rightCheckBoxView.setVisibility(GONE);
                rightImageView.setVisibility(VISIBLE);
                rightImageView2.setVisibility(VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView2.setImageResource(rightIcon2);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightIcon();
                    }
                });
                rightImageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightIcon2();
                    }
                });
                break;
            // Shows the icon together with the count badge. setShopingNumView only sets the badge
            // text, so it does not change visibility.
            case Type.ShopingCar:
                rightTextView.setVisibility(GONE);
                rightImageView.setVisibility(VISIBLE);
                shopingNumView.setVisibility(VISIBLE);
                rightImageView.setImageResource(rightIcon);
                rightImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getHeaderClickListener() != null)
                            getHeaderClickListener().clickRightIcon();
                    }
                });
                break;
            // Shows the switch without attaching a header callback. Changes are reported only
            // through setOnCheckedChangeListener.
            case Type.RightSwitchBtn:
                rightTextView.setVisibility(GONE);
                rightImageView.setVisibility(GONE);
                rightImageView2.setVisibility(GONE);
                switchButtonView.setVisibility(VISIBLE);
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
     * The field is always updated, but the label is written only while it is visible.
     */
    public TitleHeader setTitle(String title) {
        this.title = title;
        if (titleTextView.getVisibility() == VISIBLE)
            titleTextView.setText(title);
        return this;
    }


    public String getRightText() {
        return rightText;
    }

    /**
     * While the right text view is hidden only the field changes. Later, the Right, RightTextIcon
     * or SingerRight case in changeType writes it to the view.
     */
    public TitleHeader setRightText(String rightText) {
        this.rightText = rightText;
        if (rightTextView.getVisibility() == VISIBLE)
            rightTextView.setText(rightText);
        return this;
    }

    public ExiuSwitchButton getSwitchButtonView() {
        return switchButtonView;
    }

    public TitleHeader setSwitchButtonChecked(boolean checked){
        switchButtonView.setChecked(checked);
        return this;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Changes visibility only and leaves the type and the listeners as they are. A later
     * changeType may override it.
     */
    public TitleHeader setRightIconVisible(boolean visible) {
        if (rightImageView != null)
            rightImageView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public boolean isRightChecked() {
        return rightCheckBoxView.isChecked();
    }

    public TitleHeader setRightChecked(boolean checked) {
        rightCheckBoxView.setChecked(checked);
        return this;
    }

    public TextView getShopingNumView() {
        return shopingNumView;
    }

    public TitleHeader setShopingNumView(String shopingNumView) {
        this.shopingNumView.setText(shopingNumView);
        return this;
    }

    /**
     * Goes to the switch button, not the checkbox, whose taps are reported through
     * clickRightCheckBox instead.
     */
    public TitleHeader setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        switchButtonView.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }

}
