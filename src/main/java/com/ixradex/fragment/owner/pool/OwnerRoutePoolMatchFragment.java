/*
 * Shows carpool routes that match a route model, and lets the user contact a match or send a quote
 * for it. onCreateView builds the model from stored values or from the current location. It then
 * wires a sort header, whose choice goes into a shared FilterSortMap, and a pull-to-refresh list,
 * whose getData passes page, model and map to carpoolQueryMatchRoutes. Each row is bound by the
 * holder from getHolder; its confirm button opens a dialog that asks for a reference price and
 * then submits a quote. The type read at view creation picks how the price request is filled and
 * is passed on to the next screen.
 */
package com.ixradex.fragment.owner.pool;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuListSortHeader.IHeaderResultListener;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuPullToRefresh.IExiuPullToRefreshListener;
import com.ixradex.component.ExiuPullToRefresh.IGetPageListener;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.component.RegularWeekCtrl;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.base.GisPoint;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DPTypeUtil;
import net.draberex.components.utils.ExiuIntegerWatcher;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.MenuItemHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SortHeaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 路线拼车，匹配
 */
public class OwnerRoutePoolMatchFragment extends BaseFragment {

    /**
     * Network facade; set in onCreateView and used by the list's getData and by the row dialogs.
     */
    private IExiuNetWork instance;
    /**
     * Route used as the search key for matching; the row dialogs also read it for the quote and
     * the price request.
     */
    private CarpoolRouteViewModel model;
    /**
     * Route kind read in onCreateView. The values 3 and 4 choose how the price request is built,
     * and the value is passed to the screens launched from here.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LBSHelper.getInstance().startOnceLocate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Needs OwnerRouteType to have been stored before this view is created. A missing value is
        // null and fails when unboxed to int.
        type = (Integer)get("OwnerRouteType");
        View view = inflater.inflate(R.layout.owner_fragment_route_match_layout, container, false);
        ExiuViewHeader1 header = (ExiuViewHeader1)view.findViewById(R.id.header);
        header.initView("匹配结果", 0, new OnClickListener() {

            @Override
            public void onClick(View v) { popStack(); }
        }, getResources().getColor(R.color._f4712d));

        final LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.linearlayout);
        final ExiuPullToRefresh listView = (ExiuPullToRefresh)view.findViewById(R.id.listView);

        ExiuListSortHeader.MenuItem storeItem = MenuItemHelper.getCarMatchMenuItem();
        ExiuListSortHeader storeHeader = new ExiuListSortHeader(storeItem, getActivity());

        // Shared by the header listener and getData, so a new sort choice takes effect on the next
        // refresh.
        final FilterSortMap map = new FilterSortMap();
        layout1.addView(storeHeader.buildHeader(new IHeaderResultListener() {

            @Override
            public void getResult(List<HashMap<String, Object>> resultList) {
                // Only the first result entry becomes the sort map. An empty or null result keeps
                // the previous sort, but the list still refreshes.
                if(resultList != null && !resultList.isEmpty()) {
                    map.setSortMap((HashMap) resultList.get(0));
                }
                listView.refresh();
            }
        }, BaseActivity.getMainColor(), SortHeaderUtil.getIndicator(getActivity())));

        ImageView newEmptyView = new ImageView(getActivity());
        newEmptyView.setImageDrawable((getResources().getDrawable(R.drawable.matching_none)));
        listView.setBlankView(newEmptyView);
        instance = ExiuNetWorkFactory.getInstance();
        // When no route model was stored, a fresh one is built. Both endpoints get an area code of
        // the form "province,city" from LBSInfo; for type 4 the route is also flagged as a
        // service-provider route.
        model = (CarpoolRouteViewModel)get("OwnerRoutePoolModel");
        if(model == null) {
            model = new CarpoolRouteViewModel();
            if(type == 4) {
                model.setIsServiceProviderRoute(true);
            }
            model.setUserId(Const.USER.getUserId());
            GeoLocationViewModel value = new GeoLocationViewModel();
            value.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
            model.setFrom(value);
            value = new GeoLocationViewModel();
            value.setSltAreaCode(LBSInfo.getInstance().getProvince() + "," + LBSInfo.getInstance().getCity());
            model.setTo(value);
        }
        // A start point with no latitude, as a freshly built model always has, is filled from the
        // last located position and address.
        if(model.getFrom().getLat() == null) {
            model.getFrom().setLat(LBSInfo.getInstance().getLatitude());
            model.getFrom().setLng(LBSInfo.getInstance().getLongitude());
            model.getFrom().setAddress(LBSInfo.getInstance().getAddrStr());

        }

        listView.setGetPageListener(new IGetPageListener() {

            @Override
            public void getPage(Page page) {
                // The sort header is hidden when there is no page or it has zero records, so it
                // only shows above actual matches.
                if(page == null || page.getRecordCount() == 0) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                }
            }
        });

        listView.initView(new IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                // Standard view recycling: a new row creates a holder and stores it in the tag,
                // and a reused row gets it back, so the findViewById calls run once per row view.
                MyViewHolder<CarpoolRouteViewModel> holder = null;
                if(convertView == null) {
                    holder = getHolder();
                    convertView = holder.getView();
                    convertView.setTag(holder);
                }else {
                    holder = (MyViewHolder<CarpoolRouteViewModel>)convertView.getTag();
                }
                holder.setData((CarpoolRouteViewModel)object, position, convertView, parent);
                return convertView;
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Uses the current field model and the shared map at call time, so header changes
                // show up after listView.refresh().
                instance.carpoolQueryMatchRoutes(page, model, exiuCallBack, map);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing getItems, so row
                // position 1 maps to the first item. This local variable hides the field model.
                CarpoolRouteViewModel model = (CarpoolRouteViewModel)listView.getItems().get(position - 1);
                put("userId", model.getUserInfo().getUserId());
                put("type", DPTypeUtil.getOtherType(type));
                if(type == 3) {
                    //如果是来看车主，需要显示“车主信息”
                    put("extraTitle", "车主信息");
                }else {
                    // Clears any title left by an earlier launch, so only type 3 shows the extra
                    // title.
                    put("extraTitle", null);
                }
                launch(true, FragmentEnum.OwnerMemberDetailFragment);
            }
        });
        return view;
    }
    /**
     * Each holder keeps its own view references. getView must run before setData, because setData
     * uses the fields that getView assigns; getItemView keeps this order.
     */
    protected MyViewHolder<CarpoolRouteViewModel> getHolder() {
        return new MyViewHolder<CarpoolRouteViewModel>() {

            private ImageView head, confirm, call, message;
            private View rule;
            private TextView name, time, from, to, count, distance;
            @Override
            public View getView() {
                View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_route_pool_match_item, null);
                head = (ImageView)view.findViewById(R.id.head);
                name = (TextView)view.findViewById(R.id.name);
                time = (TextView)view.findViewById(R.id.time);
                from = (TextView)view.findViewById(R.id.from);
                to = (TextView)view.findViewById(R.id.to);
                count = (TextView)view.findViewById(R.id.count);
                distance = (TextView)view.findViewById(R.id.distance);
                confirm = (ImageView)view.findViewById(R.id.confirm);
                call = (ImageView)view.findViewById(R.id.call);
                message = (ImageView)view.findViewById(R.id.contact);
                rule = view.findViewById(R.id.rule);

                return view;
            }

            @Override
            public void setData(final CarpoolRouteViewModel data, int position,
                                View convertView, ViewGroup parent) {
                final UserViewModel userInfo = data.getUserInfo();
                // Listeners are set again on every bind, so a recycled row acts on its current
                // data, not on the row it showed before.
                message.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens messaging with the row's user id, passing the literal prefix and
                        // the prefixed id as given.
                        MsgPlugin.ImSupport("c_", "c_" + data.getUserId(), data.getUserId());
                    }
                });
                call.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.dial(BaseActivity.getActivity(), userInfo.getPhone());
                    }
                });
                List<PicStorage> headPortrait = userInfo.getHeadPortrait();
                // Shows the first URL among the user's head portraits, falling back to the default
                // head drawable.
                ImageViewHelper.displayImage(head, PicStoragesHelper.getFirstUrlFromPicStorages(headPortrait), R.drawable.head);
                if(data.hasSchedule()) {
                    rule.setVisibility(View.VISIBLE);
                    rule.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A new read-only weekly schedule popup is built on each tap and
                            // dropped below the row's time view. It has a background and is
                            // outside-touchable and focusable, so a tap outside dismisses it.
                            PopupWindow window = new PopupWindow(getActivity());
                            RegularWeekCtrl contentView = new RegularWeekCtrl(getActivity());
                            contentView.setInputValue(data.getDepartureSchedule());
                            contentView.setEditable(false);
                            window.setContentView(contentView);
                            window.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                            window.setWidth(LayoutParams.MATCH_PARENT);
                            window.setHeight(LayoutParams.WRAP_CONTENT);
                            window.setOutsideTouchable(true);
                            window.setFocusable(true);
                            window.showAsDropDown(time);
                        }
                    });
                }else {
                    rule.setVisibility(View.GONE);
                }

                name.setText(userInfo.getRealName());
                from.setText(data.getFrom().getAddress());
                to.setText(data.getTo().getAddress());
                time.setText(data.getTimeBucket());
                // Concatenating with "" makes the count a string. Otherwise setText(int) would
                // read the number as a resource id.
                count.setText("" + data.getSiteCount());
                distance.setText(data.getMatchDistance() + "米");
                confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new Builder(getActivity());
                        // The dialog is created up front so the confirm, cancel and submit
                        // callbacks can dismiss it.
                        final AlertDialog dialog = builder.create();
                        final EvaluatePriceRequest request = new EvaluatePriceRequest();
                        request.setChargingRuleType(EnumChargingRuleType.CarPool);
                        final View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_route_match_confirm, null);
                        final TextView oldPrice = (TextView)view.findViewById(R.id.oldprice);
                        TextView time = (TextView)view.findViewById(R.id.match_time);
                        TextView from = (TextView)view.findViewById(R.id.match_from);
                        TextView to = (TextView)view.findViewById(R.id.match_to);
                        from.setText(data.getFrom().getAddress());
                        to.setText(data.getTo().getAddress());
                        time.setText(data.getTimeBucket());
                        final EditText price = (EditText)view.findViewById(R.id.price);

                        price.addTextChangedListener(new ExiuIntegerWatcher(price, 9999));
                        // The order links the clicked route (routeId) with this screen's model
                        // route (routeIdSendRequest); the price is added at confirm.
                        final SubmitCarpoolOrderRequest addr = new SubmitCarpoolOrderRequest();
                        addr.setRouteId(data.getRouteId());
                        addr.setRouteIdSendRequest(model.getRouteId());
                        view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Empty input becomes "0", which the check below rejects. For
                                // example, "" gives 0.0 and shows a toast, while "25" gives 25.0
                                // and submits a quote of 25.0.
                                String str = price.getText().toString();
                                if(TextUtils.isEmpty(str)) {
                                    str = "0";
                                }
                                double d = Double.parseDouble(str);
                                if(d <= 0) {
                                    Toast.makeText(BaseActivity.getActivity(), "请输入正确的价格！", Toast.LENGTH_SHORT).show();
                                }else {
                                    addr.setQuotePrice(d);
                                    instance.carpoolSubmitOrder(addr, new ExiuCallBack() {

                                        @Override
                                        public void onSuccess(Object result) {
                                            // On success the dialog closes, type is stored for the
                                            // next screen, and the keyboard is hidden before the
                                            // order center opens.
                                            dialog.dismiss();
                                            put("type", type);
                                            CommonUtil.hideImm(BaseActivity.getActivity(), view);
                                            launch(true, FragmentEnum.OwnerOrderCenterFragment);
                                        }
                                    });
                                }
                            }
                        });

                        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Fills the reference price only when the reply's spend price is non-null
                        // and nonzero; otherwise oldPrice keeps its layout text.
                        final CallBack exiuCallBack = new ExiuCallBack(){

                            @Override
                            public void onSuccess(Object result) {
                                RouteMatrixResponse response = (RouteMatrixResponse)result;
                                if(response.getSpendPrice() != null && response.getSpendPrice() != 0)
                                {
                                    oldPrice.setText("￥" + response.getSpendPrice().toString());
                                }
                            }
                        };
                        /**
                         * 为这种类型的线路查询价格
                         */
                        if(type == 4) {
                            // For type 4 the request uses the clicked route's own id and the
                            // current user as car owner.
                            request.setRouteId(data.getRouteId());
                            // For type 4 the clicked route's own seat count is used.
                            request.setPersonCount(data.getSiteCount());
                            request.setCarOwnerUserId(Const.USER.getUserId());
                            //车主
                        }else if(type == 3) {
                            //从车主信息来的，需要判断用户是否选择了线路
                            if(model.getRouteId() == null) {
                                //线路ID不存在的时候，判断地理位置是否存在
                                if(model.getFrom().getLat() != null && model.getFrom().getLng() != null
                                        && model.getTo() != null && model.getTo().getLat() != null && model.getTo().getLng() != null) {
                                    // Points are built as (lng, lat). They are used only when both
                                    // endpoints have both coordinates; otherwise from and to stay
                                    // unset.
                                    request.setSltAreaName(model.getFrom().getSltAreaCode());
                                    request.setFrom(new GisPoint(model.getFrom().getLng(), model.getFrom().getLat()));
                                    request.setTo(new GisPoint(model.getTo().getLng(), model.getTo().getLat()));

                                }
                            }else {
                                request.setRouteId(model.getRouteId());
                            }
                            // The car owner is the clicked row's user, and the seat count comes
                            // from this screen's model.
                            request.setCarOwnerUserId(data.getUserId());
                            int count = 0;
                            // Any exception from getSiteCount is swallowed, so count stays 0.
                            try {
                                count = model.getSiteCount();
                            }catch(Exception e) {}
                            request.setPersonCount(count);
                        }
                        // The price is queried only when the request has a route id or both
                        // points. For types other than 3 and 4 nothing here sets them, so no query
                        // is made.
                        if(request.getRouteId() != null || (request.getFrom() != null && request.getTo() != null)) {
                            instance.getEvaluatePriceChargingRule(request, exiuCallBack);
                        }
                        // The dialog is shown right away with zero padding. Because the price call
                        // may reply later, oldPrice can fill in while the dialog is already open.
                        dialog.setView(view, 0, 0, 0, 0);
                        dialog.show();
                    }
                });
            }
        };
    }
}
