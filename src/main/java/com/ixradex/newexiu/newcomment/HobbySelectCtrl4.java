/*
 * Category and item browser built like the other hobby control: the interest query fills a left
 * category list, including a "常用" category of items flagged isCommon, and a right grid of the
 * current category's children. Nothing is kept as a selection. Tapping a grid item immediately
 * reports "code~name" through the listener given to setOnEditFinishListener. The IExiuControl
 * value, validation and edit methods hold no state, so the listener callback is the only output.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.ixradex.R;
import com.ixradex.database.table.Interest;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.validator.IValiator;

public class HobbySelectCtrl4 extends FrameLayout implements IExiuControl<List<String>> {
    private GridView mGridView;

    private ListView mListview;
    private int selectType;
    private InterestViewModel currentInterest;
    private List<Interest> allInterest = new ArrayList<>();
    private List<InterestViewModel> gridData = new ArrayList<>();
    private ExiuEditView.OnEditFinishListener listener;
    private List<String> select=new ArrayList<>();

    public HobbySelectCtrl4(@NonNull Context context) {
        super(context);
        init(null);
    }

    public HobbySelectCtrl4(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HobbySelectCtrl4(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray td = getContext().obtainStyledAttributes(attrs, R.styleable.CurrencyType);
        // Without attributes the type defaults to 0.
        selectType = td.getInt(R.styleable.CurrencyType_currency_type, 0);
        td.recycle();
        inflate(getContext(), R.layout.component_hobby_select_ctrl_view4, this);
        initView();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.categoryGridView);
        mListview = (ListView) findViewById(R.id.categoryListView);


        // The result arrives asynchronously; until then neither list nor grid has an adapter.
        ExiuNetWorkFactory.getInstance().interestQuery(2, new ExiuNoLoadingCallback<List<InterestViewModel>>() {
            @Override
            public void onSuccess(List<InterestViewModel> list) {

                if (!CollectionUtil.isEmpty(list)) {

                    //添加一个常用
                    InterestViewModel interestViewModel = new InterestViewModel();
                    interestViewModel.setName("常用");
                    ArrayList<InterestViewModel> children1 = new ArrayList<>();
                    interestViewModel.setChildren(children1);

                    // Only children are recorded in allInterest and scanned for isCommon; the
                    // top-level categories are not.
                    for (InterestViewModel interest : list) {
                        final List<InterestViewModel> children = interest.getChildren();
                        if (!CollectionUtil.isEmpty(children)) {
                            for (InterestViewModel interestViewModel1 : children) {
                                allInterest.add(new Interest(interestViewModel1.getCode(),interestViewModel1.getName()));
                                if (interestViewModel1.isCommon()) {
                                    children1.add(interestViewModel1);
                                }
                            }
                        }
                    }

                    // The 常用 category goes first only when at least one item is flagged common.
                    if (!children1.isEmpty()) {
                        list.add(0, interestViewModel);
                    }

                    // Default category: 常用 when present, else the first server category.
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
                                public void setData(final InterestViewModel data, int position, View convertView, ViewGroup parent) {

                                    CheckBox itemView = (CheckBox) convertView;
                                    itemView.setText(data.getName());
                                    // Rows are matched to currentInterest by name, so categories
                                    // sharing a name are checked together.
                                    if (currentInterest.getName().equals(data.getName())) {
                                        itemView.setChecked(true);
                                    } else {
                                        itemView.setChecked(false);
                                    }

                                    itemView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Switching category refreshes the left check marks
                                            // and refills the shared gridData in place before
                                            // notifying the grid.
                                            currentInterest = data;
                                            notifyDataSetChanged();
                                            gridData.clear();
                                            List<InterestViewModel> children = data.getChildren();
                                            if (!CollectionUtil.isEmpty(children)) {
                                                gridData.addAll(children);
                                            }
                                            ((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
                                        }
                                    });

                                }
                            };
                        }
                    });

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
                                    // Uses a different item layout from the multi-select grid, and
                                    // no checked state is bound from any selection.
                                    return UIHelper.inflate(R.layout.item_hobby_right_interest2);
                                }

                                @Override

                                public void setData(InterestViewModel data, final int position, View convertView, ViewGroup parent) {
                                    CheckBox inflate = (CheckBox) convertView;
                                    inflate.setText(data.getName());
                                    inflate.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reads gridData at tap time by the bound position,
                                            // giving for example code 12 and name x as "12~x". The
                                            // listener must already be set when a tap happens.
                                            listener.onEditFinish(gridData.get(position).getCode()+"~"+gridData.get(position).getName());
                                        }
                                    });
                                }
                            };
                        }
                    });
                }

            }
        });

    }

    @Override
    public void setValiator(IValiator iValiator) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener onEditFinishListener) {
        // Stores the only channel through which picks leave this control.
        listener=onEditFinishListener;
    }


    /**
     * Returns null; picks are not retained and are delivered only through the listener.
     */
    @Override
    public List<String> getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(List<String> value) {
    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }


}
