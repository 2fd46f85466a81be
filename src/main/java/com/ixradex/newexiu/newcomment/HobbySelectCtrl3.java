/*
 * Hobby picker: a left list of interest categories, a right grid showing the chosen category's
 * items, and a flow of removable chips for the picked names. The interest query runs
 * asynchronously. On success it collects every second-level item into allInterest, and it adds a
 * "常用" category built from the items flagged isCommon. The picked names live in select.
 * setSelectValue redraws the chips and the space-joined tv_hobbys text from select, and refreshes
 * the grid's check marks. getInputValue and getInterestValue read back from that tv_hobbys text,
 * so they only reflect picks after setSelectValue has run.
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

/**
 * 爱好控件3
 */

public class HobbySelectCtrl3 extends FrameLayout implements IExiuControl<List<String>> {

    /**
     * Values of the currency_type attribute; anything other than SINGLE behaves as multi-select.
     */
    private static final int MULTI = 0;//多选控件
    private static final int SINGLE = 1;//单选控件
    private int selectType;
    private GridView mGridView;

    private ListView mListview;

    /**
     * Category whose children fill the grid; the left list marks a row checked by comparing names
     * with it, not by identity.
     */
    private InterestViewModel currentInterest;
    /**
     * One list instance shared with the grid adapter; it is cleared and refilled in place and then
     * notified, and never replaced.
     */
    private List<InterestViewModel> gridData = new ArrayList<>();
    private TextView tv_hobbys;
    /**
     * Picked item names in pick order; it is the single source for the grid check states and the
     * chips.
     */
    private List<String> select = new ArrayList<>();
    private FlowLayout flow;
    /**
     * Every second-level item as a code/name Interest, used by getInterestValue to map displayed
     * names back to codes.
     */
    private List<Interest> allInterest = new ArrayList<>();

    public HobbySelectCtrl3(Context context) {
        super(context);
        init(null);
    }

    public HobbySelectCtrl3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HobbySelectCtrl3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // With a null attribute set, as from the one-argument constructor, the default applies and
        // selectType stays MULTI.
        TypedArray td = getContext().obtainStyledAttributes(attrs, R.styleable.CurrencyType);
        selectType = td.getInt(R.styleable.CurrencyType_currency_type, MULTI);
        td.recycle();
        inflate(getContext(), R.layout.component_hobby_select_ctrl_view3, this);
        mGridView = (GridView) findViewById(R.id.categoryGridView);
        mListview = (ListView) findViewById(R.id.categoryListView);
        tv_hobbys = (TextView) findViewById(R.id.tv_hobbys);
        flow = (FlowLayout) findViewById(R.id.flow);

