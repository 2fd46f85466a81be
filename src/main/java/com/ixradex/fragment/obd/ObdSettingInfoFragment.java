/*
 * Alarm switch page: it loads the device owner's current settings and sets two of its ten switches
 * from the "by" and "gj" values, where "1" means on. All ten switches share one listener, but only
 * those two ids update the gj and by fields. Saving reads both switches again and sends the values
 * with the device record, and isSave becomes true only when the reply parses. Toolbar back and
 * system back both ask for confirmation while nothing has been saved, each through a different
 * dialog.
 */
package com.ixradex.fragment.obd;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixradex.Const;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.widget.SlipButton;

import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdSettingInfoFragment extends BasicFragment {
    private Context mContext;
    /**
     * Holds "1" or "0": it is filled from the server on load, updated when the switch is toggled,
     * and recomputed from the switch before saving.
     */
    private String gj;
    private String by;
    private ObdDeviceVO obdDeviceVO;
    private final String TAG = "ActivitySettingInfo";

    /**
     * obdsettings
     */
    private SlipButton sb_qidong, sb_baoyang, sb_ff_zd_qd, sb_diaodian, sb_chaosu, sb_cefan, sb_pengzhuang, sb_shuiwenyichang, sb_dianpingchaichu, sb_dianpingdianyadi;
    private Boolean isSave = false;
    /**
     * Shared by every switch; ids other than the two handled below fall through the switch with no
     * effect.
     */
    private SlipButton.OnChangedListener changedListener = new SlipButton.OnChangedListener() {

        @Override
        public void OnChanged(View v, boolean CheckState) {
            switch (v.getId()) {
                case R.id.sb_ff_zd_qd:
                    gj = CheckState ? "1" : "0";
                    break;
                case R.id.sb_baoyang:
                    by = CheckState ? "1" : "0";
                    break;
            }
        }
    };

    @Override
    public void clickBack() {
        // Only the RepickDialog's right-button callback pops the stack; the left one does nothing,
        // so the page stays open.
        if (!this.isSave) {
            RepickDialog repickDialog = new RepickDialog(activity);
            repickDialog.showThree("您还没有保存设置，是否要退出？", "是",
                "否", new RepickDialog.RepickClickButtonListener() {

                    @Override
                    public void clickLeftButton() {
                    }

                    @Override
                    public void clickRightButton() {
                        popStack();
                    }

                });
        } else {
            popStack();
        }
    }

    @Override
    public boolean onBackPressed() {

        if (!this.isSave) {
            // The click listener handed to DialogUtil pops the stack, leaving the page without
            // saving.
            DialogUtil.showDialog(activity, "您还没有保存设置，是否要退出？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    popStack();
                }
            });
        } else {
            popStack();
        }

        // Returning true marks the back press as handled here, whichever branch ran.
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_setting_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the current user has at least one selected car record; the first one is used.
        obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
        initView();


        // Must run after initView, because the load callback calls setStatus, which uses the
        // switch fields that initView assigns.
        loadSettingInfo();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Read straight from the switches, so the values sent match what is shown whatever
        // listener events did or did not fire.
        if (sb_baoyang.isChecked()) {
            by = "1";
        } else {
            by = "0";
        }
        if (sb_ff_zd_qd.isChecked()) {
            gj = "1";
        } else {
            gj = "0";
        }

        /**
         * save setting
         */
        ExiuNetWorkFactory.getInstance().setAlarmSetting(obdDeviceVO, gj, by, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be JSON with a string "body"; if that is missing,
                    // JSONException shows the error toast and isSave stays false.
                    String msg = new JSONObject(result).getString("body");
                    ToastUtil.showShort(msg);
                    isSave = true;
                } catch (JSONException e) {
                    ToastUtil.showShort("服务器返回异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("保存失败");
            }
        });

    }


    /**
     * load setting
     */
    private void loadSettingInfo() {
        // Settings are fetched by the device record's user id, whereas the save sends the whole
        // device record.
        ExiuNetWorkFactory.getInstance().getAlarmSetting(obdDeviceVO.getUserid(), new ExiuCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Expects the reply shape {"body":{"gj":...,"by":...}}; if either key is
                    // missing, an exception is thrown before setStatus and the switches stay as
                    // they were.
                    JSONObject o = new JSONObject(result).getJSONObject("body");
                    gj = o.getString("gj");
                    by = o.getString("by");
                    setStatus(gj, by);
                } catch (JSONException e) {
                    ToastUtil.showShort("服务器返回异常");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("获取设置信息失败");
            }
        });
    }

    /**
     * Every switch gets the same changedListener, although only two ids are acted on.
     */
    private void initView() {
        sb_qidong = (SlipButton) getView(R.id.sb_qidong);
        sb_qidong.SetOnChangedListener(changedListener);
        sb_baoyang = (SlipButton) getView(R.id.sb_baoyang);
        sb_baoyang.SetOnChangedListener(changedListener);
        sb_ff_zd_qd = (SlipButton) getView(R.id.sb_ff_zd_qd);
        sb_ff_zd_qd.SetOnChangedListener(changedListener);
        sb_diaodian = (SlipButton) getView(R.id.sb_diaodian);
        sb_diaodian.SetOnChangedListener(changedListener);
        sb_chaosu = (SlipButton) getView(R.id.sb_chaosu);
        sb_chaosu.SetOnChangedListener(changedListener);
        sb_cefan = (SlipButton) getView(R.id.sb_cefan);
        sb_cefan.SetOnChangedListener(changedListener);
        sb_pengzhuang = (SlipButton) getView(R.id.sb_pengzhuang);
        sb_pengzhuang.SetOnChangedListener(changedListener);
        sb_shuiwenyichang = (SlipButton) getView(R.id.sb_shuiwenyichang);
        sb_shuiwenyichang.SetOnChangedListener(changedListener);
        sb_dianpingchaichu = (SlipButton) getView(R.id.sb_dianpingchaichu);
        sb_dianpingchaichu.SetOnChangedListener(changedListener);
        sb_dianpingdianyadi = (SlipButton) getView(R.id.sb_dianpingdianyadi);
        sb_dianpingdianyadi.SetOnChangedListener(changedListener);

    }


    /**
     * Only the exact string "1" turns a switch on; any other value, such as "0" or "true", turns
     * it off.
     */
    private void setStatus(String s_gj, String s_by) {
        if (s_by.equals("1")) {
            sb_baoyang.setChecked(true);
        } else {
            sb_baoyang.setChecked(false);
        }
        if (s_gj.equals("1")) {
            sb_ff_zd_qd.setChecked(true);
        } else {
            sb_ff_zd_qd.setChecked(false);
        }

    }


}
