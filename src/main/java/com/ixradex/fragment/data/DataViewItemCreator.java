/*
 * Builds and binds list rows for two kinds of store records, ordinary stores and auto-parts
 * stores, and reuses recycled row views through a holder kept in the view tag. Each get*Item call
 * gets a row from initView, sets the state icons, button backgrounds and edit/delete state, then
 * attaches click handlers. Editing depends on the record's typist id matching the logged-in
 * typist. That check runs when button backgrounds are drawn and again on every click. A confirmed
 * delete request adds the store id to a static set on DataMainFragment, which makes later binds
 * draw the row as uneditable, and then calls the optional done callback.
 */
package com.ixradex.fragment.data;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.view.ExiuDataServiceListView;

import java.util.List;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * The activity inflates layouts and hosts dialogs and the service list view, and the fragment
 * carries arguments and launches the edit and expert screens.
 */
public class DataViewItemCreator implements IDataConst {

    private BaseFragment mFragment;
    private BaseMainActivity mActivity;
    /**
     * NORMAL and HISTORY share one row layout, and HISTORY also hides the distance text. MAP uses
     * a separate layout that has left and right arrow images.
     */
    public final static int VIEW_MODE_NORMAL = 0;
    public final static int VIEW_MODE_HISTORY = 1;
    public final static int VIEW_MODE_MAP = 2;
    /**
     * May be null, in which case a successful delete request only records the id.
     */
    private BaseFragment.IProcessDone mDone;

    public DataViewItemCreator(BaseMainActivity activity, BaseFragment fragment, BaseFragment.IProcessDone done) {
        mActivity = activity;
        mFragment = fragment;
        mDone = done;
    }

    /**
     * Binds one ordinary store into a reused or new row and returns it. Each click handler closes
     * over this call's store, so handlers are replaced on every bind.
     */
    public View getStoreItem(int viewMode, View convertView, final StoreForListItemDViewModel store) {
        View itemView = null;
        ViewHodler holder;
        // A recycled row carries its holder in the tag. Otherwise a new holder is created and
        // filled by initView when it inflates the layout.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHodler) convertView.getTag();
        } else {
            holder = new ViewHodler();
        }

        itemView = initView(viewMode, convertView, holder);

        //状态图标
        setStateImg(store.getIsUserCreate(), store.getIsApprovl(), store.getDataTypistId(), holder.imgStateTrade, holder.imgStateCheck, holder.imgStateEdit);
        //按钮背景
        setButtonImg(store.getDataTypistId(), holder.btExpert, holder.btService, holder.btDetail);
        //编辑状态
        boolean canEdit = store.getCanEdit() && !DataMainFragment.mTempDeleteStoreIds.contains(store.getStoreId());
        // Editing is off when the record forbids it or when a delete was already requested for
        // this id, so the row greys out before the list data itself changes.
        setCanEdit(canEdit, store.getCanRequestDelete(), holder);
        // setCanEdit has just made the expert button visible on editable rows, so this narrows it
        // to the store's own expert flag.
        if(canEdit){
            holder.btExpert.setVisibility(store.getCanEditExpert() ? View.VISIBLE : View.INVISIBLE);
        }

        holder.tvName.setText(store.getName());
        holder.tvDistance.setText(FormatHelper.formatDistance(store.getDistance()));

