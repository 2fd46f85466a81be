/*
 * Lists the orders matched to one pending carpool route: a horizontal strip of matched users at
 * the top, a ViewPager with one detail page per order, and a bottom bar for viewing, changing or
 * paying the fare. show() stores the route, an optional single order and a mode flag in a shared
 * extras map before starting the activity, and initModel reads them back. initData fills
 * mDetailModels from the network or from the single passed order; refreshTopView then rebuilds the
 * strip and setVpInfoData rebuilds the pager from that same list. Selection lives in each model's
 * isSelect flag and is set through setSelect, which also redraws the bottom bar. Page buttons call
 * OwnerTripPoolBtnUtil, and a successful new booking reloads from the network with the last entry
 * selected.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.activity.BaseRemoveBeforeActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.GetRouteMatchOrdersRequestViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.UpdateCarpoolOrderPriceRequestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.ViewSetDataUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 拼车车主信息详情
 */

public class OwnerTripPoolMatchDetailActivity extends BaseRemoveBeforeActivity {

  /**
   * The extra keys are int hash codes of fixed strings, because the extras map is a SparseArray
   * keyed by int.
   */
  private static final int MODEL_KEY = "OwnerTripPoolMatchDetailActivityModel".hashCode();
  private static final int IS_NET_MODEL = "OwnerTripPoolMatchDetailActivityIsNetModel".hashCode();
  private static final int ROUTE_MODEL_KEY =
      "OwnerTripPoolMatchDetailActivityRouteModel".hashCode();
  /**
   * Order passed to show(); null when the list is loaded from the network.
   */
  private CarpoolRouteMatchOrderViewModel mModel;
  /**
   * Chooses whether the first or the last entry starts selected. It becomes false after a booking
   * succeeds, so the reloaded list opens on its last entry.
   */
  private boolean mIsShowFirst = true;
  private RelativeLayout mRvTopView;
  private ImageView mBack;
  private RecyclerView mRvUsers;
  private LinearLayout mLlRight;
  private ImageView mIvLeftIcon;
  private TextView mTvLeftText;
  private ViewPager mVpInfo;
  /**
   * Backing list shared by the top adapter and the pager adapter. initData clears and refills it
   * in place rather than replacing it.
   */
  private List<CarpoolRouteMatchOrderViewModel> mDetailModels = new ArrayList<>();
  /**
   * True when show() received no order. It decides whether the list is fetched, which price field
   * is shown, and whether status-based buttons and the price bar appear.
   */
  private boolean mIsNetModels;
  private BaseQuickAdapter mTopRvAdapter;
  private PendingRouteViewModel mRouteModel;
  private LinearLayout mLlBottomPrice;
  private TextView mTvLeftBottomText;
  private RelativeLayout mRlEdit;
  private EditText mEditPrice;
  private TextView mTvIconText;
  private boolean mIsAnimation;
  private LinearLayout mLlRightBtn;
  private TextView mTvChangeText;
  private TextView mTvChangeButtom;

  /**
   * putModelsExtra runs before startActivity so that initModel in the new instance can read the
   * three values back. IS_NET_MODEL is derived here, so passing a null order switches the screen
   * to network mode.
   */
  public static void show(Context context, PendingRouteViewModel model,
      CarpoolRouteMatchOrderViewModel detailModel) {
    SparseArray<Object> models = new SparseArray<>();
    models.put(ROUTE_MODEL_KEY, model);
    models.put(MODEL_KEY, detailModel);
    models.put(IS_NET_MODEL, detailModel == null);
    putModelsExtra(models);
    Intent intent = new Intent(context, OwnerTripPoolMatchDetailActivity.class);
    context.startActivity(intent);
  }

  /**
   * Opens the screen in network mode: the orders matched to the route are fetched instead of being
   * passed in.
   */
  public static void show(Context context, PendingRouteViewModel model) {
    show(context, model, null);
  }

  @Override public void initModel() {
    mRouteModel = (PendingRouteViewModel) getExtra(ROUTE_MODEL_KEY);
    mModel = (CarpoolRouteMatchOrderViewModel) getExtra(MODEL_KEY);
    // The flag is unboxed to a primitive boolean; both show overloads always store it, so it is
    // present when the screen is opened through them.
    mIsNetModels = (boolean) getExtra(IS_NET_MODEL);
  }

  @Override protected int getContentView() {
    return R.layout.activity_owner_trip_pool_match_detail;
  }

