/*
 * Wraps a styled Dialog that hosts an ExiuDataServiceEditView for one product. The constructor
 * stores the product, the pricing flag and the top category id, and creates the dialog.
 * showServiceDialog builds the edit view with the dialog and callback, sets it as content, sizes
 * the window and shows it.
 */
package com.ixradex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.product.ProductViewModel;

import net.draberex.R;

public class DatServiceDialogView {
	private ProductViewModel storeService = null;
	private Context mContext;
	private Dialog mDialog;
    private boolean mIsStandardService = false;
    private int mTopCategoryId;
	public DatServiceDialogView(Context context,ProductViewModel product,boolean hasprice,int topCategoryId) {
		mContext = context;
		storeService = product;
		mIsStandardService = hasprice ;
		mTopCategoryId = topCategoryId;
		mDialog = new Dialog(mContext, R.style.dialog);
	}
	
	public void showServiceDialog(BaseFragment.IProcessDone callback) {
		ExiuDataServiceEditView serviceViewEditView = new ExiuDataServiceEditView(mContext,mIsStandardService,mTopCategoryId,mDialog,callback);
		serviceViewEditView.initView(storeService, com.ixradex.R.layout.view_dat_service_edit_dialog);

		mDialog.setContentView(serviceViewEditView);
		setDialogStyle(mDialog);
		mDialog.show();
	}

	private void setDialogStyle(Dialog dialog) {
		dialog.setCanceledOnTouchOutside(true);
		// The context must be an Activity, since it is cast to reach the window manager.
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 85% of the screen width, e.g. 1080 px gives 918 px; the height is left unchanged.
		lp.width = (int) (display.getWidth() * 0.85); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}
}
