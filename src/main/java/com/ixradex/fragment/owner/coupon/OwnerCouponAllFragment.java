/*
 * Shows the signed-in owner's coupons, expired ones included, in a pull-to-refresh list, and opens
 * a detail dialog when a row is tapped. One request object is built once in onCreateView and
 * reused for every page the list asks for. Rows are drawn by holders from getHolder, which pick
 * one of two card styles by coupon type. Both the row and the dialog write values with put and
 * then call launch on the stored fragment, so the next screen is always opened through that host.
 */
package com.ixradex.fragment.owner.coupon;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerStoreSearchFragment2;
import com.ixradex.fragment.owner.store.OwnerPayCouponFragment;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.sdk.BaseHeaderDialog;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Lists every coupon of the signed-in owner, including expired ones, and opens a detail dialog on
 * tap. Navigation goes through the host fragment passed to the constructor; after the no-argument
 * constructor it goes through this fragment itself.
 */
public class OwnerCouponAllFragment extends BaseFragment {


    /**
     * The fragment whose launch opens the next screen. The no-argument constructor points it at
     * this fragment; the other constructor lets an enclosing fragment do the navigation instead.
     */
    private BaseFragment fragment;

    public OwnerCouponAllFragment() {
        fragment = this;
    }

    public OwnerCouponAllFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and the activity comes from BaseMainActivity, not
        // from the container passed in.
        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_coupon_all, null);
        final ExiuPullToRefresh refresh = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);

        final IExiuNetWork instance = ExiuNetWorkFactory.getInstance();

        // The request is built once and captured by the listener, so every page load uses the same
        // owner id and the same flag to include expired coupons.
        final UserCouponRequestViewModel request = new UserCouponRequestViewModel();
        request.setOwnerUserId(Const.getUSER().getUserId());
        request.setContainExpiration(true);
        // The list calls getData for each page it needs, passing its Page and the callback that
        // takes the result, and calls getItemView for each visible row.
        refresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<UserCouponViewModel>() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                instance.couponGetUserCoupons(page, request, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, UserCouponViewModel object) {
                MyViewHolder<UserCouponViewModel> holder;
                // Standard row recycling: a new row gets a fresh holder stored as its tag, and a
                // recycled row reuses the holder from its tag, so findViewById runs once per row
                // view.
                if (convertView == null) {
                    holder = getHolder();
                    convertView = holder.getView();
                    convertView.setTag(holder);
                } else {
                    holder = (MyViewHolder<UserCouponViewModel>) convertView.getTag();
                }
                holder.setData(object, position, convertView, parent);
                return convertView;
            }
        });
        refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the items list, so position 1 maps to the first
                // coupon in getItems().
                showDetailDialog((UserCouponViewModel) refresh.getItems().get(position - 1));
            }
        });

        return view;
    }

    /**
     * Each call returns a new holder. getView must run before setData, because setData writes into
     * the views that getView looks up.
     */
    protected MyViewHolder<UserCouponViewModel> getHolder() {
        return new MyViewHolder<UserCouponViewModel>() {
            // These fields belong to one row and are set only by getView.
            private TextView expireDate;
            private TextView money;
            private TextView moneyNum;
            private ImageView expire;
            private TextView address;
            private ImageView line;
            private View root;
            private TextView type;
            private TextView assignStore;

            @Override
            public View getView() {
                View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_coupon_all_lv_item, null);
                root = view.findViewById(net.draberex.R.id.root);
                money = (TextView) view.findViewById(R.id.money);
                moneyNum = (TextView) view.findViewById(R.id.moneyNum);
                expireDate = (TextView) view.findViewById(R.id.expireDate);
                line = (ImageView) view.findViewById(R.id.line);
                address = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.address);
                assignStore = (TextView) view.findViewById(R.id.assign_store);
                type = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.type);
                expire = (ImageView) view.findViewById(R.id.expire);
                return view;
            }

            @Override
            public void setData(final UserCouponViewModel data, int position, View convertView, ViewGroup parent) {

                // The expire marker shows only for coupons whose getAvailiable is false.
                if (data.getAvailiable()) {
                    expire.setVisibility(View.GONE);
                } else {
                    expire.setVisibility(View.VISIBLE);
                }

                moneyNum.setText(data.showPrice());

                // Store-scoped coupons show their one store's name. Every other scope hides the
                // address and shows a tappable link for picking a store.
                if (EnumCouponScopeType.Store.equals(data.getCouponDefine().getCouponScopeType())) {
                    address.setVisibility(View.VISIBLE);
                    address.setText(data.getFitStoreName());
                    assignStore.setVisibility(View.GONE);
                } else {
                    assignStore.setVisibility(View.VISIBLE);
                    // Colors the link text from index 9 to the end. The layout's text must be at
                    // least 9 characters long.
                    Spannable span = new SpannableString(assignStore.getText());
                    span.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(net.draberex.R.color._f4712d)), 9,
                            assignStore.getText().toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    assignStore.setText(span);
                    assignStore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These keys are written before launch so they are set when the store
                            // search screen opens. The coupon account id ties that search to this
                            // coupon.
                            put("OwnerStoreType", null);
                            put("FindStore", null);
                            put("ForCouponSelect", true);
                            put("CouponAccountId", data.getCouponAccountId());
                            fragment.launch(false, OwnerStoreSearchFragment2.class);
                        }
                    });
                    address.setVisibility(View.GONE);
                }
                // Cash coupons get the fixed three-line label and the effective-date text. All
                // other types get the green style and a vertical label built from the coupon name.
                if (EnumCouponType.Cash.equalsIgnoreCase(data.getCouponDefine().getCouponType())) { // 橙色
                    root.setBackgroundDrawable(getResources().getDrawable(R.drawable.ticket_bg_one));
                    money.setTextColor(getResources().getColor(R.color._f6711c));
                    moneyNum.setTextColor(getResources().getColor(R.color._f6711c));
                    type.setText("充\n值\n卡");
                    type.setBackgroundResource(R.drawable.or_bg);
                    line.setBackgroundResource(R.drawable.or_line);
                    expireDate.setText("有效期\n" + data.getEffectDate4Show());
                } else { // 绿色
                    line.setBackgroundResource(R.drawable.gr_line);
                    root.setBackgroundDrawable(getResources().getDrawable(R.drawable.ticket_bg_two));
                    money.setTextColor(getResources().getColor(R.color._3c886f));
                    moneyNum.setTextColor(getResources().getColor(R.color._3c886f));
                    // Trimming first keeps leading or trailing spaces out of the vertical label.
                    String text = data.getCouponDefine().getCouponName().trim();

                    // Lay the coupon name out vertically, one character per line
                    char[] chars = text.toCharArray();
                    text = "";
                    // Puts a newline between characters but not after the last one, so "ABC"
                    // becomes "A\nB\nC". An empty name gives an empty label.
                    for (int i = 0; i < chars.length; i++) {
                        text += chars[i];
                        if (i != chars.length - 1) {
                            text += "\n";
                        }
                    }

                    // A minimum spend appears only when it is set and greater than zero.
                    // Separately, the bind-count flag picks between "unlimited" and the coupon
                    // count, which gives four text forms in all.
                    Double lowestConsumption = data.getCouponDefine().getLowestConsumption();
                    if (lowestConsumption != null && lowestConsumption > 0) {
                        if (data.getCouponDefine().isBindCountUnLimits()) {
                            expireDate.setText("不限次(消费满" + lowestConsumption + "元可用)\n有效期至" + data.getExpireDate());
                        } else {
                            expireDate.setText(data.getCouponCount() + "张(消费满" + lowestConsumption + "元可用)\n有效期至" + data.getExpireDate());
                        }
                    } else {
                        if (data.getCouponDefine().isBindCountUnLimits()) {
                            expireDate.setText("不限次\n有效期至" + data.getExpireDate());
                        } else {
                            expireDate.setText(data.getCouponCount() + "张\n有效期至" + data.getExpireDate());
                        }
                    }

                    type.setBackgroundResource(R.drawable.gr_bg);
                    type.setText(text);
                }
            }
        };
    }

    /**
     * Fills a new dialog from one coupon. Its button either shows a toast for an expired coupon or
     * navigates and closes the dialog.
     */
    private void showDetailDialog(final UserCouponViewModel data) {
        final BaseHeaderDialog dialog = new BaseHeaderDialog(BaseMainActivity.getActivity(), com.ixradex.exiucarowner.R.style.Transparent);

        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_own_coupon_detail, null);
        ((TextView) view.findViewById(R.id.couponName)).setText(data.getCouponDefine().getCouponName());
        ((TextView) view.findViewById(R.id.range)).setText("适用商家：" + data.getFitStoreName());
        // For cash coupons the price is the face value times the count, so a face value of 50 and
        // a count of 3 gives 150, and the count row is hidden. Other types show the face value and
        // the count separately.
        if (EnumCouponType.Cash.equals(data.getCouponDefine().getCouponType())) {
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.price)).setText("￥ " + data.getCouponDefine().getCouponFaceValue() * data.getCouponCount());
            (view.findViewById(com.ixradex.exiucarowner.R.id.count)).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.price)).setText("￥ " + data.getCouponDefine().getCouponFaceValue());
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.count)).setText("券卡张数：" + data.getCouponCount4Show());

        }
        // A null or zero maximum both mean there is no limit on how many can be used at once. Any
        // other value is shown as the per-purchase cap.
        Integer max = data.getCouponDefine().getConsumMaxCount();
        if (max == null || max == 0) {
            ((TextView) view.findViewById(R.id.restrict)).setText("使用限制：不限制");
        } else {
            ((TextView) view.findViewById(R.id.restrict)).setText("使用限制：单次消费最多同时使用" + max + "张");
        }
        ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.date)).setText("有效期：" + data.getEffectDate() + "至" + data.getExpireDate());
        // An empty or null description leaves only the label.
        if (TextUtils.isEmpty(data.getCouponDefine().getCouponDesc())) {
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.desc)).setText("服务描述：");
        } else {
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.desc)).setText("服务描述：" + data.getCouponDefine().getCouponDesc());
        }
        ((TextView) view.findViewById(R.id.storeName)).setText(data.getSendStoreName());

        ((TextView) view.findViewById(R.id.value)).setText("主营特色：" + data.getSendStoreMainFeatures4Show());
        ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.storeAddress)).setText("详细地址：" + data.getSendStoreAddress());
        view.findViewById(R.id.useNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unavailable coupon shows a toast and leaves the dialog open.
                if (!data.getAvailiable()) {
                    ToastUtil.showShort("该券卡已经过期。");
                } else {
                    put("Coupon", data);
                    // The coupon itself is stored under "Coupon" on both paths. A store-scoped
                    // coupon goes straight to payment with its store id. Any other coupon goes to
                    // store search with the same keys the row link uses.
                    if (EnumCouponScopeType.Store.equals(data.getCouponDefine().getCouponScopeType())) {
                        put(BaseFragment.Keys.StoreDetailModel, null);
                        put("storeId", data.getFitStoreId());
                        OwnerCouponAllFragment.this.fragment.launch(true, OwnerPayCouponFragment.class);
                    } else {
                        put("OwnerStoreType", null);
                        put("FindStore", null);
                        put("ForCouponSelect", true);
                        put("CouponAccountId", data.getCouponAccountId());
                        OwnerCouponAllFragment.this.fragment.launch(true, OwnerStoreSearchFragment2.class);
                    }
                    // The dialog is dismissed only after the navigation call.
                    dialog.dismiss();
                }
            }
        });
        // The inflated view becomes the dialog content before it is shown.
        dialog.setContentView(view);
        dialog.show();
    }
}
