/*
 * Shows an order's product rows and a footer with the total item count, the freight and the final
 * amount. initView inflates the layout and creates an OrderProductAdapter, whose constructor loads
 * the model's product list and status into this control's fields. The footer count is then summed
 * from that same list, so the adapter has to exist before the count is written. The adapter reads
 * isOnlyShowFirst each time the list asks for its row count. Of the IExiuControl methods, only the
 * validator ones do any work.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 订单中产品列表
 */
public class OrderDetailListViewCtrl extends LinearLayout implements IExiuControl<AcrOrderViewModel> {

    /**
     * Set by setValiator. validateCtrlInput returns whatever this validator returns, or null when
     * none has been set.
     */
    private IValiator validator;
    private ScrollListView mListView;
    private BaseFragment mBaseFragment;
    /**
     * Starts empty, so getTotalNum returns 0 before initView. The adapter constructor replaces it
     * with the model's product list. The adapter rows and getTotalNum both read this list.
     */
    private List<AcrOrderDetailViewModel> mAcrOrderDetailList = new ArrayList<AcrOrderDetailViewModel>();
    private String mStatus;
    /**
     * Read by the adapter's getCount, so a change takes effect the next time the list asks for its
     * row count.
     */
    private boolean isOnlyShowFirst;

    public OrderDetailListViewCtrl(Context context) {
        super(context);
    }

    public OrderDetailListViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null model returns at once and leaves whatever content is already shown. Any other call
     * rebuilds the whole view from the model.
     */
    public void initView(BaseFragment fragment, AcrOrderViewModel model) {
        if (model == null) {
            return;
        }

        mBaseFragment = fragment;
        // Clears the views from an earlier call, so calling initView again replaces the content
        // instead of adding a second copy below it.
        removeAllViews();
        // The layout is inflated with no parent, so its own size is dropped; the
        // MATCH_PARENT/WRAP_CONTENT params passed to addView below decide the size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_order_detail_lv_ctrl, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView acrNameTv = (TextView) view.findViewById(R.id.mer_order_product_acrname);
        TextView priceTv = (TextView) view.findViewById(R.id.order_product_footer_price);
        TextView freightTv = (TextView) view.findViewById(R.id.order_product_footer_freight);
        TextView numTv = (TextView) view.findViewById(R.id.order_product_footer_num);


        mListView = (ScrollListView) view.findViewById(R.id.order_product_lv);
        // Creating the adapter sets mAcrOrderDetailList to this model's products. This has to
        // happen before getTotalNum below, or the footer would count the previous model's list.
        OrderProductAdapter adapter = new OrderProductAdapter(model);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // getTotalNum adds up every product's count, so products with counts 2 and 3 give "共 5
        // 件商品" even when only the first row is shown.
        numTv.setText("共 " + getTotalNum() + " 件商品");
        freightTv.setText("运费 ￥" + model.getExpressAmount());
        // Adding the empty string turns the amount into text, so the CharSequence overload of
        // setText is used and a numeric amount is never treated as a resource id.
        priceTv.setText("" + model.getFinalAmount());
        addView(view, params);
    }

    public boolean isOnlyShowFirst() {
        return isOnlyShowFirst;
    }

    public void setOnlyShowFirst(boolean isOnlyShowFirst) {
        this.isOnlyShowFirst = isOnlyShowFirst;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Binds one row per product. Its constructor writes to the outer control's fields, so creating
     * an adapter changes the data behind getTotalNum. If the model's product list is null,
     * getCount and getTotalNum throw.
     */
    class OrderProductAdapter extends BaseAdapter {
        public OrderProductAdapter(AcrOrderViewModel model) {
            mAcrOrderDetailList = model.getProducts();
            mStatus=model.getDetailStatus();
        }

        @Override
        public int getCount() {
            // In single-item mode at most one row is reported, and none for an empty list. The footer
            // total still covers every product.
            return isOnlyShowFirst ? Math.min(1, mAcrOrderDetailList.size()) : mAcrOrderDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Does not check isOnlyShowFirst; any position within the full list is valid.
            return mAcrOrderDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated and its child
            // views are cached in a ViewHolder tag. Recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_order_detail_lv_ctrl_item, null);
                holder = new ViewHolder();
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.order_item_root);
                holder.productImg = (ImageView) convertView.findViewById(R.id.order_product_img);
                holder.productName = (TextView) convertView.findViewById(R.id.order_product_name);
                holder.productPrice = (TextView) convertView.findViewById(R.id.order_product_price);
                holder.productNum = (TextView) convertView.findViewById(R.id.order_product_num);
                holder.btnLayout = (RelativeLayout) convertView.findViewById(R.id.mer_order_product_btn_layout);
                holder.ratingBtn = (Button) convertView.findViewById(R.id.mer_order_rating_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AcrOrderDetailViewModel itemModel = mAcrOrderDetailList.get(position);
            // Sets the placeholder before the image load starts, so a recycled row does not keep
            // showing the previous product's picture in the meantime.
            holder.productImg.setBackgroundResource(R.drawable.sp_unupload);
            holder.productName.setText(itemModel.getName());
            holder.productPrice.setText("￥" + itemModel.getUnitPrice());
            holder.productNum.setText("× " + itemModel.getCount());
            requestImg(holder.productImg, itemModel);

            return convertView;
        }

        class ViewHolder {
            LinearLayout rootLayout;
            ImageView productImg;
            TextView productName;
            TextView productPrice;
            TextView productNum;
            RelativeLayout btnLayout;
            Button ratingBtn;
        }
    }

    /**
     * Loads only the first URL from the product's picture storage. sp_unupload is passed as the
     * fallback image.
     */
    private void requestImg(ImageView imageView, AcrOrderDetailViewModel firstModel) {
        ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(firstModel.getProductPic()), R.drawable.sp_unupload);
    }

    /**
     * Adds up the count of every product in the list, whatever isOnlyShowFirst is set to. An empty
     * list gives 0.
     */
    public int getTotalNum() {
        int mAllNum = 0;
        for (int i = 0; i < mAcrOrderDetailList.size(); i++) {
            mAllNum += mAcrOrderDetailList.get(i).getCount();
        }
        return mAllNum;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#getInputValue()
     */
    @Override
    public AcrOrderViewModel getInputValue() {
        // This control never returns a value; its content comes only from initView.
        return null;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setInputValue(java.lang.Object)
     */
    @Override
    public void setInputValue(AcrOrderViewModel value) {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#cleanInput()
     */
    @Override
    public void cleanInput() {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean editable) {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setValiator(net.draberex.components .validator.IValiator)
     */
    @Override
    public void setValiator(IValiator valiator) {
        this.validator = valiator;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#validateCtrlInput()
     */
    @Override
    public String validateCtrlInput() {
        // With no validator the result is null. Otherwise it passes on the validator's result
        // unchanged.
        if (validator != null) {
            return validator.validateInput();
        }
        return null;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setOnEditFinishListener(net.draberex
     * .components.ExiuEditView.OnEditFinishListener)
     */
    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }
}
