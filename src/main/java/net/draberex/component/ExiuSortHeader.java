/*
 * Builds a row of equal-width filter titles from the children of a root SortItemModel, plus a
 * drop-down panel for each child whose type has one, opened from its title. setSortModel builds
 * the panel first and the title second for each child. This order matters because the title reads
 * the panel view and any onClickListener the panel setup stored on the model, and then stores its
 * TextView back on the model for the panel to update. Every panel pick hides the panel, writes
 * model.value, sets the title text and calls filterResultListener.getResult. show, hide and
 * mLlTopLayout come from LinearLayaut.
 */
package net.draberex.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.R;
import net.draberex.component.filter.SortItemModel;
import net.draberex.component.listadapter.MyBaseAdapter;
import net.draberex.component.listadapter.MyViewHolder;
import net.draberex.component.utils.FromatUtils;
import net.draberex.component.utils.ToastUtil;
import net.draberex.component.utils.UIUtil;
import net.draberex.component.widget.LinearLayaut;
import net.draberex.component.widget.SeekBar;

public class ExiuSortHeader extends LinearLayaut {
    public ExiuSortHeader(Context context) {
        super(context);
    }

    public ExiuSortHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuSortHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSortModel(SortItemModel models) {
        // Children are processed in list order, and each one adds one weighted cell to
        // mLlTopLayout.
        for (SortItemModel model : models.childList) {
            createSortView(model);
            createSortTitleView(model);
        }
    }

    private void createSortView(SortItemModel sortItemModel) {
        // type is compared with the int constants at the end of this class. SEARCH_VIEW and
        // SORT_VIEW fall to default and get no panel.
        switch (sortItemModel.type) {
            case DEFAULT_VIEW:
                sortItemModel.view = getView(sortItemModel);
                break;
            case STAGE_VIEW:
                sortItemModel.view = getStageFilter(sortItemModel);
                break;
            case SELECTITEM_VIEW:
                // This type gets no panel view. Instead it stores a click listener on the model,
                // which the title cell then uses.
                initSingleSelectItemView(sortItemModel);
                break;
            case DOUBLE_VIEW:
                sortItemModel.view = getDoubleListFilter(sortItemModel);
                break;
            default:
                break;
        }
    }

