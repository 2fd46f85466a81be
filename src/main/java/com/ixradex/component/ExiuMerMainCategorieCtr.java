/*
 * A form control that shows one main-category string and opens a paged list dialog when tapped.
 * initView inflates the row into this layout and sets a click handler. Each click derives a
 * category list from the string given to initView, using StringHelper. It then pages that list in
 * memory through ExiuPullToRefresh, whose rows come from getCategorieItem. The value is held only
 * as the text of selectView, and validation is passed to an optional IValiator. initView must run
 * before getInputValue or setInputValue, because selectView is assigned there.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.validator.IValiator;

public class ExiuMerMainCategorieCtr extends LinearLayout implements IExiuControl<String>{

    /**
     * Holds the current value; getInputValue and setInputValue read and write its text.
     */
    private TextView selectView;
    /**
     * Replaced with a new dialog on each click that finds categories.
     */
    private BaseHeaderDialog dialog;
    private IValiator validator;
    
    public ExiuMerMainCategorieCtr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ExiuMerMainCategorieCtr(Context context) {
        super(context);
    }
    
    /**
     * Inflating with this as the root attaches the layout directly to the control. The click
     * listener goes on the returned view, which is this control itself.
     */
    public void initView(final String mainCatogorie){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View view = inflater.inflate(R.layout.view_mer_maincategorie, this);
        selectView = (TextView)view.findViewById(R.id.tv_select);
        view.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Both lists are recomputed on every click from the string captured at initView
            	// time. The second list is derived from the first.
            	final List<String> listCategorie = StringHelper.getMainCategories(mainCatogorie);
            	final List<String> listCategorie2 = StringHelper.getMainCategories2(listCategorie);
                // A null or empty result shows a toast instead of a dialog.
                if(listCategorie2 == null||listCategorie2.isEmpty()){
                    ToastUtil.showShort(getContext().getString(R.string.fail_no_more_main_sale));
                }else{
                    dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_lv_categorie, null);
                    ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.mer_listview);
                    exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
                        
                        @Override
                        public void getData(Page page, ExiuCallBack exiuCallBack) {
                            // Page numbers are 1-based and these indices are 1-based and
                            // inclusive. For example, pageNo 2 with pageSize 10 gives startIndex
                            // 11 and maxSize 20.
                            int startIndex = (page.getPageNo()-1)*page.getPageSize()+1;
                            int maxSize = page.getPageNo()*page.getPageSize();
                            List<String> listCate = new ArrayList<String>();
                            page.setRecordCount(listCategorie2.size());
                            // The page count is rounded up. A list of 15 with pageSize 10 gives 15
                            // % 10 = 5, which is not 0, so the count is 15 / 10 + 1 = 2.
                            if(page.getRecordCount() %page.getPageSize() == 0  ){
                                page.setPageCount(page.getRecordCount() / page.getPageSize());
                            }else{
                                page.setPageCount(page.getRecordCount() / page.getPageSize() + 1);
                            }
                            // A page that starts past the end yields an empty list. On a partial
                            // last page, the inner check stops reading at the list size; for 15
                            // items, page 2 adds list indices 10 to 14.
                            if(listCategorie2.size() >= startIndex){
                                for (int i=startIndex; i<= maxSize; i++) {
                                    if(listCategorie2.size() >= i){
                                        listCate.add(listCategorie2.get(i-1));
                                    }
                                }
                            }
                            page.setDataList(listCate);
                            // The data is already in memory, so the callback is answered
                            // synchronously.
                            exiuCallBack.onSuccess(page);
                        }
                        
                        @Override
                        public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                            return getCategorieItem(convertView, object);
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                    
                }
                
            }
        });
       
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public String getInputValue() {
        return selectView.getText().toString();
    }

    @Override
    public void cleanInput() {
    }

    @Override
    public void setInputValue(String v) {
        selectView.setText(v);
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
        
    }

    @Override
    public void setValiator(IValiator v) {
        this.validator = v;
    }

    @Override
    public String validateCtrlInput() {
        // Returns null when no validator has been set.
        return validator != null ? validator.validateInput() : null;
    }
    
    
    /**
     * Uses the view-holder pattern. A row is inflated and tagged with a holder only when
     * convertView is null; otherwise the holder is taken back from the tag. The item object must
     * be a String, because it is cast directly.
     */
    private View getCategorieItem(View convertView, Object object){
        ViewHodler hodler;
        final String str = (String) object;
        if(convertView == null){
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_main_categorie_lv_item, null);
            hodler.mainCategorieView = (TextView)convertView.findViewById(R.id.content);
            convertView.setTag(hodler);
        }else{
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.mainCategorieView.setText(str);
        return convertView;
    }
    
    static class ViewHodler{
    	public TextView mainCategorieView;
    }

}
