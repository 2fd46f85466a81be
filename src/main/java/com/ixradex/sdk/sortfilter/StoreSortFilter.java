/*
 * Drives a three-button store sort and filter bar built on PopSortFilter. The left button picks a
 * sort order into the inherited sortMap. The middle button picks a nearby distance or a district
 * into filterMap under "district". The right button picks a store label into filterMap under
 * "Label". Each click builds a ListDataListener, sets it as the clicked view's tag and then calls
 * showPop with that view. Option lists are built on first use and kept in fields, while store
 * labels come from a network query started in deal.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.model.acrorder.QueryLabelsRequest;
import com.ixradex.model.enums.EnumDistanceRange;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.TextViewDrawableUtil;
import com.ixradex.util.CityHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.StringUtil;

public class StoreSortFilter extends PopSortFilter {
    /**
     * Sort option labels, filled on the first left click and reused afterwards.
     */
    private List<String> leftList = new ArrayList<>();
    /**
     * The two middle-menu modes: index 0 opens the distance choices and index 1 opens the district
     * choices.
     */
    private List<String> middleList = new ArrayList<>();
    /**
     * Distance choices, with an any-distance entry first.
     */
    private List<String> nearByList = new ArrayList<>();

    public StoreSortFilter(Context context) {
        super(context);
    }

    public StoreSortFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreSortFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoreSortFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected CharSequence getLeftText() {
        return "智能排序";
    }

    @Override
    protected CharSequence getMiddleText() {
        return "筛选";
    }

    @Override
    protected CharSequence getRightText() {
        return "标签";
    }

    /**
     * Left empty here; the label popup is wired up in deal once labels arrive.
     */
    @Override
    protected void clickRight(TextView right) {

    }

    @Override
    protected void clickMiddle(final TextView middle) {
        // The emptiness checks stop repeated clicks from appending the same entries again.
        if (middleList.isEmpty()) {
            middleList.add("附近");
            middleList.add("行政区");
        }
        if (nearByList.isEmpty()) {
            nearByList.add("不限");
            nearByList.add(EnumDistanceRange.FiveHundredMeters);
            nearByList.add(EnumDistanceRange.OneThousandMeters);
            nearByList.add(EnumDistanceRange.TwoThousandMeters);
            nearByList.add(EnumDistanceRange.FiveThousandMeters);
        }
        // The first-level list shows the two modes. From getText, each row's name view receives
        // its own second-level listener as a tag, chosen by row position.
        middle.setTag(new ListDataListener<String>() {
            @Override
            public List<String> getDatas() {
                return middleList;
            }

            @Override
            public CharSequence getText(final String data, TextView name, final int position) {
                // Row 0 gets the distance list; any other row gets the district list.
                if (position == 0) {
                    name.setTag(new ListDataListener<String>() {
                        @Override
                        public List<String> getDatas() {
                            return nearByList;
                        }

                        @Override
                        public CharSequence getText(String data, TextView name, int position) {
                            return data;
                        }

                        @Override
                        public boolean isSelected(String data, int position) {
                            // A distance counts as selected when the stored "district" value
                            // contains its text. For example, "<mode>,<distance>" contains that
                            // distance.
                            String s = (String) filterMap.get("district");
                            return StringUtil.contains(s, data);
                        }

                        @Override
                        public void dealSortFilterValue(String data2, int position) {
                            // data here is the outer mode label, so the stored value is
                            // "<mode>,<distance>". The district list writes the same key, so
                            // choosing one replaces the other.
                            filterMap.put("district", data + "," + data2);
                        }
                    });
                } else {
                    name.setTag(new ListDataListener<Area>() {
                        @Override
                        public List<Area> getDatas() {
                            // Districts are looked up under the current city's area code, so the
                            // list follows whatever city CityHelper reports when the popup asks
                            // for data.
                            String city = CityHelper.getCity();
                            Area area = DBHelper.queryAreaByName(city);
                            List<Area> list = null;
                            if (area != null) {
                                list = DBHelper.queryAreas3(area.getCode());
                                // The null at index 0 stands for the any-district row. getText
                                // renders it with the any label, and dealSortFilterValue stores
                                // only the mode prefix for it.
                                list.add(0, null);
                            }
                            return list;
                        }

                        @Override
                        public CharSequence getText(Area data, TextView name, int position) {
                            return data == null ? "不限" : data.getName();
                        }

                        @Override
                        public boolean isSelected(Area data2, int position) {
                            String s = (String) filterMap.get("district");
                            // Only values written under this mode count; stripping the "<mode>,"
                            // prefix leaves the chosen code. Example: "<mode>,0102" strips to
                            // "0102", which marks the row whose code occurs in the stored value,
                            // while "<mode>," strips to empty and marks row 0.
                            if (StringUtil.contains(s, data)) {
                                String replace = s.replace(data + ",", "");
                                if (TextUtils.isEmpty(replace) && position == 0) {
                                    return true;
                                }
                                // Position 0 is the null row, so the code check runs only for real
                                // areas.
                                if (position != 0 && s.contains(data2.getCode())) {
                                    return true;
                                }
                            }
                            return false;
                        }

                        @Override
                        public void dealSortFilterValue(Area data2, int position) {
                            // The null row stores only the mode and a trailing comma, which
                            // isSelected reads as any district.
                            if (data2 == null) {
                                filterMap.put("district", data + ",");
                            } else {
                                filterMap.put("district", data + "," + data2.getCode());
                            }
                        }
                    });
                }
                return data;
            }

            @Override
            public boolean isSelected(String data, int position) {
                // A mode row shows as selected when the stored value contains its label, meaning
                // the last choice came from that mode.
                String s = (String) filterMap.get("district");
                return StringUtil.contains(s, data);
            }

            // Choosing a mode writes nothing; only the second-level choice updates filterMap.
            @Override
            public void dealSortFilterValue(String data, int position) {
            }
        });
        showPop(middle);
    }

    @Override
    protected void clickLeft(final TextView left) {
        // Sort labels are appended once, and their order matters because isSelected and
        // dealSortFilterValue work by position.
        if (leftList.isEmpty()) {
            leftList.add("智能排序");
            leftList.add("好评优先");
            leftList.add("从近到远");
        }
        left.setTag(new ListDataListener<String>() {

            @Override
            public List<String> getDatas() {
                return leftList;
            }

            @Override
            public CharSequence getText(String data, TextView name, int position) {
                return data;
            }

            @Override
            public boolean isSelected(String data, int position) {
                // No row is marked while the left button itself is not selected; position 0, the
                // default order, is marked when no sort key is set.
                if (left.isSelected()) {
                    switch (position) {
                        case 0:
                            if (sortMap.isEmpty()) {
                                return true;
                            }
                            break;
                        case 1:
                            if (sortMap.containsKey("rating")) {
                                return true;
                            }
                            break;
                        case 2:
                            if (sortMap.containsKey("distance")) {
                                return true;
                            }
                            break;

                    }
                }
                return false;
            }

            @Override
            public void dealSortFilterValue(String data, int position) {
                // Clearing first keeps at most one sort key in the map. Position 0 leaves it
                // empty, and isSelected reads that as the default order.
                sortMap.clear();
                if (position == 1) {
                    sortMap.put("rating", 1);
                } else if (position == 2) {
                    sortMap.put("distance", 0);
                }

            }
        });
        showPop(left);
    }

    @Override
    protected void deal(final TextView left, final TextView right, final TextView middle, View inflate) {
        // super.deal runs first. Then every button gets a down arrow and the left button starts
        // selected, which lets the left popup mark its current sort.
        super.deal(left, right, middle, inflate);
        TextViewDrawableUtil.setArrowDown(left);
        TextViewDrawableUtil.setArrowDown(middle);
        TextViewDrawableUtil.setArrowDown(right);
        select(left);

        QueryLabelsRequest param = new QueryLabelsRequest();
        param.setShowCarOwner(true);
        // Labels are fetched in a single Page(1, 99999) request. Until it succeeds with a
        // non-empty list, this class sets no click listener on the right button.
        ExiuNetWorkFactory.getInstance().storeLabelQueryLabels(new Page<>(1, 99999), param, new ExiuCallBack<Page<StoreLabelViewModel>>() {
            @Override
            public void onSuccess(Page<StoreLabelViewModel> result) {
                if (result != null) {
                    final List<StoreLabelViewModel> dataList = result.getDataList();
                    if (!CollectionUtil.isEmpty(dataList)) {
                        // A null at index 0 becomes the any-label row. It is inserted before the
                        // list is captured, so every later popup sees it.
                        dataList.add(0, null);
                        right.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is rebuilt and set as the tag on each click, right
                                // before showPop.
                                right.setTag(new ListDataListener<StoreLabelViewModel>() {
                                    @Override
                                    public List<StoreLabelViewModel> getDatas() {
                                        return dataList;
                                    }

                                    @Override
                                    public CharSequence getText(StoreLabelViewModel data, TextView name, int position) {
                                        return data == null ? "不限" : data.getName();
                                    }

                                    @Override
                                    public boolean isSelected(StoreLabelViewModel data, int position) {
                                        // Rows are marked only while the right button is selected.
                                        // Row 0 is marked when no label is stored; otherwise the
                                        // marked row is the one whose labelId string equals the
                                        // stored value.
                                        if (right.isSelected()) {
                                            String s = (String) filterMap.get("Label");
                                            if (TextUtils.isEmpty(s) && position == 0) {
                                                return true;
                                            }
                                            if (position != 0 && StringUtil.equalsStr(s, data.getLabelId() + "")) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void dealSortFilterValue(StoreLabelViewModel data, int position) {
                                        if (position == 0) {
                                            // Row 0 stores null to clear the label filter, and
                                            // other rows store the labelId as a string; for
                                            // example, labelId 12 becomes "12".
                                            filterMap.put("Label", null);
                                        } else {
                                            filterMap.put("Label", data.getLabelId() + "");
                                        }
                                    }
                                });
                                showPop(right);
                            }
                        });
                    }
                }
            }
        });
    }

}
