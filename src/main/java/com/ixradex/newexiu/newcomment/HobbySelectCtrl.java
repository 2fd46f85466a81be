/*
 * Lets the user pick interests from a two-level list fetched over the network and exposes the
 * picked names through IExiuControl. init reads the single or multi mode from attributes, inflates
 * the layout and starts interestQuery. Its success callback prepends a group of common interests
 * when any exist, fills the left category list and the right grid, and records each child as an
 * Interest in allInterest. The names in select are the shared selection: grid checkboxes, the
 * removable chips in the flow layout and setInputValue all change it and call setSelectValue,
 * which rebuilds the chips and the summary text. getInputValue and getInterestValue read back from
 * that summary text rather than from select.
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

public class HobbySelectCtrl extends FrameLayout implements IExiuControl<List<String>> {
    /**
     * Values of the currency_type attribute; in SINGLE mode, checking a grid item clears the
     * earlier picks first, and the my-interest section is hidden.
     */
    private static final int MULTI = 0;
    private static final int SINGLE = 1;

    public HobbySelectCtrl(Context context) {
        super(context);
        init(null);
    }

    public HobbySelectCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HobbySelectCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private GridView mGridView;
    private ListView mListview;
    private TextView tv_hobbys;
    private FlowLayout flow;
    /**
     * Selected interest names in the order they were added; a grid checkbox shows as checked when
     * its name is in this list.
     */
    private List<String> select = new ArrayList<>();

    /**
     * Category whose children fill the grid; left rows are compared with it by name.
     */
    private InterestViewModel currentInterest;

    /**
     * The grid adapter is given this instance once; category taps clear and refill it in place
     * before refreshing.
     */
    private List<InterestViewModel> gridData = new ArrayList<>();

    /**
     * Each fetched child interest as a code and name pair, filled by the query callback;
     * getInterestValue maps summary words back to these entries.
     */
    private List<Interest> allInterest = new ArrayList<>();
    private int selectType = MULTI;

    private void init(AttributeSet attrs) {
        // With null attrs (the one-argument constructor), obtainStyledAttributes yields defaults,
        // so the mode falls back to MULTI.
        TypedArray td = getContext().obtainStyledAttributes(attrs, R.styleable.CurrencyType);
        selectType = td.getInt(R.styleable.CurrencyType_currency_type, MULTI);
        td.recycle();

        inflate(getContext(), R.layout.component_hobby_select_ctrl_view, this);

        mGridView = (GridView) findViewById(R.id.categoryGridView);
        mListview = (ListView) findViewById(R.id.categoryListView);
        tv_hobbys = (TextView) findViewById(R.id.tv_hobbys);
        flow = (FlowLayout) findViewById(R.id.flow);

        // The result arrives asynchronously, and until it does the grid has no adapter, so the
        // grid refreshes in setSelectValue check for null first.
        ExiuNetWorkFactory.getInstance().interestQuery(3, new ExiuNoLoadingCallback<List<InterestViewModel>>() {

            @Override
            public void onSuccess(List<InterestViewModel> result) {
                findViewById(R.id.ll_loading).setVisibility(View.GONE);
                // On a null or empty result, the loading view is hidden and both lists stay empty.
                if (CollectionUtil.isEmpty(result))
                    return;

                // Interests flagged as common are gathered into a leading group
                InterestViewModel commonUse = new InterestViewModel();
                commonUse.setName("常用");
                List<InterestViewModel> children = new ArrayList<>();
                commonUse.setChildren(children);
                // Example: categories A{x common, y} and B{z common} give allInterest x, y, z and
                // a leading group holding x and z; a category without children adds nothing.
                for (InterestViewModel interset : result) {
                    List<InterestViewModel> cs = interset.getChildren();
                    if (CollectionUtil.isEmpty(cs))
                        continue;
                    for (InterestViewModel interest : cs) {
                        allInterest.add(new Interest(interest.getCode(), interest.getName()));
                        if (interest.isCommon())
                            children.add(interest);
                    }
                }
                // The group is inserted only when at least one interest is common, so
                // result.get(0) is either the group or the first fetched category.
                if (!children.isEmpty()) {
                    result.add(0, commonUse);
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
                            public void setData(final InterestViewModel data, int oPosition, View convertView, ViewGroup parent) {

                                // The row layout's root is a CheckBox, and it is checked only for
                                // the current category, compared by name.
                                CheckBox inflate = (CheckBox) convertView;
                                inflate.setText(data.getName());
                                if (currentInterest.getName().equals(data.getName())) {
                                    inflate.setChecked(true);
                                } else {
                                    inflate.setChecked(false);
                                }

                                // The CheckBox toggles itself on tap, but notifyDataSetChanged
                                // re-renders every row, so only the newly current category stays
                                // checked. gridData is then refilled with its children, or left
                                // empty when it has none.
                                inflate.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        currentInterest = data;
                                        notifyDataSetChanged();
                                        gridData.clear();
                                        List<InterestViewModel> children = data.getChildren();
                                        if (!CollectionUtil.isEmpty(children))
                                            gridData.addAll(children);
                                        BaseAdapter gAdapter = (BaseAdapter) mGridView.getAdapter();
                                        gAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        };
                    }
                });

                UIHelper.setListViewHeightBasedOnChildren(mListview);

                List<InterestViewModel> firstChildren = result.get(0).getChildren();
                if (!CollectionUtil.isEmpty(firstChildren))
                    gridData.addAll(firstChildren);

                mGridView.setAdapter(new MyBaseAdapter<InterestViewModel>(gridData) {
                    @Override
                    public MyViewHolder<InterestViewModel> getMyViewHolder() {
                        return new MyViewHolder<InterestViewModel>() {

                            @Override
                            public View getView() {
                                return UIHelper.inflate(R.layout.item_hobby_right_interest);
                            }

                            @Override
                            public void setData(final InterestViewModel data, int oPosition, View convertView, ViewGroup parent) {

                                final CheckBox inflate = (CheckBox) convertView;
                                inflate.setText(data.getName());
                                // Checked state comes from select, so names removed through a chip
                                // show as unchecked after the grid refresh.
                                inflate.setChecked(select.contains(data.getName()));
                                inflate.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isChecked already reflects this tap's toggle: a checked
                                        // box adds the name, after clearing select in SINGLE mode,
                                        // and an unchecked box removes it.
                                        if (inflate.isChecked()) {
                                            if (selectType == SINGLE)
                                                select.clear();
                                            select.add(data.getName());
                                        } else {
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
        });

        switch (selectType) {
            case SINGLE:
                findViewById(R.id.ll_my_interest).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the chips and the summary from select; each name gets a chip that removes it when
     * tapped, and the summary is every name followed by a space, so ["a", "b"] gives "a b ".
     */
    private void setSelectValue() {
        StringBuffer sb = new StringBuffer();

        flow.removeAllViews();
        for (final String str : select) {
            // A name that is empty after trimming and replaceBlank gets no chip and is left out of
            // the summary.
            if (StringUtil.isEmpty(StringUtil.replaceBlank(str.trim())))
                continue;

            sb.append(str + " ");
            final View v = UIHelper.inflate(R.layout.component_hobby_select_ctrl_item);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first name equal to this chip's text, then rebuilds the chips
                    // and refreshes the grid's checkboxes.
                    select.remove(str);
                    setSelectValue();
                    if (mGridView.getAdapter() != null)
                        ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                }
            });
            tv.setText(str);

            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 8, 8, 8);
            flow.addView(v, lp);
        }
        // The grid refresh is skipped until the query has installed the grid's adapter.
        if (mGridView.getAdapter() != null)
            ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();

        tv_hobbys.setText(sb);
        // The summary view is shown only while it is empty and hidden otherwise; either way its
        // text holds the names that getInputValue and getInterestValue parse.
        tv_hobbys.setVisibility(TextUtils.isEmpty(sb) ? VISIBLE : GONE);
    }

    /**
     * Validation, edit-finish and editable hooks of IExiuControl do nothing in this control.
     */
    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

    /**
     * Splits the summary on spaces and drops empty pieces, so "a b " gives [a, b], and a name
     * containing a space comes back as separate words.
     */
    @Override
    public List<String> getInputValue() {
        String[] split = tv_hobbys.getText().toString().split(" ");
        ArrayList<String> ss = new ArrayList<>();
        for (String str : split) {
            if (!TextUtils.isEmpty(str.trim()))
                ss.add(str);
        }
        return ss;
    }

    @Override
    public void setInputValue(List<String> s) {
        // A null or empty list leaves the current selection unchanged; cleanInput is what empties
        // it.
        if (CollectionUtil.isEmpty(s))
            return;

        select.clear();
        select.addAll(s);
        setSelectValue();
    }

    /**
     * For each summary word, adds every Interest in allInterest with that exact name. A name
     * present under several categories yields several entries, and words with no match, including
     * all words before the query has loaded, yield none. Observable.from runs synchronously, so
     * values is complete when returned.
     */
    public List<Interest> getInterestValue() {
        String[] split = tv_hobbys.getText().toString().split(" ");
        final ArrayList<Interest> values = new ArrayList<>();

        Observable.from(split).subscribe(new Action1<String>() {
            @Override
            public void call(final String s) {
                Observable.from(allInterest).filter(new Func1<Interest, Boolean>() {
                    @Override
                    public Boolean call(final Interest interest) {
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

    /**
     * Empties select and rebuilds, leaving no chips and an empty summary.
     */
    @Override
    public void cleanInput() {
        select.clear();
        setSelectValue();
    }

    @Override
    public void setEditable(boolean editable) {

    }

    /**
     * Reports no validation error in every case.
     */
    @Override
    public String validateCtrlInput() {
        return null;
    }
}
