/*
 * Form for maintenance and insurance reminder settings: OBDNoticeInfoView collects the values, and
 * the save button checks six fields in turn before sending them. The first check that fails shows
 * a toast and stops the save, so only one message appears per tap. A successful save sets isSave,
 * and both the toolbar back and the system back go through exitNotice, which asks for confirmation
 * only while isSave is false.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.CarByVOSettingVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.OBDNoticeInfoView;

import net.draberex.components.utils.ToastUtil;

public class ObdNoticeFragment extends BasicFragment {


    /**
     * Set to true only in the save request's success callback; exitNotice reads it to decide
     * whether to prompt.
     */
    private Boolean isSave = false;
    private OBDNoticeInfoView obdNoticeInfoView;
    private CarByVOSettingVO carByVOSettingVO;

    @Override
    protected int getViewId() {
        return R.layout.fragment_obd_notice;
    }

    @Override
    public void clickBack() {
        exitNotice();
    }

    private void exitNotice() {
        if (!this.isSave) {
            // Only the right-button callback leaves the page; the left callback is empty, so
            // choosing it keeps the user here.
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
        exitNotice();
        // Returns true after handing the decision to exitNotice, which pops the stack itself when
        // leaving is allowed.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        obdNoticeInfoView = (OBDNoticeInfoView) getView(R.id.noticeInfo);

        getView(R.id.btn_notice_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the view again on each tap, so the checks always see
                // what is currently entered.
                carByVOSettingVO = obdNoticeInfoView.getCarByVO();
                // Numeric fields are rejected when null or zero; for example, an interval mileage
                // of 0 shows this toast and no request is sent.
                if (carByVOSettingVO.getIntervalByMileage() == null || carByVOSettingVO.getIntervalByMileage() == 0) {
                    ToastUtil.showShort("保养间隔里程不能为0");
                    return;
                }
                if (carByVOSettingVO.getIntervalByTime() == null || carByVOSettingVO.getIntervalByTime() == 0) {
                    ToastUtil.showShort("保养间隔时间不能为0");
                    return;
                }
                if (carByVOSettingVO.getLastByMileage() == null || carByVOSettingVO.getLastByMileage() == 0) {
                    ToastUtil.showShort("上一次保养公里数不能为0");
                    return;
                }
                // Date fields are text, so they are checked for null or an empty string instead of
                // zero.
                if (carByVOSettingVO.getLastByDate() == null || carByVOSettingVO.getLastByDate().equals("")) {
                    ToastUtil.showShort("没有填写上一次保养时间");
                    return;
                }
                if (carByVOSettingVO.getLastBxDate() == null || carByVOSettingVO.getLastBxDate().equals("")) {
                    ToastUtil.showShort("没有填写上一次保险时间");
                    return;
                }
                if (carByVOSettingVO.getIntervalBxTime() == null || carByVOSettingVO.getIntervalBxTime() == 0) {
                    ToastUtil.showShort("保险间隔周期不能为0");
                    return;
                }

                // Sent only after all six checks pass; the server's result string is shown
                // directly as the toast.
                ExiuNetWorkFactory.getInstance().setCarByAlarmSetting(carByVOSettingVO, new ExiuNoLoadingCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        isSave = true;
                        ToastUtil.showShort(result);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("保存失败");
                    }
                });
            }
        });

        obdNoticeInfoView.setActivity(activity);
    }

}
