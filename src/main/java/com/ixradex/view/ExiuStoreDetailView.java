/*
 * Read-only store detail screen: the constructor pairs store properties with text widgets, and
 * doAfterViewReady fills the rating, the first review, a picture pager with a page counter, and
 * click actions for phone, map and customer chat. It then restores the mapped fields and turns
 * editing off. The fragment must be set through setFragment before doAfterViewReady, because the
 * review control and the click handlers use it.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuAcrCommentCtr;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSelectDlg;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.exiulistview.MyPagerAdapter;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.List;

public class ExiuStoreDetailView extends ExiuEditView {
    /**
     * Passed to the review control and used by the map click to store values and launch the map
     * screen.
     */
    private BaseFragment fragment;

    public ExiuStoreDetailView(Context context) {
        super(context);

        // Property-to-widget pairs filled by restoreFromModel near the end of doAfterViewReady.
        m_ViewMap.put("mainFeatures", R.id.desc);
        m_ViewMap.put("address",R.id.location);
        m_ViewMap.put("openTime",R.id.time);
        m_ViewMap.put("reviewCount",R.id.tv_num);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void doAfterViewReady() {
        super.doAfterViewReady();

        final StoreViewModel model = (StoreViewModel) m_ViewModel;
        RatingBarCtrl rb_count_point= (RatingBarCtrl) findViewById(R.id.rb_count_point);
        rb_count_point.initView(5);
        rb_count_point.setInputValue(model.getScore());

        ExiuAcrCommentCtr acrCommentCtr= (ExiuAcrCommentCtr) findViewById(R.id.comment);
        // Only the first review is shown. With no reviews the control is still initialised, with a
        // null review.
        if (model.getReviews() != null && model.getReviews().size() > 0) {
            ReviewViewModel commentModel = model.getReviews().get(0);
            acrCommentCtr.initView(commentModel,fragment,model.getStoreId(), EnumReviewType.Store, 2, getResources().getColor(R.color._d62531), false,true);
        } else {
            ReviewViewModel commentModel = null;
            acrCommentCtr.initView(commentModel,fragment,model.getStoreId(), EnumReviewType.Store, 2, getResources().getColor(R.color._d62531), false,true);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.storeicons);
        List<PicStorage> storePics=model.getStorePics();

        final TextView currentIcon=(TextView) findViewById(R.id.currenticon);
        View call=findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone dialog opens only when the store has at least one number; otherwise a
                // toast says no contact is available.
                if(model.getPhoneList()!=null&&model.getPhoneList().size()>0){
                    ExiuSelectDlg exiuPhoneListDialog=new ExiuSelectDlg(getContext());
                    exiuPhoneListDialog.initView(model.getPhoneList(), BaseActivity.getMainColor());
                }else{
                    ToastUtil.showToast(getContext(),"该商家暂无联系方式");
                }
            }
        });

        final TextView iconSize = (TextView) findViewById(R.id.iconsize);

        ImageView map = (ImageView) findViewById(R.id.location_map);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives the whole store model plus the store type string
                // "acrstore" through the fragment before it is launched.
                fragment.put("storeMapLocation",model);
                fragment.put("storeType","acrstore");
                fragment.launch(true, BaseFragment.FragmentEnum.ACRSTOREMAPFragment);
            }
        });

        // Without pictures no adapter is set, and the total count is left unset.
        if (storePics != null) {
            StoreIconAdapter storeIconAdapter = new StoreIconAdapter(storePics);
            viewPager.setAdapter(storeIconAdapter);

            iconSize.setText(storePics.size() + "");
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the one-based position and a slash are written here; for example page index
                // 0 shows "1/". The total is in iconsize.
                currentIcon.setText((i + 1) + "/");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Fields are restored after all widgets are set up, and setEditable(false) runs last so
        // that the restored values stay read-only.
        restoreFromModel();

        RelativeLayout customer= (RelativeLayout) findViewById(R.id.customer);
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat id is the owner id with an "s_" prefix, e.g. owner 42 gives "s_42".
                MsgPlugin.ImSupport("s_", "s_" + model.getStoreOwnerId(), model.getStoreOwnerId());
            }
        });

        setEditable(false);
    }

    /**
     * Each page is a new ImageView that loads the picture path, with sj_unupload as the fallback
     * drawable.
     */
    private class StoreIconAdapter extends MyPagerAdapter<PicStorage> {
        public StoreIconAdapter(List<PicStorage> data) {
            super(data);
        }

        @Override
        public View getView(PicStorage t) {
            ImageView imageView = new ImageView(ExiuStoreDetailView.this.getContext());
            ImageViewHelper.displayImage(imageView, t.getPicPath(), R.drawable.sj_unupload);
            return imageView;
        }
    }
}
