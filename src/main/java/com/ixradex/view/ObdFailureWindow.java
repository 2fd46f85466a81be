/*
 * Shows a full-screen error popup with a title, two message lines and a button that closes it. The
 * first constructor picks built-in scan-error or input-error texts from a flag; the second
 * supplies custom texts, which replace the defaults when non-empty. Both constructors set their
 * fields before init because init reads them, and init must run before setPopWindow, which wires
 * the button init looks up.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;

public class ObdFailureWindow extends PopupWindow {

    private View mPopView;
    private String msgone;
    private String msgtwo;
    /**
     * Left false by the second constructor, so its defaults are the scan-error texts.
     */
    private Boolean isInput = false;
    private String myTilte;


    /**
     * Close button; looked up in init and wired in setPopWindow.
     */
    private TextView known;


    public ObdFailureWindow(Context mContext, Boolean isInput) {
        super(mContext);
        this.isInput = isInput;
        init(mContext);
        setPopWindow();
    }

    public ObdFailureWindow(Context mContext, String msg1, String msg2, String myTitle) {
        super(mContext);
        this.msgone = msg1;
        this.msgtwo = msg2;
        this.myTilte = myTitle;
        init(mContext);
        setPopWindow();
    }

    private void setPopWindow() {

        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击空白处时，隐藏掉pop窗口
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        this.setBackgroundDrawable(colorDrawable);

        this.setFocusable(true);

        // Tapping the button dismisses the popup only if it is still showing.
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (ObdFailureWindow.this.isShowing()) {

                    ObdFailureWindow.this.dismiss();

                }


            }
        });

    }

    private void init(Context mContext) {

      TextView msg1, msg2, title;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.obd_failure_window, null);

        title = (TextView) mPopView.findViewById(R.id.obd_error_title);
        msg1 = (TextView) mPopView.findViewById(R.id.tv_obd_error_msg1);
        msg2 = (TextView) mPopView.findViewById(R.id.tv_obd_error_msg2);

        // Defaults are set first and overrides applied after: with isInput true the title and
        // first line show the input-error text and the second line is hidden.
        if (isInput == false) {

            title.setText("扫码错误");
            msg1.setText("请确保OBD已插入设备接口，车辆");
            msg2.setText("已开启后再次扫描设备条形码         ");


        } else {

            title.setText("输入错误");
            msg1.setText("信息输入错误，请重新输入");
            msg2.setVisibility(View.GONE);
        }

        // Null or empty custom strings keep the defaults; for example the second constructor with
        // an empty second message shows the custom first line above the default scan-error second
        // line.
        if (msgone != null && !"".equals(msgone)) {
            msg1.setText(msgone);
        }

        if (msgtwo != null && !"".equals(msgtwo)) {
            msg2.setText(msgtwo);
        }

        if (myTilte != null && !"".equals(myTilte)) {
            title.setText(myTilte);
        }


        known = (TextView) mPopView.findViewById(R.id.known);

    }


}
