/*
 * Shows a pull-to-refresh list of the experts of one store and opens DataExpertDetailFragment to
 * add or edit one. initView must run first: it keeps the store model whose id the listener's
 * getData puts in every query, and it hands the listener to the list, which builds each row
 * through getExpertItemView. A row's edit button fetches the expert by user id and opens the
 * detail in edit mode 1. clickRight opens it in mode 0 with a new model preset to the store. The
 * detail receives callbackEditDone, which re-initialises the list with the same listener.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.data.DataExpertDetailFragment;
import com.ixradex.fragment.data.IDataConst;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/******************************

 数据采集管家界面

 ***********************************/
public class ExiuDataExpertListView extends LinearLayout implements IDataConst {
    /**
     * Caches a row's child views on the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHodler {
        public Button btn_editExpert;
        public TextView tv_distance;
        public TextView tv_expertName;
    }

    private ExiuPullToRefresh mListView;
    private StoreForListItemDViewModel mStore;
    private BaseFragment mBaseFragment;

    ExiuPullToRefresh.IExiuPullToRefreshListener listener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
        @Override
        public void getData(Page page, ExiuCallBack exiucallback) {
            // Builds a fresh request holding only the store id on each call; mStore stays null
            // until initView, so data must not be requested before it.
            ExiuNetWorkFactory.getInstance().expertQueryStoreExperts(page, initData(mStore.getStoreId()), exiucallback);
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewGroup parent, Object object) {
            return getExpertItemView(position, convertView, parent, object);
        }
    };


    BaseFragment.IProcessDone callbackEditDone = new BaseFragment.IProcessDone() {
        @Override
        public void done(boolean refresh, Object tag) {
            // The refresh flag and tag are ignored, so every finished edit re-initialises the
            // list.
            mListView.initView(listener);
        }
    };

    /**
     * Leaves mBaseFragment null, so clickRight and the row edit buttons need the constructor that
     * takes a fragment.
     */
    public ExiuDataExpertListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuDataExpertListView(Context context, BaseFragment baseFragment) {
        super(context);
        this.mBaseFragment = baseFragment;
    }

    public void initView(StoreForListItemDViewModel model) {
        this.mStore = model;
        // With this as the root, the layout is attached to this view and inflate returns this, so
        // the lookup below searches the attached layout.
        View view = View.inflate(getContext(), com.ixradex.R.layout.view_dat_expert_lv, this);
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.listview);
        mListView.initView(listener);
    }


    /**
     * 添加按钮
     */
    public void clickRight() {
        ExpertViewModel model = new ExpertViewModel();
        model.setJoinedStoreId(mStore.getStoreId());
        model.setJoinedStoreName(mStore.getName());
        // Edit mode 0 with a model holding only the store id and name means a new expert.
        this.jumpExpertEdit(model, 0);
    }

    /**
     * 实例化发送数据
     */
    private QueryStoreExpertRequest initData(int storeId) {
        QueryStoreExpertRequest request = new QueryStoreExpertRequest();
        request.setStoreId(storeId);
        return request;
    }


    protected View getExpertItemView(int position, View convertView,
                                     ViewGroup parent, Object object) {
        ViewHodler viewHodler = null;
        final ExpertViewModel expert = (ExpertViewModel) object;
        if (convertView == null) {

            // Inflated without a parent; the holder is stored as the tag so the else branch can
            // reuse it.
            convertView = View.inflate(getContext(), com.ixradex.R.layout.view_dat_expert_lv_item, null);
            viewHodler = new ViewHodler();
            viewHodler.tv_expertName = (TextView) convertView.findViewById(com.ixradex.R.id.id_expertName);
            viewHodler.tv_distance = (TextView) convertView.findViewById(com.ixradex.R.id.id_distance);
            viewHodler.btn_editExpert = (Button) convertView.findViewById(com.ixradex.R.id.id_editExpert);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        viewHodler.tv_expertName.setText(expert.getRealName());

        // The listener is replaced on every bind, so a recycled row's button acts on the expert
        // that row now shows.
        viewHodler.btn_editExpert.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's object is not passed on; the expert is fetched again by user id, and
                // that result is opened in edit mode 1.
                ExiuNetWorkFactory.getInstance().getExpert(expert.getUserId(), new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ExpertViewModel model = (ExpertViewModel) result;
                        jumpExpertEdit(model, 1);
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * @param service   管家数据
     * @param editmode  是否为修改状态
     */
    private void jumpExpertEdit(ExpertViewModel service, int editmode) {
        // The model, the mode and the callback are put under the detail fragment's keys before
        // launch.
        mBaseFragment.put(DataExpertDetailFragment.VIEW_MODEL, service);
        mBaseFragment.put(DataExpertDetailFragment.EDIT_MODE, editmode);
        mBaseFragment.put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, callbackEditDone);
        mBaseFragment.launch(false, DataExpertDetailFragment.class);
    }
}
