/*
 * Builds a horizontal filter bar of equally weighted items and the popups behind them, then
 * reports selections through IFilterResultListener. Callers register SortItemModel entries with
 * put or setFilterModels. put gives each model a list or age-range popup, or a click handler that
 * opens a city picker. getFilterView makes one bar item per model and stores that item's title
 * TextView on the model, and the selection handlers later rewrite it, so the bar must be built
 * before any popup is used. The handlers show and hide popups through the shared ExiuHeaderCtrl,
 * write the choice into the model's value, and most then call the listener.
 */
package com.ixradex.newexiu.newcomment.filter;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumDistanceRange;
import com.ixradex.sdk.util.TextViewDrawableUtil;
import com.ixradex.util.CityHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.listener.OnItemViewClickFastListener;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.utils.ToastUtil;

@Deprecated
public class OwnerFilterViewAdapter extends BaseFilterViewAdapter {

    /**
     * @see #setFilterModels(List)
     * @see #setFilterResultListener(IFilterResultListener)
     * @see #getFilterView()
     * @see #mExiuHeaderCtrl
     */

    //默认的filter view
    public static final int DEFAULT_VIEW = 0;
    //收缩的年龄filter
    public static final int AGE_VIEW = 1;
    //展开一级城市的filter view
    public static final int CITY_VIEW = 2;
    //展开三级城市的filter view
    public static final int THREELV_CITY_VIEW = 3;

    /**
     * Key highlighted in the left list of the double-list popup. getDoubleListFilter resets it to
     * "附近" and left-row clicks change it. Right-row clicks put it in front of the chosen area name
     * to form the stored value.
     */
    private String currentNearBy;

    /**
     * Bar from the latest getFilterView call. Each call inflates a new one and replaces this
     * reference.
     */
    private LinearLayout filterView;

    /**
     * Models in bar order, from left to right. setFilterModels stores the caller's list object
     * itself, so later put calls append to that same list.
     */
    private List<SortItemModel> mFilterModels = new ArrayList<>();

    public OwnerFilterViewAdapter(BaseFragment baseFragment, ExiuHeaderCtrl ctrl) {
        super(baseFragment,ctrl);
    }

    public void setFilterModels(List<SortItemModel> models){
        mFilterModels = models;
    }

    /**
     * 设置filter的结果回调
     */
    private IFilterResultListener filterResultListener;

    /**
     * The text-item, list, age and city handlers call this listener without a null check, so it
     * must be set before the user can pick anything.
     */
    public void setFilterResultListener(IFilterResultListener listener){
        filterResultListener = listener;
    }

    /**
     * 向adapter中注入数据,非['城市','附近','不限']选择使用
     * @param filterModel sortItemModel
     * @param datas String list
     * @param type 显示view的类型
     */
    public void put(final SortItemModel filterModel, List<String> datas,int type) {
        // DEFAULT_VIEW and AGE_VIEW give the model a popup view, which getFilterView opens on
        // click. The two city types set onClickListener instead, and getFilterView attaches it in
        // place of a popup. Any other type adds the model with neither.
        switch (type) {
            case DEFAULT_VIEW:
                //list view
                filterModel.view = getView(filterModel, datas);
                break;
            case AGE_VIEW:
                //收缩的年龄view
                filterModel.view = getAgeFilter(filterModel);
                break;
            case CITY_VIEW:
                //城市选择view
                initCityView(filterModel);
                break;
            case THREELV_CITY_VIEW:
                initThreelvCityView(filterModel);
                break;
            default:break;
        }
        // The model is appended whatever its type, so bar positions follow the order of put calls.
        mFilterModels.add(filterModel);
    }


