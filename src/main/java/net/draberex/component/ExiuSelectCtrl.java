/*
 * Select field whose look is set by the exiuSelectCtrlType attribute: 0 shows the value as plain
 * text, 2 centers the text with a down arrow, and 1 lays out each semicolon-separated value as a
 * removable chip in a FlowLayout. The control's view id is the key used to fetch a
 * SelectItemModel. Once the model is available, tapping the row opens the select view, and when
 * selection ends the model's selected values are written back through setInputValue. Views are
 * inflated and wired up only when the control is built with attributes.
 */
package net.draberex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

import net.draberex.R;
import net.draberex.component.utils.ExiuCallBack;
import net.draberex.component.widget.DrawableCenterTextView;
import net.draberex.component.widget.FlowLayout;

public class ExiuSelectCtrl extends ExiuBaseCtrlInstance<String> {

    private int mType;
    private static final int EXIUSELECTCTRL_MULTI_LINE = 1;
    private static final int EXIUSELECTCTRL_DEFAULT = 0;
    private static final int EXIUSELECTCTRL_HUG_MODE = 2;
    private IExiuSelectView.SelectItemModel selectItemModel;
    private DrawableCenterTextView mTvContainer;
    private FlowLayout mFlowLayout;
    private Drawable[] mTvContainerCompoundDrawables;

    public ExiuSelectCtrl(Context context) {
        super(context);
        init(null);
    }

    public ExiuSelectCtrl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExiuSelectCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * All setup runs only when attributes are given; the one-argument constructor leaves the
     * layout uninflated and the view fields null.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuSelectCtrl);
            mType = ta.getInt(R.styleable.ExiuSelectCtrl_exiuSelectCtrlType, 0);
            ta.recycle();
            inflate(getContext(), R.layout.component_exiu_select_ctrl_view, this);

            mFlowLayout = (FlowLayout) findViewById(R.id.flow);
            mTvContainer = (DrawableCenterTextView) findViewById(R.id.tv_ctrl_container);

            //set UI.
            switch (mType) {
                case EXIUSELECTCTRL_DEFAULT:
                case EXIUSELECTCTRL_HUG_MODE:
                    if (EXIUSELECTCTRL_HUG_MODE == mType) {
                        mTvContainer.setIsDrawCenter(true);
                        // Gap between the text and the arrow, in pixels.
                        mTvContainer.setCompoundDrawablePadding(60);
                        mTvContainer.setRightDraw(R.drawable.arrow_down);
                    }
                    break;
                case EXIUSELECTCTRL_MULTI_LINE:
                    mFlowLayout.setVisibility(VISIBLE);
                    break;
            }
            mTvContainer.setHint("点击选择");
            // Saved after the arrow is set, so setEditable can later put back exactly these
            // drawables, arrow included.
            mTvContainerCompoundDrawables = mTvContainer.getCompoundDrawables();
            //set invoke method
            setModelID(getId());
        }
    }

    /**
     * The model is first looked up directly; if that returns null it is loaded through a callback,
     * and the row gets its click listener only once a model exists.
     */
    private void setModelID(int modelId) {
        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ExiuSelectViewBase.buildSelectView(getContext(), selectItemModel, new IExiuSelectView.ISelectDone() {
                    @Override
                    public void selectDone(boolean isSelectDone) {
                        // The result comes back as a single string held by the model and is shown
                        // through the same path as an outside call to setInputValue.
                        setInputValue(selectItemModel.getSelectedValues());
                    }
                });
            }
        };
        selectItemModel = InitSelectLoaderBase.getInitDataFromLoader(modelId);
        if (null == selectItemModel) {
            InitSelectLoaderBase.getInitDataFromLoader(modelId, new ExiuCallBack<IExiuSelectView.SelectItemModel>() {
                @Override
                public void onSuccess(IExiuSelectView.SelectItemModel result) {
                    selectItemModel = result;
                    findViewById(R.id.ll_select_item).setOnClickListener(onClickListener);
                }
            });
        } else {
            findViewById(R.id.ll_select_item).setOnClickListener(onClickListener);
        }

    }

    @Override
    public String getInputValue() {
        String inputText = "";
        switch (mType) {
            case EXIUSELECTCTRL_DEFAULT:
            case EXIUSELECTCTRL_HUG_MODE:
                inputText = mTvContainer.getText().toString();
                break;
            // Multi-line mode reads from the model rather than from the chips. Values are joined
            // with two spaces, so "a;b" becomes "a  b  " with a trailing gap, while a single value
            // without a semicolon is returned unchanged.
            case EXIUSELECTCTRL_MULTI_LINE:
                StringBuilder sb = new StringBuilder();
                String selectedValues = selectItemModel.getSelectedValues();
                if (!selectedValues.contains(";")) {
                    inputText = sb.append(selectedValues).toString();
                } else {
                    final String[] all = selectedValues.split(";");
                    for (String anAll : all) {
                        sb.append(anAll).append("  ");
                    }
                    inputText = sb.toString();
                }
                break;
        }
        return inputText;
    }

    @Override
    public void setInputValue(String string) {
        switch (mType) {
            case EXIUSELECTCTRL_DEFAULT:
            case EXIUSELECTCTRL_HUG_MODE:
                mTvContainer.setText(string);
                break;
            case EXIUSELECTCTRL_MULTI_LINE:
                mFlowLayout.setVisibility(VISIBLE);
                // The old chips are cleared and one chip is built for each semicolon-separated
                // value.
                final String[] split = string.split(";");
                mFlowLayout.removeAllViews();
                for (final String aSplit : split) {
                    final View item = inflate(getContext(), R.layout.component_hobby_select_ctrl_item, null);
                    final FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(6, 6, 6, 6);
                    TextView content = (TextView) item.findViewById(R.id.tv_content);
                    content.setText(aSplit);
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes this value from the model both where a semicolon follows it
                            // and where it ends the string; Pattern.quote stops characters in the
                            // value from acting as regex syntax. Example: "a;b;c" with b tapped
                            // becomes "a;c".
                            selectItemModel.setSelectedValues(selectItemModel.getSelectedValues().replace(aSplit + ";", "").replaceFirst(Pattern.quote(aSplit) + "$", ""));
                            mFlowLayout.removeView(item);
                        }
                    });
                    mFlowLayout.addView(item, lp);
                }
                break;
        }
        // The hint is cleared whatever the mode, even when the text itself stays empty.
        mTvContainer.setHint("");
    }


    @Override
    public void cleanInput() {
    }

    @Override
    public void setOnEditFinishListener(IExiuControl.OnEditFinishListener listener) {

    }

    @Override
    public void setEditable(boolean editable) {
        setChildEditable(editable);
        // Chip close icons follow the editable state, and so do the container's drawables, which
        // are restored from the copy saved in init.
        int childCount = mFlowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mFlowLayout.getChildAt(i);
            childAt.findViewById(R.id.iv_img_close).setVisibility(editable ? VISIBLE : GONE);
        }
        if (editable) {
            mTvContainer.setCompoundDrawables(mTvContainerCompoundDrawables[0], mTvContainerCompoundDrawables[1], mTvContainerCompoundDrawables[2], mTvContainerCompoundDrawables[3]);
        } else {
            mTvContainer.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public String validateCtrlInput() {
        // No check is made; null is returned for any input.
        return null;
    }


}
