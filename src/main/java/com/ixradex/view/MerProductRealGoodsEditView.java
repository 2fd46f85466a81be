/*
 * Builds the add or edit form for a physical product. The form has a type picker drawn from the
 * local database under model2's top category, name, description, remarks, own and market price,
 * stock count, pictures and a multi-select of car codes. Watchers are attached to the two price
 * controls and the stock control before the model is restored into the form. confirm saves the
 * form, requires a name and a type, resolves the type name to an id, and requires both prices with
 * the own price not above the market price. It then uploads pictures and notifies the listener
 * from doneAfterUpload, or notifies it at once when there are no pictures.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuDoubleControl;
import com.ixradex.component.ExiuIntegerControl;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuListSelectView;
import com.ixradex.component.ExiuMultiSelectCtrl2;
import com.ixradex.component.ExiuPictureListControl;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.ProductCategory;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreRealGoodsViewModel;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ExiuIntegerWatcher;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the picture download and upload callbacks of PictureProcessView to finish restoring and
 * saving.
 */
public class MerProductRealGoodsEditView extends PictureProcessView{

    private MerProductServiceEditView.MerProductOnClickListener listener;

    private boolean isEdit;

    private ProductViewModel model;
    /**
     * Only its top category id is used, to choose which categories the type picker lists.
     */
    private QueryStoreRealGoodsViewModel model2;

    public MerProductRealGoodsEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These keys name the model fields saved by saveToModel and read back in confirm (name,
        // bottomCategoryName, price, marketPrice), each bound to the control id that edits it.
        m_ViewMap.put("bottomCategoryName", R.id.serviceType);
        m_ViewMap.put("name", R.id.serviceName);
        m_ViewMap.put("desc", R.id.serviceDesc);
        m_ViewMap.put("remarks", R.id.serviceExtras);
        m_ViewMap.put("price", R.id.myPrice);
        m_ViewMap.put("productPicsForCtrl", R.id.productPic);
        m_ViewMap.put("inventory", R.id.count);
        m_ViewMap.put("marketPrice",R.id.fourSPrice);
        m_ViewMap.put("sltCarCodes",R.id.exiumulti);

        // Button ids mapped to the names of the confirm and cancel methods below; hooked up by
        // registerBtnListener at the end of doAfterViewReady.
        m_BtnlistnerMap.put(R.id.cancel,"cancel");
        m_BtnlistnerMap.put(R.id.confirm,"confirm");
    }

    /**
     * Fields are stored before the base initView because doAfterViewReady reads isEdit, model and
     * model2.
     */
    public void initView(ProductViewModel model,MerProductServiceEditView.MerProductOnClickListener merProductOnClickListener,boolean isEdit,QueryStoreRealGoodsViewModel model2){
        this.listener =merProductOnClickListener;

        this.isEdit =isEdit;

        this.model2 =model2;

        this.model =model;

        super.initView(model,R.layout.dialog_mer_product_realgoods);
    }

    protected void doAfterViewReady() {
        super.doAfterViewReady();

        ExiuViewHeader1 header=(ExiuViewHeader1)findViewById(R.id.header);
        String str="编辑商品";

        ExiuSelectControl productTypeCtrl=(ExiuSelectControl)findViewById(R.id.serviceType);
        // Only category names go into the picker; confirm later converts the chosen name back into
        // an id.
        List<ProductCategory> RealGoodsTypes= DBHelper.queryProductCategories(model2.getTopCategoryId());
        ExiuStringControl serviceName=(ExiuStringControl)findViewById(R.id.serviceName);

        IExiuSelectView.SelectItemModel realGoodsTypesModel=new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> listitemModels=new ArrayList<IExiuSelectView.SelectItemModel>();
        for (int i=0;i<RealGoodsTypes.size();i++){
            IExiuSelectView.SelectItemModel itemModel=new IExiuSelectView.SelectItemModel();
            itemModel.setNode(RealGoodsTypes.get(i).getName());
            listitemModels.add(itemModel);
        }
        realGoodsTypesModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        realGoodsTypesModel.setChildList(listitemModels);
        realGoodsTypesModel.setMulti(false);
        realGoodsTypesModel.setHeadTitle("商品类型选择");
        realGoodsTypesModel.setHeaderColor(BaseActivity.getMainColor());
        productTypeCtrl.initView(realGoodsTypesModel, "请选择商品类型");

        if(!isEdit){
            str="新增商品";
        }
        header.initView(str,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }, BaseActivity.getMainColor());

