/*
 * Builds a filter popup for a sort-header menu item that edits a RentalCarPublishViewModel (rental
 * dates, local plates, configuration, seats, car types and a price range). initView takes the
 * model from the menu item's node, or creates an empty one, and hosts an inner ExiuEditView
 * subclass that binds layout controls to model properties. Confirm copies the controls back into
 * the model, checks the date pair, stores the model as JSON in the menu item's value and closes
 * the popup. Reset swaps in a fresh model and clears the value. The outer mModel and carTypeNeed
 * are shared with the inner view, which reads them whenever it is reset.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixradex.component.CarAccessoryCtrl;
import com.ixradex.component.CarTypeCtrl;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.base.CombinatorialScreeningModelData;
import com.ixradex.model.rentalcar.MoreFilterRentalCarPublishModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.sortheader.ExiuSortViewBase;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

public class ExiuCombinatorialScreeningView extends ExiuSortViewBase {
    /**
     * Holds the filter values being edited; the inner view reads it in doAfterViewReady and reset,
     * so it is replaced before the inner view is reset.
     */
    private RentalCarPublishViewModel mModel;
    //多选车型
    private List<String> carTypeNeed = new ArrayList<>();
    /**
     * Created in initView, so no other method may be called before initView has run.
     */
    private ExiuCombinatorial combinatorialView;

    public ExiuCombinatorialScreeningView(Context context) {
        super(context);
    }

    @Override
    public void initView(ExiuListSortHeader.MenuItem item) {
        super.initView(item);
        if (item.getNode() != null) {
            mModel = ((MoreFilterRentalCarPublishModel) item.getNode()).getModel();
        }
        if (mModel == null) {
            mModel = new RentalCarPublishViewModel();
        }
        // An empty model list is replaced by a fresh ArrayList; a non-empty one is used as
        // returned.
        carTypeNeed = CollectionUtil.isEmpty(mModel.getCarTypeNeed()) ? new ArrayList<String>() : mModel.getCarTypeNeed();
        combinatorialView = new ExiuCombinatorial(getContext());
        // The layout must be inflated here before bindListener and initData run, because both look
        // up child controls by id.
        combinatorialView.initView(mModel, com.ixradex.R.layout.component_combinatorial_screeningview);

        addView(combinatorialView);
        bindListener();
        initData();
    }

    private void initData() {
        combinatorialView.reset();
    }

    /**
     * The name aside, this returns nothing: it validates the model and then either shows a toast
     * or publishes the model.
     */
    private void getResultMap() {
        // Saving first makes the date check below read what the user just picked rather than the
        // previous model values.
        combinatorialView.saveModel();
        // 判断时间
        if (!TextUtils.isEmpty(mModel.getRentalStartDate()) && !TextUtils.isEmpty(mModel.getRentalEndDate()) && !DateUtil.timeComparison(mModel.getRentalStartDate(), mModel.getRentalEndDate())) {
            ToastUtil.showShort("结束时间要大于开始时间");
        } else {
            // The serialized model becomes the menu item's value, which is how the chosen filter
            // reaches the header.
            String modelJson = GsonHelper.toJson(mModel);
            mMenuItem.setValue(modelJson);
            mMenuItem.getSortHeaderBt().dissmissPopWindow(true);
        }
    }

    private void bindListener() {
        combinatorialView.findViewById(R.id.back).setOnClickListener(onClick);
        combinatorialView.findViewById(com.ixradex.R.id.reset).setOnClickListener(onClick);
        combinatorialView.findViewById(com.ixradex.R.id.tv_cancel).setOnClickListener(onClick);
        combinatorialView.findViewById(com.ixradex.R.id.tv_confirm).setOnClickListener(onClick);
    }

    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.ixradex.R.id.tv_cancel || id == R.id.back) {
                // Cancel and back close the popup with false and leave both the model and the menu
                // value unchanged.
                mMenuItem.getSortHeaderBt().dissmissPopWindow(false);
            } else if (id == com.ixradex.R.id.tv_confirm) {
                getResultMap();
            } else if (id == com.ixradex.R.id.reset) {
                // Both fields are replaced before resetting, because reset and doAfterViewReady
                // read the outer mModel and carTypeNeed.
                carTypeNeed = new ArrayList<>();
                mModel = new RentalCarPublishViewModel();
                combinatorialView.setModel(mModel);
                initData();
                // The stored filter is cleared, but the popup stays open for further edits.
                mMenuItem.setValue("");
            }
        }
    };

    private class ExiuCombinatorial extends ExiuEditView {
        private ExiuSortSeekBar priceSeekBar;

        public ExiuCombinatorial(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ExiuCombinatorial(Context context) {
            super(context);
        }

        /**
         * Accepts any Object, but saveModel casts it to RentalCarPublishViewModel.
         */
        public void setModel(Object object) {
            this.m_ViewModel = object;
        }

        @Override
        public void initView(Object ViewModel, int mainlayoutID) {
            //开始加载页面
            super.initView(ViewModel, mainlayoutID);
            // The keys are model property names and the values are control ids; the price seek bar
            // has no entry, so saveModel writes the price bounds itself.
            m_ViewMap.put("rentalStartDate", com.ixradex.R.id.start_timepicker);
            m_ViewMap.put("rentalEndDate", com.ixradex.R.id.end_timepicker);
            m_ViewMap.put("isLocalCarNumber", com.ixradex.R.id.localCtrl);
            m_ViewMap.put("configuration", com.ixradex.R.id.user_car_config_ctrl);
            m_ViewMap.put("seatCountNeed", com.ixradex.R.id.user_car_seat_ctrl);
            m_ViewMap.put("carTypeNeed", com.ixradex.R.id.user_car_type_ctrl);
        }

        @Override
        protected void doAfterViewReady() {
            // Each control is rebuilt with its option list and an empty selection, then the time
            // pickers and car types are refilled from the outer state.
            clean();//删除数据
            CarAccessoryCtrl mUserCarSeatCtrl = (CarAccessoryCtrl) findViewById(com.ixradex.R.id.user_car_seat_ctrl);
            CarAccessoryCtrl mCarConfigCtrl = (CarAccessoryCtrl) findViewById(com.ixradex.R.id.user_car_config_ctrl);
            mUserCarSeatCtrl.initView(CombinatorialScreeningModelData.getCarSeatCount(), new ArrayList());
            mCarConfigCtrl.initView(CombinatorialScreeningModelData.getCarConfigure(), new ArrayList());
            OwnerDateTimeCtrl mStartTimepicker = (OwnerDateTimeCtrl) findViewById(com.ixradex.R.id.start_timepicker);
            OwnerDateTimeCtrl mEndTimepicker = (OwnerDateTimeCtrl) findViewById(com.ixradex.R.id.end_timepicker);
            // A date that StringHelper.getTimeSimple turns into an empty string falls back to "",
            // so the picker starts blank.
            mStartTimepicker.initView(initTimeString(StringHelper.getTimeSimple(mModel.getRentalStartDate()), ""), 4);
            mEndTimepicker.initView(initTimeString(StringHelper.getTimeSimple(mModel.getRentalEndDate()), ""), 4);
            CarTypeCtrl mUserCarTypeCtrl = (CarTypeCtrl) findViewById(com.ixradex.R.id.user_car_type_ctrl);
            mUserCarTypeCtrl.initView(CombinatorialScreeningModelData.getCarType(), new ArrayList<>());
            mUserCarTypeCtrl.setInputValue(carTypeNeed);
            priceSeekBar = (ExiuSortSeekBar) findViewById(com.ixradex.R.id.price_seekbar_ctrl);
        }

        public void saveModel() {
            ((RentalCarPublishViewModel) m_ViewModel).setQuotePriceNeedMin(priceSeekBar.getMin());
            ((RentalCarPublishViewModel) m_ViewModel).setQuotePriceNeedMax(priceSeekBar.getMax());
            saveToModel();
        }

        public void reset() {
            doAfterViewReady();
            // doAfterViewReady only looks the seek bar up, so its range is cleared separately
            // here and then set from the outer mModel, so a saved range is kept.
            priceSeekBar.cleanInput();
            priceSeekBar.setRange(mModel.getQuotePriceNeedMin(), mModel.getQuotePriceNeedMax());
        }
    }

    /**
     * Returns timeSimple unchanged when it is non-empty, otherwise formatDate; with an empty
     * timeSimple and a formatDate of "" the result is "".
     */
    public String initTimeString(String timeSimple, String formatDate) {
        if (!TextUtils.isEmpty(timeSimple)) {
            return timeSimple;
        } else {
            return formatDate;
        }
    }
}
