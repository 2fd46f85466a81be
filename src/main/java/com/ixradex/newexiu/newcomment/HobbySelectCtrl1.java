/*
 * Provides a two-pane interest picker: tapping a category in the left list fills the right grid
 * with that category's items, and the checked item names appear both as removable chips in a flow
 * layout and as a space-joined string in a text view. The catalog is fetched from the network
 * while the view is being constructed, and both adapters are created inside the success callback,
 * so until it arrives the grid has no adapter and name lookups find nothing. Grid clicks and chip
 * clicks edit the select list, and setSelectValue then rebuilds the chips, the text and the grid's
 * check marks from it. getInputValue and getInterestValue read the text view rather than select,
 * so they return only what setSelectValue last wrote.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.database.table.Interest;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.widget.FlowLayout;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.validator.IValiator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HobbySelectCtrl1 extends FrameLayout implements IExiuControl<List<String>> {

    private static final int MULTI = 0;
    private static final int SINGLE = 1;
    /**
     * Read once in init from the currency_type attribute and defaults to MULTI; SINGLE makes each
     * grid check replace the whole selection and hides ll_my_interest.
     */
    private int selectType;//0多选；1单选

    private TextView tv_hobbys;
    private FlowLayout flow;
    private GridView mGridView;
    private ListView mListview;


    /**
     * Selected interest names in the order they were chosen; setSelectValue renders from this
     * list, and each grid cell is checked by looking up its name here.
     */
    private List<String> select = new ArrayList<>();
    /**
     * Backing list handed to the grid adapter; category clicks clear and refill it in place rather
     * than assigning a new list, because the adapter was built over this list object.
     */
    private List<InterestViewModel> gridData = new ArrayList<>();
    /**
     * Category highlighted in the left list; rows are matched to it by name, not by identity.
     */
    private InterestViewModel currentInterest;
    /**
     * Flat (code, name) catalog of every child item in the server response, used by
     * getInterestValue to map names back to entries; it is empty until the query succeeds.
     */
    private List<Interest> allInterest = new ArrayList<>();

    public HobbySelectCtrl1(Context context) {
        super(context);
        init(null);
    }

    public HobbySelectCtrl1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HobbySelectCtrl1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener editFinishListener) {

    }

    @Override
    public List<String> getInputValue() {
        // Rebuilds the list from the displayed text, not from select; setSelectValue writes each
        // name followed by one space, and Java's split drops the trailing empty piece, so "Run
        // Swim " gives Run and Swim, while the blank check drops any empty pieces that remain.
        String[] split = tv_hobbys.getText().toString().split(" ");
        List<String> values = new ArrayList<>();
        for (String str : split) {
            if (!TextUtils.isEmpty(str.trim())) {
                values.add(str);
            }
        }
        return values;
    }

    @Override
    public void setInputValue(List<String> values) {
        // Empty input leaves the current selection as it is, so cleanInput is the way to clear it.
        if (!CollectionUtil.isEmpty(values)) {
            select.clear();
            select.addAll(values);
            setSelectValue();
        }
    }

    /**
     * Maps each displayed name to every catalog entry with exactly that name, in display order; an
     * item listed under two server categories is returned twice, and before the query succeeds the
     * result is empty.
     */
    public List<Interest> getInterestValue() {
        String[] split = tv_hobbys.getText().toString().split(" ");
        final List<Interest> values = new ArrayList<>();
        // Observable.from with no scheduler emits synchronously, so values is completely filled
        // before the return below.
        Observable.from(split).subscribe(new Action1<String>() {
            @Override
            public void call(final String s) {
                Observable.from(allInterest).filter(new Func1<Interest, Boolean>() {
                    @Override
                    public Boolean call(Interest interest) {
                        return interest.getName().equals(s);
                    }
                }).subscribe(new Action1<Interest>() {
                    @Override
                    public void call(Interest interest) {
                        values.add(interest);
                    }
                });
            }
        });
        return values;
    }

    @Override
    public void cleanInput() {
        // Clearing select and re-rendering removes every chip, empties the text and unchecks every
        // grid cell.
        select.clear();
        setSelectValue();
    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    private void init(AttributeSet attrs) {
        // obtainStyledAttributes accepts null attrs, so the context-only constructor also gets the
        // MULTI default.
        TypedArray td = getContext().obtainStyledAttributes(attrs, R.styleable.CurrencyType);
        selectType = td.getInt(R.styleable.CurrencyType_currency_type, MULTI);
        td.recycle();

        // The layout must be inflated into this view before the findViewById lookups below can
        // find anything.
        inflate(getContext(), R.layout.component_hobby_select_ctrl_view, this);

        mGridView = (GridView) findViewById(R.id.categoryGridView);

        mListview = (ListView) findViewById(R.id.categoryListView);
        tv_hobbys = (TextView) findViewById(R.id.tv_hobbys);
        flow = (FlowLayout) findViewById(R.id.flow);

        // Fetches the catalog with argument 2; everything that depends on the data, including both
        // adapters, is set up in the success callback.
        ExiuNetWorkFactory.getInstance().interestQuery(2, new ExiuNoLoadingCallback<List<InterestViewModel>>() {
            @Override
            public void onSuccess(List<InterestViewModel> result) {
                // The loading view is hidden even when the result is empty, and in that case
                // neither adapter is ever set.
                findViewById(R.id.ll_loading).setVisibility(GONE);
                if (!CollectionUtil.isEmpty(result)) {
                    // Builds a synthetic first category whose children are the child items flagged
                    // common, collected across all server categories.
                    InterestViewModel interestViewModel = new InterestViewModel();
                    interestViewModel.setName("常用");
                    ArrayList<InterestViewModel> children = new ArrayList<InterestViewModel>();
                    interestViewModel.setChildren(children);
                    for (InterestViewModel interset : result) {
                        List<InterestViewModel> interestViewModels = interset.getChildren();
                        if (!CollectionUtil.isEmpty(interestViewModels)) {
                            for (InterestViewModel interest : interestViewModels) {
                                // Every child is recorded in allInterest, whether or not it is
                                // common.
                                allInterest.add(new Interest(interest.getCode(), interest.getName()));
                                if (interest.isCommon()) {
                                    children.add(interest);
                                }
                            }
                        }
                    }
                    // The synthetic category is prepended only when at least one item is common,
                    // so result.get(0) below is either it or the first server category.
                    if (!children.isEmpty()) {
                        result.add(0, interestViewModel);
                    }
                    currentInterest = result.get(0);
                    mListview.setAdapter(new MyBaseAdapter<InterestViewModel>(result) {
                        @Override
                        public MyViewHolder<InterestViewModel> getMyViewHolder() {
                            return new MyViewHolder<InterestViewModel>() {
                                @Override
                                public View getView() {
                                    return UIHelper.inflate(R.layout.item_hobby_left_interest);
                                }

                                @Override
                                public void setData(final InterestViewModel data, int position, final View convertView, ViewGroup parent) {
                                    // The checked state is set in both branches so that a reused
                                    // row view never keeps an old highlight.
                                    CheckBox inflate = (CheckBox) convertView;
                                    inflate.setText(data.getName());
                                    if (currentInterest.getName().equals(data.getName())) {
                                        inflate.setChecked(true);
                                    } else {
                                        inflate.setChecked(false);
                                    }

                                    inflate.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Moves the highlight and re-binds the left rows, then
                                            // swaps the grid's contents for this category's
                                            // children; this relies on the grid adapter assigned
                                            // further down in this callback.
                                            currentInterest = data;
                                            notifyDataSetChanged();

                                            gridData.clear();
                                            List<InterestViewModel> gridDatas = data.getChildren();
                                            if (!CollectionUtil.isEmpty(gridDatas)) {
                                                gridData.addAll(gridDatas);
                                            }
                                            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                        }
                    });
                    // The grid starts with the children of the first category, matching the
                    // initial highlight set above.
                    List<InterestViewModel> gridDatas = result.get(0).getChildren();
                    if (!CollectionUtil.isEmpty(gridDatas)) {
                        gridData.addAll(gridDatas);
                    }
                    mGridView.setAdapter(new MyBaseAdapter<InterestViewModel>(gridData) {
                        @Override
                        public MyViewHolder<InterestViewModel> getMyViewHolder() {
                            return new MyViewHolder<InterestViewModel>() {
                                @Override
                                public View getView() {
                                    return UIHelper.inflate(R.layout.item_hobby_right_interest);
                                }

                                @Override
                                public void setData(final InterestViewModel data, int position, View convertView, ViewGroup parent) {
                                    final CheckBox inflate = (CheckBox) convertView;
                                    inflate.setText(data.getName());
                                    // Cell checks mirror select by name, so the re-bind triggered
                                    // by setSelectValue keeps the grid and the chips in step.
                                    inflate.setChecked(select.contains(data.getName()));
                                    inflate.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A CheckBox toggles itself before its click listener
                                            // runs, so isChecked here is the new state the user
                                            // just set.
                                            if (inflate.isChecked()) {
                                                // In SINGLE mode the previous pick is dropped first:
                                                // with select [Run], checking Swim leaves [Swim],
                                                // and the notify in setSelectValue unchecks Run's
                                                // cell.
                                                if (selectType == SINGLE) {
                                                    select.clear();
                                                }
                                                select.add(data.getName());
                                            } else {
                                                // remove(Object) drops only the first matching name.
                                                select.remove(data.getName());
                                            }
                                            setSelectValue();
                                        }
                                    });
                                }
                            };
                        }
                    });
                }
            }
        });

        switch (selectType) {
            case SINGLE:
                findViewById(R.id.ll_my_interest).setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    private void setSelectValue() {
        // Rebuilds both renderings of select from scratch: one chip per non-blank name and a
        // space-terminated string, so [Run, Swim] gives "Run Swim ".
        StringBuffer stringBuffer = new StringBuffer();
        flow.removeAllViews();
        for (final String str : select) {
            // Names that are blank after trimming and removing whitespace get neither a chip nor
            // any text.
            if (!StringUtil.isEmpty(StringUtil.replaceBlank(str.trim()))) {
                stringBuffer.append(str + " ");
                View inflate = UIHelper.inflate(R.layout.component_hobby_select_ctrl_item);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_content);
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip removes its captured name from select and re-renders,
                        // which replaces this whole chip set.
                        select.remove(str);
                        setSelectValue();
                        if (mGridView.getAdapter() != null) {
                            ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
                textView.setText(str);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 8, 8, 8);
                flow.addView(inflate, layoutParams);
            }
        }
        // The grid adapter is null until the catalog query succeeds, so the refresh is guarded.
        if (mGridView.getAdapter() != null) {
            ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        }

        tv_hobbys.setText(stringBuffer);
        // The text view is visible only when no name was appended.
        tv_hobbys.setVisibility(TextUtils.isEmpty(stringBuffer) ? VISIBLE : GONE);
    }
}
