/*
 * Builds a row of filter tabs from the children of a SortItemModel, and for each child a dropdown
 * panel chosen by its type. Picking a value writes it into that child model, relabels its tab and
 * reports the child to the result listener. setSortModel builds each child's panel first and its
 * tab second. That order matters because the tab's click handler reads model.view, or the
 * model.onClickListener that the city-picker type sets while its panel is built. Each child model
 * is state shared between tab and panel: panels read model.value to mark the current choice and
 * write the new choice back. Each panel also relabels the tab through the stored titleView.
 */
package net.draberex.components;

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

import com.ixradex.R;
import com.ixradex.component.AgeSeekBar;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.model.enums.EnumDistanceRange;
import com.ixradex.sdk.util.TextViewDrawableUtil;
import com.ixradex.util.UIHelper;
import com.ixradex.util.listener.OnItemViewClickFastListener;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.filter.SortViewHelper;
import net.draberex.components.utils.ToastUtil;

public class ExiuSortHeader extends SortViewHelper {
    /**
     * Values matched against SortItemModel.type; they pick both the dropdown panel built in
     * createSortView and the tab layout built in createSortTitleView.
     */
    public static final int DEFAULT_VIEW = 0;
    public static final int STAGE_VIEW = 1;
    public static final int SELECTITEM_VIEW = 2;
    public static final int DOUBLE_VIEW = 3;
    public static final int SEARCH_VIEW = 4;
    public static final int SORT_VIEW = 5;

    public ExiuSortHeader(Context context) {
        super(context);
    }

    public ExiuSortHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuSortHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only childList of the given model is used. Each child becomes one tab, appended to mLlFilter
     * in childList order.
     */
    public void setSortModel(SortItemModel models){

        for (SortItemModel model:models.childList) {
             createSortView(model);
             createSortTitleView(model);
        }

    }


    /**
     * Stores the panel in model.view for the list, range and two-list types. The city type gets a
     * click listener instead of a panel. Search, sort and unknown types get nothing here and never
     * open a panel.
     */
    private void createSortView(final SortItemModel model) {
        switch (model.type) {
            case DEFAULT_VIEW:
                model.view = getView(model);
                break;
            case STAGE_VIEW:
                model.view = getStageFilter(model);
                break;
            case SELECTITEM_VIEW:
                initSingleSelectItemView(model);
                break;
            case DOUBLE_VIEW:
                model.view = getDoubleListFilter(model);
                break;
            // Falls through to default, so a search tab has no panel.
            case SEARCH_VIEW:

            default:
                break;
        }
    }

