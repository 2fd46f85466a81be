/*
 * Shows the stores the user has visited as a paged pull-to-refresh list, and lets the user mark
 * and delete entries. initView must run first: it inflates the layout, wires the bottom select-all
 * and delete buttons, and calls request, which turns the store ids kept by VisitedHistoryHelper
 * into paged store queries. Each fetched row is drawn by getCellView, whose look depends on
 * isEditing; clickRight toggles that flag from the header's right text. Marks live on the
 * StoreViewModel items themselves, and STATE records whether select-all should mark everything or
 * clear everything. Confirmed deletes go back to VisitedHistoryHelper, and the list is then
 * reloaded or emptied.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.VisitedHistoryHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerUserHistoryView extends RelativeLayout {

    private ExiuPullToRefresh mListView;
    private LinearLayout mBottomLayout;
    private BaseFragment mBaseFragment;
    private TextView mEditTv;
    /**
     * True while rows show checkboxes and the bottom bar is visible; getCellView reads it on every
     * row bind, so it must be changed before notifyAdapter is called.
     */
    private boolean isEditing = false;
    /**
     * Select-all toggle state: with STATE_NONE the next all_btn press marks every item, and with
     * STATE_ALL it clears them. Each checkbox change also updates it, and it becomes STATE_ALL
     * only when the marked count equals the loaded item count.
     */
    private static final int STATE_NONE = 1;
    private static final int STATE_ALL = 2;
    private int STATE = STATE_NONE;

    public OwnerUserHistoryView(Context context) {
        super(context);
    }

    public OwnerUserHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public entry for the header's right action; it switches between browsing and selecting.
     */
    public void clickRight() {
        clickEdit();
    }

    /**
     * Must be called once before any other method, because every field used elsewhere (list,
     * bottom bar, edit text) is assigned here; the bottom bar starts hidden and request starts
     * loading.
     */
    public void initView(BaseFragment fragment) {
        mBaseFragment = fragment;
        View view = View.inflate(getContext(), R.layout.view_owner_user_history_lv, null);
        initTop(view);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // 隐藏底部布局
        hideBottomLayout();
        view.findViewById(R.id.all_btn).setOnClickListener(onClickListener);
        view.findViewById(R.id.delete_btn).setOnClickListener(onClickListener);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.user_history_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setBlankView(UIHelper.getOrderEmpty("暂无历史记录"));
        request();
        isEditing = false;
    }

    private void initTop(View view) {
        TitleHeader header = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        // The right text of the title header serves as the select/cancel toggle; setEditing
        // rewrites its label, and an empty history hides it.
        mEditTv = header.getRightTextView();
    }

    private void clickEdit() {
        //如果是没有项目可以选择，则不处理
        if (mListView.getItems().isEmpty()) {
            ToastUtil.showShort("请选择要删除的列表");
            return;
        }
        isEditing = !isEditing;
        setEditing(isEditing);
        // Leaving edit mode clears every mark and resets STATE, so re-entering starts with nothing
        // selected.
        if (!isEditing) {
            setNoneMarked();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is one greater than the index into getItems(), so position 1
            // opens the first loaded store; the store id is passed to the next fragment through
            // put before launch.
            StoreViewModel svm = ((StoreViewModel) mListView.getItems().get(position - 1));
            mBaseFragment.put(OwnerStoreMainFragment2.StoreId, svm.getStoreId());
            mBaseFragment.launch(true, OwnerStoreMainFragment2.class);
        }
    };

    /**
     * Sets the mode, relabels the toggle as cancel or select, rebinds rows so checkboxes show or
     * hide, and shows or hides the bottom bar. New layout params are built on each call with a
     * 46dp top margin in both modes; the 50dp bottom margin is added only while the bottom bar is
     * visible.
     */
    private void setEditing(boolean flag) {
        isEditing = flag;
        mEditTv.setText(isEditing ? getContext().getString(net.draberex.R.string.cancel) : getContext().getString(R.string.select));
        mListView.notifyAdapter();
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (flag) {
            showBottomLayout();
            // 设置距下边边距
            params.setMargins(0, ScreenUtil.dp2px(getContext(), 46), 0, ScreenUtil.dp2px(
                    getContext(), 50));
            mListView.setLayoutParams(params);
        } else {
            hideBottomLayout();
            params.setMargins(0, ScreenUtil.dp2px(getContext(), 46), 0, 0);
            mListView.setLayoutParams(params);
        }
    }

    private void showBottomLayout() {
        mBottomLayout.setVisibility(VISIBLE);
    }

    private void hideBottomLayout() {
        mBottomLayout.setVisibility(GONE);
    }

    /**
     * Reads the full visited id list once and pages through it locally, so each query carries only
     * the ids for the current page. When the history is null or empty, no loader is installed and
     * the edit toggle is hidden.
     */
    public void request() {
        final List<Integer> list = VisitedHistoryHelper.getInstance().get();
        if (list != null && !list.isEmpty()) {
            mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

                @Override
                public void getData(Page page, final ExiuCallBack exiuCallBack) {
                    QueryStoreForCRequest request = new QueryStoreForCRequest();
                    int pageNo = page.getPageNo();
                    int pageSize = page.getPageSize();
                    // Page numbers start at 1, and start and end are 1-based and inclusive: page 2
                    // with size 10 gives start 11 and end 20. With 15 ids stored, the loop copies
                    // indices 10 to 14 and then breaks, so five ids are sent; a page past the end
                    // sends an empty id list.
                    int start = (pageNo - 1) * pageSize + 1;
                    int end = pageNo * pageSize;
                    List<Integer> showlist = new ArrayList<Integer>();
                    // The record count comes from the size of the local id list, not from the
                    // server reply.
                    page.setRecordCount(list.size());
                    //防止越界抛异常
                    if (list.size() >= start) {
                        for (int i = start; i <= end; i++) {
                            if (list.size() >= i) {
                                showlist.add(list.get(i - 1));
                            } else {
                                break;
                            }
                        }
                    }
                    request.setStoreIds(showlist);
                    request.setUserLocation(GisPoint.ToGisPoint());
                    ExiuNetWorkFactory.getInstance().storeQuery(page, request, null, exiuCallBack);
                }

                @Override
                public View getItemView(int position, View convertView, ViewGroup parent,
                                        Object object) {
                    return getCellView(position, convertView, parent, object);
                }
            });
        } else {
            mEditTv.setVisibility(GONE);
        }
    }

    /**
     * Binds one StoreViewModel row, reusing the ViewHolder stored in the view's tag when the row
     * is recycled. Because views are recycled, every bind resets checkbox and right-side
     * visibility from isEditing and sets the dial listener again.
     */
    private View getCellView(final int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_owner_user_history_lv_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.user_collect_mer_item_cb);
            holder.has_coupon = (ImageView) convertView.findViewById(R.id.has_coupon);
            holder.thumbIv = (ImageView) convertView.findViewById(R.id.user_collect_mer_item_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_text);
            holder.ratingBarCtrl = (RatingBarCtrl) convertView
                    .findViewById(R.id.user_collect_mer_item_ratingbar);
            holder.addressTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_address);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.user_collect_mer_item_right_layout);
            holder.dailLayout = (LinearLayout) convertView.findViewById(R.id.user_collect_item_call);
            holder.dailIv = (ImageView) convertView.findViewById(R.id.user_collect_mer_item_dial);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.user_collect_mer_item_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreViewModel item = (StoreViewModel) object;
        holder.nameTv.setText(item.getName());
        holder.ratingBarCtrl.initView(7);
        holder.ratingBarCtrl.setInputValue(item.getScore());
        holder.addressTv.setText(item.getAddress());
        holder.checkBox.setVisibility(isEditing ? VISIBLE : GONE);
        holder.rightLayout.setVisibility(isEditing ? GONE : VISIBLE);
        //电话
        if (item.getPhoneList() != null && item.getPhoneList().size() > 0) {
            holder.dailLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getContext());
                    exiuPhoneListDialog.initView(item.getPhoneList(), BaseMainActivity.getMainColor());
                }
            });
        } else {
            holder.dailLayout.setOnClickListener(null);
            holder.dailIv.setImageResource(R.drawable.dial);
        }
        holder.distanceTv.setText(FormatHelper.formatDistance(item.getDistance()));
        // Outside edit mode, each bound item's mark is cleared along with its checkbox.
        if (!isEditing) {
            item.setMarked(false);
            holder.checkBox.setChecked(false);
        } else {
            // The listener is attached before setChecked, so a recycled checkbox reports to this
            // row's item and not to the item it showed earlier. STATE is recomputed on each
            // change: with 3 items, checking the third while two are marked makes the chosen count
            // 3 and sets STATE_ALL, and unchecking any one returns it to STATE_NONE.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setMarked(isChecked);
                    if (getChooseList().size() == mListView.getItems().size()) {
                        STATE = STATE_ALL;
                    } else {
                        STATE = STATE_NONE;
                    }
                }
            });
            holder.checkBox.setChecked(item.isMarked());
        }
        requestStorePic(holder.thumbIv, item);
        holder.has_coupon.setVisibility(item.isHaseStoreCoupon() ? VISIBLE : GONE);
        return convertView;
    }

    /**
     * 请求商家头像
     *
     * @param iv
     * @param item
     */
    private void requestStorePic(ImageView iv, StoreViewModel item) {
        // Shows the first URL from the store's picture storage list, with sj_unupload passed as
        // the drawable for this call.
        ImageViewHelper.displayImage(iv, ImageViewHelper
                        .getFirstUrlFromPicStorages(item.getStorePics()), R.drawable.sj_unupload
        );
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; an instance is kept in each
     * row view's tag.
     */
    class ViewHolder {
        CheckBox checkBox;
        ImageView has_coupon;
        ImageView thumbIv;
        TextView nameTv;
        RatingBarCtrl ratingBarCtrl;
        TextView addressTv;
        LinearLayout rightLayout;
        LinearLayout dailLayout;
        ImageView dailIv;
        TextView distanceTv;
    }

    /**
     * Shared handler for the two bottom-bar buttons, dispatched by view id.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.delete_btn) {
                showDelDialog();
            } else if (id == R.id.all_btn) {
                clickAllBtn();
            }
        }
    };

    /**
     * 点击全选按钮
     */
    private void clickAllBtn() {
        // STATE decides the action: from STATE_NONE every item is marked, and from STATE_ALL every
        // mark is cleared. A partial selection counts as STATE_NONE, so pressing the button then
        // marks everything.
        if (STATE == STATE_NONE) {
            setAllMarked();
        } else if (STATE == STATE_ALL) {
            setNoneMarked();
        }
    }

    /**
     * 全选
     */
    private void setAllMarked() {
        // Marks every loaded item, then rebinds the rows so visible checkboxes reflect the marks.
        STATE = STATE_ALL;
        List<Object> list = mListView.getItems();
        for (int i = 0; i < list.size(); i++) {
            ((StoreViewModel) list.get(i)).setMarked(true);
        }
        mListView.notifyAdapter();
    }

    /**
     * 全部不选
     */
    private void setNoneMarked() {
        STATE = STATE_NONE;
        List<Object> list = mListView.getItems();
        for (int i = 0; i < list.size(); i++) {
            ((StoreViewModel) list.get(i)).setMarked(false);
        }
        mListView.notifyAdapter();
    }

    /**
     * Scans every loaded item and collects the marked ones in list order; the result is empty when
     * nothing is marked.
     */
    private List<StoreViewModel> getChooseList() {
        List<StoreViewModel> chooseList = new ArrayList<StoreViewModel>();
        List<Object> list = mListView.getItems();
        for (int i = 0; i < list.size(); i++) {
            StoreViewModel item = ((StoreViewModel) list.get(i));
            if (item.isMarked()) {
                chooseList.add(item);
            }
        }
        return chooseList;
    }

    /**
     * Maps the marked items to their store ids, the form in which VisitedHistoryHelper is given
     * ids to delete.
     */
    private List<Integer> getDeleteIds() {
        List<StoreViewModel> choosedList = getChooseList();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < choosedList.size(); i++) {
            list.add(choosedList.get(i).getStoreId());
        }
        return list;
    }

    private void showDelDialog() {
        // The ids are captured before the dialog opens, so confirm deletes exactly what was marked
        // at that moment; with nothing marked, a toast is shown and no dialog appears.
        final List<Integer> list = getDeleteIds();
        if (list.isEmpty()) {
            ToastUtil.showShort("请选择要删除的列表");
            return;
        }
        RepickDialog dialog = new RepickDialog(getContext());
        dialog.show("确定删除选中的记录？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                requestDeleteHistory(list);
            }
        });
    }

    /**
     * Removes the ids from the stored history and checks what remains. If nothing remains, the
     * list is cleared, editing is turned off by flipping isEditing (true here, because the delete
     * button sits in the bottom bar shown only while editing) and the toggle is hidden; otherwise
     * STATE is reset and request reloads from the shortened id list.
     */
    private void requestDeleteHistory(List<Integer> list) {
        VisitedHistoryHelper.getInstance().delete(list);
        if (VisitedHistoryHelper.getInstance().get().size() == 0) {
            mListView.clearAllItems();
            //置未编辑状态
            isEditing = !isEditing;
            setEditing(isEditing);
            //隐藏编辑按钮
            mEditTv.setVisibility(GONE);
        } else {
            STATE = STATE_NONE;
            request();
        }
    }

}
