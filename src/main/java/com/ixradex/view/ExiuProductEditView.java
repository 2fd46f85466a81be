/*
 * Product add/edit form shown as a custom view: the constructor pairs product model property names
 * with widget ids and button ids with handler method names, and doAfterViewReady sets up each
 * widget, fetches a default logistics template when the model has none, restores fields when
 * editing and downloads the existing product pictures. Saving runs saveProduct, then a
 * confirmation dialog, then validateInput, then either an upload that ends in doneAfterUpload or a
 * direct call to submitForm. submitForm then sends an update or an add request. The static flag
 * AcrProductEditFragment.isEdit picks both the restore and the request type. The static
 * ExiuWuLiuControl.LogisticsTemplateId and AcrProductDescFragment.getListdescInfos() carry the
 * template id and description list into the request.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.utils.DialogUtil;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuLetterListView;
import com.ixradex.component.ExiuMultiSelectCtrl2;
import com.ixradex.component.ExiuMultiSelectView;
import com.ixradex.component.ExiuPictureListControl;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuSpinnerCtrl;
import net.draberex.components.ExiuSwitchCtrl;
import com.ixradex.component.ExiuWuLiuControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.Page;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.component.utils.StringUtils;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.AcrProductBrand;
import com.ixradex.database.table.AcrProductCategory;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.product.AcrProductDescFragment;
import com.ixradex.fragment.product.AcrProductEditFragment;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品编辑栏
 */
public class ExiuProductEditView extends PictureProcessView {
    /**
     * Host fragment used for popStack, put and launch; setFragment must be called before
     * doAfterViewReady, because that method passes this field on to the logistics control.
     */
    private BaseFragment fragment;
    /**
     * Comma-separated option labels for the switch control bound to the madeIn property.
     */
    private static final String ADDRESS = "进口,国产";
    /**
     * Comma-separated option labels for the spinner bound to the source property.
     */
    private static final String SOURCENAME = "原厂件,高仿件,品牌件,其他";

    /**
     * The constructor casts the context to BaseActivity, so the view can only be inflated inside a
     * BaseActivity; any other context throws ClassCastException.
     */
    private BaseActivity activity;

    public ExiuProductEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        // Keys are product model property names paired with widget ids; the same keys are passed
        // to doValidate and restoreFromModel below, so a key renamed here must be renamed there
        // too.
        m_ViewMap.put("name", R.id.productname);
        m_ViewMap.put("marketPrice", R.id.marketPrice);
        m_ViewMap.put("price", R.id.price);
        m_ViewMap.put("inprice", R.id.inprice);
        m_ViewMap.put("productPicsForCtrl", R.id.productPic);
        m_ViewMap.put("productCategoryFullName", R.id.productategory);
        m_ViewMap.put("source",R.id.spinner);
        m_ViewMap.put("brand", R.id.productbrand);
        m_ViewMap.put("sltCarCodes", R.id.exiumulti);
        m_ViewMap.put("logisticsTemplateName",R.id.LogisticsTemplate);
        m_ViewMap.put("madeIn", R.id.exiuswitch);

