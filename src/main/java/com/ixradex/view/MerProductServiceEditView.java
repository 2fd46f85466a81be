/*
 * A dialog form for adding or editing a store's service product. The constructor pairs
 * ProductViewModel property names with widget ids, and button ids with the names of this class's
 * cancel and confirm methods. The public initView stores the models, the listener and the edit
 * flag, then loads the layout through the base initView. doAfterViewReady fills the category
 * selector, sets the header, starts any picture download, restores the fields and registers the
 * buttons. confirm copies the widgets back into the model and validates it, then either uploads
 * pictures first or notifies the listener at once.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.ExiuListSelectView;
import com.ixradex.component.ExiuPictureListControl;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ProductCategory;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MerProductServiceEditView extends PictureProcessView{
	public MerProductServiceEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	     
		// The key bottomCategoryName is bound to the service type selector, so the chosen category
		// name is in the model once confirm calls saveToModel.
		m_ViewMap.put("bottomCategoryName", R.id.serviceType);
    	m_ViewMap.put("name", R.id.serviceName);
    	m_ViewMap.put("desc", R.id.serviceDesc);
    	m_ViewMap.put("remarks", R.id.serviceExtras);
    	m_ViewMap.put("productPicsForCtrl", R.id.productPic);
    	m_ViewMap.put("price", R.id.myPrice);
    	m_ViewMap.put("marketPrice", R.id.fourSPrice);
    	
    	 // Each button id maps to a method name here, and these names match the public cancel and
    	 // confirm methods below.
    	 m_BtnlistnerMap.put(R.id.cancel,"cancel");
 	     m_BtnlistnerMap.put(R.id.confirm,"confirm");
	}

	private ProductViewModel model;
	private MerProductOnClickListener listener;
	private boolean isEdit;
	/**
	 * Supplies the standard or customized flag and the top category id that the layout setup and
	 * confirm read.
	 */
	private QueryStoreServicesViewModel model2;

	public void initView(ProductViewModel model, MerProductOnClickListener listener, boolean isEdit,QueryStoreServicesViewModel model2) {
		this.model = model;
		this.listener = listener;
		this.isEdit  = isEdit;
		// These fields are assigned before the base initView is called, so later callbacks see
		// them set.
		this.model2 = model2;
		initView(model,R.layout.dialog_mer_product_service);
	}

	@Override
	protected void doAfterViewReady() {
		super.doAfterViewReady();

		final ExiuViewHeader1 header1 = (ExiuViewHeader1) findViewById(R.id.header);
		ExiuSelectControl control = (ExiuSelectControl)findViewById(R.id.serviceType);
		String title="编辑服务";
		if (!model2.getIsStandardService()){//定制服务没有价格
 		     // Customized services have no price, so the whole price block is hidden.
 		     findViewById(R.id.allprice).setVisibility(View.GONE);
			}
		 
		final ExiuPictureListControl exiuPictureListControl =  (ExiuPictureListControl)findViewById(R.id.productPic);
		exiuPictureListControl.initView(new ExiuPhotoHandler(), 3);
		
		// Only category names are kept in the selector items, which is why confirm looks the id up
		// again by name; for example, two categories under the top id give two single-choice
		// items.
		List<ProductCategory> list=DBHelper.queryProductCategories(model2.getTopCategoryId());
		IExiuSelectView.SelectItemModel selectItemModel=new IExiuSelectView.SelectItemModel();
		List<IExiuSelectView.SelectItemModel> listitemModels=new ArrayList<IExiuSelectView.SelectItemModel>();
		for (int i = 0; i < list.size(); i++) {
			IExiuSelectView.SelectItemModel itemModel=new IExiuSelectView.SelectItemModel();
			itemModel.setNode(list.get(i).getName());
			listitemModels.add(itemModel);
		}
		
		selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
		selectItemModel.setChildList(listitemModels);
		selectItemModel.setMulti(false);
		selectItemModel.setHeaderColor(BaseActivity.getMainColor());
		selectItemModel.setHeadTitle("服务类型选择");
		control.initView(selectItemModel, "请选择服务类型");
		
		// The title starts as the edit title and is replaced only when creating.
		if (!isEdit){
	   title="新增服务";
		}
		header1.initView(title, 0, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                cancel();
	            }
	        }, BaseActivity.getMainColor());
		
		List<PicStorage> productPics = model.getProductPics();

		// A download starts only when the model already has pictures; doneAfterDownload then
		// refreshes the picture control.
		if (productPics != null && !productPics.isEmpty()) {
			ImageSize imageSize = ImageViewHelper.customImageSize(100, 100);
			downloadPictures(model.getProductPics(), imageSize, BaseActivity.getActivity());
		}
		
		restoreFromModel();
		
		 registerBtnListener();
	}



	/**
	 * Checks run in order: category, then price for standard services only, then name. Each
	 * failure shows a toast and returns, leaving the dialog open.
	 */
	public void confirm() {
		saveToModel();
		
		String bottomCategoryName = model.getBottomCategoryName();
		if (TextUtils.isEmpty(bottomCategoryName)) {
			Toast.makeText(getContext(), "请选择服务分类", Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			int id = DBHelper.queryProductIdByName(bottomCategoryName);
			model.setBottomCategoryId(id);
		}
		
		if (model2.getIsStandardService()){
			model.setProductType(EnumProductType.StandardService);
			// For example, price 80 with market price 100 passes, while price 120 or a missing
			// value is rejected.
			if (model.getPrice() == null || model.getMarketPrice() == null || model.getPrice() > model.getMarketPrice()) {
				Toast.makeText(getContext(), "请输入正确的商品价格", Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			model.setProductType(EnumProductType.CustomizeService);
		}
		if (TextUtils.isEmpty(model.getName())) {
			Toast.makeText(getContext(), "请输入服务名称", Toast.LENGTH_LONG).show();
			return;
		}
		List<PicStorage> productPicsForCtrl = model.getProductPics();
    	// When pictures are present, listener.confirm is deferred to doneAfterUpload, so it is
    	// called only after a successful upload.
    	if (productPicsForCtrl != null && !productPicsForCtrl.isEmpty()) {//有在local里面的图片要从local上传commit
    		uploadPictures(model.getProductPics());
    	}else{
    		listener.confirm();
    	}
	}
	
	public void cancel() {
		listener.cancel();
	}
	
	@Override
	protected void doneAfterDownload(boolean success) {
		
		super.doneAfterDownload(success);
		if(success){
			List<String> ListStr = new ArrayList<String>();
			ListStr.add("productPicsForCtrl");
			// Only the picture control is restored here, so text the user has already entered is
			// left untouched.
			restoreFromModel(ListStr);
		}
		
	}



	@Override
	protected void doneAfterUpload(boolean success) {
		super.doneAfterUpload(success);
		if (success){
			listener.confirm();
		}
	}

	

	/**
	 * The dialog's owner implements this to act on a saved or dismissed form.
	 */
	public interface MerProductOnClickListener {
		void confirm();
		void cancel();
	}
}