        //item内容点击事件
        holder.btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is repeated on click because a button with a disabled background is
                // still clickable. A mismatch shows a toast and does nothing else.
                if (checkCanEdit(store.getDataTypistId())) {
                    ExiuNetWorkFactory.getInstance().storeGet(store.getStoreId(), new ExiuCallBack<StoreViewModel>() {
                        @Override
                        public void onSuccess(StoreViewModel result) {
                            // The full record is fetched first, so the edit screen receives a
                            // StoreViewModel rather than the list item, together with edit mode 1
                            // and no completion callback.
                            mFragment.put(DataStoreEditFragment.VIEW_MODEL, result);
                            mFragment.put(DataStoreEditFragment.EDIT_MODE, 1);
                            mFragment.put(DataStoreEditFragment.IPROCESS_DONE, null);
                            mFragment.launch(true, DataStoreEditFragment.class);
                        }
                    });
                }
            }
        });

        //item内容点击事件
        holder.btService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCanEdit(store.getDataTypistId())) {
                    // A new service list view is built on each click for this store id, with its
                    // product-centre flag and main category name as the title.
                    ExiuDataServiceListView pdv = new ExiuDataServiceListView(mActivity);
                    pdv.initView(store.getStoreId(), store.isPullProductCenter());
                    pdv.setTitle(store.getMainStoreCategoryName());
                }
            }
        });

        //item内容点击事件
        holder.btExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCanEdit(store.getDataTypistId())) {
                    // The list item itself is passed on, not a freshly fetched record.
                    mFragment.put(DataExpertListFragment.DATA_EXPERT_STORE, store);
                    mFragment.launch(true,DataExpertListFragment.class);

                }
            }
        });

        holder.imgStateDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is only requested from the server after the user confirms. It needs no
                // typist check, only that setCanEdit showed the delete icon.
                DeleteDialog deleteDialog = new DeleteDialog(mActivity);
                deleteDialog.show(new DeleteDialogListener() {
                    @Override
                    public void confirm() {
                        ExiuNetWorkFactory.getInstance().storeRequestDeleteStore(store.getStoreId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // Recording the id before notifying means the next bind of this
                                // store treats it as uneditable.
                                DataMainFragment.mTempDeleteStoreIds.add(store.getStoreId());
                                //item数据修改, 隐藏该项
                                if(mDone != null){
                                    mDone.done(true, null);
                                }
                            }
                        });
                    }
                });
            }

        });
        return itemView;
    }

    /**
     * Follows the same flow as getStoreItem for auto-parts stores, using their own pending-delete
     * set and delete request.
     */
    public View getAcrStoreItem(int viewMode, View convertView, final AcrStoreForListItemDViewModel store) {
        View itemView = null;
        ViewHodler holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHodler) convertView.getTag();
        } else {
            holder = new ViewHodler();
        }

        itemView = initView(viewMode, convertView, holder);

        //状态图标
        setStateImg(store.getIsUserCreate(), store.getIsApprovl(), store.getDataTypistId(), holder.imgStateTrade, holder.imgStateCheck, holder.imgStateEdit);
        //按钮背景
        setButtonImg(store.getDataTypistId(), holder.btExpert, holder.btService, holder.btDetail);
        //编辑状态
        boolean canEdit = store.getCanEdit() && !DataMainFragment.mTempDeleteAcrStoreIds.contains(store.getStoreId());
        // setCanEdit may show the expert and service buttons, but here both are hidden on every
        // auto-parts row whatever the edit state.
        setCanEdit(canEdit, store.getCanRequestDelete(), holder);
        //专家隐藏
        holder.btExpert.setVisibility(View.INVISIBLE);
        holder.btService.setVisibility(View.INVISIBLE);

        holder.tvName.setText(store.getName());
        holder.tvDistance.setText(FormatHelper.formatDistance(store.getDistance()));

        //item内容点击事件
        holder.btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCanEdit(store.getDataTypistId())) {
                    // Fetches the full auto-parts record and opens its edit screen in mode 1 with
                    // no completion callback.
                    ExiuNetWorkFactory.getInstance().getAcrStore(store.getStoreId(), new ExiuCallBack<AcrStoreViewModel>() {
                        @Override
                        public void onSuccess(AcrStoreViewModel result) {
                            mFragment.put(DataAutoPartsEditFragment.VIEW_MODEL, result);
                            mFragment.put(DataAutoPartsEditFragment.EDIT_MODE, 1);
                            mFragment.put(DataAutoPartsEditFragment.IPROCESS_DONE, null);
                            mFragment.launch(true, DataAutoPartsEditFragment.class);
                        }
                    });
                }
            }
        });

        holder.imgStateDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog deleteDialog = new DeleteDialog(mActivity);
                deleteDialog.show(new DeleteDialogListener() {
                    @Override
                    public void confirm() {
                        ExiuNetWorkFactory.getInstance().acrStoreRequestDeleteStore(store.getStoreId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // Adds the id to the auto-parts pending-delete set, kept apart
                                // from the ordinary store set.
                                DataMainFragment.mTempDeleteAcrStoreIds.add(store.getStoreId());
                                //item数据修改, 隐藏该项
                                if(mDone != null){
                                    mDone.done(true, null);
                                }
                            }
                        });
                    }
                });
            }

        });
        return itemView;
    }
    /**
     * Returns null for a null or empty list. The index wraps by modulo, while the arrows use the
     * raw position. With 3 items, position 4 shows item 1, position 0 hides the left arrow and
     * position 2 hides the right one. A null convertView means a new map row is inflated on every
     * call.
     */
    public View getStoreMapItem(List<StoreForListItemDViewModel> list, int position) {
        View itemView = null;
        if (list != null && !list.isEmpty()) {
            int nPosition = position % list.size();
            StoreForListItemDViewModel store = list.get(nPosition);
            itemView = getStoreItem(VIEW_MODE_MAP, null, store);
            ImageView imgLeftArrow = (ImageView) itemView.findViewById(R.id.leftArrow);
            ImageView imgRightArrow = (ImageView) itemView.findViewById(R.id.rightArrow);
            imgLeftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            imgRightArrow.setVisibility(position == (list.size() - 1) ? View.GONE : View.VISIBLE);
        }
        return itemView;
    }

    /**
     * Works like getStoreMapItem, but binds auto-parts stores through getAcrStoreItem.
     */
    public View getAcrStoreMapItem(List<AcrStoreForListItemDViewModel> list, int position) {
        View itemView = null;
        if (list != null && !list.isEmpty()) {
            int nPosition = position % list.size();
            AcrStoreForListItemDViewModel store = list.get(nPosition);
            itemView = getAcrStoreItem(VIEW_MODE_MAP, null, store);
            ImageView imgLeftArrow = (ImageView) itemView.findViewById(R.id.leftArrow);
            ImageView imgRightArrow = (ImageView) itemView.findViewById(R.id.rightArrow);
            imgLeftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            imgRightArrow.setVisibility(position == (list.size() - 1) ? View.GONE : View.VISIBLE);
        }
        return itemView;
    }

    //设置state图片
    private void setStateImg(boolean isUserCreate, boolean isApprovl, final Integer typistId, ImageView imgStateTrade, ImageView imgStateCheck, ImageView imgStateEdit) {
        // The trade and check icons follow their flags. The edit icon appears only when some
        // typist id is set, with the enabled image when it matches the logged-in typist and the
        // disabled image otherwise.
        imgStateTrade.setVisibility(isUserCreate ? View.VISIBLE : View.GONE);
        imgStateCheck.setVisibility(isApprovl ? View.VISIBLE : View.GONE);
        if (typistId == null) {
            imgStateEdit.setVisibility(View.GONE);
        } else {
            imgStateEdit.setVisibility(View.VISIBLE);
            if (typistId.intValue() == LoginInfo.getClientDataInfo().getDataTypistId()) {
                imgStateEdit.setImageResource(R.drawable.data_icon_edit);
            } else {
                imgStateEdit.setImageResource(R.drawable.data_icon_edit_disable);
            }
        }

        // Listeners are set again on each bind, so a recycled row never keeps an earlier record's
        // typist id.
        imgStateTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort("商家创建, 不建议编辑");
            }
        });
        imgStateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort("已审核, 不建议编辑");
            }
        });
        imgStateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows only when the id is null or matches. A mismatch shows
                // checkCanEdit's own toast instead.
                if (checkCanEdit(typistId)) {
                    ToastUtil.showShort("当前账户创建");
                }
            }
        });
    }

    //设置按钮背景
    private void setButtonImg(final Integer typistId, final Button btExpert, final Button btService, final Button btDetail) {
        //已经被别人修改过
        if (typistId != null && typistId.intValue() != LoginInfo.getClientDataInfo().getDataTypistId()) {
            // A null typist id counts as editable, so only a different typist's id picks the
            // disabled backgrounds.
            btExpert.setBackgroundResource(R.drawable.data_bt_expert_disable);
            btService.setBackgroundResource(R.drawable.data_bt_service_disable);
            btDetail.setBackgroundResource(R.drawable.data_bt_detail_disable);
        } else {
            btExpert.setBackgroundResource(R.drawable.data_bt_expert);
            btService.setBackgroundResource(R.drawable.data_bt_service);
            btDetail.setBackgroundResource(R.drawable.data_bt_detail);
        }
    }


    /**
     * An uneditable row gets a grey background with all three buttons hidden and no delete icon.
     * An editable row gets a white background and all buttons, and the delete icon shows only if
     * the record allows a delete request.
     */
    private void setCanEdit(boolean canEdit, boolean canRequestDelete, ViewHodler holder) {
        if (!canEdit) {
            holder.parentView.setBackgroundColor(Color.parseColor("#8E8E8E"));
            holder.btExpert.setVisibility(View.INVISIBLE);
            holder.btService.setVisibility(View.INVISIBLE);
            holder.btDetail.setVisibility(View.INVISIBLE);
            holder.imgStateDelete.setVisibility(View.GONE);
        } else {
            holder.imgStateDelete.setVisibility(canRequestDelete ? View.VISIBLE : View.GONE);
            holder.parentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.btExpert.setVisibility(View.VISIBLE);
            holder.btService.setVisibility(View.VISIBLE);
            holder.btDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the typist id is null or equals the logged-in typist's id. Otherwise it
     * shows a toast saying another collector already edited the store and returns false.
     */
    private boolean checkCanEdit(Integer typistId) {
        boolean canEdit = true;
        //已经被别人修改过
        if (typistId != null && typistId.intValue() != LoginInfo.getClientDataInfo().getDataTypistId()) {
            canEdit = false;
            ToastUtil.showShort("该商户已经被其他采集员编辑过");
        }
        return canEdit;
    }

    /**
     * Caches the row's child views so that a recycled row is bound without repeated view lookups.
     */
    static class ViewHodler {
        public View parentView;
        private Button  btDetail;
        private Button btService;
        private Button btExpert;
        public ImageView imgStateTrade;
        public ImageView imgStateCheck;
        public ImageView imgStateEdit;
        public ImageView imgStateDelete;
        public TextView tvDistance;
        public TextView tvName;
    }

    /**
     * Inflates the layout for the mode only when there is no row to reuse. It fills the caller's
     * holder and stores it in the tag, so later binds can recover it.
     */
    private View initView(int viewMode, View convertView, ViewHodler holder) {
        View itemView = convertView;
        if (convertView == null) {
            if (viewMode == VIEW_MODE_NORMAL || viewMode == VIEW_MODE_HISTORY) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.activity_dat_main_item, null, false);
            } else if (viewMode == VIEW_MODE_MAP) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.activity_dat_main_map_item, null, false);
            }
            holder.parentView = itemView.findViewById(R.id.parent_view);
            holder.btDetail = (Button) itemView.findViewById(R.id.id_basicInformation);
            holder.btService = (Button) itemView.findViewById(R.id.id_addService);
            holder.btExpert = (Button) itemView.findViewById(R.id.id_manageExpert);
            holder.tvDistance = (TextView) itemView.findViewById(R.id.id_distance);
            holder.tvName = (TextView) itemView.findViewById(R.id.id_storeName);
            holder.imgStateTrade = (ImageView) itemView.findViewById(R.id.id_status_userCreate);
            holder.imgStateEdit = (ImageView) itemView.findViewById(R.id.id_status_typistEdit);
            holder.imgStateCheck = (ImageView) itemView.findViewById(R.id.id_status_approvl);
            holder.imgStateDelete = (ImageView) itemView.findViewById(R.id.id_status_delete);
            itemView.setTag(holder);
        } else {
            holder = (ViewHodler) itemView.getTag();
        }
        // Set on every bind so that a reused row gets the right distance visibility for the
        // current mode.
        holder.tvDistance.setVisibility(viewMode == VIEW_MODE_HISTORY ? View.GONE : View.VISIBLE);
        return itemView;
    }

    /**
     * Called only when the user presses confirm, never on cancel.
     */
    public interface DeleteDialogListener {
        public void confirm();
    }

    /**
     * Each show call builds and displays a new dialog with a custom cancel/confirm layout.
     */
    public class DeleteDialog {
        private Context context;
        private AlertDialog.Builder builder;

        public DeleteDialog(Context context) {
            this.context = context;
        }

        public void show(final DeleteDialogListener listener) {
            builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();

            // The layout comes from this app's R, but its child ids are looked up through the
            // com.ixradex.exiucarowner R class.
            View view = View.inflate(context, R.layout.dialog_cancel_confirm_data, null);
            dialog.setView(view);

            TextView dialogdesc = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.dialog_desc);
            dialogdesc.setText("确认删除该商家吗?");
            Button cancel = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.cancel);
            Button confrim = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.confirm);

            confrim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the delete request
                    // starts with the dialog already closed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (listener != null) {
                        listener.confirm();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

        }
    }
}
