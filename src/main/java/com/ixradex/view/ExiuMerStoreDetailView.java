/*
 * Shows a read-only store detail page over an AcrStoreViewModel. It binds store fields to widgets,
 * and a header back button pops the fragment back stack. A picture pager keeps a position counter,
 * a button opens instant messaging with the store owner, and another shows a dialog of the store's
 * phone numbers. Other buttons launch the goods list and the map through the fragment, so
 * setFragment must be called before they are pressed.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExiuMerStoreDetailView extends ExiuEditView {


    private AcrStoreViewModel acrStoreForSViewModel;
    private BaseFragment fragment;
    private FragmentActivity myActivity;
    /**
     * Pops the back stack on any click; it is only attached to the header.
     */
    private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
            myActivity.getSupportFragmentManager().popBackStack();
			
		}
	};

    /**
     * This constructor fills neither the view maps nor myActivity; only the single-argument
     * constructor sets them up.
     */
    public ExiuMerStoreDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public ExiuMerStoreDetailView(Context context) {
        super(context);
        this.myActivity = (FragmentActivity) context;
        m_ViewMap.put("name", R.id.storename);
        m_ViewMap.put("openStartTime", R.id.opentime);
        m_ViewMap.put("openEndTime", R.id.endtime);
        m_ViewMap.put("sltMainBusiness", R.id.main);
        m_ViewMap.put("mainCategoryDesc", R.id.advantage);
        m_ViewMap.put("contact", R.id.peoplename);
        // The values must match the names of the public methods below for those buttons to work.
        m_BtnlistnerMap.put(R.id.buttonphone, "showPhoneDialog");
        m_BtnlistnerMap.put(R.id.textViewgoods, "lanuch");
        m_BtnlistnerMap.put(R.id.storenamelayout, "getAddressMap");

    }

    @Override
    protected void doAfterViewReady() {
        super.doAfterViewReady();
        // The model must be an AcrStoreViewModel, otherwise this cast throws.
        acrStoreForSViewModel = (AcrStoreViewModel) m_ViewModel;


        ExiuViewHeader1 exiuViewHeader1=(ExiuViewHeader1)findViewById(R.id.merhead_detail);
        exiuViewHeader1.initView("商家详情", null, 0, clickListener, getResources().getColor(R.color._5fbe2e),null);

        registerBtnListener();
        restoreFromModel();
        TextView addressControl = (TextView) findViewById(R.id.address);
        // The address is set directly instead of through m_ViewMap.
        addressControl.setText(acrStoreForSViewModel.getAddress());

        ViewPager viewPager = (ViewPager) findViewById(R.id.storeicons);

        // getStorePics must not return null, because its size is read right away for the picture
        // count.
        final List<PicStorage> storePics = acrStoreForSViewModel.getStorePics();

        final TextView currentIcon = (TextView) findViewById(R.id.currenticon);
        TextView iconSize = (TextView) findViewById(R.id.iconsize);
        iconSize.setText(storePics.size() + "");


        StoreIconAdapter storeIconAdapter = new StoreIconAdapter(storePics);

        viewPager.setAdapter(storeIconAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at zero, so one is added; the third picture (position 2)
                // shows "3/", while the total is shown separately in iconSize.
                currentIcon.setText(new StringBuilder().append(position + 1).append("/").toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Button buttonIm = (Button) findViewById(R.id.buttonIm);
        buttonIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Messaging needs the owning user; the user id is passed both raw and with the
                // "as_" prefix. Without an owner, a toast is shown instead.
                if (acrStoreForSViewModel != null && acrStoreForSViewModel.getOwnStoreUser() != null) {
                    MsgPlugin.ImSupport("as_", "as_" + acrStoreForSViewModel.getOwnStoreUser().getUserId(), acrStoreForSViewModel.getOwnStoreUser().getUserId());

                } else {
                    ToastUtil.showToast(myActivity, "该商家暂不支持");
                }
            }
        });
        // Runs last, after every widget is filled, so that the whole page is display-only.
        setEditable(false);
    }

    public void lanuch() {
        // The goods list screen gets the store id under the key acrStoreId.
        fragment.put("acrStoreId", acrStoreForSViewModel.getAcrStoreId());
        fragment.launch(true, BaseFragment.FragmentEnum.MERGOODSLIST);
    }

    public void getAddressMap() {
        // The map screen gets the whole store model plus a "merstore" tag that marks the kind of
        // store.
        fragment.put("storeMapLocation", acrStoreForSViewModel);
        fragment.put("storeType", "merstore");
        fragment.launch(true,
                BaseFragment.FragmentEnum.ACRSTOREMAPFragment);
    }


    /**
     * Turns each PicStorage into a full-width ImageView 180 pixels tall, stretched with FIT_XY and
     * given sj_unupload as the fallback drawable.
     */
    private class StoreIconAdapter extends MyPagerAdapter<PicStorage> {
        public StoreIconAdapter(List<PicStorage> data) {
            super(data);
        }

        @Override
        public View getView(PicStorage t) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT
                    , 180);
            imageView.setLayoutParams(layoutParams);
            ImageViewHelper.displayImage(imageView, t.getPicPath(), R.drawable.sj_unupload);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    /**
     * 获取手机好吗
     */
    public void showPhoneDialog() {
        // Collects up to six numbers in a fixed order (tel1 to tel3, then mobile1 to mobile3),
        // skipping null or empty ones; the dialog is built even if the list ends up empty.
        List<String> phoneList = new ArrayList<String>();
        AcrStoreViewModel acrStoreViewModel = acrStoreForSViewModel;
        if (acrStoreViewModel.getContactTel1() != null && !"".equals(acrStoreViewModel.getContactTel1())) {
            phoneList.add(acrStoreViewModel.getContactTel1());
        }
        if (acrStoreViewModel.getContactTel2() != null && !"".equals(acrStoreViewModel.getContactTel2())) {
            phoneList.add(acrStoreViewModel.getContactTel2());
        }
        if (acrStoreViewModel.getContactTel3() != null && !"".equals(acrStoreViewModel.getContactTel3())) {
            phoneList.add(acrStoreViewModel.getContactTel3());
        }
        if (acrStoreViewModel.getContactMobile1() != null && !"".equals(acrStoreViewModel.getContactMobile1())) {
            phoneList.add(acrStoreViewModel.getContactMobile1());
        }
        if (acrStoreViewModel.getContactMobile2() != null && !"".equals(acrStoreViewModel.getContactMobile2())) {
            phoneList.add(acrStoreViewModel.getContactMobile2());
        }
        if (acrStoreViewModel.getContactMobile3() != null && !"".equals(acrStoreViewModel.getContactMobile3())) {
            phoneList.add(acrStoreViewModel.getContactMobile3());
        }
        ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(myActivity);
        exiuPhoneListDialog.initView(phoneList,BaseActivity.getMainColor());
    }

}