    private void createSortTitleView(final SortItemModel model) {
        // Zero width with weight 1 makes every tab take an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight=1;
        switch (model.type){
            // A search tab only forwards its click to the model's own listener.
            case SEARCH_VIEW:{
                    View inflate = UIHelper.inflate(getContext(), R.layout.filter_view_item_search);
                    inflate.setOnClickListener(model.onClickListener);
                    mLlFilter.addView(inflate, lp);
            }
                break;
            // A sort tab acts at once without a panel: it marks itself through setShowTextStatus,
            // sets value to "1" and reports the model.
            case SORT_VIEW:{
                    final TextView inflate = (TextView) UIHelper.inflate(getContext(), R.layout.filter_view_item_text);
                    inflate.setText(model.node.toString());
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setShowTextStatus(inflate);
                            model.value = "1";
                            filterResultListener.getResult(model);
                        }
                    });
                    mLlFilter.addView(inflate, lp);
                }
                break;
            // The title shows the current value when it is non-empty, otherwise the node text. For
            // example, an empty value shows the node. titleView is kept so panels can relabel the
            // tab later.
            default:
                final View inflate = UIHelper.inflate(getContext(), R.layout.filter_view_item);
                TextView tv_filter = (TextView) inflate.findViewById(R.id.tv_filter_title_one);
                tv_filter.setText(TextUtils.isEmpty(model.value) ? model.node.toString() : model.value);
                model.titleView =tv_filter;
                mLlFilter.addView(inflate, lp);
               // A listener already on the model wins; the city type has set one by now. Without
               // one, the click shows model.view anchored on this tab.
               if (model.onClickListener!=null){
                    inflate.setOnClickListener(model.onClickListener);
               }else{
                   inflate.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           show(model.view, (ViewGroup) inflate);
                       }
                   });
               }
              break;
        }

    }


    /**
     * Single-choice list over the children. A row counts as selected when its node text equals
     * model.value. For example, with children A and B and value "B", only the B row is drawn in C1
     * with its check icon visible. A click hides the panel, copies the node text into value and
     * the title, then reports.
     */
    public View getView(final SortItemModel model) {

        final ListView listView = new ListView(getContext());
        listView.setAdapter(new MyBaseAdapter<SortItemModel>(model.childList) {
            @Override
            public MyViewHolder<SortItemModel> getMyViewHolder() {
                return new MyViewHolder<SortItemModel>() {

                    @Override
                    public View getView() {
                        return UIHelper.inflate(ExiuSortHeader.this.getContext(), R.layout.dialog_expert_filter);
                    }

                    @Override
                    public void setData(SortItemModel data, int position, View convertView, ViewGroup parent) {
                        TextView tv_select_filter = (TextView) convertView.findViewById(R.id.tv_select_filter);
                        ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                        tv_select_filter.setText(data.node.toString());
                        boolean isSelect=data.node.toString().equals(model.value);
                        tv_select_filter.setTextColor(isSelect ? UIHelper.getColor(R.color.C1) : UIHelper.getColor(R.color.C3));
                        iv_select.setVisibility(isSelect ? View.VISIBLE : View.GONE);

                    }
                };
            }
        });

        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);

        listView.setOnItemClickListener(new OnItemViewClickFastListener() {
            @Override
            public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is hidden before the model changes, so it is no longer showing when
                // the listener runs.
                hide();
                model.value = model.childList.get(position).node.toString();
                model.titleView.setText(model.childList.get(position).node.toString());
                filterResultListener.getResult(model);
            }
        });
        return listView;
    }

    /**
     * Two-list panel. The left list holds group keys and the right list holds the areas of the
     * current key. One key maps to four fixed distance entries. The other maps to the districts
     * that DBHelper returns for a fixed city name, with an extra entry at index 0. That key is
     * left out when the city is not found. A choice is stored as key plus area name.
     */
    public View getDoubleListFilter(final SortItemModel model) {

        View inflate = UIHelper.inflate(getContext(), R.layout.sdk_pop_sort_filter);
        inflate.findViewById(R.id.other).setVisibility(View.GONE);

        ListView rightListView = (ListView) inflate.findViewById(R.id.rightListView);
        final ListView listView = (ListView) inflate.findViewById(R.id.listView);

        rightListView.setDividerHeight(1);
        listView.setDividerHeight(1);

        String keys[] = {"附近", "行政区"};
        HashMap<String, List<Area>> stringListHashMap = new HashMap<>();

        ArrayList<Area> nearby = new ArrayList<>();
        nearby.add(new Area(EnumDistanceRange.FiveHundredMeters));
        nearby.add(new Area(EnumDistanceRange.OneThousandMeters));
        nearby.add(new Area(EnumDistanceRange.TwoThousandMeters));
        nearby.add(new Area(EnumDistanceRange.FiveThousandMeters));
        stringListHashMap.put(keys[0], nearby);
        String userCity = "郑州市";
        Area area = DBHelper.queryAreaByName(userCity);
        if (area != null) {
            List<Area> areas = DBHelper.queryAreas3(area.getCode());
            areas.add(0, new Area("不限"));
            stringListHashMap.put(keys[1], areas);
        }
        // Left rows follow the HashMap key-set iteration order, which need not match the order of
        // keys.
        final ArrayList<String> strings = new ArrayList<>(stringListHashMap.keySet());

        final ArrayList<Area> rightList = new ArrayList<>();


        // One-element array so the anonymous listeners below can reassign the current key. It
        // starts on the first key, so the right list opens with the four distance entries.
        final String[] currentNearBy = {"附近"};

        rightList.addAll(stringListHashMap.get(currentNearBy[0]));//将附近的放入到右列表
        listView.setAdapter(new MyBaseAdapter<String>(strings) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<String>() {

                    private TextView name;
                    private View root;

                    @Override
                    public View getView() {
                        root = UIHelper.inflate(ExiuSortHeader.this.getContext(), R.layout.sdk_pop_sortfilter_item);
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final String data, int position, View convertView, ViewGroup parent) {
                        name.setText(data);
                        // A left row is selected when the stored key-plus-name value contains its
                        // key. For example, a stored "KN" marks key "K".
                        if (!TextUtils.isEmpty(model.value)&&model.value.contains(data)) {
                            name.setSelected(true);
                            TextViewDrawableUtil.setRightSelect(name);
                        } else {
                            name.setSelected(false);
                            TextViewDrawableUtil.setNoneDrawable(name);
                        }
                        // Every row is reset to white first, so only the current key's row keeps
                        // the grey background after a refresh.
                        root.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (currentNearBy[0].equals(data))
                            root.setBackgroundColor(Color.parseColor("#f8f8f8"));

                        root.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //这里使用了 最简单的做法   每次点击后notifyDataSetChanged  因为  左侧数据很少
                                currentNearBy[0] = data;
                                notifyDataSetChanged();  //刷新左边
                                // rightList is the same list that backs the right adapter, so
                                // clearing and refilling it and then notifying swaps the right
                                // column in place.
                                rightList.clear();
                                rightList.addAll(stringListHashMap.get(data));
                                ((BaseAdapter)rightListView.getAdapter()).notifyDataSetChanged(); //刷新右边
                            }
                        });
                    }
                };
            }
        });
        rightListView.setAdapter(new MyBaseAdapter<Area>(rightList) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<Area>() {

                    private TextView name;
                    private View root;

                    @Override
                    public View getView() {
                        root = UIHelper.inflate(ExiuSortHeader.this.getContext(), R.layout.sdk_pop_sortfilter_item);
                        // Right rows use the same grey as the current left row, so the two columns
                        // look joined.
                        root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final Area data, int position, View convertView, ViewGroup parent) {
                        name.setText(data.getName());
                        // Selection is also by containment. Any area whose name occurs inside the
                        // stored value is marked.
                        if (!TextUtils.isEmpty(model.value)&&model.value.contains(data.getName())) {
                            name.setSelected(true);
                            TextViewDrawableUtil.setRightSelect(name);
                        } else {
                            name.setSelected(false);
                            TextViewDrawableUtil.setNoneDrawable(name);
                        }
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ToastUtil.showShort(data.getName());
                                // For example, key "K" and area "N" give value "KN", while the tab
                                // title shows only "N".
                                model.value =currentNearBy[0]+data.getName();
                                // The left list is refreshed as well, so its check mark moves to
                                // the key that now appears in the value.
                                notifyDataSetChanged();  //刷新右边
                                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged(); //刷新左边   以此刷新 model 从而更新默认显示
                                hide();
                                model.titleView.setText(data.getName());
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
     * Range panel built on AgeSeekBar. The labels above the bar follow the thumbs, and the confirm
     * button stores the range as "min-max". When the maximum is 61, the value uses the same label
     * text shown above the bar instead of the number.
     */
    public View getStageFilter(final SortItemModel model) {

        View view = View.inflate(getContext(), R.layout.item_agefilter, null);
        ImageView but = (ImageView) view.findViewById(R.id.btn_ok);
        final AgeSeekBar<Integer> age_seekbar = (AgeSeekBar) view.findViewById(R.id.age_seekbar);

        final TextView minnamber = (TextView) view.findViewById(R.id.min_namber);
        final TextView maxnamber = (TextView) view.findViewById(R.id.max_namber);
        final LinearLayout ll_minnamber = (LinearLayout) view.findViewById(R.id.ll_min_namber);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);

        age_seekbar.setOnRangeSeekBarChangeListener(new AgeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // The padding slides the label row with the thumbs using integer arithmetic. For
                // example, width 370, min 10 and max 61 give left = 300*10/61 = 49 and right =
                // 300*0/61 + 3 = 3.
                ll_minnamber.setPadding((ll_minnamber.getWidth() - 70) * minValue / 61 + (minValue == 0 ? 3 : 0), 0, (ll_minnamber.getWidth() - 70) * (61 - maxValue) / 61 + (maxValue == 61 ? 3 : 0), 0);
                minnamber.setText(minValue == 61 ? "不限" : (minValue + ""));
                maxnamber.setText(maxValue == 61 ? "不限" : (maxValue + ""));
            }
        });


        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // For example, min 18 and max 40 give "18-40". Min 18 and max 61 give "18-"
                // followed by the label text.
                String s = age_seekbar.getSelectedMaxValue()== 61 ? "不限" : (age_seekbar.getSelectedMaxValue() + "");
                model.value=age_seekbar.getSelectedMinValue()+"-"+s;
                model.titleView.setText(age_seekbar.getSelectedMinValue()+"-"+s);
                filterResultListener.getResult(model);
            }
        });
        return view;
    }

    /**
     * 地区数据
     */

    private void initSingleSelectItemView(final SortItemModel filterModel) {
        // This type has no panel. The tab click hides any open panel and opens the city picker
        // with the current value. The special whole-country choice is stored as it is. Any other
        // city is looked up, and an unknown name returns early, leaving value, title and listener
        // untouched. A known city stores its full name but titles the tab with the picked name.
        filterModel.onClickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                CityPickerActivity.show(getContext(), filterModel.value, new CitySelectListener() {
                    @Override
                    public void onSelectCity(String city) {
                        if (!city.equals("全国")) {
                            Area area = DBHelper.queryAreaByName(city);
                            if (area == null) {
                                return;
                            }
                            filterModel.value = area.getFullName();
                        } else {
                            filterModel.value = "全国";
                        }
                        filterModel.titleView.setText(city);
                        filterResultListener.getResult(filterModel);
                    }
                }, 3);
            }
        };

    }



    /**
     * Called by every panel and by the sort tab whenever a choice is made, so it must be set
     * before the user picks anything.
     */
    private IFilterResultListener filterResultListener;

    public void setFilterResultListener(IFilterResultListener filterResultListener) {
        this.filterResultListener = filterResultListener;
    }

    /**
     * Receives the child model whose value just changed; its value field holds the choice in the
     * format of its panel type.
     */
    public interface IFilterResultListener {
        /**
         * 获取过滤结果
         */
        void getResult(SortItemModel item);
    }


}
