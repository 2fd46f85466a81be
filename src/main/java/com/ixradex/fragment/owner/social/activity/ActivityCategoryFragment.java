/*
 * Shows a pull-to-refresh, paged list of activities for one category (typeId) beneath a filter bar
 * with sort, time and city labels. The text of each label is the filter state: a dropdown or city
 * choice writes into its label and refreshes the list, and getData reads the labels back when it
 * builds each page query. sortFlag and timeFlag record whether the next tap on the sort or time
 * label opens or closes the dropdown container the two share. Tapping a row opens its detail
 * screen and remembers the row's index, so an ActivityViewModel later posted on the UPDATE bus tag
 * replaces that row in place.
 */
package com.ixradex.fragment.owner.social.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.social.nearby.OwnerBaseSearchFragment;
import com.ixradex.fragment.owner.user.OwnerUserYiLetterInfo;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.QueryActivityRequest;
import com.ixradex.model.base.DateType;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.SortMap;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.socks.library.KLog;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;

public class ActivityCategoryFragment extends BaseFragment {
    private RvPullView listView;
    /**
     * Read on every page request and passed to the search screen; nothing in this class assigns
     * it.
     */
    public int typeId;
    /**
     * Handed to the publish screen under TypeKey.
     */
    public String typeName;
    private ActivityViewModel currentModel;

