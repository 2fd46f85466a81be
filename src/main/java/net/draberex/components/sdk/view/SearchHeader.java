/*
 * Search bar header with an editable query, a clear icon, a search text button and icon, a back
 * arrow, and an optional region text and category spinner. init runs the base init, reads the
 * type, button text and hint from SearchHeader attributes, and inflates one shared layout.
 * initView then finds the views and installs the clear-icon watcher, initListener wires back and
 * search taps, and changeType sets visibility for the type. changeType must come after
 * initListener because in SEARCHICON mode it replaces the search button's listener. The query
 * reaches the header click listener trimmed, and cityViewInit attaches a selection view to the
 * region text.
 */
package net.draberex.components.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.ExiuSpinnerCtrl;
import net.draberex.components.IExiuSelectView;

/**
 * 搜索的头部
 */
public class SearchHeader extends Header {

    public static class Type {
        public static final int SEARCHALLTYPE = 0;      //搜索头部=搜索框+搜索按钮
        public static final int SEARCHCITYCATEGORY = 1; //搜索头部=搜索框+搜索按钮+城市+分类
        public static final int SEARCHICON = 2;      //搜索头部=搜索框+搜索按钮+搜索图标
    }

    /**
     * One of the Type constants; it is SEARCHALLTYPE when the XML attribute is missing.
     */
    private int type;
    private EditText mSearchEditView; //搜索框
    private TextView mSearchBtnView; //搜索按钮
    private ImageView mIvSearchBtnView; //搜索按钮图标
    /**
     * Clear button, visible only while the trimmed input is non-empty.
     */
    private ImageView icon; //搜索框删除按钮
    private TextView mTvCtryView; //选择地区
    private ExiuSpinnerCtrl mSpTypeView; //选择分类
    private ImageView mIvOrnamentIconView; //装饰图标
    private ImageView mBackView; //返回图标

    /**
     * 搜索框提示语
     */
    private String mSearchHint;
    /**
     * 搜索功能的文字
     */
    private String mSearchBtnText;

    public SearchHeader(Context context) {
        super(context);
    }

    public SearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(AttributeSet attrs) {
        // The base init runs before this header reads its own attributes and inflates its layout.
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SearchHeader);
            type = a.getInt(R.styleable.SearchHeader_search_header_type, Type.SEARCHALLTYPE);
            mSearchBtnText = a.getString(R.styleable.SearchHeader_right_text_btn);
            mSearchHint = a.getString(R.styleable.SearchHeader_search_hint);