  @Override protected void initView() {
    mRvTopView = (RelativeLayout) findViewById(R.id.rv_top_view);
    mBack = (ImageView) findViewById(R.id.iv_top_back);
    mRvUsers = (RecyclerView) findViewById(R.id.rv_users);
    mLlRight = (LinearLayout) findViewById(R.id.ll_right);
    mIvLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
    mTvLeftText = (TextView) findViewById(R.id.tv_left_text);
    mVpInfo = (ViewPager) findViewById(R.id.vp_info);
    mLlBottomPrice = (LinearLayout) findViewById(R.id.ll_bottom_price);
    mTvLeftBottomText = (TextView) findViewById(R.id.tv_left_bottom_text);
    mRlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
    mEditPrice = (EditText) findViewById(R.id.edit_price);
    // ExiuDoubleWatcher is attached once here and stays on the price field through every later
    // re-render of the bottom bar.
    mEditPrice.addTextChangedListener(new ExiuDoubleWatcher(mEditPrice));
    mTvIconText = (TextView) findViewById(R.id.tv_icon_text);
    mLlRightBtn = (LinearLayout) findViewById(R.id.ll_right_btn);
    mTvChangeText = (TextView) findViewById(R.id.tv_change_text);
    mTvChangeButtom = (TextView) findViewById(R.id.tv_change_buttom);

    mBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // The title reads passenger info for service-provider routes and car-owner info otherwise. It
    // needs mRouteModel, which initModel has already set.
    mTitleHeader.setTitle(mRouteModel.isServiceProviderRoute ? "乘客信息" : "车主信息");

    // Any Integer posted under this tag reloads the list. bindToLifecycle ties the subscription to
    // the activity's lifecycle.
    RxBus.getInstance()
        .toObservable(Integer.class, "AlreadyPublishFragmentNotifyChange")
        .compose(this.<Integer>bindToLifecycle())
        .subscribe(new RxBusSubscriber<Integer>() {
          @Override public void onReceive(Integer integer) {
            initData();
          }
        });
  }

  /**
   * Loads mDetailModels and redraws everything that depends on it; it is also called again after a
   * booking succeeds and on the bus event.
   */
  @Override protected void initData() {
    if (mIsNetModels) {
      GetRouteMatchOrdersRequestViewModel matchOrdersRequestViewModel =
          new GetRouteMatchOrdersRequestViewModel(mRouteModel.routeId,
              mRouteModel.routeDepartureStartDate);
      ExiuNetWorkFactory.getInstance()
          .carpoolGetRouteMatchOrders(matchOrdersRequestViewModel,
              new ExiuNoLoadingCallback<List<CarpoolRouteMatchOrderViewModel>>() {
                @Override public void onSuccess(List<CarpoolRouteMatchOrderViewModel> list) {
                  // An empty result closes the screen, so the code below never runs with an empty
                  // list in network mode.
                  if (CollectionUtil.isEmpty(list)) {
                    finish();
                  } else {
                    // Clear-and-add keeps the list instance that the adapters hold, instead of
                    // swapping in a new list.
                    mDetailModels.clear();
                    mDetailModels.addAll(list);
                    refreshTopView();
                    KLog.e("请求网络");
                  }
                }
              });
    } else {
      // Local mode shows only the single order passed to show().
      KLog.e("000请求网络");
      mDetailModels.clear();
      mDetailModels.add(mModel);
      refreshTopView();
    }
  }

