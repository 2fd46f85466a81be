/*
 * Builds a screen for composing and publishing a moment, collecting preview text, an uploaded
 * cover picture and a mixed text/image description into one MomentContentViewModel. Preview text
 * arrives through a local broadcast whose action is KEY_CONTENT. The picture comes from
 * ExiuPhotoHandler followed by an upload. The mixed description arrives as an RxBus event under
 * "JOKE_UPLOAD_MIXEDDESC" and is redrawn by setMixedView. The broadcast receiver is registered in
 * initView and unregistered in onDestroyView, while the bus subscription is tied to the fragment
 * lifecycle. The publish button validates the text, sends the model through momentsAdd, then
 * leaves the screen and broadcasts "FRIENDS_PUB".
 */
package com.ixradex.fragment.owner.social.joke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.moments.MomentContentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class JokePubFragment extends BaseFragment {

    /**
     * Serves three roles: the key for the text handed to the next screen, the action of the
     * broadcast that returns text, and that broadcast's extra key.
     */
    public static final String KEY_CONTENT = "KEY_CONTENT";

    private static final String TAG = "JokePubFragment";
    private TextView desc_more, desc;
    private LinearLayout desc_lv;
    private View lineView, llContentTop;
    private MyDescAdapter2 myDescAdapter;
    /**
     * Single source of what gets published. The receiver, the upload callback and the bus
     * subscriber all mutate it, and it is passed on under "model" when editing the description.
     */
    private MomentContentViewModel mModel = new MomentContentViewModel();
    private BroadcastReceiver contentReceiver;
    /**
     * Read from the "ExiuMonetType" argument and copied into the model only at publish time.
     */
    int exiuMonetType;

    public JokePubFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_joke_pub, container, false);
        initView(inflate);
        // Read after initView, and only doRequestPub uses it, so the order of these two calls does
        // not matter.
        exiuMonetType = getIntArg("ExiuMonetType", 1);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // initView registers a fresh receiver every time the view is created, so unregistering
        // here keeps a recreated view from leaving an old receiver bound to dead views. Clearing
        // the field makes a repeated call a no-op.
        if (contentReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contentReceiver);
            contentReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Binds the views and click handlers, registers the text receiver, draws the current mixed
     * description and subscribes to the bus. desc_lv, lineView and llContentTop must be found
     * before setMixedView runs, because it reads them.
     */
    private void initView(View inflate) {
        final TextView theme = (TextView) inflate.findViewById(R.id.theme);
        final ImageView icon = (ImageView) inflate.findViewById(net.draberex.R.id.icon);
        desc = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.desc);
        final Button btn_look = (Button) inflate.findViewById(R.id.btn_look);
        final RelativeLayout rl_callback = (RelativeLayout) inflate.findViewById(R.id.rl_callback);
        final TextView tv_callback = (TextView) inflate.findViewById(R.id.tv_callback);
        final ImageView iv_callback = (ImageView) inflate.findViewById(R.id.iv_callback);

        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the currently shown preview text, trimmed, under KEY_CONTENT before
                // navigating.
                put(KEY_CONTENT, tv_callback.getText().toString().trim());
                go(JokeContentFragment.class);
            }
        });
        tv_callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same hand-off as the theme click, so either view opens the text screen.
                put(KEY_CONTENT, tv_callback.getText().toString().trim());
                go(JokeContentFragment.class);
            }
        });

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen photo is tagged as a Moment picture and uploaded as a single-item
                // list.
                ExiuPhotoHandler photoHandler = new ExiuPhotoHandler();
                photoHandler.setType("Portrait");
                photoHandler.showMenu(new PhotoChangeListener() {
                    @Override
                    public void onPhotoChange(PicStorage exiuBitmap) {
                        List<PicStorage> list = new ArrayList<PicStorage>();
                        exiuBitmap.setType(EnumUploadPicType.Moment);
                        list.add(exiuBitmap);
                        ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                            @Override
                            public void onSuccess(List<PicStorage> result) {
                                KLog.e();
                                // A null or empty upload result leaves the model and the preview
                                // untouched. Otherwise the uploaded list becomes the model's image
                                // contents and the first preview row shows it.
                                if (!CollectionUtil.isEmpty(result)) {
                                    mModel.setImgContents(result);
                                    KLog.e();
                                    rl_callback.setVisibility(View.VISIBLE);
                                    iv_callback.setVisibility(View.VISIBLE);
                                    ImageViewHelper.display(iv_callback, result, R.drawable.car_cart);
                                }
                            }
                        });
                    }
                });
            }
        });
        LinearLayout ll_bottom_root = (LinearLayout) inflate.findViewById(R.id.ll_bottom_root);
        ll_bottom_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEdit is true only when the model already has at least one mixed-description
                // entry. The list itself, this fragment and the target class go to
                // CommonUtil.getObjects2.
                if (mModel.getMixedDesc() != null && mModel.getMixedDesc().size() > 0) {
                    put("isEdit", true);
                } else {
                    put("isEdit", false);
                }
                put("model", mModel);
                put("isRetail", false);
                CommonUtil.getObjects2(mModel.getMixedDesc(), JokePubFragment.this, JokeDescFragment.class);
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doRequestPub();

            }
        });


        // Only the KEY_CONTENT action is filtered, so the switch below handles exactly that one
        // case.
        IntentFilter filter = new IntentFilter(KEY_CONTENT);
        contentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case KEY_CONTENT:
                        String content = intent.getStringExtra(KEY_CONTENT);
                        mModel.setTextContents(content);
                        // INVISIBLE keeps the theme row's space while the callback row takes over.
                        // The picture stays hidden when no image has been uploaded yet, giving a
                        // text-only preview.
                        theme.setVisibility(View.INVISIBLE);
                        rl_callback.setVisibility(View.VISIBLE);
                        tv_callback.setText(content);
                        if (CollectionUtil.isEmpty(mModel.getImgContents())) {
                            iv_callback.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(contentReceiver, filter);
        desc_lv = (LinearLayout) inflate.findViewById(R.id.desc_lv);
        lineView = inflate.findViewById(R.id.line_view);
        llContentTop = inflate.findViewById(R.id.ll_content_top);
        // At this point the model holds no description received yet, so this normally hides the
        // list and divider.
        setMixedView();
        desc_more = (TextView) inflate.findViewById(R.id.desc_more);
        // Starts hidden. Only display() shows it.
        desc_more.setVisibility(View.GONE);
        desc_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandList();
            }
        });
        receiveBus();
    }

    /**
     * Rebuilds desc_lv from scratch on each call, so repeated bus events replace rows instead of
     * appending duplicates. An empty or null description hides both the list and the divider.
     * Otherwise the top row is fixed at 30dp, and each entry becomes a 13sp text view for Text or
     * a full-width image for any other type, in list order.
     */
    private void setMixedView() {
        if (desc_lv != null) {
            desc_lv.removeAllViews();
            if (CollectionUtil.isEmpty(mModel.getMixedDesc())) {
                desc_lv.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                llContentTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(30)));
                desc_lv.setVisibility(View.VISIBLE);

                List<DescInfo> descInfo = mModel.getMixedDesc();
                for (int i = 0; i < descInfo.size(); i++) {
                    DescInfo descInfo1 = descInfo.get(i);
                    // Calls equals on getType(), so an entry with a null type throws here.
                    if (descInfo1.getType().equals(EnumDescType.Text)) {
                        TextView descTv = new TextView(getContext());
                        descTv.setTextSize(13);
                        descTv.setGravity(Gravity.TOP);
                        descTv.setTextColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C2));
                        descTv.setText(descInfo1.getContent());
                        desc_lv.addView(descTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    } else {
                        ImageView iv = new ImageView(getContext());
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        iv.setAdjustViewBounds(true);
                        String url = ImageViewHelper.getFullUrl(descInfo1.getContent());
                        // The placeholder is shown until loadImage fills in the image from the
                        // full URL built from the stored path.
                        iv.setImageResource(R.drawable.mer_defu_h);
                        ImageViewHelper.loadImage(url, iv, getContext());
                        desc_lv.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
    }

    /**
     * Shows the "more" link only when the adapter holds more than two items, then trims the
     * adapter to the first one or two entries of the model's description.
     */
    private void display() {
        KLog.e("--- display");
        if (myDescAdapter != null && myDescAdapter.getCount() > 2) {
            desc_more.setVisibility(View.VISIBLE);
            myDescAdapter.setFirstData(mModel.getMixedDesc());
        } else {
            desc_more.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the "more" link and fills the adapter with the whole description.
     */
    private void expandList() {
        KLog.e("--- expandList");
        desc_more.setVisibility(View.GONE);
        myDescAdapter.setAllData(mModel.getMixedDesc());
    }

    private void receiveBus() {
        // The raw List payload is stored as the model's mixed description, and bindToLifecycle
        // ends the subscription with the fragment.
        RxBus.getInstance().toObservable(List.class, "JOKE_UPLOAD_MIXEDDESC")
                .compose(this.<List>bindToLifecycle())
                .subscribe(new RxBusSubscriber<List>() {
                    @Override
                    public void onReceive(List data) {
                        mModel.setMixedDesc(data);
                        KLog.json(GsonHelper.toJson(data));
                        KLog.e("---- onReceive -> JOKE_UPLOAD_MIXEDDESC", " data = " + data);
                        // A non-empty description hides the desc text. An empty one leaves it
                        // visible while setMixedView hides the list.
                        if (!CollectionUtil.isEmpty(data)) {
                            desc.setVisibility(View.GONE);
                        }
                        setMixedView();
                    }
                });
    }


    /**
     * Rejects null or empty preview text and text longer than 150 characters with a toast, so 150
     * characters pass and 151 do not. Only then is the moment type set and the request sent.
     */
    private void doRequestPub() {
        if (TextUtils.isEmpty(mModel.getTextContents())) {
            ToastUtil.showShort("请输入预览描述");
        } else if (mModel.getTextContents().length() > 150) {
            ToastUtil.showShort("预览描述不能超过150字");
        } else {
            mModel.momentType = exiuMonetType;
            ExiuNetWorkFactory.getInstance().momentsAdd(mModel, new ExiuCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtil.showShort("发布成功");
                    // On success the screen is popped first, and the broadcast then uses
                    // BaseMainActivity's activity rather than this fragment's context.
                    popStack();
                    LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("FRIENDS_PUB"));
                }
            });
        }
    }


    /**
     * List adapter over DescInfo entries that shows either a short preview or the full list. Its
     * data starts empty and changes only through setFirstData and setAllData.
     */
    private class MyDescAdapter2 extends BaseAdapter {
        public MyDescAdapter2(List<DescInfo> data) {
        }

        private List<DescInfo> data = new ArrayList<>();

        /**
         * A null or empty origin keeps the current rows. One entry gives one row, and anything
         * larger gives its first two, so 5 entries show items 0 and 1.
         */
        private void setFirstData(List<DescInfo> origin) {
            if (!CollectionUtil.isEmpty(origin)) {
                data.clear();
                KLog.e("origin.size() == +" + origin.size());
                if (origin.size() == 1) {
                    KLog.e("origin.size() == 1");
                    data.add(origin.get(0));
                } else {
                    KLog.e("origin.size() else= " + origin.size());
                    data.add(origin.get(0));
                    data.add(origin.get(1));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the rows with every entry of origin. A null or empty origin keeps the current
         * rows.
         */
        private void setAllData(List<DescInfo> origin) {
            if (!CollectionUtil.isEmpty(origin)) {
                data.clear();
                data.addAll(origin);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the holder stored as the view tag, so a row is inflated
            // only when no convertView is supplied.
            KLog.e();
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.item_active_detail_desc_list, null);
                holder.item_desc_tv = ((TextView) convertView.findViewById(R.id.item_desc_tv));
                holder.item_desc_iv = ((ImageView) convertView.findViewById(R.id.item_desc_iv));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both visibilities are set on every bind because a recycled row may last have shown
            // the other type. Text shows the text view, and any other type shows the image loaded
            // from the content with a placeholder.
            if (data.get(position).getType().equals(EnumDescType.Text)) {
                holder.item_desc_tv.setVisibility(View.VISIBLE);
                holder.item_desc_iv.setVisibility(View.GONE);
                holder.item_desc_tv.setText(data.get(position).getContent());
            } else {
                holder.item_desc_tv.setVisibility(View.GONE);
                holder.item_desc_iv.setVisibility(View.VISIBLE);
                ImageViewHelper.displayImage(holder.item_desc_iv, data.get(position).getContent(), R.drawable.mer_defu_h);
            }

            return convertView;
        }

        /**
         * Caches the two child views of a row so rebinding skips findViewById.
         */
        class ViewHolder {
            private ImageView item_desc_iv;
            private TextView item_desc_tv;
        }
    }
}