        ExiuPictureListControl productPicctrol=(ExiuPictureListControl)findViewById(R.id.productPic);
        productPicctrol.initView(new ExiuPhotoHandler(),3);
        ExiuMultiSelectCtrl2 carCodesSCtrl=(ExiuMultiSelectCtrl2)findViewById(R.id.exiumulti);
        // Car code choices come from the database and are shown through ExiuLetterListView.
        IExiuSelectView.SelectItemModel sltModel= CarCode.setSelectmodel(DBHelper.queryCarCodes(), 3);
        sltModel.setHeaderColor(BaseActivity.getMainColor());
        sltModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        carCodesSCtrl.initView(sltModel);

        // Existing pictures are fetched at 100 by 100; doneAfterDownload restores the picture
        // control when that finishes.
        List<PicStorage> pics = model.getProductPics();
        if (pics != null && !pics.isEmpty()) {
            ImageSize size = ImageViewHelper.customImageSize(100, 100);
            downloadPictures(model.getProductPics(), size, BaseActivity.getActivity());
        }

        // Each numeric control gets a watcher matching its type: double watchers on both prices
        // and an integer watcher on the stock count.
        ExiuDoubleControl myPrice=(ExiuDoubleControl)findViewById(R.id.myPrice);
        myPrice.addTextChangedListener(new ExiuDoubleWatcher(myPrice));

        ExiuDoubleControl fourSprice=(ExiuDoubleControl)findViewById(R.id.fourSPrice);
        fourSprice.addTextChangedListener(new ExiuDoubleWatcher(fourSprice));

        ExiuIntegerControl inventory=(ExiuIntegerControl)findViewById(R.id.count);
        inventory.addTextChangedListener(new ExiuIntegerWatcher(inventory));

        restoreFromModel();
        registerBtnListener();
    }

    /**
     * Checks run in order: name, then type, then prices; the first failure shows a toast and
     * returns before the listener is called.
     */
    public void confirm()
    {
        saveToModel();

        if (TextUtils.isEmpty(model.getName())) {
            Toast.makeText(getContext(),"请输入商品名称",Toast.LENGTH_LONG).show();
            return;
        }

         String realGoodsType=model.getBottomCategoryName();
        if (TextUtils.isEmpty(realGoodsType)){
            Toast.makeText(getContext(),"请选择商品分类",Toast.LENGTH_SHORT).show();
            return;
        }
        int bottomCategData=DBHelper.queryProductIdByName(realGoodsType);
        model.setBottomCategoryId(bottomCategData);

        // Both prices must be filled and the own price must not exceed the market price; e.g. 80
        // against 100 passes, equal prices pass, and 120 against 100 is rejected.
        if (model.getPrice()==null || model.getMarketPrice()==null || model.getPrice()>model.getMarketPrice()){
            Toast.makeText(getContext(),"请输入正确的商品价格",Toast.LENGTH_SHORT).show();
            return;
        }

        // With pictures, confirmation waits for a successful upload in doneAfterUpload; without
        // them the listener is told now.
        List<PicStorage> pics = model.getProductPics();
        if (pics != null && !pics.isEmpty()) {
            uploadPictures(model.getProductPics());
        }
        else {

            listener.confirm();
        }

    }

    public void cancel(){
        listener.cancel();
    }
	
    @Override
    protected void doneAfterDownload(boolean result) {
        // On a successful download only the picture key is restored, so the other fields keep
        // their current values.
        super.doneAfterDownload(result);

        if (result) {
            List<String> ListStr = new ArrayList<String>();

            ListStr.add("productPicsForCtrl");

            restoreFromModel(ListStr);
        }
    }

    @Override
    protected void doneAfterUpload(boolean result) {
        // The listener is notified only when the upload succeeded; otherwise the form stays open.
        super.doneAfterUpload(result);

        if(result){

            listener.confirm();
        }
    }
}
