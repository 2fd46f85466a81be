package net.draberex.components.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏基类: 子类在 init 中读取属性并加载布局, 点击事件交给 HeaderClickListener
 */
public class Header extends RelativeLayout {

    private HeaderClickListener headerClickListener;
    /**
     * 子类中城市文字变化时通知
     */
    protected OnChangeTextview onchangeTextview;

    public Header(Context context) {
        super(context);
        init(null);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Header(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
    }

    public HeaderClickListener getHeaderClickListener() {
        return headerClickListener;
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public interface OnChangeTextview {
        void getvalues(String value);
    }

    public interface HeaderClickListener {
        void clickBack();

        void clickRight();

        void clickRightIcon();

        void clickRightCheckBox();

        void clickRightIcon2();

        void clickSearch(String content);
    }

    /**
     * 空实现, 按需覆盖
     */
    public static class HeaderClickImpl implements HeaderClickListener {
        @Override
        public void clickBack() {
        }

        @Override
        public void clickRight() {
        }

        @Override
        public void clickRightIcon() {
        }

        @Override
        public void clickRightCheckBox() {
        }

        @Override
        public void clickRightIcon2() {
        }

        @Override
        public void clickSearch(String content) {
        }
    }
}