            a.recycle();
        }

        // One layout serves all three types; changeType later shows or hides its parts.
        inflate(getContext(), R.layout.view_header_search_city_category, this);
        initView();
        initListener();
        changeType();
    }

    private void initView() {
        mBackView = (ImageView) findViewById(R.id.back);
        mTvCtryView = (TextView) findViewById(R.id.tv_ctry);
        mSpTypeView = (ExiuSpinnerCtrl) findViewById(R.id.sp_type);
        mIvOrnamentIconView = (ImageView) findViewById(R.id.iv_ornament_icon); //装饰图标
        mIvSearchBtnView = (ImageView) findViewById(R.id.iv_search_btn);
        icon = (ImageView) findViewById(R.id.deleteIcon);
        mSearchBtnView = (TextView) findViewById(R.id.tv_right);
        // The layout's own button text stays when the attribute is missing or empty.
        if (!TextUtils.isEmpty(mSearchBtnText)) {
            mSearchBtnView.setText(mSearchBtnText);
        }
        mSearchEditView = (EditText) findViewById(R.id.et_search);
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断输入框是否有值，若有，则显示删除图标按钮
                final String content = mSearchEditView.getText().toString().trim();
                // The text is trimmed, so input of only spaces, e.g. "   ", hides the clear icon.
                if (TextUtils.isEmpty(content)) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                    // The click listener is set again on each non-empty edit, and each copy does
                    // the same thing.
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setText("") triggers this watcher again with empty content, which
                            // also hides the icon.
                            mSearchEditView.setText("");
                            icon.setVisibility(GONE);
                        }
                    });
                }
            }
        });
        if (!TextUtils.isEmpty(mSearchHint)) {
            mSearchEditView.setHint(mSearchHint);
        }
    }


    private void initListener() {

        // Looks up the same back view as mBackView.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickBack();
            }
        });

        // Shared by the text button and the icon; it sends the trimmed query, so " shoes " becomes
        // "shoes".
        View.OnClickListener clickSearchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickSearch(mSearchEditView.getText().toString().trim());
            }
        };
        //search addtion icon
        mSearchBtnView.setOnClickListener(clickSearchListener);
        mIvSearchBtnView.setOnClickListener(clickSearchListener);

    }

    public int getType() {
        return type;
    }

    /**
     * Reapplies the mode only when the value changes, and returns this for chaining.
     */
    public SearchHeader setType(int type) {
        if (this.type != type) {
            this.type = type;
            changeType();
        }
        return this;
    }

    private void changeType() {
        switch (type) {
            case Type.SEARCHCITYCATEGORY:
                mTvCtryView.setVisibility(VISIBLE);
                mSpTypeView.setVisibility(VISIBLE);
                mIvOrnamentIconView.setVisibility(GONE);
                break;
            // Replaces the listener set in initListener, so the text button calls clickRightIcon
            // while the icon keeps sending the query to clickSearch.
            case Type.SEARCHICON:
                mIvOrnamentIconView.setVisibility(GONE);
                mIvSearchBtnView.setVisibility(VISIBLE);
                //search icon
                mSearchBtnView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHeaderClickListener().clickRightIcon();
                    }
                });
                break;
            // Hides only the category spinner; the region text keeps the layout's visibility.
            case Type.SEARCHALLTYPE:
                mSpTypeView.setVisibility(GONE);
                mIvOrnamentIconView.setVisibility(VISIBLE); //装饰图标
                break;
            default:
                break;
        }

    }

    //搜索框显示文本
    public String getSearchContent() {
        // Returns the untrimmed text, unlike the value passed to clickSearch.
        return mSearchEditView.getText().toString();
    }

    //搜索框
    public EditText getSearchEdit() {
        return mSearchEditView;
    }

    //选择分类
    public ExiuSpinnerCtrl getSpTypeView() {
        return mSpTypeView;
    }


    //选择地区
    public TextView getTvCtryView() {
        return mTvCtryView;
    }

    public SearchHeader setSearchEditHint(String hint) {
        this.mSearchEditView.setHint(hint);
        return this;
    }

    /**
     * Triggers the text watcher, so the clear icon follows the new text.
     */
    public SearchHeader setSearchEditText(String hint) {
        this.mSearchEditView.setText(hint);
        return this;
    }


    /**
     * INVISIBLE keeps the arrow's space in the row, so the layout does not shift.
     */
    public SearchHeader setBackHint() {
        this.mBackView.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * 城市选择初始化
     */
    public void cityViewInit(IExiuSelectView.SelectItemModel model) {

        // Each tap builds a select view over the given model; on completion the region text is
        // recomputed from it, through its converter when present, whatever isOk is.
        mTvCtryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ExiuSelectViewBase.buildSelectView(getContext(), model, new IExiuSelectView.ISelectDone() {
                    @Override
                    public void selectDone(boolean isOk) {
                        IExiuSelectView.SelectItemModel.IConvertForShow forShow = model.getConvertForShow();
                        if (forShow != null) {
                            mTvCtryView.setText(forShow.convert(model.getSelectedValues(), null));
                        } else {
                            mTvCtryView.setText(model.getSelectedValues());
                        }
                        // The optional callback gets the shown text, not the raw selected values.
                        if (onchangeTextview != null) {
                            onchangeTextview.getvalues(mTvCtryView.getText().toString());
                        }
                    }
                });
            }
        });
    }
}
