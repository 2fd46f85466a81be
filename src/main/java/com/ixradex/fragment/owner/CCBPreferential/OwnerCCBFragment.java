/*
 * Shows the landing screen for a card offer. It fetches a description model and, 190 ms later on
 * the application handler, fills two expandable texts (old-owner and new-user steps) and a grid of
 * supported store categories. The new-user row opens a web page with the current user's id in the
 * query. The old-owner row opens OwnerBindingCCBFragment. A grid icon opens a store search
 * filtered by that category, and the right title-bar action opens the policy web page.
 */
package com.ixradex.fragment.owner.CCBPreferential;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.WebViewFragment;
import com.ixradex.fragment.owner.OwnerStoreSearchFragment2;
import com.ixradex.model.ccb.CBCPreferentialDescViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.widget.CrackpotExpandableTextView;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerCCBFragment extends BaseFragment {
    
    private CrackpotExpandableTextView crackpotExpandableTextViewOld;
    private CrackpotExpandableTextView crackpotExpandableTextView;
    private GridView gvSeller;

    /**
     * The title and address are put before launch so that WebViewFragment opens on the
     * offer-policy page.
     */
    @Override
    public void clickRight() {
        //优惠政策
        put(Keys.WEB_TITLE,"优惠政策");
        put(Keys.WEB_URL, "https://www.carservice.example/mobile/ccb-construction.html");
        launch(true, WebViewFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_ccb, null);
        crackpotExpandableTextView = (CrackpotExpandableTextView) view.findViewById(R.id.cetv_content_new);
        crackpotExpandableTextViewOld = (CrackpotExpandableTextView) view.findViewById(R.id.cetv_content_old);
        gvSeller = (GridView) view.findViewById(R.id.gv_seller);



        view.findViewById(R.id.ll_new).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_old).setOnClickListener(onClickListener);

        // Only the success path is handled; if the request fails, the texts and grid are never
        // filled.
        ExiuNetWorkFactory.getInstance().creditCardGetCBCPreferentialDesc(new ExiuCallBack<CBCPreferentialDescViewModel>() {
            @Override
            public void onSuccess(final CBCPreferentialDescViewModel result) {
                // initData runs on the application's handler after a fixed 190 ms delay instead of
                // directly inside the callback.
                ExiuApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(result);
                    }
                },190);
            }
        });
        return view;
    }

    /**
     * One shared listener tells the two entry rows apart by view id. The new-user path goes to a
     * web page; the old-owner path goes to the in-app binding form.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_new) {
                put(Keys.WEB_TITLE, "无鲁通卡用户领取");
                // The current user's id is appended as the uid query value, so Const.getUSER()
                // must return a logged-in user here.
                put(Keys.WEB_URL, "https://www.carservice.example/h5/credit/index.html?uid=" + Const.getUSER().getUserId());
                launch(true, WebViewFragment.class);
            } else if (id == R.id.ll_old) {
                launch(true, OwnerBindingCCBFragment.class);
            }
        }
    };


    private void initData(CBCPreferentialDescViewModel result) {
        /**
         * 老车主/新用户博文描述：
         *      OldUserDesc：老车主描述和步骤说明
         *      NewUserDesc：新用户描述和步骤说明
         */
        crackpotExpandableTextViewOld.setOpenText(result.getOldUserDesc());
        crackpotExpandableTextView.setOpenText(result.getNewUserDesc());

        /**
         * 支持商户
         *  Icon：图标
         *  Category：商户种类
         */
        gvSeller.setAdapter(new MyBaseAdapter<CBCPreferentialDescViewModel.PreferentialStoresBean>(result.getPreferentialStores()) {
            @Override
            public MyViewHolder<CBCPreferentialDescViewModel.PreferentialStoresBean> getMyViewHolder() {
                return new MyViewHolder<CBCPreferentialDescViewModel.PreferentialStoresBean>() {
                    private ImageView img;
                    private TextView text;

                    @Override
                    public View getView() {
                        View view = UIHelper.inflate(R.layout.item_owner_ccb_seller);
                        img = (ImageView) view.findViewById(R.id.img);
                        text = (TextView) view.findViewById(R.id.text);
                        return view;
                    }

                    @Override
                    public void setData(final CBCPreferentialDescViewModel.PreferentialStoresBean data, int position, View convertView, ViewGroup parent) {
                        ImageViewHelper.display(img,data.getIcon(), R.drawable.ic_split_graph);
                        text.setText(data.getCategory());
                        // Only the icon is clickable, not the whole cell.
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The category, a false coupon-select flag and a null coupon
                                // account are put together before launch, so the store search
                                // opens filtered by category outside coupon selection.
                                put("OwnerStoreType", data.getCategory());
                                put("ForCouponSelect", false);
                                put("CouponAccountId", null);
                                launch(true, OwnerStoreSearchFragment2.class);
                            }
                        });

                    }
                };
            }
        });
    }
}
