/*
 * Shows a logged-in user a daily paper page in a dialog until they close it for the day. The
 * stored NotShowAgain value is compared with today's month-day string; if they differ, the page
 * URL is requested and loaded into a web view dialog whose close button stores today's string and
 * whose share button sends the page to WeChat.
 */
package com.ixradex.util;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuWebView;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;

public class ExiuPaperUtil {

    /**
     * Preference key holding the month-day string of the last day the dialog was closed.
     */
    private static final String NotShowAgain = "NotShowAgain";

    public static void ShowExiuPaperDailog() {
        if (Const.isLogin()) {
            final SPHelper instance = SPHelper.getIndividualInstance();
            // A single space never equals a formatted date, so a missing value lets the dialog
            // show.
            String date = instance.getString(NotShowAgain, " ");
            final String formatDate = DateUtil.getNowMonth() + "月" + DateUtil.getNowDay() + "日";
            if (!formatDate.equals(date)) {
                GetShareRequest request = new GetShareRequest();
                request.UserId = Const.getUSER().getUserId();
                request.Type = EnumShareType.ExiuPaper;
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(final ShareViewModel result) {
                        // Nothing is shown when the response or its URL is empty, and nothing is
                        // stored, so the next call asks again.
                        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BaseMainActivity.getActivity());
                            final AlertDialog dialog = builder.create();
                            View view = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_paper, null);
                            TextView date = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.date);
                            date.setText(formatDate);
                            // Minimum height is 90% of the display height, e.g. 1600 px gives 1440
                            // px.
                            double height = BaseMainActivity.getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.9;
                            view.setMinimumHeight((int) height);
                            ExiuWebView webview = (ExiuWebView) view.findViewById(com.ixradex.exiucarowner.R.id.webview);
                            webview.load(result.getUrl());
                            Button close = (Button) view.findViewById(net.draberex.R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only this button writes the date; dismissing the dialog any
                                    // other way leaves it unstored, so it can show again today.
                                    instance.putString(NotShowAgain, formatDate);
                                    dialog.dismiss();
                                }
                            });
                            Button share = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.share);
                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Decodes the app icon on each tap and passes it with the page
                                    // title and content.
                                    ShareManager.shareWeChat(result.getUrl(), result.getTitle(), result.getContent(),
                                            BitmapUtil.decodeResource(UIUtils.getResources(), com.ixradex.exiucarowner.R.drawable.exiu_icon), true);
                                }
                            });

                            // Zero spacing puts the inflated layout against the dialog edges.
                            dialog.setView(view, 0, 0, 0, 0);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }
}
