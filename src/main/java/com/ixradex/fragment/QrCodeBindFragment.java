/*
 * Lets the user collect promotion QR links and bind them to a phone number, and lists the links
 * already bound to it. Links arrive as local broadcasts with action QR_CODE_BIND and go into the
 * lower list (mDatas2) unless they already appear in either list. The bind button sends that
 * pending list to the server, empties it on success, then queries again, which refills the upper
 * list (mDatas1) from the server. Most steps branch on Const.isData(): in data-collection mode the
 * phone number comes from the input field and the bound list loads only on demand; otherwise the
 * logged-in user name is used and the list loads at start.
 */
package com.ixradex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RecyclerViewEmptySupport;
import com.ixradex.model.account.AddQRRequest;
import com.ixradex.model.account.UserQRViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.google.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class QrCodeBindFragment extends BaseFragment {
    private RecyclerView list1;
    private RecyclerViewEmptySupport list2;
    private UpAdapter upAdapter;
    private DownAdapter downAdapter;
    /**
     * Backs the upper list with links the server returned for the current phone; the receiver also
     * checks it to reject duplicates.
     */
    private List<String> mDatas1 = new ArrayList<>();
    /**
     * Backs the lower list with links received but not yet bound; requestBind sends this whole
     * list, and it is cleared after a successful bind.
     */
    private List<String> mDatas2 = new ArrayList<>();

    /**
     * 输入手机号码
     */
    private EditText  phoneEdt;
    /**
     * Optional title handed over by the caller under the key title; while null, the header falls
     * back to its default text.
     */
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get reads a value the launching code passed through BaseFragment; an empty or missing
        // title leaves mTitle null.
        String title = (String) get("title");
        if (!TextUtils.isEmpty(title)){
            mTitle = title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_bind, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view) {
        TitleHeader mTop=(TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        // Data-collection mode gets header type 0 with a fixed title and no right-hand text; the
        // other mode gets type 1 with the caller's title or the default, plus a rules link that
        // clickRight handles.
        if (isDataCollectionApp()){
            mTop.setType(0).setTitle("推广链接");
        }else{
            mTop.setType(1).setTitle(TextUtils.isEmpty(mTitle)?"我要推广":mTitle).setRightText(getString(com.ixradex.exiucarowner.R.string.top_income_rule));
        }
    }

    @Override
    public void clickRight() {
        // Opens the income-rules page in the in-app web view, using the same string as its title.
        launchWeb(getString(com.ixradex.exiucarowner.R.string.top_income_rule),"https://www.promo-host.example/mobile/doc/eula/boss.html");
    }

    private void initView(View view) {
        RelativeLayout upLayout = (RelativeLayout) view.findViewById(R.id.up_layout);
        TextView promote_text = (TextView) view.findViewById(R.id.promote_text);
        // Data-collection mode shows the phone-input area and hides the promotion text; the other
        // mode does the reverse and fills the text from stored preferences.
        if (isDataCollectionApp()){
            upLayout.setVisibility(View.VISIBLE);
            promote_text.setVisibility(View.GONE);
        }else{
            upLayout.setVisibility(View.GONE);
            promote_text.setVisibility(View.VISIBLE);
            /**
             * 推广文字内容
             */
            String popularizeContent = SPHelper.getInstance().getString("popularizeConent", null);
            if (!TextUtils.isEmpty(popularizeContent)){
                // The Java literal matches the two-character text sequences backslash-r and
                // backslash-n, not real line breaks, so those escape texts are deleted and the
                // surrounding words join up.
                if(popularizeContent.contains("\\r\\n")){
                    popularizeContent = popularizeContent.replace("\\r\\n","");
                }
                promote_text.setText(popularizeContent);
            }
        }

        //上半部分
        list1 = (RecyclerView) view.findViewById(R.id.list1);
        list1.setLayoutManager(new LinearLayoutManager(getContext()));
        upAdapter = new UpAdapter();
        list1.setAdapter(upAdapter);
        list1.setItemAnimator(new DefaultItemAnimator());

        //下半部分
        list2 = (RecyclerViewEmptySupport) view.findViewById(R.id.list2);
        list2.setLayoutManager(new LinearLayoutManager(getContext()));
        downAdapter = new DownAdapter();
        list2.setAdapter(downAdapter);
        list2.setItemAnimator(new DefaultItemAnimator());
        // The lower list shows the list_empty view while no links are pending.
        list2.setEmptyView(view.findViewById(R.id.list_empty));

        //输入手机号码
        phoneEdt = (EditText) view.findViewById(R.id.edt_input_phone);

        TextView lookUrls_tv = (TextView) view.findViewById(R.id.look_promotion_urls);
        // Reloads the bound links for the current phone; in data-collection mode this tap is the
        // only way the upper list fills, because no query runs at start.
        lookUrls_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBindedUrl();
            }
        });

        ImageView codeScanIv = (ImageView) view.findViewById(R.id.code_scan_iv);
        codeScanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts without a result callback; this fragment picks up links only
                // through the QR_CODE_BIND broadcast handled in register.
                startActivity(new Intent(getActivity(),CaptureActivity.class));
            }
        });

        Button button = (Button) view.findViewById(R.id.btn_bind);
        UIHelper.setBtnColor(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBind();
            }
        });

        // Runs after both adapters exist, because the receiver adds to downAdapter.
        register();

        if (!isDataCollectionApp()){//如果不是数据收集客户端，则显示推广码列表
            requestBindedUrl();
        }
    }

    /**
     * Receiver for QR_CODE_BIND local broadcasts, kept in a field so onDestroy can unregister it.
     */
    private BroadcastReceiver mReceiver;
    private void register() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent!=null && intent.getAction().equals("QR_CODE_BIND")){
                    String result=intent.getStringExtra("result");
                    // A link that is already bound (mDatas1) or already pending (mDatas2) gets
                    // only a toast, so receiving the same code twice adds it once.
                    if (mDatas1.contains(result) || mDatas2.contains(result)){
                        ToastUtil.showShort("该链接已添加");
                    }else{
                        downAdapter.addData(result);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("QR_CODE_BIND");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver stays null if the view was never created, since register runs only from
        // initView.
        if (mReceiver!=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Queries the server for the links bound to a phone number and replaces the upper list with
     * them; the phone is the typed number in data-collection mode, otherwise the logged-in user
     * name.
     */
    private void requestBindedUrl() {
        String result;
        if (isDataCollectionApp()){
             //数据收集客户端
            result = phoneEdt.getText().toString().trim();
        }else{
            result = Const.getUSER().getUserName();
        }
        ExiuNetWorkFactory.getInstance().userPromotionQueryPromotionQRsByPhone(result, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the upper list unchanged; a non-null result is cast to a
                // list of UserQRViewModel.
                if(result!=null) {
                    List<UserQRViewModel> list = (List<UserQRViewModel>) result;
                    getUrls(list);
                }
            }
        });
    }

    /**
     * Clears the upper list first, so the result replaces the old rows rather than appending; an
     * empty server list leaves it empty.
     */
    private void getUrls(List<UserQRViewModel> list) {
        upAdapter.removeAll();
        for (int i=0;i<list.size();i++){
            upAdapter.addData(list.get(i).getqRCode());
        }
    }

    /**
     * Sends every pending link in one request; with nothing pending it only shows a toast and
     * makes no call.
     */
    private void requestBind() {
        if (CollectionUtil.isEmpty(mDatas2)){
            ToastUtil.showShort("请先绑定新的链接");
        }else{
            AddQRRequest request = new AddQRRequest();
            if (isDataCollectionApp()){ //数据收集客户端
                // The typed number is only trimmed; an empty field is sent as it is.
                request.setPhone(phoneEdt.getText().toString().trim());
            }else{
                request.setPhone(Const.getUSER().getUserName());
            }
            request.setqRs(mDatas2);
            ExiuNetWorkFactory.getInstance().userPromotionAddPromotionQRs(request, new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // On success the pending list is cleared and the bound list is queried again,
                    // so newly bound links move from the lower list to the upper one.
                    downAdapter.removeAll(mDatas2);
                    requestBindedUrl();
                }
            });
        }
    }

    /**
     * Adapter for the lower list; it reads and writes the fragment's mDatas2 directly, so changes
     * to that list should go through these methods to keep the rows in step.
     */
    class DownAdapter extends RecyclerView.Adapter<DownAdapter.MyViewHolder> {
        public void addData(String qrCode) {
            mDatas2.add(qrCode);
            notifyItemInserted(mDatas2.size()-1);
        }

        public void removeData(int position) {
            mDatas2.remove(position);
            notifyItemRemoved(position);//刷新被删除的地方
        }

        public void removeAll(List<String> list){
            // Reports list.size() rows removed from position 0; the caller passes mDatas2 itself,
            // so the count equals the rows shown just before the clear.
            notifyItemRangeRemoved(0, list.size());//刷新被删除的地方
            mDatas2.clear();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //在adapter中实例化viewHolder,在viewHolder 中findviewbyId
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qrcode_bind_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv.setText(mDatas2.get(position));
            // Pending rows always hide the share button.
            holder.share_tv.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mDatas2.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            TextView share_tv;

            public MyViewHolder(View view) {
                super(view);
                // The text view id comes from org.litepal's R class and share_tv from the app's,
                // so both ids must exist in fragment_qrcode_bind_item.
                tv = (TextView) view.findViewById(org.litepal.R.id.text);
                share_tv = (TextView) view.findViewById(R.id.share_tv);
            }
        }

    }

    /**
     * Adapter for the upper list of bound links, backed by mDatas1.
     */
    class UpAdapter extends RecyclerView.Adapter<UpAdapter.MyViewHolder> {
        public void removeAll() {
            mDatas1.clear();
            // notifyDataSetChanged redraws every row, since the whole list is dropped at once.
            notifyDataSetChanged();
        }

        public void addData(String qrCode) {
            mDatas1.add(qrCode);
            notifyItemInserted(mDatas1.size()-1);
        }

        /**
         * Adds one item at a time, so each insert is notified separately.
         */
        public void addAll(List<String> list){
            for (int i=0;i<list.size();i++){
                addData(list.get(i));
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //在adapter中实例化viewHolder,在viewHolder 中findviewbyId
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qrcode_bind_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (isDataCollectionApp()){
                holder.tv.setText(mDatas1.get(position));
            }else{
                String url = mDatas1.get(position);
                if (url.contains("www.promo-host.example")){
                    holder.tv.setText(url.replace("www.promo-host.example","..."));
                }else{
                    holder.tv.setText(url);
                }
            }
            if (isDataCollectionApp()){
                holder.share_tv.setVisibility(View.GONE);
            }else{
                holder.share_tv.setVisibility(View.VISIBLE);
                // Puts the full URL under qrcode_url and opens QrCodeUrlFragment, using the
                // position captured when the row was bound.
                holder.share_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果是非收集客户端，才显示，有分享按钮
                        put("qrcode_url", mDatas1.get(position));
                        launch(true, QrCodeUrlFragment.class);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDatas1.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            TextView share_tv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(org.litepal.R.id.text);
                share_tv = (TextView) view.findViewById(R.id.share_tv);
            }
        }

    }

    /**
     * Every mode check in this fragment goes through here, and Const.isData() decides which client
     * variant is running.
     */
    private boolean isDataCollectionApp() {
        return Const.isData();
    }
}
