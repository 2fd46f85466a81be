/*
 * Builds the add or edit form for a package product. The form has a type picker filled from the
 * local database, name, remarks, a price control, a picture list and a list of package items, each
 * a chosen product with a count. Items are added through a dialog that offers the products passed
 * to initView, and each row can be edited or deleted. Every such change goes through refresh,
 * which recomputes the rounded item total, writes it into the price control and redraws the list.
 * confirm copies the form into the model and checks name, type and that the price does not exceed
 * the total. It then uploads pictures and notifies the listener from doneAfterUpload, or notifies
 * it at once when there are none.
 */
package com.ixradex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuDoubleControl;
import net.draberex.components.ExiuListSelectView;
import com.ixradex.component.ExiuPictureListControl;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.ixradex.component.common.ScrollListView;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ProductCategory;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.product.PackageItemViewModel;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends PictureProcessView and overrides its doneAfterDownload and doneAfterUpload callbacks to
 * finish restoring pictures and saving.
 */
public class MerProductPackageEditView extends PictureProcessView{

    /**
     * Gets confirm only after validation and any picture upload succeed, and gets cancel from both
     * the header's back action and the cancel button.
     */
    private MerProductServiceEditView.MerProductOnClickListener listener;

    /**
     * Used only to choose the header title; new and existing packages otherwise go through the
     * same form.
     */
    private boolean isEdit;

    private ProductViewModel model;

    private MyBaseAdapter<PackageItemViewModel> adapter;

    /**
     * Working copy of the package items: seeded from the model in doAfterViewReady, shared with
     * the adapter and row holders, and handed to the model by confirm.
     */
    private List<PackageItemViewModel> packageItems=new ArrayList<PackageItemViewModel>();

    /**
     * Products offered in the add-item picker; a selection is matched back to an entry here by its
     * name.
     */
    private List<ProductViewModel> result;

    private ExiuDoubleControl doubleControl;

    private  ExiuPictureListControl exiuPictureListControl;
    /**
     * Sum of count times price over packageItems, rounded to two decimals; confirm rejects a
     * package price above it.
     */
    private double totalPrice;
    public MerProductPackageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These keys match the model getters confirm reads after saveToModel (name, price,
        // bottomCategoryName), each tied to the control id that edits it.
        m_ViewMap.put("bottomCategoryName", R.id.serviceType);
        m_ViewMap.put("name", R.id.serviceName);
        m_ViewMap.put("remarks", R.id.serviceExtras);
        m_ViewMap.put("price", R.id.myPrice);
        m_ViewMap.put("productPicsForCtrl", R.id.productPic);

        // Button ids mapped to the names of the confirm and cancel methods below;
        // registerBtnListener at the end of doAfterViewReady hooks them up.
        m_BtnlistnerMap.put(R.id.cancel,"cancel");
        m_BtnlistnerMap.put(R.id.confirm,"confirm");
    }

    /**
     * Stores the listener, mode and product choices before passing the model and layout to the
     * base class, because doAfterViewReady reads isEdit, model and result.
     */
    public void initView(ProductViewModel model,MerProductServiceEditView.MerProductOnClickListener merProductOnClickListener,boolean isEdit,List<ProductViewModel> result){
        this.listener =merProductOnClickListener;

        this.isEdit =isEdit;

        this.model =model;

        this.result=result;

        super.initView(model,R.layout.dialog_mer_product_package);
    }