    private void createSortTitleView(SortItemModel sortItemModel) {
        // Zero width with weight 1 makes the cells share the row width equally; with four
        // children, each takes a quarter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        switch (sortItemModel.type) {
            case SEARCH_VIEW:
                View searchItem = UIUtil.inflate(getContext(), R.layout.filter_view_item_search);
                // The search cell only runs the model's own listener; it has no panel and stores
                // no titleView.
                searchItem.setOnClickListener(sortItemModel.onClickListener);
                mLlTopLayout.addView(searchItem, layoutParams);
                break;
            case SORT_VIEW:
                final TextView textItem = (TextView) UIUtil.inflate(getContext(), R.layout.filter_view_item_text);
                textItem.setText(sortItemModel.node.toString());
                textItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowTextStatus(textItem);
                        // A sort cell always reports the fixed value "1". It opens nothing and
                        // does not hide an open panel.
                        sortItemModel.value = "1";
                        filterResultListener.getResult(sortItemModel);
                    }
                });
                mLlTopLayout.addView(textItem, layoutParams);
                break;
            default:
                final View inflate = UIUtil.inflate(getContext(), R.layout.filter_view_item);
                TextView titleView = (TextView) inflate.findViewById(R.id.tv_filter_title_one);
                // A non-empty value wins over the node text, so a preset value shows as the
                // initial title.
                titleView.setText(TextUtils.isEmpty(sortItemModel.value) ? sortItemModel.node.toString() : sortItemModel.value);
                // Kept so that panel callbacks can rewrite the title after a pick.
                sortItemModel.titleView = titleView;
                mLlTopLayout.addView(inflate, layoutParams);
                // A listener stored on the model, as the single-select type stores, replaces the
                // default action of showing the model's panel anchored to this cell.
                if (sortItemModel.onClickListener != null)
                    inflate.setOnClickListener(sortItemModel.onClickListener);
                else
                    inflate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show(sortItemModel.view, (ViewGroup) inflate);

                        }
                    });
                break;
        }
    }

    /**
     * One-level list panel where each row is a child of model. The row whose node text equals
     * model.value is drawn in colour C1 with the check icon; all others are drawn in C3 without
     * it.
     */
    public View getView(final SortItemModel model) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(new MyBaseAdapter<SortItemModel>(model.childList) {
            @Override
            public MyViewHolder<SortItemModel> getMyViewHolder() {
                return new MyViewHolder<SortItemModel>() {
                    @Override
                    public View getView() {
                        return UIUtil.inflate(getContext(), R.layout.dialog_expert_filter);
                    }

                    @Override
                    public void setData(SortItemModel data, int position, View convertView, ViewGroup parent) {
                        TextView tv_select_filter = (TextView) convertView.findViewById(R.id.tv_select_filter);
                        ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                        tv_select_filter.setText(data.node.toString());
                        boolean isSelect = data.node.toString().equals(model.value);
                        tv_select_filter
                                .setTextColor(
                                        isSelect ? UIUtil.getColor(getContext(), R.color.C1)
                                                : UIUtil.getColor(getContext(), R.color.C3));
                        iv_select.setVisibility(isSelect ? VISIBLE : GONE);
                    }
                };
            }
        });
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hide();

                model.value = model.childList.get(position).node.toString();
                model.titleView.setText(model.childList.get(position).node.toString());
                filterResultListener.getResult(model);
            }
        });
        return listView;
    }

    /**
     * Two-list panel built from model.selectItemModel: the left list holds group names and the
     * right list holds the children of the group stored in currentNearBy[0]. A pick stores the
     * group name followed directly by the child name in model.value, with no separator.
     */
    public View getDoubleListFilter(final SortItemModel model) {
        final View inflate = UIUtil.inflate(getContext(), R.layout.sdk_pop_sort_filter);
        inflate.findViewById(R.id.other).setVisibility(GONE);
        final ListView rightListView = (ListView) inflate.findViewById(R.id.rightListView);
        final ListView listView = (ListView) inflate.findViewById(R.id.listView);
        rightListView.setDividerHeight(1);
        listView.setDividerHeight(1);
        final HashMap<String, List<IExiuSelectView.SelectItemModel>> stringListHashMap = new HashMap<>();
        // Groups are keyed by node text, so a later group with the same text replaces an earlier
        // one. The left list follows HashMap key order rather than child order.
        for (IExiuSelectView.SelectItemModel selectItemModel : model.selectItemModel.getChildList()) {
            stringListHashMap.put(selectItemModel.getNode().toString(), selectItemModel.getChildList());
        }
        final ArrayList<String> strings = new ArrayList<>(stringListHashMap.keySet());
        final ArrayList<IExiuSelectView.SelectItemModel> rightList = new ArrayList<>();
        // A one-element array lets the anonymous listeners below change the current group. It
        // starts at this fixed key, whose children fill the right list at first.
        final String[] currentNearBy = new String[]{"附近"};
        rightList.addAll(stringListHashMap.get(currentNearBy[0]));
        listView.setAdapter(new MyBaseAdapter<String>(strings) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<String>() {
                    private TextView name;
                    private View root;

                    @Override
                    public View getView() {
                        root = UIUtil.inflate(getContext(), R.layout.sdk_pop_sortfilter_item);
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final String data, int position, View convertView, ViewGroup parent) {
                        name.setText(data);
                        // Matching uses contains on the concatenated value, so a row is marked
                        // whenever its text occurs anywhere in it; for example, value AB marks
                        // group A.
                        if (!TextUtils.isEmpty(model.value) && model.value.contains(data)) {
                            name.setSelected(true);
                            UIUtil.setRightSelect(getContext(), name);
                        } else {
                            name.setSelected(false);
                            UIUtil.setNoneDrawable(getContext(), name);
                        }
                        // Right-list rows use the same grey that is set here for the current group
                        // row.
                        root.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (currentNearBy[0].equals(data)) {
                            root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        }
                        root.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching group refreshes the left list to move the grey
                                // highlight and refills rightList with that group's children.
                                // model.value is not changed until a right row is picked.
                                currentNearBy[0] = data;
                                notifyDataSetChanged();
                                rightList.clear();
                                rightList.addAll(stringListHashMap.get(data));
                                ((BaseAdapter) rightListView.getAdapter()).notifyDataSetChanged();
                            }
                        });
                    }
                };
            }
        });

        rightListView.setAdapter(new MyBaseAdapter<IExiuSelectView.SelectItemModel>(rightList) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<IExiuSelectView.SelectItemModel>() {
                    private TextView name;
                    private View root;

                    @Override
                    public View getView() {
                        root = UIUtil.inflate(getContext(), R.layout.sdk_pop_sortfilter_item);
                        root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final IExiuSelectView.SelectItemModel data, int position, View convertView, ViewGroup parent) {
                        name.setText(data.getNode().toString());
                        if (!TextUtils.isEmpty(model.value) && model.value.contains(data.getNode().toString())) {
                            name.setSelected(true);
                            UIUtil.setRightSelect(getContext(), name);
                        } else {
                            name.setSelected(false);
                            UIUtil.setNoneDrawable(getContext(), name);
                        }

                        root.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showShort(getContext(), data.getNode().toString());
                                // For example, group A with child B stores AB. Both lists are
                                // refreshed so their marks follow the new value before the panel
                                // hides and the result is reported.
                                model.value = currentNearBy[0] + data.getNode().toString();
                                notifyDataSetChanged();
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                hide();
                                model.titleView.setText(model.value);
                                filterResultListener.getResult(model);
                            }
                        });
                    }
                };
            }
        });

        return inflate;
    }

    /**
     * Range panel built on a SeekBar of Integers. When the top value is 61, the fixed label is
     * shown instead of digits, both on the labels and in the stored value's upper bound.
     */
    public View getStageFilter(final SortItemModel model) {
        View view = View.inflate(getContext(), R.layout.item_agefilter, null);
        ImageView but = (ImageView) view.findViewById(R.id.btn_ok);
        final SeekBar<Integer> age_seekbar = (SeekBar<Integer>) view.findViewById(R.id.age_seekbar);
        final TextView minnamber = (TextView) view.findViewById(R.id.min_namber);
        final TextView maxnamber = (TextView) view.findViewById(R.id.max_namber);
        final LinearLayout ll_minnamber = (LinearLayout) view.findViewById(R.id.ll_min_namber);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_content);
        age_seekbar.setOnRangeSeekBarChangeListener(new SeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(SeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Left padding grows with minValue and right padding grows with 61 minus maxValue,
                // over the width minus 70 split in 61 steps, with 3 extra at either end. For
                // example, width 370, min 10 and max 50 give left 300*10/61 = 49 and right
                // 300*11/61 = 54.
                ll_minnamber.setPadding(
                        (ll_minnamber.getWidth() - 70) * (minValue) / 61 + (minValue == 0 ? 3 : 0), 0,
                        (ll_minnamber.getWidth() - 70) * (61 - maxValue) / 61 + (maxValue == 61 ? 3 : 0), 0);
                // A minimum of 61 also shows the label here, although the stored value below
                // replaces only the maximum.
                minnamber.setText(minValue == 61 ? "不限" : String.valueOf(minValue));
                maxnamber.setText(maxValue == 61 ? "不限" : String.valueOf(maxValue));
            }
        });

        but.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                String s = "";
                s = age_seekbar.getSelectedMaxValue().intValue() == 61 ? "不限" : String
                        .valueOf(age_seekbar.getSelectedMaxValue());
                // Stored as min-max: 18 and 40 give 18-40, while 18 and 61 give 18- followed by
                // the label.
                model.value = String.valueOf(age_seekbar.getSelectedMinValue()) + "-" + s;
                model.titleView.setText(String.valueOf(age_seekbar.getSelectedMinValue()) + "-" + s);
                filterResultListener.getResult(model);
            }
        });
        return view;
    }

    /**
     * The single-select type has no panel in this header. Clicking its title hides any open panel
     * and opens a separate ExiuSelectViewBase dialog for model.selectItemModel.
     */
    private void initSingleSelectItemView(final SortItemModel filterModel) {
        filterModel.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                final IExiuSelectView.SelectItemModel model = filterModel.selectItemModel;
                ExiuSelectViewBase.buildSelectView(getContext(), model, new IExiuSelectView.ISelectDone() {
                    @Override
                    public void selectDone(boolean b) {
                        // value keeps the full selected string from the model, while the title
                        // shows only what FromatUtils.getAreaNameLast derives from it.
                        String city = model.getSelectedValues();
                        String SelectedCityValues = FromatUtils.getAreaNameLast(model.getSelectedValues());
                        filterModel.titleView.setText(SelectedCityValues);
                        filterModel.value = city;
                        filterResultListener.getResult(filterModel);
                    }
                });
            }
        };
    }

    /**
     * Called on every pick without a null check, so it must be set before the user can pick
     * anything.
     */
    private IFilterResultListener filterResultListener;

    public void setFilterResultListener(IFilterResultListener filterResultListener) {
        this.filterResultListener = filterResultListener;
    }

    public interface IFilterResultListener {
        void getResult(SortItemModel model);
    }

    //默认view，标题展示node值
    public static final int DEFAULT_VIEW = 0;
    //滑动条view
    public static final int STAGE_VIEW = 1;
    //单选树状view
    public static final int SELECTITEM_VIEW = 2;
    //双ListViewView
    public static final int DOUBLE_VIEW = 3;
    /**
     * These are title-only types: SEARCH_VIEW runs the model's onClickListener and SORT_VIEW
     * reports value "1". Neither gets a panel.
     */
    public static final int SEARCH_VIEW = 4;
    public static final int SORT_VIEW = 5;
}