    /**
     * Every call inflates a fresh bar from the current models and does not reuse earlier item
     * views.
     */
    public View getFilterView() {

        //标题
        filterView = (LinearLayout) UIHelper.inflate(mContext, R.layout.pool_filter_view_adapter);

        //设置横向权重布局
        for (int i = 0; i < mFilterModels.size(); i++) {
            final SortItemModel sortItemModel = mFilterModels.get(i);
            // Zero width and weight 1 make every added item take an equal share of the bar, e.g. a
            // third each for three items.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // Type 1 is a plain text item, type 2 a search icon that runs the model's own
            // listener, type 3 adds nothing, and every other type gets a titled item that opens
            // the model's popup or picker.
            switch (sortItemModel.type) {
                case 1:
                    final TextView textItem = (TextView) UIHelper.inflate(mContext, R.layout.filter_view_item_text);
                    textItem.setText(sortItemModel.title);
                    textItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExiuHeaderCtrl.setShowTextStatus(textItem);
                            // A text item reports a fixed value of "1" on every click, with no
                            // toggle back.
                            sortItemModel.value  = "1";
                            filterResultListener.getResult(sortItemModel);
                        }
                    });
                    filterView.addView(textItem, layoutParams);
                    break;
                case 2:
                    final View iconItem = UIHelper.inflate(mContext, R.layout.filter_view_item_search);
                    iconItem.setOnClickListener(sortItemModel.onClickListener);
                    filterView.addView(iconItem,layoutParams);
                    break;
                case 3:
                    break;
                default: {
                    final View inflate = UIHelper.inflate(mContext, R.layout.filter_view_item);
                    TextView tv_title_one = (TextView) inflate.findViewById(R.id.tv_filter_title_one);
                    // Shows the stored value if there is one, or else the title, so a bar rebuilt
                    // after a selection keeps showing the choice.
                    tv_title_one.setText(TextUtils.isEmpty(sortItemModel.value) ? sortItemModel.title : sortItemModel.value);
                    // The list, age and city handlers write their result into this label, so they
                    // depend on this branch having run for the model.
                    sortItemModel.titleView = tv_title_one;
                    filterView.addView(inflate, layoutParams);
                    // City models from put already have a listener that launches a picker. Other
                    // models open their popup view by passing it to mExiuHeaderCtrl.show together
                    // with this item.
                    if (sortItemModel.onClickListener != null) {
                        inflate.setOnClickListener(sortItemModel.onClickListener);
                    } else {
                        inflate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExiuHeaderCtrl.show(sortItemModel.view, (ViewGroup) inflate);
                            }
                        });
                    }
                }
            }
        }
        return filterView;
    }

    /**
     * Builds a white ListView of the given strings. Each row is styled on bind by comparing its
     * text with model.value, so the popup reflects the current value each time rows are bound.
     */
    public View getView(final SortItemModel model, final List<String> list) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new MyBaseAdapter<String>(list) {
            @Override
            public MyViewHolder<String> getMyViewHolder() {
                return new MyViewHolder<String>() {
                    @Override
                    public View getView() {
                        return UIHelper.inflate(mContext, R.layout.dialog_expert_filter);
                    }

                    @Override
                    public void setData(String data, int position, View convertView, ViewGroup parent) {
                        TextView tv_select_filter = (TextView) convertView.findViewById(R.id.tv_select_filter);
                        ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                        tv_select_filter.setText(data);
                        // equals on the row text means a null model.value marks no row. Any rows
                        // equal to the value get color C1 and the check icon, and all other rows
                        // get C3 with the icon hidden.
                        boolean isselect = data.equals(model.value);
                        tv_select_filter.setTextColor(isselect ? UIHelper.getColor(R.color.C1) : UIHelper.getColor(R.color.C3));
                        iv_select.setVisibility(isselect ? View.VISIBLE : View.GONE);
                    }
                };
            }
        });
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new OnItemViewClickFastListener() {
            @Override
            public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the popup first, then stores the picked string as both the value and the
                // bar label. For example, position 2 in [A, B, C] stores C.
                mExiuHeaderCtrl.hide();
                model.value = list.get(position);
                model.titleView.setText(list.get(position));
                filterResultListener.getResult(model);
            }
        });
        return listView;
    }


    /**
     * Two-pane popup: the left list holds section keys and the right list shows the areas of the
     * highlighted key.
     */
    public View getDoubleListFilter(final SortItemModel model) {
        View view = UIHelper.inflate(mContext, R.layout.sdk_pop_sort_filter);
        view.findViewById(R.id.other).setVisibility(View.GONE);
        final ListView rightListView = (ListView) view.findViewById(R.id.rightListView);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        rightListView.setDividerHeight(1);
        listView.setDividerHeight(1);
        // Maps each section key to its right-hand entries. "附近" always gets four distance ranges.
        // "行政区" is added only when the current city is found in the database.
        final HashMap<String, List<Area>> stringListHashMap = new HashMap<>();
        ArrayList<Area> areas = new ArrayList<>();
        areas.add(new Area(EnumDistanceRange.FiveHundredMeters));
        areas.add(new Area(EnumDistanceRange.OneThousandMeters));
        areas.add(new Area(EnumDistanceRange.TwoThousandMeters));
        areas.add(new Area(EnumDistanceRange.FiveThousandMeters));
        stringListHashMap.put("附近", areas);

        String currentCity = CityHelper.getCity();
        final Area currentArea = DBHelper.queryAreaByName(currentCity);
        if(currentArea != null){
            List<Area> dbAreas = DBHelper.queryAreas3(currentArea.getCode());
            // The district list starts with a "不限" entry, followed by the areas from queryAreas3.
            dbAreas.add(0,new Area("不限"));
            stringListHashMap.put("行政区", dbAreas);
        }

        // Left-list order follows the HashMap's key iteration order, not insertion order.
        final ArrayList<String> stringArrayList = new ArrayList<String>(stringListHashMap.keySet());
        // Backing list of the right adapter. Left clicks clear and refill this same list and then
        // notify the adapter, rather than setting a new adapter.
        final ArrayList<Area> rightList = new ArrayList<>();
        // Every build starts with "附近" highlighted and its distances shown on the right.
        currentNearBy = "附近";
        rightList.addAll(stringListHashMap.get(currentNearBy));
        listView.setAdapter(new MyBaseAdapter(stringArrayList) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<String>() {
                    private TextView name;
                    private View root;

                    public View getView() {
                        root = UIHelper.inflate(mContext, R.layout.sdk_pop_sortfilter_item);
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final String data, int position, View convertView, ViewGroup parent) {
                        name.setText(data);
                        // A key is marked when the stored value contains it. Right-row clicks
                        // store key plus area name, so the section of the last pick stays marked.
                        if (!TextUtils.isEmpty(model.value) && model.value.contains(data)) {
                            name.setSelected(true);
                            TextViewDrawableUtil.setRightSelect(name);
                        } else {
                            name.setSelected(false);
                            TextViewDrawableUtil.setNoneDrawable(name);
                        }
                        // Every row is set back to white on bind, and only the row whose key
                        // equals currentNearBy turns grey, so the highlight moves when
                        // currentNearBy changes.
                        root.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (currentNearBy.equals(data)) {
                            root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        }
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching sections rebinds the left rows to move the grey
                                // highlight, then swaps the right list's contents for that key's
                                // entries.
                                currentNearBy = data;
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

        rightListView.setAdapter(new MyBaseAdapter(rightList) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder<Area>() {

                    private TextView name;
                    private View root;

                    @Override
                    public View getView() {
                        root = UIHelper.inflate(mContext, R.layout.sdk_pop_sortfilter_item);
                        // Right rows are always grey, matching the highlighted left row.
                        root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final Area data, int position, View convertView, ViewGroup parent) {
                        name.setText(data.getName());

                        // Same contains test as the left list. For example, if the value is "行政区"
                        // followed by "不限", both the "行政区" key and the "不限" row are marked.
                        if (!TextUtils.isEmpty(model.value) && model.value.contains(data.getName())) {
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
                                // The value is the highlighted key joined directly to the area
                                // name with no separator. Both lists are then rebound and the
                                // popup is hidden.
                                model.value = currentNearBy + data.getName();
                                notifyDataSetChanged();
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                mExiuHeaderCtrl.hide();
                            }
                        });
                    }
                };
            }
        });

        return view;
    }


    /**
     * Age popup with a range seek bar: the number labels follow the thumbs while dragging, and the
     * OK button commits the range.
     */
    public View getAgeFilter(final SortItemModel model){
        final View view = View.inflate(mContext, R.layout.item_agefilter, null);
        final ImageView btnOk = (ImageView) view.findViewById(R.id.btn_ok);
        AgeSeekBar<Integer> age_seekbar = (AgeSeekBar) view.findViewById(R.id.age_seekbar);
        final TextView minnamber = (TextView) view.findViewById(R.id.min_namber);
        final TextView maxnamber = (TextView) view.findViewById(R.id.max_namber);
        final LinearLayout ll_minnamber = (LinearLayout) view.findViewById(R.id.ll_min_namber);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_content);
        age_seekbar.setOnRangeSeekBarChangeListener(new AgeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // 让数字标签跟随滑块位置移动（61 表示不限）
                ll_minnamber.setPadding(
                        ((ll_minnamber.getWidth() - 70) * minValue / 61) + (minValue == 0 ? 3 : 0),
                        0,
                        (ll_minnamber.getWidth() - 70) * (61 - maxValue) / 61 + (maxValue == 61 ? 3 : 0),
                        0);

                // A value of 61 reads "不限" on either label; any other value is shown as its
                // number.
                minnamber.setText(minValue == 61 ? "不限" : String.valueOf(minValue));
                maxnamber.setText(maxValue == 61 ? "不限" : String.valueOf(maxValue));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExiuHeaderCtrl.hide();
                // Only the maximum becomes "不限" in the stored text. For example, 18 to 61 is
                // stored and shown as "18-不限", and 18 to 40 as "18-40".
                String maxValue = age_seekbar.getSelectedMaxValue() == 61 ? "不限" : String.valueOf(age_seekbar.getSelectedMaxValue());
                model.value = String.valueOf(age_seekbar.getSelectedMinValue()) + "-" + maxValue;
                model.titleView.setText(String.valueOf(age_seekbar.getSelectedMinValue()) + "-" + maxValue);
                filterResultListener.getResult(model);
            }


        });

        return view;
    }


    /**
     * Gives the model a click listener in place of a popup view. The listener hides any open
     * popup, then opens the city picker preset with the current value.
     */
    private void initCityView(final SortItemModel filterModel){
        filterModel.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mExiuHeaderCtrl.hide();
                CityPickerActivity.show(mContext, filterModel.value, new CitySelectListener() {
                    @Override
                    public void onSelectCity(String name) {
                        try {
                            // For any name other than "全国", value becomes the matching area's full
                            // name while the label shows the picked name. "全国" is stored as it is.
                            if(!name.equals("全国")){
                                Area area = DBHelper.queryAreaByName(name);
                                // If no area matches the name, the selection is ignored and
                                // nothing is reported.
                                if (area == null) {
                                    return;
                                }
                                filterModel.value = area.getFullName();
                            }else {
                                filterModel.value = "全国";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the lookup throws, the trace is printed and the old value stays, but
                        // the label, expandOne and listener still get the new name.
                        filterModel.titleView.setText(name);
                        filterModel.expandOne = name;
                        filterResultListener.getResult(filterModel);
                    }
                },1);
            }
        };
    }

    /**
     * Works like initCityView, but opens a three-level area selector built from
     * Area.getSelectModel3_WithAll.
     */
    private void initThreelvCityView(final SortItemModel filterModel){
        filterModel.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExiuHeaderCtrl.hide();
                final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel3_WithAll();
                ExiuSelectViewBase.buildSelectView(mContext, selectItemModel, new IExiuSelectView.ISelectDone() {
                    @Override
                    public void selectDone(boolean confirm) {
                        // Cancelling leaves the model, the label and the listener untouched.
                        if (!confirm) {
                            return;
                        }
                        //用于查询
                        String title = selectItemModel.getSelectedValues();
                        //用于显示
                        String showTitle = CityHelper.getAreaNameLast(selectItemModel.getSelectedValues());
                        // The label and expandOne get the shortened name, while value keeps the
                        // full selected string.
                        filterModel.titleView.setText(showTitle);
                        filterModel.expandOne = showTitle;
                        filterModel.value = title;
                        // Reported only when the selection is confirmed.
                        filterResultListener.getResult(filterModel);
                    }
                });
            }
        };
    }



    /**
     * Receives the same model instance that was registered, after the handler has already updated
     * its value and, where set, its label and expandOne.
     */
    public interface IFilterResultListener{
        void getResult(SortItemModel resultModel);
    }
}