    protected void doAfterViewReady() {
        super.doAfterViewReady();

        ExiuViewHeader1 header=(ExiuViewHeader1)findViewById(R.id.header);
        String str="编辑套餐";
        doubleControl = (ExiuDoubleControl) findViewById(R.id.myPrice);
        ExiuSelectControl productTypeCtrl=(ExiuSelectControl)findViewById(R.id.serviceType);

        // Package type choices are the child categories the database returns for the fixed id
        // passed here; only their names go into the picker, and confirm turns the chosen name back
        // into an id.
        List<ProductCategory> packageTypes= DBHelper.querySonProductCategories(8);

        IExiuSelectView.SelectItemModel packageTypesModel=new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> listitemModels=new ArrayList<IExiuSelectView.SelectItemModel>();
        for (int i=0;i<packageTypes.size();i++){
            IExiuSelectView.SelectItemModel itemModel=new IExiuSelectView.SelectItemModel();
            itemModel.setNode(packageTypes.get(i).getName());
            listitemModels.add(itemModel);
        }

        packageTypesModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        packageTypesModel.setChildList(listitemModels);
        packageTypesModel.setMulti(false);
        packageTypesModel.setHeadTitle("套餐类型选择");
        packageTypesModel.setHeaderColor(BaseActivity.getMainColor());
        productTypeCtrl.initView(packageTypesModel, "请选择套餐类型");
        if(!isEdit){
            str="新增套餐";
        }
        // The header's back action cancels the same way the cancel button does.
        header.initView(str,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }, BaseActivity.getMainColor());

        exiuPictureListControl =(ExiuPictureListControl)findViewById(R.id.productPic);
        exiuPictureListControl.initView(new ExiuPhotoHandler(),3);

        ScrollListView lv=(ScrollListView)findViewById(R.id.listView);

        // Built once and reused by every add-item dialog; when result is null the child list stays
        // empty, so the picker offers nothing.
        final IExiuSelectView.SelectItemModel selectItemModel=new IExiuSelectView.SelectItemModel();
        final List<IExiuSelectView.SelectItemModel> listitemModels2=new ArrayList<IExiuSelectView.SelectItemModel>();
        if (result!=null){
            for (int i=0;i<result.size();i++){
                IExiuSelectView.SelectItemModel itemModel=new IExiuSelectView.SelectItemModel();
                itemModel.setNode(result.get(i).getName());
                listitemModels2.add(itemModel);
            }
        }

        selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        selectItemModel.setChildList(listitemModels2);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("商品选择");
        selectItemModel.setHeaderColor(BaseActivity.getMainColor());
        // Copies the model's items into the working list, so adding or deleting rows leaves the
        // model's own list alone until confirm replaces it.
        packageItems.addAll(model.getPackageItems());

        findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            // Product picked in the dialog that is currently open; stays null until selectDone
            // finds a match.
            private PackageItemViewModel itemViewModel;

