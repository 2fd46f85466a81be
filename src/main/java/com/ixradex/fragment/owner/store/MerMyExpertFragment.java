/*
 * Lists a store's experts in a paged pull-to-refresh list, each row showing the expert's avatar,
 * name, grade, phone and 4S work years. The FromOwner argument selects either a read-only team
 * view of a passed-in store or the signed-in store's own list. Only the own-list path offers the
 * add button and registers a local receiver. That receiver reloads the list when
 * MerAddExpertFragment broadcasts MER_MY_EXPERT after a successful add, and onDestroy unregisters
 * it. Tapping a row opens ExpHomeFragment in view-only mode for that expert.
 */
package com.ixradex.fragment.owner.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.StoreHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class MerMyExpertFragment extends BaseFragment {
    private ExiuPullToRefresh mListView;
    private BroadcastReceiver mReceiver;
    /**
     * Store whose experts are listed in owner mode. It is set only when the FromOwner argument is
     * present.
     */
    private StoreViewModel mFromOwnerModel;
    private boolean isFromOwner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When FromOwner is absent, isFromOwner stays false and the store model is ignored. The
        // list then uses the signed-in store from Const.
        Object ownerObject = get("FromOwner");
        Object storeModelObject = get(Keys.StoreDetailModel);
        if (ownerObject != null) {
            isFromOwner = (Boolean) ownerObject;
            mFromOwnerModel = (StoreViewModel) storeModelObject;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mer_my_exp, container,
                false);
        initTop(view, isFromOwner);
        initView(view, isFromOwner);

        return view;
    }

    /**
     * Owner mode and a store without experts both use type 0. Only a store that has experts gets
     * type 1, whose right button leads to clickRight.
     */
    private void initTop(View view, boolean isFormOwner) {
        TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        if (isFormOwner) {
            mTop.setType(0).setTitle(getString(R.string.top_expert_team));
            return;
        }
        boolean isHasExp = StoreHelper.hasExpert(Const.getSTORE());
        if (isHasExp) {
            mTop.setType(1).setTitle(getString(R.string.top_my_expert));
        } else {
            // 没有专家隐藏加号
            mTop.setType(0).setTitle(getString(R.string.top_my_expert));
        }
    }

    @Override
    public void clickRight() {
        // Opens the add-expert screen. A successful add there broadcasts the refresh this fragment
        // listens for.
        launch(true, MerAddExpertFragment.class);
    }

    private void initView(View view, boolean isFormOwner) {
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.my_expert_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        LinearLayout mNoExpLayout = (LinearLayout) view
                .findViewById(R.id.no_exp_layout);

        // In owner mode the list always loads and no receiver is registered. In the store's own
        // mode, a store with no experts shows the empty layout and never loads or registers.
        if (isFormOwner) {
            mListView.setVisibility(View.VISIBLE);
            mNoExpLayout.setVisibility(View.GONE);
            request(isFormOwner);
        } else {
            boolean isHasExp = StoreHelper.hasExpert(Const.getSTORE());
            if (isHasExp) { // 有专 家
                mListView.setVisibility(View.VISIBLE);
                mNoExpLayout.setVisibility(View.GONE);
                request(isFormOwner);
                registerRefresh();
            } else { // 没有专家
                mListView.setVisibility(View.GONE);
                mNoExpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The listener supplies each page's query and row views. The store id is resolved on every
     * page request, so owner mode needs mFromOwnerModel to be non-null.
     */
    public void request(final boolean isFormOwner) {
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryStoreExpertRequest req = new QueryStoreExpertRequest();
                if (isFormOwner) {
                    req.setStoreId(mFromOwnerModel.getStoreId());
                } else {
                    req.setStoreId(Const.getSTORE().getStoreId());
                }
                // Once the fragment is detached, no query is sent and exiuCallBack is not handed
                // on for that page.
                if (getActivity() != null) {
                    ExiuNetWorkFactory.getInstance().expertQueryStoreExperts(page, req, exiuCallBack);
                }
            }

            @Override
            public View getItemView(int i, View view, ViewGroup parent,
                                    Object model) {
                return getCellView(i, view, parent, model);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener =  new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is shifted down by one before indexing getItems(), so the first
            // expert sits at position 1.
            ExpertViewModel model = (ExpertViewModel) mListView.getItems().get(position - 1);
            put(ExpHomeFragment.VIEW_MODEL, model);
            put(ExpHomeFragment.ONLY_SEE, true);
            launch(true, ExpHomeFragment.class);
        }
    };

    /**
     * Uses the holder pattern: a row is inflated and its views looked up only when no recycled
     * view is given. Afterwards the holder is fetched from the tag and the fields are refilled
     * with the new model.
     */
    private View getCellView(int i, View view, ViewGroup parent, Object model) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = View.inflate(BaseMainActivity.getActivity(),
                    R.layout.view_mer_my_expert_lv_item, null);
            mHolder.mExpAvatar = (CircleImageView) view.findViewById(R.id.mer_my_expert_item_img);
            mHolder.mExpName = (TextView) view.findViewById(R.id.mer_my_expert_item_name);
            mHolder.mExpGrade = (TextView) view.findViewById(R.id.mer_my_expert_item_grade);
            mHolder.mExpPhone = (TextView) view.findViewById(R.id.mer_my_expert_item_phone);
            mHolder.mExp4sWorkYear = (TextView) view.findViewById(R.id.mer_my_expert_item_4s_workyear);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        ExpertViewModel bean = (ExpertViewModel) model;
        mHolder.mExpName.setText(bean.getRealName());
        mHolder.mExpGrade.setText(bean.getSltTechGrade());
        mHolder.mExpPhone.setText(bean.getUserName());
        mHolder.mExp4sWorkYear.setText(bean.getWorkYears4S() + "年");
        // 设置头像
        requestExpAvatar(mHolder.mExpAvatar, bean);

        return view;
    }

    // 设置头像
    private void requestExpAvatar(CircleImageView mExpAvatar, ExpertViewModel bean) {
        // Shows the first URL from the expert's stored photos, with the default head portrait as
        // the placeholder.
        ImageViewHelper.displayImage(mExpAvatar,
                ImageViewHelper.getFirstUrlFromPicStorages(bean.getPersonalPhoto()), R.drawable.head_portrait_un);
    }

    private void registerRefresh() {
        // Runs only on the own-store path with experts. The receiver reloads the list whenever
        // MER_MY_EXPERT arrives.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action, but this check also guards against a null
                // intent.
                if (intent != null && intent.getAction().equals("MER_MY_EXPERT")) {
                    mListView.refresh();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("MER_MY_EXPERT");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        lbm.registerReceiver(mReceiver, intentFilter);
    }

    class ViewHolder {
        CircleImageView mExpAvatar;
        TextView mExpName, mExpGrade, mExpPhone, mExp4sWorkYear;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver is set only in registerRefresh, so unregistering happens only when that path
        // ran.
        if (mReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
            lbm.unregisterReceiver(mReceiver);
        }
    }
}