        // Values name the public methods saveProduct and cancel of this class;
        // registerBtnListener, called at the end of doAfterViewReady, wires these buttons.
        m_BtnlistnerMap.put(R.id.buttonsave, "saveProduct");
        m_BtnlistnerMap.put(R.id.buttoncancel, "cancel");

    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    //取消
    public void cancel() {
        // Leaves the form only after the user confirms; nothing is written back to the model, so
        // unsaved edits are discarded.
        DialogUtil.showDialog(activity, "确认取消吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.popStack();
            }
        });
    }

    @Override
    protected void doAfterViewReady() {
        super.doAfterViewReady();

        // m_ViewModel is assumed to be an AcrProductViewModel; the click listener below captures
        // it, so it is declared final.
        final AcrProductViewModel acrProductViewModel = (AcrProductViewModel) m_ViewModel;
        ExiuPictureListControl exiuPictureListControl = (ExiuPictureListControl) findViewById(R.id.productPic);
        exiuPictureListControl.initView(new ExiuPhotoHandler(), 3);

        ExiuSelectControl exiuSelectControl = (ExiuSelectControl) findViewById(R.id.productategory);
        IExiuSelectView.SelectItemModel model = AcrProductCategory.getProductModel();
        // The header colour is set on the category model before initView hands the model to the
        // control.
        model.setHeaderColor(BaseActivity.getMainColor());
        exiuSelectControl.initView(model,"请选择商品类别");

        ExiuSpinnerCtrl exiuSpinnerCtrl=(ExiuSpinnerCtrl) findViewById(R.id.spinner);
        exiuSpinnerCtrl.initView(SOURCENAME);

        //品牌
        ExiuSelectControl selectControlbrand = (ExiuSelectControl) findViewById(R.id.productbrand);
        IExiuSelectView.SelectItemModel brandItemModel=AcrProductBrand.getProductBrandModel();
        // Brand is chosen one at a time, even though it uses the multi-select view class.
        brandItemModel.setMulti(false);
        brandItemModel.setiExiuSelectViewClass(ExiuMultiSelectView.class);
        selectControlbrand .initView(brandItemModel,"请选择品牌");

        ExiuMultiSelectCtrl2 exiuMultiSelectCtrl2 = (ExiuMultiSelectCtrl2) findViewById(R.id.exiumulti);
        List<CarCode> list = DBHelper.queryCarCodes();
        // Car codes come from the local database rather than the network.
        IExiuSelectView.SelectItemModel tempModel = CarCode.setSelectmodel(list, 3);
        tempModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        exiuMultiSelectCtrl2.initView(tempModel);

        ExiuSwitchCtrl exiuSwitchCtrl = (ExiuSwitchCtrl) findViewById(R.id.exiuswitch);
        exiuSwitchCtrl.initView(ADDRESS);

        final ExiuWuLiuControl exiuWuLiuControl=(ExiuWuLiuControl) findViewById(R.id.LogisticsTemplate);
        exiuWuLiuControl.initView();
        // The default template is fetched only when the model has no template name (null or
        // empty), so an existing name from an edited product is kept. The request is asynchronous
        // and fills the control later.
        if(acrProductViewModel.getLogisticsTemplateName()==null||acrProductViewModel.getLogisticsTemplateName().equals("")){
            getlogisticsTemplate(acrProductViewModel,exiuWuLiuControl);
        }
        exiuWuLiuControl.setFragment(fragment);

        TextView textView = (TextView) findViewById(R.id.txproductdsc);
        // Tapping the description stores isEdit (true when the model already has description
        // entries), the model and the converted description list in the fragment. getObjects is
        // evaluated inside the last put and also launches the description screen.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acrProductViewModel.getDesc() != null && acrProductViewModel.getDesc().size() > 0) {
                    fragment.put("isEdit",true);
                } else {
                    fragment.put("isEdit",false);
                }
                fragment.put("model",acrProductViewModel);
                fragment.put("desc",getObjects(acrProductViewModel.getDesc()));
            }
        });

        //编辑
        if (AcrProductEditFragment.isEdit) {
            restoreFromModel();
        }
        // 下载
        ImageSize imageSize = ImageViewHelper.customImageSize(100, 100);
        List<PicStorage> list1 = ((AcrProductViewModel) m_ViewModel).getProductPics();
        downloadPictures(list1, imageSize, activity);

        registerBtnListener();
    }

    @Override
    protected void doneAfterDownload(boolean success) {
        // After a successful download only the picture control is refreshed, so values the user
        // may already have typed in other fields are not overwritten.
        super.doneAfterDownload(success);

        if (success) {
            List<String> ListStr=new ArrayList<String>();
            ListStr.add("productPicsForCtrl");
            restoreFromModel(ListStr);
        }

    }

    @Override
    protected void doneAfterUpload(boolean success) {
        // The form is submitted only after every upload step reports success; on failure nothing
        // is sent.
        super.doneAfterUpload(success);

        if (success) {
            submitForm();
        }
    }

    // 提交
    private void submitForm() {
        // Edit mode overwrites the template id only when a non-null one is stored in the static
        // field, keeping the model's own id otherwise. Add mode below assigns it unconditionally,
        // so it may be null.
        if (AcrProductEditFragment.isEdit) {
            AcrProductViewModel acrProductViewModel = (AcrProductViewModel) m_ViewModel;
            LogUtil.w("ff",acrProductViewModel.toString()+"-------------");
            acrProductViewModel.setAcrStoreId(Const.ACRSTORE.getStoreId());
            if(ExiuWuLiuControl.LogisticsTemplateId!=null){
                acrProductViewModel.setLogisticsTemplateId(ExiuWuLiuControl.LogisticsTemplateId);
            }
            Log.w("ff","----AcrProductDescFragment.getListdescInfos()------------"+AcrProductDescFragment.getListdescInfos());
            acrProductViewModel.setDesc(AcrProductDescFragment.getListdescInfos());
            ExiuCallBack exiuCallBack = new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    ToastUtil.showToast(activity,"编辑成功");
                    fragment.popStack();
                }
            };
            ExiuNetWorkFactory.getInstance().updateAcrProduct(acrProductViewModel, exiuCallBack);
        } else {
            AcrProductViewModel acrProductViewModel = (AcrProductViewModel) m_ViewModel;
            acrProductViewModel.setAcrStoreId(Const.ACRSTORE.getStoreId());
            acrProductViewModel.setLogisticsTemplateId(ExiuWuLiuControl.LogisticsTemplateId);
            acrProductViewModel.setDesc(AcrProductDescFragment.getListdescInfos());

            ExiuCallBack exiuCallBack = new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                        ToastUtil.showToast(activity,"添加成功");
                        fragment.popStack();
                }
            };
            ExiuNetWorkFactory.getInstance().addAcrProduct((AcrProductViewModel) m_ViewModel, exiuCallBack);
        }

    }

    //提交数据
    public void saveProduct() {
        // Widget values are copied into the model before the dialog opens, so the values at the
        // moment of tapping save are what get validated and sent.
        super.saveToModel();
        DialogUtil.showDialog(BaseActivity.getActivity(), "确认保存么？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!validateInput()) {
                    return;
                }

                // A copy of the picture list is uploaded; with no pictures the upload step is
                // skipped and the form is submitted at once.
                List<PicStorage> list = new ArrayList<PicStorage>();
                list.addAll(((AcrProductViewModel) m_ViewModel).getProductPics());
                if (list.isEmpty()) {

                    submitForm();// Skip upload process when not selected photo anymore
                    return;
                }
                uploadPictures(list);
            }
        });
    }

    /**
     * Each listed key is checked by doValidate, and a non-empty result is the message shown. The
     * price is then compared with the market price: price 120 against market price 100 fails,
     * while equal values pass.
     */
    private boolean validateInput(){
        List<String> valList = new ArrayList<String>();
        valList.add("name");
        valList.add("marketPrice");
        valList.add("price");
        valList.add("inprice");
        valList.add("productPicsForCtrl");
        valList.add("productCategoryFullName");
        valList.add("logisticsTemplateName");
        valList.add("source");
        valList.add("brand");
        valList.add("sltCarCodes");
        valList.add("madeIn");

        String result = doValidate(valList);
        if (!StringUtils.isEmpty(result)) {
            ToastUtil.showToast(getContext(), result);
            return false;
        }

        if(((AcrProductViewModel) m_ViewModel).getPrice()>((AcrProductViewModel) m_ViewModel).getMarketPrice()){
            ToastUtil.showToast(activity,"优惠价不能大于市场价");
            return false;
        }

        return true;
    }

    /**
     * Builds a list parallel to the description entries: text entries add their content, and
     * picture entries add their URL as a placeholder and record their index in list. Example:
     * [Text, Picture, Picture] gives objects [text, url1, url2] and list [1, 2]. After the
     * download the callback replaces positions 1 and 2 with PicStorage objects. The same list
     * object is returned before the download finishes and is filled in later. The description
     * screen is launched at once when there are no pictures. Otherwise it opens only after a
     * non-empty download result.
     */
    private List<Object> getObjects(List<DescInfo> descInfos) {

        final List<Object> objects = new ArrayList<Object>();
        final List<PicStorage> picList = new ArrayList<PicStorage>();
        final List<Integer> list = new ArrayList<Integer>();
        if (descInfos != null) {
            for (int i = 0; i < descInfos.size(); i++) {
                if (descInfos.get(i).getType().equals(EnumDescType.Text)) {
                    String object = descInfos.get(i).getContent();
                    objects.add(object);
                } else if (descInfos.get(i).getType().equals(EnumDescType.Picture)) {
                    list.add(i);
                    PicStorage picStorage = new PicStorage();
                    picStorage.setPicPath(descInfos.get(i).getContent());
                    picList.add(picStorage);
                    objects.add(descInfos.get(i).getContent());
                }
            }

            if (picList == null || picList.isEmpty()) {
                fragment.launch(true, BaseFragment.FragmentEnum.PRODUCTDESC);
                return objects;
            }

            ExiuCallBack exiuCallBack = new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    List<PicStorage> picStorages = (List<PicStorage>) result;
                    if (picStorages == null || picStorages.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < picStorages.size(); i++) {
                        objects.set(list.get(i), picStorages.get(i));
                    }
                    fragment.launch(true, BaseFragment.FragmentEnum.PRODUCTDESC);

                }
            };

            ImageSize imageSize = ImageViewHelper.customImageSize(300, 300);
            ImageViewHelper.downloadPicStorages(picList, imageSize, exiuCallBack);
        } else {
            fragment.launch(true, BaseFragment.FragmentEnum.PRODUCTDESC);
        }

        return objects;
    }

    //把URL转为PICStorage
    private List<PicStorage> getPicStorages(List<String> urls) {

        // Wraps each URL in a PicStorage path; a null or empty input yields an empty list.
        List<PicStorage> picStorages = new ArrayList<PicStorage>();
        if (urls == null || urls.isEmpty()) {
            return picStorages;
        }

        for (int i = 0; i < urls.size(); i++) {
            PicStorage picStorage = new PicStorage();
            picStorage.setPicPath(urls.get(i));
            picStorages.add(picStorage);
        }

        return picStorages;
    }

    /**
     * Requests page 1 with up to 100 templates for the current store, so templates beyond the
     * first 100 are not considered. For each template flagged default, the callback writes the
     * name into the model and the control and the id into the static field read by submitForm. If
     * several are flagged, the last one wins. A null page or empty list changes nothing.
     */
    public void getlogisticsTemplate(final AcrProductViewModel acrProductViewModel,final ExiuWuLiuControl exiuWuLiuControl) {
        ExiuCallBack exiuCallBack=new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                Page<AcrLogisticsTemplateViewModel> pageLogisticsTemplate= (Page<AcrLogisticsTemplateViewModel>) result;
                if(pageLogisticsTemplate==null){
                    return;
                }
                List<AcrLogisticsTemplateViewModel> dataList=pageLogisticsTemplate.getDataList();
                if(dataList==null||dataList.size()<=0){
                return;
            }
            for(AcrLogisticsTemplateViewModel acrLogisticsTemplateViewModel:dataList){
                if(acrLogisticsTemplateViewModel.isDefault()){
                    acrProductViewModel.setLogisticsTemplateName(acrLogisticsTemplateViewModel.getName());
                    exiuWuLiuControl.setInputValue(acrLogisticsTemplateViewModel.getName());
                    ExiuWuLiuControl.LogisticsTemplateId=acrLogisticsTemplateViewModel.getAcrTemplateId();
                }
            }
            }
        };
        Page<AcrLogisticsTemplateViewModel> page=new Page<AcrLogisticsTemplateViewModel>();
        page.setPageNo(1);
        page.setPageSize(100);
        ExiuNetWorkFactory.getInstance().queryAcrLogisticsTemplate(page,Const.ACRSTORE.getStoreId(),exiuCallBack);
    }

}