            @Override
            public void onClick(View v) {
                // each dialog starts without a selected product
                itemViewModel = null;

                AlertDialog.Builder build=new AlertDialog.Builder(getContext());
                final AlertDialog dialog=build.create();
                View view=View.inflate(getContext(),R.layout.dialog_mer_product_package_item,null);

                ExiuSelectControl nameCtrl=(ExiuSelectControl)view.findViewById(R.id.nameCtrl);
                final EditText count=(EditText)view.findViewById(R.id.itemCount);
                final TextView price=(TextView)view.findViewById(R.id.itemPrice);

                nameCtrl.setCtrlSelectDone(new ExiuSelectControl.ICtrlSelectDone() {
                    @Override
                    public void selectStart() {

                    }

                    @Override
                    public void selectDone(boolean isReset) {
                        // Each selection builds a new item from the matching result entry; an
                        // unknown name yields null, which blanks the price text and blocks
                        // confirm.
                        PackageItemViewModel model=getSelectedItem(selectItemModel.getSelectedValues());

                        itemViewModel =model;

                        price.setText(itemViewModel==null ? "" : "￥"+itemViewModel.getPrice());
                    }
                });

                view.findViewById(R.id.itemCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         dialog.dismiss();
                    }
                });

                view.findViewById(R.id.itemConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                          if (itemViewModel==null){
                              Toast.makeText(getContext(),"请选择商品",Toast.LENGTH_SHORT).show();
                              return;
                          }

                        // Empty input and zero are both rejected with the same toast before the
                        // count is stored.
                        String num=count.getText().toString().trim();
                        if (TextUtils.isEmpty(num)){
                              Toast.makeText(getContext(),"商品数量不能为0",Toast.LENGTH_SHORT).show();
                              return;
                          }
                          int countNum=Integer.parseInt(num);
                          if (countNum==0){
                              Toast.makeText(getContext(),"商品数量不能为0",Toast.LENGTH_SHORT).show();
                              return;
                          }
                           itemViewModel.setCount(countNum);
                           // Appended even if the same product is already listed, which gives a
                           // separate row; refresh then updates the total, the price control and
                           // the list.
                           packageItems.add(itemViewModel);
                           refresh();
                           dialog.dismiss();
                    }
                });

                nameCtrl.initView(selectItemModel, "请选择商品");
                dialog.setView(view, 0, 0, 0, 0);
                dialog.show();
            }
        });

        // The adapter wraps the same packageItems list that the dialogs and row buttons change, so
        // notifyDataSetChanged in refresh is enough to redraw it.
        adapter=new MyBaseAdapter<PackageItemViewModel>(packageItems) {
            @Override
            public MyViewHolder<PackageItemViewModel> getMyViewHolder() {
                return getHolder(packageItems,adapter);
            }
        };
        lv.setAdapter(adapter);

        // Existing pictures are fetched at 100 by 100; doneAfterDownload fills the picture control
        // once that finishes.
        List<PicStorage> pics =model.getProductPics();
        if (pics != null && !pics.isEmpty()) {
            ImageSize size = ImageViewHelper.customImageSize(100, 100);
            downloadPictures(model.getProductPics(), size, BaseActivity.getActivity());
        }

        // The first total is computed here but not written into the price control, so the stored
        // package price shown by restoreFromModel stays until the first item change.
        double price=0;
        for (PackageItemViewModel model : packageItems) {
            price+=model.getCount()*model.getPrice();
        }

        // US symbols keep the decimal separator a dot so Double.parseDouble can read the text
        // back; e.g. 3 items at 3.333 sum to 9.999, format to "10.00" and parse to 10.0.
        DecimalFormat format=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        totalPrice=Double.parseDouble(format.format(price));

        restoreFromModel();
        registerBtnListener();
    }

    /**
     * Called after every add, update or delete: recomputes the rounded total, overwrites the price
     * control with it, then redraws the rows.
     */
    private void refresh() {
        double price=0;
        for (PackageItemViewModel model : packageItems) {
            price+=model.getCount()*model.getPrice();
        }

        DecimalFormat format=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        totalPrice=Double.parseDouble(format.format(price));
        doubleControl.setInputValue(totalPrice);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new item built from the first product in result whose name equals the selection,
     * with its id, price and name; the dialog sets the count later, and no match returns null.
     */
    private PackageItemViewModel getSelectedItem(String seletedStr) {
        for (ProductViewModel model : result) {
            if (model.getName().equals(seletedStr)){
                PackageItemViewModel viewModel=new PackageItemViewModel();
                viewModel.setItemProductId(model.getProductId());
                viewModel.setPrice(model.getPrice());
                viewModel.setName(model.getName());
                return viewModel;
            }
        }
        return null;
    }

    /**
     * Each holder inflates one row in getView and keeps its child views in fields for setData to
     * bind; the parameters shadow the fields of the same name but are passed those same list and
     * adapter objects.
     */
    private MyViewHolder<PackageItemViewModel> getHolder(final List<PackageItemViewModel> packageItems, final MyBaseAdapter<PackageItemViewModel> adapter) {

       return new MyViewHolder<PackageItemViewModel>() {

           private View delete;

           private View update;
           private TextView count;

           private TextView price;

           private TextView name;

           @Override
           public View getView() {
               View view=View.inflate(getContext(), R.layout.item_mer_product_package_item,null);
               name=(TextView)view.findViewById(R.id.name);
               price=(TextView)view.findViewById(R.id.price);
               count=(TextView)view.findViewById(R.id.count);
               delete=view.findViewById(R.id.delete);
               update=view.findViewById(R.id.update);
               return view;
           }

           @Override
           public void setData(final PackageItemViewModel data, int position, View convertView, ViewGroup parent) {
                name.setText(data.getName());
                price.setText("￥"+data.getPrice());

               count.setText(data.getCount() + "");
               // Removes this row's item object from the working list and recomputes the total.
               delete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       packageItems.remove(data);

                       refresh();
                   }
               });

               // Opens an edit dialog where only the count can change; name and price are shown as
               // plain text.
               update.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       AlertDialog.Builder build=new AlertDialog.Builder(getContext());
                       final AlertDialog dialog=build.create();
                       View view=View.inflate(getContext(),R.layout.dialog_mer_product_package_item2,null);
                       TextView nameCtrl=(TextView)view.findViewById(R.id.nameCtrl);
                       final EditText count=(EditText)view.findViewById(R.id.itemCount);
                       final TextView price=(TextView)view.findViewById(R.id.itemPrice);

                       nameCtrl.setText(data.getName());
                       count.setText(data.getCount()+"");
                       price.setText("￥" + data.getPrice());

                       view.findViewById(R.id.itemCancel).setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               dialog.dismiss();
                           }
                       });

                       view.findViewById(R.id.itemConfirm).setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                               // Same empty and zero checks as the add dialog; the count is
                               // written straight into the listed item object, so refresh sees it
                               // without the item being re-added.
                               String num=count.getText().toString().trim();
                               if (TextUtils.isEmpty(num)){
                                   Toast.makeText(getContext(),"商品数量不能为0",Toast.LENGTH_SHORT).show();
                                   return;
                               }
                               int countNum=Integer.parseInt(num);
                               if (countNum==0){
                                   Toast.makeText(getContext(),"商品数量不能为0",Toast.LENGTH_SHORT).show();
                                   return;
                               }
                               data.setCount(countNum);
                               refresh();
                              dialog.dismiss();

                           }
                       });

                       dialog.setView(view, 0, 0, 0, 0);
                       dialog.show();
                   }
               });
           }
       };
    }

    /**
     * Checks run in this order: save form to model, then name, then type, then price; the first
     * failure shows a toast and returns without calling the listener.
     */
    public void confirm()
    {

        saveToModel();

        if (TextUtils.isEmpty(model.getName())) {
            Toast.makeText(getContext(),"请输入套餐名称",Toast.LENGTH_LONG).show();
            return;
        }


       String serviceType= model.getBottomCategoryName();
        if (TextUtils.isEmpty(serviceType)){
            Toast.makeText(getContext(),"请选择套餐类型",Toast.LENGTH_SHORT).show();
            return;
        }

        // Turns the chosen type name back into an id stored on the model.
        int topCategData=DBHelper.queryProductIdByName(serviceType);
        model.setBottomCategoryId(topCategData);

        // The package price may not exceed the item total; e.g. with items totalling 45.50, a
        // price of 45.50 or 40 passes but 46 is rejected, and an empty price is rejected too.
        if (model.getPrice()==null|| model.getPrice()>totalPrice){/////因为套餐的价格规则 套餐中的服务价格相加得到的总价去判断填写的价格
            ToastHelper.show(getContext().getString(R.string.pleaseInputCorrectPrice));
            return;
        }

        // The model now holds the working list itself, including any count changes made in the
        // rows.
        model.setPackageItems(packageItems);//套餐要保存所有的条目

        // With pictures, the listener is told only after a successful upload in doneAfterUpload;
        // without them it is told immediately.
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
        super.doneAfterDownload(result);

        if (result) {
            List<String> ListStr = new ArrayList<String>();

            ListStr.add("productPicsForCtrl");

            restoreFromModel(ListStr);
        }
    }

    @Override
    protected void doneAfterUpload(boolean result) {
        super.doneAfterUpload(result);

        if(result){

            listener.confirm();
        }
    }
}