  /**
   * Redraws the user strip (or the plain title header when the strip is hidden), then the pager.
   */
  private void refreshTopView() {
    if (getIsShowTop()) {
      mRvTopView.setVisibility(View.VISIBLE);
      mTitleHeader.setVisibility(View.GONE);
      // 3.5 items fit into the visible width
      int itemW = (int) ((ScreenUtil.getDisplayW(this) - ScreenUtil.dp2px(50)) / 3.5);
      // Runs before the adapter is built so that convert() already sees the right isSelect flags;
      // it also draws the bottom bar for that entry.
      setSelect(mIsShowFirst ? 0 : mDetailModels.size() - 1);
      mRvUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      mTopRvAdapter =
          new BaseQuickAdapter<CarpoolRouteMatchOrderViewModel, BaseViewHolder>(
              R.layout.activity_owner_trip_pool_match_detail_item, mDetailModels) {
            @Override protected void convert(final BaseViewHolder helper,
                final CarpoolRouteMatchOrderViewModel item) {
              ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
              layoutParams.width = itemW;
              helper.itemView.setLayoutParams(layoutParams);
              ExiuGlideUtil.displayCircle((ImageView) helper.getView(R.id.iv_header_item),
                  item.userHeadPortrait, R.drawable.component_baidumapview_head_portrait);
              // The selected entry gets colour C1, the highlighted head background and the
              // underline; others get C4. In BaseViewHolder, setGone shows the view when the flag
              // is true, so the iv_state mark appears only for orders awaiting settlement.
              helper.setText(R.id.tv_name_item, item.getSimplifyUserRealName())
                  .setText(R.id.tv_state_item, item.getStatusDes())
                  .setTextColor(R.id.tv_name_item,
                      item.isSelect ? UIHelper.getColor(R.color.C1)
                          : UIHelper.getColor(R.color.C4))
                  .setTextColor(R.id.tv_state_item,
                      item.isSelect ? UIHelper.getColor(R.color.C1)
                          : UIHelper.getColor(R.color.C4))
                  .setBackgroundRes(R.id.iv_header_item,
                      item.isSelect ? R.drawable.carowner_head_bg : R.drawable.shape_bg_white)
                  .setGone(R.id.iv_state, "待结算".equals(item.status))
                  .setVisible(R.id.v_bottom_line, item.isSelect);
            }
          };
      mRvUsers.setAdapter(mTopRvAdapter);

      // The footer "add more" cell is 90 x 100 dp and is appended after the users. INVISIBLE keeps
      // its space even when it is not in use.
      final View addView =
          UIHelper.inflate(this, R.layout.activity_owner_trip_pool_match_detail_add);
      addView.setLayoutParams(
          new ViewGroup.LayoutParams(ScreenUtil.dp2px(90), ScreenUtil.dp2px(100)));
      mTopRvAdapter.addFooterView(addView, -1, LinearLayout.HORIZONTAL);
      addView.setVisibility(View.INVISIBLE);
      // The add/full control appears in one of two places. With more than two orders, or a full
      // route, it is the fixed right panel sized like a user cell; otherwise it is the footer cell
      // inside the list.
      if (isShowRightAdd()) {
        mLlRight.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = mLlRight.getLayoutParams();
        layoutParams.width = itemW;
        mLlRight.setLayoutParams(layoutParams);

        boolean showRightFull = isShowRightFull();
        mIvLeftIcon.setImageResource(
            showRightFull ? R.drawable.carowner_full_icon : R.drawable.carowner_addmore_icon);
        mTvLeftText.setText(getIsFullShowText(showRightFull));
        // Both conditions are checked again at click time because mDetailModels may have been
        // reloaded since the listener was set. A full route ignores the tap; otherwise earlier
        // match-list pages are removed and a fresh match list is opened.
        mLlRight.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (!isShowRightAdd()) {
              return;
            }

            if (isShowRightFull()) {
              return;
            }

            removeBeforePoolPage(OwnerTripPoolMatchListActivity.class);
            OwnerTripPoolMatchListActivity.show(OwnerTripPoolMatchDetailActivity.this, mRouteModel);
          }
        });
      } else {
        addView.setVisibility(View.VISIBLE);
        mLlRight.setVisibility(View.GONE);
        boolean showRightFull = isShowRightFull();
        ((TextView) addView.findViewById(R.id.tv_bottom_text)).setText(
            getIsFullShowText(showRightFull));
        ((ImageView) addView.findViewById(R.id.iv_icon)).setImageResource(
            showRightFull ? R.drawable.carowner_full_icon : R.drawable.carowner_addmore_icon);
      }

      // Set in both branches, but it does nothing while the fixed right panel is in use or the
      // route is full.
      addView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (isShowRightAdd()) {
            return;
          }

          if (isShowRightFull()) {
            return;
          }

          removeBeforePoolPage(OwnerTripPoolMatchListActivity.class);
          OwnerTripPoolMatchListActivity.show(OwnerTripPoolMatchDetailActivity.this, mRouteModel);
        }
      });

      // A tap only moves the pager; onPageSelected then updates isSelect, the bottom bar and the
      // strip scroll.
      mTopRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          mVpInfo.setCurrentItem(position);
        }
      });
    } else {
      mRvTopView.setVisibility(View.GONE);
      mTitleHeader.setVisibility(View.VISIBLE);
    }
    // Brings the initially selected entry into view; this runs whether or not the strip is shown.
    mRvUsers.scrollToPosition(mIsShowFirst ? 0 : mDetailModels.size() - 1);

    setVpInfoData();
  }

  /**
   * Rebuilds the pager adapter from mDetailModels and re-registers the page listener, then selects
   * the initial page.
   */
  private void setVpInfoData() {
    mVpInfo.setAdapter(new MyPagerAdapter<CarpoolRouteMatchOrderViewModel>(mDetailModels) {
      @Override public View getView(final CarpoolRouteMatchOrderViewModel model) {
        // Converts the order into a CarpoolRouteViewModel so the shared formatting and launch
        // helpers can work on it.
        final CarpoolRouteViewModel data = OwnerTripPoolUtil.changeModel(model);
        View v =
            UIHelper.inflate(OwnerTripPoolMatchDetailActivity.this,
                R.layout.activity_owner_trip_pool_match_detail_page_item);
        ViewSetDataUtil viewSetDataUtil = new ViewSetDataUtil(v);
        final UserViewModel userInfo = data.getUserInfo();
        boolean isCarFindPeople = data.getIsServiceProviderRoute();// 含义相反

        boolean isAcceptAndRefused = false;// 接受并拒绝
        boolean isCancel = false;// 取消预约
        boolean isSettlement = false;// 待结算

        // Measures how far the order's start and end points are from this route's start and end,
        // truncated to whole units for display. Any exception is only printed, and the page still
        // renders.
        try {
          data.setFromDistance((long) DistanceUtil.getDistance(
              new LatLng(data.getFrom().getLat(), data.getFrom().getLng()),
              new LatLng(mRouteModel.from.getLat(), mRouteModel.from.getLng())));
          data.setToDistance((long) DistanceUtil.getDistance(
              new LatLng(data.getTo().getLat(), data.getTo().getLng()),
              new LatLng(mRouteModel.to.getLat(), mRouteModel.to.getLng())));
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Network orders show the agreed orderPrice; a locally passed match shows its quotePrice.
        double price = mIsNetModels ? model.orderPrice : model.quotePrice;

        // On a service-provider route with fetched orders: a "预约" (booking) order raised by the
        // provider shows Cancel and a waiting message, while one raised by the other side shows
        // Accept/Refuse. A "待结算" (awaiting settlement) order shows Cancel, with the message chosen
        // by whether a price was set.
        if (mRouteModel.isServiceProviderRoute && mIsNetModels) {
          if (model.status.equals("预约")) {
            if (model.isOrderServiceProviderRequest) {
              isCancel = true;
              viewSetDataUtil.setText(R.id.tv_status_desc, "乘客正在预约中, 请稍等...");
            } else {
              isAcceptAndRefused = true;
            }
          } else if (model.status.equals("待结算")) {
            isCancel = true;
            viewSetDataUtil.setText(R.id.tv_status_desc,
                price == 0 ? "已达成预约! 双方面议价格" : "双方已达成预约!");
          }
        } else {
          // In every other network case, an order awaiting settlement marks isSettlement. A
          // booking not raised by the provider shows Cancel, and one raised by the provider shows
          // Accept/Refuse. In local mode all three flags stay false, so the page offers only the
          // confirm button.
          if (mIsNetModels) {
            if (model.status.equals("待结算")) {
              isSettlement = true;
              viewSetDataUtil.setText(R.id.tv_status_desc, "双方已达成预约!");
            } else if (model.status.equals("预约")) {
              if (!model.isOrderServiceProviderRequest) {
                isCancel = true;
                viewSetDataUtil.setText(R.id.tv_status_desc, "车主正在预约中, 请稍等...");
              } else {
                isAcceptAndRefused = true;
              }
            }
          }
        }

        // formatAddress runs before tempAdrFrom and tempAdrTo are read in the chain below.
        OwnerTripPoolUtil.formatAddress(data);
        ExiuGlideUtil.displayCircle((ImageView) viewSetDataUtil.getView(R.id.iv_head),
            userInfo.getHeadPortrait(), R.drawable.component_baidumapview_head_portrait);
        // Network prices are shown per seat: orderPrice 90 with siteCount 3 gives "￥ 30/人". A zero
        // price shows the negotiable-price text. tv_confirm's flag is true only when none of the
        // cancel, accept/refuse or settlement states applies.
        viewSetDataUtil.setText(R.id.tv_name, userInfo.getRealName())
            .setText(R.id.tv_car_name, isSettlement ? model.getCarInfoWithoutCarNumber() :
                model.getCarInfo())
            .setText(R.id.tv_time, data.getTimeTempNew())
            .setText(R.id.tv_time_desc,
                mIsNetModels ? model.getSiteCount4Show() : model.getRouteUserCount4Show())
            .setText(R.id.degree, data.getMatchingDegree4Show())
            .setText(R.id.from_location, data.tempAdrFrom)
            .setText(R.id.from_distance, FormatHelper.formatDistance(data.getFromDistance()))
            .setText(R.id.to_location, data.tempAdrTo)
            .setText(R.id.to_distance, FormatHelper.formatDistance(data.getToDistance()))
            .setText(R.id.tv_leave_message, data.getCueMessage())
            .setText(R.id.tv_rating, model.getcP_CarOwnerScoresAvg() + "")
            .setText(R.id.tv_price,
                price > 0 ? (("￥ " + FormatHelper.formatDoubleZeroOrTwo(
                    price / (mIsNetModels ? mRouteModel.siteCount : 1))) + "/人") : "价格面议")
            .setGone(R.id.tv_price, isCarFindPeople)
            .setGone(R.id.tv_rating, isCarFindPeople)
            .setGone(R.id.ll_cancel, isCancel || isSettlement)
            .setGone(R.id.tv_confirm, isSettlement ? false : !(isCancel || isAcceptAndRefused))
            .setGone(R.id.tv_accept, isAcceptAndRefused)
            .setGone(R.id.tv_refused, isAcceptAndRefused)
            .setGone(R.id.iv_name_verify, "审核通过".equals(userInfo.getIdNumberAuthStatus()))
            .setGone(R.id.iv_iv_car_verify, isCarFindPeople
                && "审核通过".equals(userInfo.getDrivingLicenseAuthStatus()))
            .setGone(R.id.iv_iv_drive_verify, isCarFindPeople
                && "审核通过".equals(userInfo.getDriverLicenseAuthStatus()))
            .setGone(R.id.iv_ins_icon, data.isAgreeInsurance() && isCarFindPeople)
            .setGone(R.id.degree, true)
            .setGone(R.id.tv_car_name, model.isCarOwnerRoute)
            .setImageResource(R.id.message, userInfo.isActivity() ? R.drawable
                    .carowner_message_s_btn :
                R.drawable.carowner_message_n_btn)
            .setGone(R.id.message, userInfo.isActivity());

        // A single listener dispatches by view id. Confirm and the cancel icon both go to
        // cancelAppointment, which tells them apart by the text argument.
        View.OnClickListener onClickListener = new View.OnClickListener() {
          @Override public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_ins_icon) {
              OwnerTripPoolUtil.launchIns(OwnerTripPoolMatchDetailActivity.this);
            } else if (i == R.id.message) {
              OwnerTripPoolUtil.launchMessage(OwnerTripPoolMatchDetailActivity.this, data);
            } else if (i == R.id.phone) {
              OwnerTripPoolUtil.launchPhone(OwnerTripPoolMatchDetailActivity.this,
                  data.getUserInfo().getPhone(), data.getUserId());
            } else if (i == R.id.tv_confirm) {
              cancelAppointment(OwnerTripPoolMatchDetailActivity.this, model, "发起预约");
            } else if (i == R.id.iv_cancel_button) {
              cancelAppointment(OwnerTripPoolMatchDetailActivity.this, model, "取消预约");
            } else if (i == R.id.tv_accept) {
              accept(OwnerTripPoolMatchDetailActivity.this, model);
            } else if (i == R.id.tv_refused) {
              refuse(data);
            } else if (i == R.id.tv_settlement) {
              doSettle(model);
            } else if (i == R.id.tv_map_address) {
              OwnerTripPoolTravelMapActivity.show(OwnerTripPoolMatchDetailActivity.this, model);
            }
          }
        };

        // Each clickable view on the page is wired to the shared listener.
        viewSetDataUtil.getView(R.id.message).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.iv_ins_icon).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.phone).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.tv_confirm).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.iv_cancel_button).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.tv_accept).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.tv_refused).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.tv_settlement).setOnClickListener(onClickListener);
        viewSetDataUtil.getView(R.id.tv_map_address).setOnClickListener(onClickListener);
        return v;
      }
    });

    // setVpInfoData runs on every refresh, so old listeners are removed first; otherwise each
    // reload would add another one and repeat setSelect.
    mVpInfo.clearOnPageChangeListeners();
    mVpInfo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // lastValue holds the previous pixel offset, and isLeft records whether the offset was
      // rising, i.e. dragging toward the next page.
      private int lastValue = -1;
      private boolean isLeft = true;

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // A zero offset means the pager has settled, so the last known direction is kept.
        if (positionOffset != 0.0) {
          if (lastValue >= positionOffsetPixels) {
            isLeft = false;
          } else if (lastValue < positionOffsetPixels) {
            isLeft = true;
          }
        }
        lastValue = positionOffsetPixels;
      }

      @Override public void onPageSelected(int position) {
        setSelect(position);
        if (mTopRvAdapter != null) {
          mTopRvAdapter.notifyDataSetChanged();
        }
        // When moving toward the next page, the strip scrolls one cell further so the following
        // user is also visible.
        mRvUsers.scrollToPosition(isLeft ? position + 1 : position);
      }
    });

    // When the target equals the page already shown, no selection callback fires, so the bottom
    // bar is drawn directly as well.
    mVpInfo.setCurrentItem(mIsShowFirst ? 0 : mDetailModels.size() - 1);
    initBottomPrice(mIsShowFirst ? 0 : mDetailModels.size() - 1);
  }

  /**
   * Marks exactly one entry as selected, e.g. position 2 in a list of 4 leaves only index 2 true,
   * then redraws the bottom bar for it.
   */
  private void setSelect(int position) {
    for (int i = 0; i < mDetailModels.size(); i++) {
      mDetailModels.get(i).isSelect = (i == position);
    }
    initBottomPrice(position);
  }

  /**
   * The bar becomes visible only when isSettlement ends up true; in every other case the final
   * call hides it, whatever the inner visibility calls did. A zero orderPrice means the price is
   * to be agreed in person.
   */
  private void initBottomPrice(int position) {
    boolean isSettlement = false;// 待结算
    CarpoolRouteMatchOrderViewModel model1 = mDetailModels.get(position);
    boolean isPersonally = model1.orderPrice == 0;

    if (mRouteModel.isServiceProviderRoute && mIsNetModels) {
      if (model1.status.equals("预约")) {
        if (model1.isOrderServiceProviderRequest) {
          mTvLeftBottomText.setVisibility(View.GONE);
          mRlEdit.setVisibility(View.GONE);
          mLlRightBtn.setVisibility(View.GONE);
        }
      } else if (model1.status.equals("待结算")) {
        // On a provider route, an order awaiting settlement shows the bar only when a price was
        // already set.
        isSettlement = isPersonally ? false : true;

        if (isPersonally) {
          mTvLeftBottomText.setVisibility(View.GONE);
          mRlEdit.setVisibility(View.GONE);
          mLlRightBtn.setVisibility(View.GONE);
        } else {
          mTvLeftBottomText.setVisibility(View.VISIBLE);
          mRlEdit.setVisibility(View.VISIBLE);
          mLlRightBtn.setVisibility(View.VISIBLE);
          // The set price is shown read-only, with the change-fare action next to it.
          mEditPrice.setText(model1.orderPrice + "");
          mEditPrice.setEnabled(false);
          mTvChangeText.setText("修改车费");
          mTvChangeButtom.setVisibility(View.VISIBLE);
          // A two-state toggle driven by the button's text. Showing "确认" (confirm) submits the new
          // amount; any other text switches the field into edit mode.
          mLlRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (mTvChangeText.getText().toString().equals("确认")) {
                final UpdateCarpoolOrderPriceRequestViewModel model =
                    new UpdateCarpoolOrderPriceRequestViewModel();
                // After a successful update the model keeps the new amount, and the field returns
                // to read-only with the keyboard hidden. Until then the screen stays in edit mode.
                model.amount = FormatHelper.parseDouble(mEditPrice.getText().toString());
                model.orderId = model1.orderId;
                model.routeId = mRouteModel.routeId;
                ExiuNetWorkFactory.getInstance()
                    .carpoolUpdateOrderPrice(model, new ExiuNoLoadingCallback<Void>() {
                      @Override public void onSuccess(Void dataModel) {
                        model1.orderPrice = model.amount;
                        mTvChangeText.setText("修改车费");
                        mTvChangeButtom.setVisibility(View.VISIBLE);
                        mEditPrice.setEnabled(false);
                        CommonUtil.keyBoard(mEditPrice, false);
                      }
                    });
              } else {
                // Edit mode enables the field, puts the caret after the existing digits, focuses
                // it and opens the keyboard.
                mTvChangeText.setText("确认");
                mTvChangeButtom.setVisibility(View.GONE);
                mEditPrice.setEnabled(true);
                mEditPrice.setSelection(mEditPrice.getText().length());
                mEditPrice.setFocusable(true);
                mEditPrice.setFocusableInTouchMode(true);
                mEditPrice.requestFocus();
                CommonUtil.keyBoard(mEditPrice, true);
              }
            }
          });
        }
      }
    } else {
      if (mIsNetModels) {
        if (model1.status.equals("待结算")) {
          isSettlement = true;
          // With no agreed price, the user types the fare: empty input and values of zero or less
          // are rejected with a toast. For example "25.5" is stored as orderPrice 25.5 and the
          // settlement screen opens.
          if (isPersonally) {
            mTvLeftBottomText.setVisibility(View.VISIBLE);
            mRlEdit.setVisibility(View.VISIBLE);
            mLlRightBtn.setVisibility(View.VISIBLE);
            mTvChangeText.setText("支付车费");
            mEditPrice.setEnabled(true);
            mEditPrice.setText("");
            mTvChangeButtom.setVisibility(View.GONE);
            mLlRightBtn.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                String price = mEditPrice.getText().toString();
                if (TextUtils.isEmpty(price)) {
                  ToastUtil.showShortCenter("价格不能为空");
                } else {
                  Double aDouble = FormatHelper.parseDouble(price);
                  if (aDouble <= 0) {
                    ToastUtil.showShortCenter("请输入正确的金额");
                  } else {
                    model1.orderPrice = aDouble;
                    OwnerTripPoolDoSettleActivity.show(OwnerTripPoolMatchDetailActivity.this,
                        model1);
                  }
                }
              }
            });
          } else {
            // With an agreed price, the amount is read-only and the button opens the prepay
            // screen, after seat count is copied to tempUserCount.
            mTvLeftBottomText.setVisibility(View.VISIBLE);
            mRlEdit.setVisibility(View.VISIBLE);
            mLlRightBtn.setVisibility(View.VISIBLE);
            mEditPrice.setText(model1.orderPrice + "");
            mEditPrice.setEnabled(false);
            mTvChangeText.setText("支付车费");
            mTvChangeButtom.setVisibility(View.GONE);
            mLlRightBtn.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                model1.tempUserCount = mRouteModel.siteCount;
                OwnerTripPoolPrepayActivity.show(OwnerTripPoolMatchDetailActivity.this, model1,
                    new ExiuNoLoadingCallback<Boolean>() {
                      @Override public void onSuccess(Boolean aBoolean) {

                      }
                    });
              }
            });
          }
        } else if (model1.status.equals("预约")) {
          if (!model1.isOrderServiceProviderRequest) {
            mTvLeftBottomText.setVisibility(View.GONE);
            mRlEdit.setVisibility(View.GONE);
            mLlRightBtn.setVisibility(View.GONE);
          }
        }
      }
    }

    // Debug log of the values that decide which bottom-bar branch ran.
    KLog.e("aaaaaaaaaaaaaaaaaaa"
        + model1.status
        + "=="
        + "status"
        + model1.isOrderServiceProviderRequest
        + "=="
        + "isOrderServiceProviderRequest"
        + mIsNetModels + "===mIsNetModels" + mRouteModel.isServiceProviderRoute
        + "==mRouteModel.isServiceProviderRoute");
    mLlBottomPrice.setVisibility(isSettlement ? View.VISIBLE : View.GONE);
  }

  /**
   * For example, three orders give true, as does a full route with one order.
   */
  private boolean isShowRightAdd() {
    return mDetailModels.size() > 2 || isShowRightFull();
  }

  /**
   * A provider route is full once the number of orders awaiting settlement reaches siteCount; e.g.
   * siteCount 2 with two such orders is full. Otherwise six or more orders count as full, matching
   * the six-owner limit text.
   */
  private boolean isShowRightFull() {
    if (mRouteModel.isServiceProviderRoute) {
      int index = 0;
      for (CarpoolRouteMatchOrderViewModel model : mDetailModels) {
        if (model.status.equals("待结算")) {
          index++;
        }
      }

      if (index >= mRouteModel.siteCount) {
        return true;
      } else {
        return false;
      }
    } else {
      if (mDetailModels.size() > 5) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Chooses the label under the add/full control, by route side and fullness.
   */
  private String getIsFullShowText(boolean isShowRightFull) {
    if (mRouteModel.isServiceProviderRoute) {
      return isShowRightFull ? "(乘客满员)" : "(更多乘客)";
    } else {
      return isShowRightFull ? "最多预约6位车主" : "(更多车主)";
    }
  }

  /**
   * The strip appears only in network mode. Provider routes always show it; other routes hide it
   * once any order awaits settlement or makeAppointment is above zero.
   */
  private boolean getIsShowTop() {
    if (mIsNetModels) {
      if (mRouteModel.isServiceProviderRoute) {
        return true;
      } else {
        for (CarpoolRouteMatchOrderViewModel model : mDetailModels) {
          if ("待结算".equals(model.status)) {
            return false;
          }
        }

        if (mRouteModel.getPendingStatus().makeAppointment > 0) {
          return false;
        } else {
          return true;
        }
      }
    } else {
      return false;
    }
  }

  /**
   * Refuses the booking identified by the page's current order id.
   */
  private void refuse(CarpoolRouteViewModel currentRoute) {
    OwnerTripPoolBtnUtil.refuseBooking(this, currentRoute.getCurrentOrderId());
  }

  /**
   * tvText selects the path: "取消预约" (cancel booking) cancels and decrements the appointment
   * counter at once; any other text starts a booking on the side matching isCarOwnerRoute. A
   * successful booking increments the counter, switches to network mode showing the last entry,
   * reloads, and removes earlier instances of this screen.
   */
  private void cancelAppointment(BaseBackFragmentActivity activity,
      CarpoolRouteMatchOrderViewModel data, String tvText) {
    boolean isCancel = tvText.equals("取消预约");
    if (data.isCarOwnerRoute && isCancel) {
      mRouteModel.getPendingStatus().appointment--;
      OwnerTripPoolBtnUtil.cancelTheAppointment(activity, data.status.equals("待结算"), data.orderId);
    } else {
      if (data.isCarOwnerRoute) {
        OwnerTripPoolBtnUtil.findSubscribe(activity, mRouteModel, data,
            new ExiuLoadingCallback<Boolean>(activity) {
              @Override public void onSuccess(Boolean aBoolean) {
                mIsShowFirst = false;
                mIsNetModels = true;
                mRouteModel.getPendingStatus().appointment++;
                initData();
                removeBeforePoolPage(OwnerTripPoolMatchDetailActivity.class);
              }
            });
      } else {
        // On a non-owner route, a booking request goes through the provider-side call, and its
        // success path matches the owner branch above.
        if (!isCancel) {
          OwnerTripPoolBtnUtil.provideSubscribe(activity, mRouteModel, data,
              new ExiuLoadingCallback<CarpoolOrderViewModel>(activity) {
                @Override public void onSuccess(CarpoolOrderViewModel o) {
                  mIsShowFirst = false;
                  mIsNetModels = true;
                  mRouteModel.getPendingStatus().appointment++;
                  initData();
                  removeBeforePoolPage(OwnerTripPoolMatchDetailActivity.class);
                }
              });
        } else {
          mRouteModel.getPendingStatus().appointment--;
          OwnerTripPoolBtnUtil.provideCancel(activity, data.status.equals("待结算"), data.orderId);
        }
      }
    }
  }

  /**
   * Settlement is delegated entirely to OwnerTripPoolBtnUtil.
   */
  private void doSettle(CarpoolRouteMatchOrderViewModel model) {
    OwnerTripPoolBtnUtil.doSettle(this, model);
  }

  /**
   * Provider routes move one count from appointmented to makeAppointment on success. Other routes
   * copy siteCount into tempUserCount first and set makeAppointment to 1, which hides the user
   * strip on the next refresh.
   */
  private void accept(BaseBackFragmentActivity activity, CarpoolRouteMatchOrderViewModel model) {
    if (mRouteModel.isServiceProviderRoute) {
      OwnerTripPoolBtnUtil.provideAccept(activity, model.orderId, new ExiuLoadingCallback(activity) {
        @Override public void onSuccess(Object o) {
          mRouteModel.getPendingStatus().makeAppointment++;
          mRouteModel.getPendingStatus().appointmented--;
        }
      });
    } else {
      model.tempUserCount = mRouteModel.siteCount;
      OwnerTripPoolBtnUtil.accept(activity, model, new ExiuLoadingCallback<Boolean>(activity) {
        @Override public void onSuccess(Boolean o) {
          mRouteModel.getPendingStatus().makeAppointment = 1;
        }
      });
    }
  }

  /**
   * These lifecycle overrides only delegate to the base class.
   */
  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