        // The callback runs later, so both adapters stay null until it succeeds; setSelectValue
        // checks the grid adapter for that reason.
        ExiuNetWorkFactory.getInstance().interestQuery(3, new ExiuNoLoadingCallback<List<InterestViewModel>>() {
            @Override
            public void onSuccess(List<InterestViewModel> list) {

                // A null or empty result leaves both views without adapters.
                if (!CollectionUtil.isEmpty(list)) {

                    //添加一个常用
                    InterestViewModel interestViewModel = new InterestViewModel();
                    interestViewModel.setName("常用");
                    ArrayList<InterestViewModel> children1 = new ArrayList<>();
                    interestViewModel.setChildren(children1);

                    // Only the children are recorded; the top-level categories themselves never
                    // enter allInterest or the grid.
                    for (InterestViewModel intermodel : list) {
                        final List<InterestViewModel> children = intermodel.getChildren();
                        if (!CollectionUtil.isEmpty(children)) {
                            for (InterestViewModel interestViewModel1 : children) {
                                allInterest.add(new Interest(interestViewModel1.getCode(), interestViewModel1.getName()));
                                if (interestViewModel1.isCommon()) {
                                    children1.add(interestViewModel1);
                                }

                            }
                        }
                    }

                    // Example: [A(a1 common, a2), B(b1)] becomes [常用(a1), A, B] and allInterest
                    // becomes a1, a2, b1. With no common items, no extra category is added.
                    if (!children1.isEmpty()) {
                        list.add(0, interestViewModel);
                    }

                    // The default category is therefore 常用 when it exists, otherwise the first
                    // server category.
                    currentInterest = list.get(0);

                    //初始化 listview
                    mListview.setAdapter(new MyBaseAdapter<InterestViewModel>(list) {
                        @Override
                        public MyViewHolder<InterestViewModel> getMyViewHolder() {
                            return new MyViewHolder<InterestViewModel>() {
                                @Override
                                public View getView() {
                                    return UIHelper.inflate(R.layout.item_hobby_left_interest);
                                }

                                @Override
                                public void setData(final InterestViewModel data, final int position, View convertView, ViewGroup parent) {

                                    CheckBox itemView = (CheckBox) convertView;
                                    itemView.setText(data.getName());
                                    if (currentInterest.getName().equals(data.getName())) {
                                        itemView.setChecked(true);
                                    } else {
                                        itemView.setChecked(false);
                                    }

                                    itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Rebinds the left list so only the tapped row stays
                                            // checked, then swaps the grid contents in place and
                                            // notifies the grid adapter.
                                            currentInterest = data;
                                            notifyDataSetChanged();
                                            gridData.clear();
                                            List<InterestViewModel> children = data.getChildren();
                                            if (!CollectionUtil.isEmpty(children)) {
                                                gridData.addAll(children);
                                            }
                                            ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                                        }
                                    });

                                }
                            };
                        }
                    });

                    // Seeds the grid with the default category's children before the grid adapter
                    // is created.
                    List<InterestViewModel> children = list.get(0).getChildren();
                    if (!CollectionUtil.isEmpty(children)) {
                        gridData.addAll(children);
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
                                    final CheckBox inflate = (CheckBox)convertView;
                                    inflate.setText(data.getName());
                                    // Checked state is looked up by name, so an item shown both
                                    // under 常用 and under its own category shows the same state in
                                    // both.
                                    inflate.setChecked(select.contains(data.getName()));
                                    inflate.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // CheckBox has already toggled itself before onClick
                                            // runs, so isChecked is the new state.
                                            if(inflate.isChecked()){
                                                //如果是单选框,只有一个
                                                if(selectType==SINGLE){
                                                    select.clear();
                                                }
                                                select.add(data.getName());
                                            }else{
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

        //单选
        switch (selectType) {
            case SINGLE:
                findViewById(R.id.ll_my_interest).setVisibility(GONE);
                break;
        }
    }


    /**
     * Rebuilds the whole chip row and tv_hobbys text from select on every call. Names that are
     * blank after trimming and removing whitespace get neither a chip nor text. The final grid
     * refresh keeps the check boxes in step with select.
     */
    private void setSelectValue() {
        StringBuffer str = new StringBuffer();
        flow.removeAllViews();
        for (final String name : select) {
            if(!StringUtil.isEmpty(StringUtil.replaceBlank(name.trim()))) {
                // Each name gets a trailing space, e.g. [a, b] gives "a b ", which getInputValue
                // splits back apart.
                str.append(name + " ");
                View inflate2 = UIHelper.inflate(R.layout.component_hobby_select_ctrl_item);
                TextView viewById = (TextView) inflate2.findViewById(R.id.tv_content);
                inflate2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip removes that name and redraws; List.remove drops only the
                        // first matching entry.
                        select.remove(name);
                        setSelectValue();
                        if (mGridView.getAdapter() != null) {
                            ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
                viewById.setText(name);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, not dp.
                layoutParams.setMargins(8, 8, 8, 8);
                flow.addView(inflate2, layoutParams);
            }
        }
        if (mGridView.getAdapter() != null) {
            ((MyBaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        }
        tv_hobbys.setText(str);
        tv_hobbys.setVisibility(TextUtils.isEmpty(str) ? VISIBLE : GONE);
    }


    @Override
    public void setValiator(IValiator iValiator) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener onEditFinishListener) {

    }

    /**
     * 获取的时候是用空格分割字符串
     */
    @Override
    public List<String> getInputValue() {
        // The result comes from the displayed text, not from select. Example: "a b " gives [a, b].
        // A name that itself contains a space comes back as several entries.
        String text = tv_hobbys.getText().toString();
        String[] split = text.split(" ");
        List<String> list = new ArrayList<>();
        for (String s : split) {
            if(!TextUtils.isEmpty(s.trim())){
                list.add(s);
            }
        }
        return list;
    }


    /**
     * 设置值的时候是用空格拼接字符串
     */
    @Override
    public void setInputValue(List<String> value) {

        // A null or empty list leaves the current picks unchanged; cleanInput is the way to clear
        // them.
        if(!CollectionUtil.isEmpty(value)){
            select.clear();
            select.addAll(value);
            setSelectValue();
        }

    }

    /**
     * For each space-separated token, every Interest in allInterest with an equal name is added,
     * in token order. Before the query succeeds allInterest is empty, so nothing matches. Without
     * a scheduler the Observables emit synchronously, so list is complete when it is returned.
     */
    public List<Interest> getInterestValue() {
        String text = tv_hobbys.getText().toString();
        String[] split = text.split(" ");
        final List<Interest> list = new ArrayList<>();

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
                        list.add(interest);
                    }
                });

            }
        });
        return list;
    }

    @Override
    public void cleanInput() {
        // Empties the picks and redraws, which blanks the chips and text and unchecks the grid.
        select.clear();
        setSelectValue();
    }

    @Override
    public void setEditable(boolean b) {
    }
}