    private TextView tv_filterType, tv_time, tv_ctry;
    private LinearLayout ll_filter_containter;
    /**
     * Full area name of the picked city, or "全国". getData sends it only when the city label shows
     * a specific city, so a stale value left after the labels are reset is ignored.
     */
    private String province = null, keyword = null;
    /**
     * true means the matching dropdown is closed and the next tap on its label opens it. Each
     * toggle handler flips its own flag, and every path that hides the container sets both back to
     * true.
     */
    private boolean sortFlag = true, timeFlag = true;
    private ImageButton add;
    /**
     * Adapter position of the last row opened. It stays -1 until a row is tapped, and the UPDATE
     * subscriber ignores events while it is -1.
     */
    private int currentIndex = -1;
    public static final String TypeKey = "ActivityCategoryFragmentTypeKey";
    /**
     * RxBus tag whose ActivityViewModel events replace the row at currentIndex.
     */
    public static final String UPDATE = "ActivityCategoryFragmentUpdate";
    private static String VIEW_ACTIVITY_LSIT = "view_activity_list";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activitycategoryfragment, container, false);
        // initFilter runs first so the filter labels are assigned and hold their placeholder text
        // before getData can read them.
        initFilter(inflate);
        add = (ImageButton) inflate.findViewById(exiu.linphone.R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        listView = (RvPullView) inflate.findViewById(R.id.rv_activity);
        listView.initView(new RvPullView.IExiuRvPullListener<ActivityViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // Builds one page query from the label texts. Distance sorting is set only when
                // the sort label reads "由近到远". A date type is set once the time label no longer
                // shows the "时间" placeholder. An area is set only for a specific city. Example:
                // the labels "排序", "今天" and "城市" give a filter with ActivityDateType Today and no
                // sort or area entry.
                QueryActivityRequest request = new QueryActivityRequest();
                request.setCategoryId(typeId);
                request.setQueryType(0);
                FilterSortMap2 filter = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                SortMap sortMap = new SortMap();
                if (tv_filterType.getText().equals("由近到远")) {
                    sortMap.setDistance(0);
                }
                if (!tv_time.getText().toString().equals("时间")) {
                    filterMap.ActivityDateType = getDateType(tv_time.getText().toString());
                }
                // Both the placeholder "城市" and an explicit "全国" choice leave the area filter
                // unset.
                if (!tv_ctry.getText().toString().equals("城市") && !tv_ctry.getText().toString().equals("全国")) {
                    filterMap.setSltAreaCode(province);
                }
                filter.setFilterMap(filterMap);
                filter.setSortMap(sortMap);
                ExiuNetWorkFactory.getInstance().activityQueryActivity(page, request, exiuCallBack, filter);
            }

            @Override
            public void convertItemView(BaseViewHolder holder, int position, ActivityViewModel data) {
                ImageViewHelper.displayRound3dp((ImageView) holder.getView(R.id.iv_icon), data.getCreator().getHeadPortrait(), R.drawable.car_head_null);
                ImageViewHelper.display((ImageView) holder.getView(com.ixradex.exiucarowner.R.id.iv_details), data.getPics(), com.ixradex.exiucarowner.R.drawable.exiu_default_3_1);
                KLog.e("+++++++++++", "宽" + holder.getView(com.ixradex.exiucarowner.R.id.iv_details).getWidth() + "高" + holder.getView(com.ixradex.exiucarowner.R.id.iv_details).getHeight());
                // Straight-line distance from the activity's coordinates to the location held in
                // LBSInfo, formatted after the address.
                double distance = DistanceUtil.getDistance(new LatLng(data.getLatitude(), data.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude()));
                String[] split = data.getAddress().split(" ");
                // A time text with exactly one dash is re-joined with spaces around the dash, so
                // "10:00-12:00" becomes "10:00 - 12:00". Text with no dash or with several dashes
                // is shown unchanged.
                String[] splitTime = data.getFormatedExtInfo().split("-");
                // Counts above 99 are capped, so 150 applications show "报名 99+" and 7 show "报名 7".
                // Each setGone call takes a show flag: the picture strip appears only when pics is
                // non-empty, and the message icon appears only on other users' activities.
                holder.setText(com.ixradex.exiucarowner.R.id.tv_name, data.getCreator().getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_age, data.getCreator().isPrivacy() ? "保密" : data.getCreator().getAge() + "岁")
                        .setText(com.ixradex.exiucarowner.R.id.tv_constellation, data.getCreator().getConstellation())
                        .setText(R.id.tv_headline, data.getSubject())
                        .setText(R.id.tv_creatdata, splitTime.length == 2 ? splitTime[0] + " - " + splitTime[1] : data.getFormatedExtInfo())
                        .setText(R.id.tv_address_distance, data.getAddress() + "  " + FormatHelper.formatDistance(distance))
                        .setText(R.id.tv_applied_count, data.getApplyCount() > 99 ? "报名 99+" : "报名 " + data.getApplyCount())
                        .setText(R.id.tv_visited, data.getViewCount() > 99 ? "99+" : "" + data.getViewCount())
                        .setText(R.id.tv_comment, data.getCommentsCount() > 99 ? "99+" : "" + data.getCommentsCount())
                        .setImageResource(R.id.iv_gender, "女".equals(data.getCreator().getSex()) ? com.ixradex.exiucarowner.R.drawable.car_woman_icon : com.ixradex.exiucarowner.R.drawable.car_man_icon)
                        .setGone(com.ixradex.exiucarowner.R.id.iv_details, !CollectionUtil.isEmpty(data.getPics()))
                        .setGone(R.id.icon_message, data.getCreator().getUserId() != Const.getUSER().getUserId())
                        .setGone(R.id.iv_gender, data.getCreator().getSex() != null)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_age, data.getCreator().getAge() != null)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_constellation, data.getCreator().getAge() != null)
                        .addOnClickListener(com.ixradex.exiucarowner.R.id.iv_details)
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(R.id.icon_message);

                // Highlight the address part before the distance
                if (split.length == 2) {
                    // The span covers the first split[0].length() characters of "address
                    // distance". For the address "Haidian Park" it colours the first 7 characters.
                    // An address with no space, or with more than one, stays uncoloured.
                    TextView address_distance = holder.getView(R.id.tv_address_distance);
                    Spannable word = new SpannableString(address_distance.getText());
                    ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    word.setSpan(span, 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    address_distance.setText(word);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.iteam_train_lv;
            }
        });

        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object o) {
                // Dispatches on the clicked child's id. Only the three views registered with
                // addOnClickListener reach this handler.
                ActivityViewModel model = (ActivityViewModel) o;
                if (view.getId() == R.id.icon_message) {
                    IMChatHelper.initChat("c_", model.getUserId());
                } else if (view.getId() == com.ixradex.exiucarowner.R.id.iv_details) {
                    ExiuImageGallery.show(view, ((ActivityViewModel) o).getPics());
                } else if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(ActivityCategoryFragment.this, model.getUserId());
                }
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object o) {
                // Stores the row and its position so a later UPDATE event can replace it. The id
                // is put before launch is called, the same put-then-launch order used for the
                // publish and search screens.
                currentModel = (ActivityViewModel) o;
                currentIndex = position;
                put(ActiveDetailFragment.MODEL_ID, currentModel.getId());
                launch(true, ActiveDetailFragment.class);
                // Raises the view count locally and redraws, so the row shows the new count
                // without fetching the page again.
                currentModel.setViewCount(currentModel.getViewCount() + 1);
                listView.notifyAdapter();
            }
        });

        // bindToLifecycle ties the subscription to this fragment's lifecycle, so events stop
        // arriving when that lifecycle ends.
        RxBus.getInstance().toObservable(ActivityViewModel.class, UPDATE).compose(this.<ActivityViewModel>bindToLifecycle()).subscribe(new RxBusSubscriber<ActivityViewModel>() {
            @Override
            public void onReceive(ActivityViewModel data) {
                if (currentIndex > -1) {
                    listView.getAdapter().setData(currentIndex, data);
                }
            }
        });
        return inflate;
    }

    private void publish() {
        // Publishing requires a birth date and a sex on the current user. If either is empty, the
        // profile info screen opens with its first-info flag instead of the publish form.
        if (TextUtils.isEmpty(Const.getUSER().getBirth()) || TextUtils.isEmpty(Const.getUSER().getSex())) {
            launch(true, OwnerUserYiLetterInfo.class, BundleHelper.getInstance().putBoolean("OwnerUserYiLetterInfoFIRSTINFO", true).getBundle());
        } else {
            put(TypeKey, typeName);
            launch(true, ActivityPublishFragment.class);
        }
    }

    @Override
    public void onRefresh() {
        // Guards against calls that arrive before onCreateView has created the list or before
        // initView has given it an adapter.
        if (listView != null && listView.getAdapter() != null) {
            listView.onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again.
        if (!hidden) {
            onRefresh();
        }
    }

    public void initFilter(View inflate) {

        tv_filterType = (TextView) inflate.findViewById(R.id.tv_gender);
        // Making the labels non-focusable lets a single tap fire their click listener instead of
        // first taking focus.
        tv_filterType.setFocusable(false);
        tv_filterType.setFocusableInTouchMode(false);
        tv_time = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_age);
        tv_time.setFocusable(false);
        tv_time.setFocusableInTouchMode(false);
        tv_ctry = (TextView) inflate.findViewById(net.draberex.R.id.tv_ctry);
        tv_ctry.setFocusable(false);
        tv_ctry.setFocusableInTouchMode(false);
        initFilterText();
        ll_filter_containter = (LinearLayout) inflate.findViewById(R.id.ll_filter_containter);
        tv_filterType.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                // Opening the sort dropdown closes the time dropdown, because both use
                // ll_filter_containter. That is why the time flag resets and its arrow returns to
                // car_sort_n.
                timeFlag = true;
                Drawable data = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
                data.setBounds(0, 0, data.getIntrinsicWidth(), data.getIntrinsicHeight());
                tv_time.setCompoundDrawables(null, null, data, null);
                // Trace: sortFlag starts true, so the first tap highlights the label, shows a
                // cleared container and flips the flag to false. The second tap takes the else
                // branch, closes the dropdown and flips the flag back to true.
                if (sortFlag) {
                    tv_filterType.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    tv_time.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_filterType.setCompoundDrawables(null, null, drawable, null);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    ll_filter_containter.removeAllViews();
                    // A tap on the container outside the list closes the dropdown and resets both
                    // flags, so the next tap on either label opens it again.
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_filterType);
                            sortFlag = true;
                            timeFlag = true;
                        }
                    });
                } else {
                    recoverFilterState(tv_filterType);
                }
                sortFlag = !sortFlag;
                // The option list is rebuilt on every tap, and its rows mark whichever option
                // equals the label's current text.
                ListView filterlistview = new ListView(getContext());
                List<String> data1 = new ArrayList<>();
                data1.add("智能排序");
                data1.add("由近到远");
                initList(filterlistview, data1, tv_filterType);
                ll_filter_containter.addView(filterlistview);
            }

        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Works like the sort handler, but for the time dropdown: it resets sortFlag and
                // the sort arrow, then opens or closes according to timeFlag.
                sortFlag = true;
                Drawable data = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
                data.setBounds(0, 0, data.getIntrinsicWidth(), data.getIntrinsicHeight());
                tv_filterType.setCompoundDrawables(null, null, data, null);
                if (timeFlag) {
                    tv_time.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_time.setCompoundDrawables(null, null, drawable, null);
                    tv_filterType.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    ll_filter_containter.removeAllViews();
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_time);
                            sortFlag = true;
                            timeFlag = true;
                        }
                    });
                } else {
                    recoverFilterState(tv_time);
                }
                timeFlag = !timeFlag;
                ListView filterlistview = new ListView(getContext());
                List<String> data1 = new ArrayList<>();
                // These four texts must match the cases in getDateType. Any text that does not
                // match falls back to DateType.All.
                data1.add("全部");
                data1.add("今天");
                data1.add("明天");
                data1.add("周末");
                initList(filterlistview, data1, tv_time);
                ll_filter_containter.addView(filterlistview);
            }
        });
        tv_ctry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city picker takes the place of both dropdowns, so both are closed, their
                // flags reset and both labels greyed before it opens.
                sortFlag = true;
                timeFlag = true;
                Drawable data = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
                data.setBounds(0, 0, data.getIntrinsicWidth(), data.getIntrinsicHeight());
                tv_filterType.setCompoundDrawables(null, null, data, null);
                tv_time.setCompoundDrawables(null, null, data, null);
                ll_filter_containter.setVisibility(View.GONE);
                tv_time.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                tv_filterType.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                // The picker receives the current label. The regex matches only the whole string,
                // so only the exact placeholder "城市" is mapped to "全国".
                CityPickerActivity.show(getContext(), tv_ctry.getText().toString().replaceFirst("^城市$", "全国"), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String cityName) {
                        // A specific city is looked up in the local area table and its full name
                        // is kept in province. Choosing "全国" stores that text, which getData does
                        // not use as a filter.
                        if (!cityName.equals("全国")) {
                            Area area = DBHelper.queryAreaByName(cityName);
                            province = area.getFullName();
                        } else {
                            province = "全国";
                        }
                        tv_ctry.setText(cityName);
                        // The label must be set before refreshing, because getData checks tv_ctry
                        // to decide whether province applies.
                        listView.onRefresh();
                    }
                }, 1);
            }
        });
        ImageView iv_search = (ImageView) inflate.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All filters go back to their placeholders and the dropdown hides before the
                // search screen opens. The category id is passed so the search stays within this
                // category.
                sortFlag = true;
                timeFlag = true;
                initFilterText();
                ll_filter_containter.setVisibility(View.GONE);
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.ACTIVITY_SEARCH);
                put(OwnerBaseSearchFragment.ACTIVITY_CATEGORYID, typeId);
                launch(true, OwnerBaseSearchFragment.class);
            }
        });
    }

    /**
     * Fills a dropdown ListView with option texts bound to one label. Choosing an option writes it
     * into that label, closes the dropdown and reloads, which is how sort and time choices reach
     * getData.
     */
    private void initList(ListView list, final List<String> data, final TextView text) {
        list.setDividerHeight(0);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled through convertView, so both branches set the colour and the
                // check mark to overwrite whatever a reused row showed.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), com.ixradex.exiucarowner.R.layout.dialog_expert_filter, null);
                }
                TextView tv_select_filter = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.tv_select_filter);
                ImageView iv_select = (ImageView) convertView.findViewById(com.ixradex.exiucarowner.R.id.iv_select);
                String type = data.get(position);
                tv_select_filter.setText(type);
                if (type.equals(text.getText().toString())) {
                    tv_select_filter.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    iv_select.setVisibility(View.VISIBLE);
                } else {
                    tv_select_filter.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    iv_select.setVisibility(View.GONE);
                }
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                text.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                Drawable drawable = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                text.setCompoundDrawables(null, null, drawable, null);
                // The label text becomes the chosen option, and that text is where the filter
                // value is kept.
                text.setText("");
                text.setText(data.get(position));
                view.setVisibility(View.GONE);
                ll_filter_containter.setVisibility(View.GONE);
                // Both flags reset because the dropdown is now closed, so the next tap on either
                // label opens it.
                sortFlag = true;
                timeFlag = true;
                listView.onRefresh();
            }
        });
    }

    /**
     * Restores the placeholders "排序", "时间" and "城市". getData adds nothing to the query for any of
     * them.
     */
    private void initFilterText() {
        tv_time.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        tv_filterType.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        tv_filterType.setText("排序");
        tv_time.setText("时间");
        tv_ctry.setText("城市");
    }

    /**
     * Maps a time option's text to a DateType. Unknown text, including the placeholder, gives
     * DateType.All.
     */
    private DateType getDateType(String filter) {
        DateType type = DateType.All;
        if (filter.equals("全部")) {
            type = DateType.All;
        } else if (filter.equals("今天")) {
            type = DateType.Today;
        } else if (filter.equals("明天")) {
            type = DateType.Tomorrow;
        } else if (filter.equals("周末")) {
            type = DateType.WeekEnd;
        }
        return type;
    }

    /**
     * Returns one label to its idle colour and arrow and hides the shared container. Resetting
     * sortFlag and timeFlag is left to the caller.
     */
    private void recoverFilterState(TextView textview) {
        textview.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        Drawable drawable = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textview.setCompoundDrawables(null, null, drawable, null);
        ll_filter_containter.setVisibility(View.GONE);

    }
}
