/*
 * Shows the user's promotion QR codes in a swipeable pager, lets the user copy or share the
 * current page's link, and adds new codes after confirmation in a dialog. initData fetches the
 * list for the logged-in user's name, then initAdapter builds one QR page per entry; initAdapter
 * runs again after each successful addition. A local "QR_CODE_BIND" broadcast carrying a "result"
 * string opens the confirmation dialog, which posts the link to the server unless it is already
 * listed. mResults is the shared state: page index equals list index, so the labels and the copy
 * and share actions all read the entry at the pager's current item.
 */
package com.ixradex.fragment.owner.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.permissions.CameraPermissionsActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.AddQRRequest;
import com.ixradex.model.account.UserQRViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.QrCodeUrlDrawableUtil;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.widget.StateTextView;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerQrCodeBindActivity extends BaseActivity {
    public static final String TAG = "OwnerQrCodeBindActivity";
    private ImageView mBack, mIvHeadRight;
    private TextView mTvName, mTvDesc, mTvRule, mTvLink;
    private ViewPager mVpConverFlow;
    private StateTextView mStvCopy, mStvShare;
    /**
     * Entries behind the pager, in page order. It is created in initView, filled by initData and
     * appended by the add dialog, so it must exist before either callback runs.
     */
    private ArrayList<UserQRViewModel> mResults;

    /**
     * Starts the screen from any context with no extras; all data is loaded in initData.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerQrCodeBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned in register, which initView calls; the null check in onDestroy covers a destroy
     * that happens before initView.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Unregistering stops local broadcasts from opening dialogs on a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    private void register() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("QR_CODE_BIND")) {
                    String result = intent.getStringExtra("result");
                    // The broadcast string is used as the link to encode and add, and the dialog
                    // title is fixed.
                    showDetailDialog(result, "推广活动");
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("QR_CODE_BIND");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * A null or empty link does nothing: nothing is copied and no toast is shown.
     */
    private void doCopyLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, link);
            cmb.setPrimaryClip(clip);
            ToastUtil.showShort("链接已复制到剪贴板");
        }
    }

    @Override
    protected int getContentView() {
        return com.ixradex.R.layout.activity_owner_qr_code_bind;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mIvHeadRight = (ImageView) findViewById(com.ixradex.R.id.iv_head_right);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvLink = (TextView) findViewById(com.ixradex.R.id.tv_link);
        mVpConverFlow = (ViewPager) findViewById(com.ixradex.R.id.vp_conver_flow);
        mTvDesc = (TextView) findViewById(com.ixradex.R.id.tv_desc);
        mStvCopy = (StateTextView) findViewById(com.ixradex.R.id.stv_copy);
        mStvShare = (StateTextView) findViewById(com.ixradex.R.id.stv_share);
        mTvRule = (TextView) findViewById(com.ixradex.R.id.tv_rule);

        // The underline flag is added to the existing paint flags, so the others are kept.
        mTvRule.getPaint().setFlags(mTvRule.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvRule.setOnClickListener(onClickListener);
        mBack.setOnClickListener(onClickListener);
        mIvHeadRight.setOnClickListener(onClickListener);
        mStvShare.setOnClickListener(onClickListener);
        mStvCopy.setOnClickListener(onClickListener);
        mResults = new ArrayList<>();

        // Up to five pages on each side of the current one stay attached, so their QR images are
        // not rebuilt when swiping back within that range.
        mVpConverFlow.setOffscreenPageLimit(5);
        mVpConverFlow.setPageTransformer(true, new ZoomOutPageTransformer());
        // Forward touches on the surrounding area to the pager so side pages can be swiped
        findViewById(com.ixradex.R.id.ll_page_view).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's result means the outer layout consumes a touch exactly
                // when the pager does.
                return mVpConverFlow.dispatchTouchEvent(event);
            }
        });
        // Not fired for the page shown right after setAdapter, which is why initData and
        // initAdapter set the description and link for that page themselves.
        mVpConverFlow.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Titles are numbered from one: position 0 shows "推广活动1", position 2 shows
                // "推广活动3".
                mTvName.setText("推广活动" + (position + 1));
                mTvDesc.setText(mResults.get(position).content);
                mTvLink.setText(mResults.get(position).getqRCode());
            }
        });

        register();
    }

    @Override
    protected void initData() {
        ExiuNetWorkFactory.getInstance().userPromotionQueryPromotionQRsByPhone(Const.getUSER().getUserName(), new
                ExiuLoadingCallback<List<UserQRViewModel>>(this) {
                    @Override
                    public void onSuccess(List<UserQRViewModel> result) {
                        // A null result leaves the pager without an adapter; an empty list still
                        // gets an adapter with zero pages.
                        if (result != null) {
                            mResults.addAll(result);
                            if (!CollectionUtil.isEmpty(mResults)) {
                                mTvDesc.setText(mResults.get(0).content);
                            }
                            initAdapter();
                        }
                    }
                });
    }

    /**
     * Replaces the whole adapter on each call, so every page is rebuilt from mResults. It runs
     * after the first load and after each successful add.
     */
    private void initAdapter() {
        mVpConverFlow.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mResults.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is an ImageView inside a FrameLayout; the frame is returned as the
                // page key, which matches the identity check in isViewFromObject.
                ImageView imageView = new ImageView(OwnerQrCodeBindActivity.this);
                FrameLayout frameLayout = new FrameLayout(OwnerQrCodeBindActivity.this);
                frameLayout.addView(imageView);
                // The placeholder drawable is set first, then createQRImage draws the entry's code
                // with the app icon bitmap as the logo.
                imageView.setImageResource(com.ixradex.R.drawable.ic_split_graph);
                QrCodeUrlDrawableUtil.createQRImage(imageView, mResults.get(position).getqRCode(), BitmapUtil
                        .getBitmapFromResources(OwnerQrCodeBindActivity.this, com.ixradex.exiucarowner.R.drawable.exiu_icon));
                container.addView(frameLayout);
                // Saving runs after the frame is attached to the container, so it happens once for
                // every page that is instantiated.
                QrCodeUrlDrawableUtil.saveQRImage(imageView, OwnerQrCodeBindActivity.this);
                return frameLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same frame that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        if (!CollectionUtil.isEmpty(mResults)) {
            // Right after setAdapter the pager is on its first item, so on the first load this
            // shows the link of entry 0.
            mTvLink.setText(mResults.get(mVpConverFlow.getCurrentItem()).getqRCode());
        }
    }

    /**
     * Builds a dialog that shows the QR image, link and name for url. Its confirm button adds url
     * to the server and to the pager.
     */
    private void showDetailDialog(String url, String name) {
        final BaseHeaderDialog dialog = new BaseHeaderDialog(this, R.style.Transparent);
        Context context = this;
        View view = View.inflate(context, com.ixradex.R.layout.activity_owner_qr_code_bind_dialog, null);
        TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView mIvImgCode = (ImageView) view.findViewById(com.ixradex.R.id.iv_img_code);
        TextView mTvLink = (TextView) view.findViewById(com.ixradex.R.id.tv_link);

        QrCodeUrlDrawableUtil.createQRImage(mIvImgCode, url, BitmapUtil
                .getBitmapFromResources(OwnerQrCodeBindActivity.this, com.ixradex.exiucarowner.R.drawable.exiu_icon));
        mTvLink.setText(url);
        mTvName.setText(name);
        view.findViewById(com.ixradex.R.id.stv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stored code is compared with url. A match shows a toast and returns with
                // the dialog still open, and no request is sent.
                for (int i = 0; i < mResults.size(); i++) {
                    String s = mResults.get(i).getqRCode();
                    if (s.equals(url)) {
                        ToastUtil.showShort("该链接已添加");
                        return;
                    }
                }
                // The request carries the user name as the phone and a list holding only this one
                // link.
                AddQRRequest request = new AddQRRequest();
                request.setPhone(Const.getUSER().getUserName());
                ArrayList<String> strings = new ArrayList<>();
                strings.add(url);
                request.setqRs(strings);

                ExiuNetWorkFactory.getInstance().userPromotionAddPromotionQRs(request, new ExiuLoadingCallback(OwnerQrCodeBindActivity.this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The local entry has only its code set, so its description and title stay
                        // unset until the list is fetched again.
                        UserQRViewModel userQRViewModel = new UserQRViewModel();
                        userQRViewModel.setqRCode(url);
                        mResults.add(userQRViewModel);
                        initAdapter();
                        // Jumps to the appended page. For example, with three codes already shown,
                        // the new one is at index 3.
                        mVpConverFlow.setCurrentItem(mResults.size() - 1);
                        // The dialog closes only on success; a failed request leaves it open so
                        // the user can try again.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * One listener serves all header and action views and branches on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back) {
                finish();
            } else if (id == com.ixradex.R.id.stv_copy) {
                if (!CollectionUtil.isEmpty(mResults)) {
                    doCopyLink(mResults.get(mVpConverFlow.getCurrentItem()).getqRCode());
                }
            } else if (id == com.ixradex.R.id.stv_share) {
                // With an empty list, get throws; the exception is caught and printed, so nothing
                // is shared.
                try {
                    UserQRViewModel userQRViewModel = mResults.get(mVpConverFlow.getCurrentItem());
                    ShareViewModel shareViewModel = new ShareViewModel();
                    shareViewModel.setContent(userQRViewModel.content);
                    shareViewModel.setTitle(userQRViewModel.title);
                    shareViewModel.setUrl(userQRViewModel.getqRCode());
                    ShareManager.showShare(shareViewModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == com.ixradex.R.id.tv_rule) {
                WebViewActivity.show(OwnerQrCodeBindActivity.this, "收益规则", "https://www.rules.example/mobile/doc/eula/boss.html");
            } else if (id == com.ixradex.R.id.iv_head_right) {
                // The photo is taken only after the permission screen reports completion, and TAG
                // is passed as its tag.
                CameraPermissionsActivity.show(OwnerQrCodeBindActivity.this, new
                        PermissionListener() {
                            @Override
                            public void onComplete() {
                                CommonUtil.takePhoto(OwnerQrCodeBindActivity.this, TAG);
                            }
                        });
            }
        }
    };
}
