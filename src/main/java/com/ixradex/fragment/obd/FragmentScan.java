/*
 * Runs a vehicle health scan screen for an OBD device and shows per-item results with an overall
 * score. When the view is created it asks the server for the device status. If the device is
 * offline or the ignition is off, it replays the last scan from local storage. Otherwise it clears
 * that cache, plays a scan animation, fetches fresh results, ticks through item names on a
 * background thread and then reveals the list. Fresh results, the score and any detail rows
 * fetched later are saved so the offline path can show them next time; the callbacks, handler and
 * click listener share the device, score, list and cache-flag fields.
 */
package com.ixradex.fragment.obd;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.database.table.ObdScanVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.ixradex.util.listener.OnItemViewClickFastListener;
import com.ixradex.view.ObdFailureWindow;
import com.ixradex.view.VerticalScrollTextView;

import java.util.List;

import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentScan extends BasicFragment {

    private static final String TAG = "FragmentScan";
    private VerticalScrollTextView mSampleView;
    private TextView tv_scan_item;
    private List<ObdScanVO> obdScanVOs;
    private ListView elvScan;

    private ImageView ivProgress;
    private ProgressThread progressThread;
    private TextView tv_brand;
    private TextView tv_score;
    private TextView tv_evaluate;
    private ImageView scan_water;
    /**
     * Score out of 100, taken from the server or from preferences. It drives the header text,
     * colour and water level, and is written back to preferences each time it is displayed.
     */
    private int score;
    private ScanResultAdapter adapter;
    private BaseHeaderDialog dialog;
    private ListView lvScanDetail;
    /**
     * Static, so it must be set through setData before this fragment's view is created; initView
     * and doScan read it straight away.
     */
    private static ObdDeviceVO obdDeviceVO;
    private TextView tv_last;
    private ImageView iv_scan;
    private AnimationDrawable scanAnimation = null;
    /**
     * True when showing stored results. It decides whether item details come from the database or
     * the server, and whether the last-scan label is shown.
     */
    private Boolean isloadingCache = false;
    /**
     * Names cycled through tv_scan_item while the progress thread ticks; its length of 13 also
     * decides when the tick loop ends.
     */
    private String[] obdDatas = {"里程", "剩余油量", "空燃比系数", "蓄电池电压", "节气门", "发动机负荷", "百公里油耗", "转速", "车速", "环境温度", "水温", "发动机运行时间", "OBD数据时间"};

    @Override
    protected int getViewId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        doScan();
    }


    /**
     * Status check that picks the data source. An ol of 0 or an acc of "0" takes the cached path;
     * any other combination starts a live scan.
     */
    private void doScan() {

        ExiuNetWorkFactory.getInstance().appDeviceStatus(obdDeviceVO.getDeviceno(), new ExiuLoadingCallback<DevicestatusVO>(activity) {
            @Override
            public void onSuccess(DevicestatusVO devicestatusVO) {
                if (devicestatusVO.getOl().shortValue() == 0 || devicestatusVO.getAcc().equals("0")) {//设备离线或者车辆power off 读本地数据
                    isloadingCache = true;
                    // The score cache is per user, keyed by user id, and defaults to 0 when no
                    // scan was ever saved.
                    score = SPHelper.getInstance(String.valueOf(Const.getUSER().getUserId())).getInt("obdScore", 0);
                    tv_score.setText(String.valueOf(score));
                    // Reads the rows that slideExpandableListView saved for this device on the
                    // last live scan.
                    obdScanVOs = DBHelper.QueryScanItem(obdDeviceVO.getDeviceno());
                    if (obdScanVOs == null || obdScanVOs.size() <= 0) {
                        showNoDataDialog();
                    } else {
                        slideExpandableListView(obdScanVOs);
                    }

                } else {//关闭本地数据 从服务器请求数据
                    isloadingCache = false;
                    // Clears the cached rows for this device so that the results saved at the end
                    // of this scan replace them.
                    DBHelper.deleteScanItemByDeviceno(obdDeviceVO.getDeviceno());
                    scanAnimation();
                    loadDatas();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                showNoDataDialog();
                ToastUtil.showShort("获取设备信息失败，请检查网络或者设备是否插入");
            }
        });

    }

    /**
     * Used both when the cache is empty and when the status request fails; the popup is centred on
     * the view with id scan.
     */
    private void showNoDataDialog() {
        tv_scan_item.setText("没有上次体检数据");
        ObdFailureWindow obdFailureWindow = new ObdFailureWindow(activity, "", "已开启后再次体检", "没有上次体检数据");
        if (!obdFailureWindow.isShowing()) {
            obdFailureWindow.showAtLocation((View) getView(com.ixradex.R.id.scan), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Binds views, then adds a header (plate number, score, evaluation, water image) and a footer
     * to the result list. Because of the header, list positions are shifted by one: position 0 is
     * the header and position size + 1 is the footer.
     */
    private void initView() {
        ivProgress = (ImageView) getView(R.id.scan_progress_img);
        tv_scan_item = (TextView) getView(R.id.tv_scan_item);// 扫描的子项
        mSampleView = (VerticalScrollTextView) getView(R.id.vst_scan);
        String[] items = getResources().getStringArray(R.array.scan_items);

        mSampleView.setList(items);
        elvScan = (ListView) getView(R.id.elv_scan_item);
        elvScan.setDivider(null);
        View topHeader = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.view_scan_header, null);
        tv_brand = (TextView) topHeader.findViewById(R.id.tv_brand);
        tv_score = (TextView) topHeader.findViewById(R.id.tv_score);
        tv_evaluate = (TextView) topHeader.findViewById(R.id.tv_evaluate);
        scan_water = (ImageView) topHeader.findViewById(R.id.scan_water);
        tv_last = (TextView) topHeader.findViewById(R.id.tv_last);
        tv_brand.setText(obdDeviceVO.getCarnumber());
        elvScan.addHeaderView(topHeader);
        View footHeader = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.view_scan_footer, null);
        elvScan.addFooterView(footHeader);
        elvScan.setOnItemClickListener(new OnItemViewClickFastListener() {
            @Override
            public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips header and footer taps. With five results, positions 1 to 5 map through
                // getItem(position - 1) to items 0 to 4, while positions 0 and 6 are ignored.
                if (adapter != null && position != 0 && position != (obdScanVOs.size() + 1)) {
                    final ObdScanVO obdScanVO = (ObdScanVO) adapter.getItem(position);
                    if (!obdScanVO.getHasDetail()){
                        ToastUtil.showShort("没有详情");
                        return;
                    }
                    if (isloadingCache) {
                        // Child rows are stored with myLevel set to the parent item's name, so
                        // they are looked up by device number and that name.
                        List<ObdScanVO> result = DBHelper.queryChildScanItem(obdScanVO.getDeviceno(), obdScanVO.getName());
                        if (result != null && result.size() > 0) {
                            showDetailDialog(result);
                        } else {
                            ToastUtil.showShort("没有详情");
                        }

                    } else {
                        ExiuNetWorkFactory.getInstance().appDriverHealthyItem(obdScanVO.getDeviceno(), obdScanVO.getName(), new ExiuLoadingCallback<List<ObdScanVO>>(activity) {
                            @Override
                            public void onSuccess(List<ObdScanVO> result) {
                                // Drops this item's old child rows before saving the new ones, so
                                // repeated taps do not pile up copies.
                                DBHelper.deleteScanChildItemByDeviceno(obdScanVO.getDeviceno(), obdScanVO.getName());
                                if (result == null || result.size() == 0) {
                                    ToastUtil.showShort("没有详情");
                                } else {
                                    for (ObdScanVO vo : result) {
                                        // Tagging each child with the parent name and the device
                                        // number is what lets the cached path find it again.
                                        vo.setMyLevel(obdScanVO.getName());
                                        vo.setDeviceno(obdDeviceVO.getDeviceno());
                                        vo.save();
                                    }
                                    showDetailDialog(result);
                                }
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                ToastUtil.showShort("请求详情失败，请稍后重试");
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Each call builds a new dialog with its own adapter over the given child rows and replaces
     * the dialog field.
     */
    private void showDetailDialog(List<ObdScanVO> obdScanVO) {
        dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        View view = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.view_scan_detail, null);
        lvScanDetail = (ListView) view.findViewById(R.id.lv_scan_detail);
        lvScanDetail.setAdapter(new ScanResultAdapter(obdScanVO));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The frame animation and the vertical text scrolling run only on the live path; scanEnd stops
     * both when ticking finishes.
     */
    private void scanAnimation() {
        iv_scan = (ImageView) getView(R.id.gv_scan);
        iv_scan.setImageResource(R.drawable.scan_animation);
        scanAnimation = (AnimationDrawable) iv_scan.getDrawable();
        scanAnimation.start();
        mSampleView.updateUI();
    }


    /**
     * Expects a JSON string whose body object holds an integer score and a driverHealthyItems
     * array. startProgress runs only after both parse; a missing key raises JSONException and
     * shows a toast instead.
     */
    private void loadDatas() {
        ExiuNetWorkFactory.getInstance().appDriverHealthyComponent(obdDeviceVO.getDeviceno(), new ExiuNoLoadingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject body = object.getJSONObject("body");
                        score = body.getInt("score");
                        obdScanVOs = GsonHelper.fromJsonList(body.getString("driverHealthyItems"), ObdScanVO.class);
                        startProgress();
                    } catch (JSONException e) {
                        ToastUtil.showShort("服务器返回异常");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort("没有数据");
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("网络请求失败");
            }
        });


    }

    /**
     * Reveals the results, saves them when they are live, and renders the score.
     */
    private void slideExpandableListView(List<ObdScanVO> result) {


        AnimationSet set = new AnimationSet(true);
        // Slides the list down over one second, from one parent height above its place to its
        // final position.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);
        elvScan.setVisibility(View.VISIBLE);
        elvScan.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animation animation) {
                // smoothScrollToPositionFromTop is used only above Honeycomb; lower API levels use
                // smoothScrollToPosition.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    elvScan.smoothScrollToPositionFromTop(0, 0, 0);
                } else {
                    elvScan.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Live results are saved with myLevel "max" and the device number, marking them as
        // top-level rows that the offline path reads back by device. The last-scan label shows
        // only for cached data.
        if (!isloadingCache) {
            tv_last.setVisibility(View.GONE);
            if (obdScanVOs != null) {
                for (ObdScanVO vo : obdScanVOs) {
                    vo.setDeviceno(obdDeviceVO.getDeviceno());
                    vo.setMyLevel("max");
                    vo.setToDefault("hasdetail");
                    vo.save();
                }
            }
        } else {
            tv_last.setVisibility(View.VISIBLE);
        }


        adapter = new ScanResultAdapter(obdScanVOs);

        elvScan.setAdapter(adapter);
        // The score is stored on both paths, so a replayed cache writes its own value back.
        SPHelper.getInstance(String.valueOf(Const.getUSER().getUserId())).putInt("obdScore", score);
        tv_score.setText(score + "分");
        // Bands are 80 and above for green, 50 to 79 for yellow, and below 50 for red. A score of
        // 65, for example, gives yellow.
        if (score >= 80) {
            tv_evaluate.setText("整体车况良好");
            scan_water.setImageResource(R.drawable.scan_water_green);
        } else if (score < 80 && score >= 50) {
            tv_evaluate.setText("整体车况一般");
            scan_water.setImageResource(R.drawable.scan_water_yellow);
        } else {
            tv_evaluate.setText("整体车况较差");
            scan_water.setImageResource(R.drawable.scan_water_red);
        }
        // Fraction of its own height that the water image ends below its place. A score of 70
        // gives (100 - 70) / 100 = 0.3, so the image starts one full height down and rises to 0.3;
        // better scores end higher.
        float value = Float.valueOf(100 - score) / Float.valueOf(100);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, value);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        // Waits one second so the rise starts after the list has slid in; setFillAfter keeps the
        // final level on screen.
        translateAnimation.setStartOffset(1000);
        scan_water.setAnimation(translateAnimation);
        translateAnimation.start();
    }


    /**
     * Starts a tick thread at 500 ms and a horizontal pulse on the progress image. The scale from
     * 0 to 1 on X lasts 500 ms and repeats 10 more times, about 5.5 seconds in all.
     */
    private void startProgress() {
        progressThread = new ProgressThread(500);
        progressThread.start();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(10);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        ivProgress.setAnimation(scaleAnimation);
        scaleAnimation.start();

    }

    /**
     * Bound to the looper of the thread that constructs the fragment and fed by ProgressThread.
     * arg1 runs 1, 2, 3 and so on; values 1 to 12 show obdDatas[arg1]. The first value above 12
     * (length 13 minus 1) arrives about six seconds after the start; it stops the thread and the
     * animations and shows the list.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 > obdDatas.length - 1) {
                progressThread.flag = true;
                scanEnd();
                slideExpandableListView(obdScanVOs);

            } else {
                tv_scan_item.setText(String.valueOf(obdDatas[msg.arg1]));
            }

            super.handleMessage(msg);

        }

    };


    /**
     * Posts a message with a rising counter every sleepTime milliseconds until flag is set. The
     * flag is set from the handler and from onDestroy, and the loop checks it only after its
     * current sleep.
     */
    private class ProgressThread extends Thread {
        public boolean flag = false;
        long sleepTime = 0;

        public ProgressThread(long sleepTime) {
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            int progress = 0;
            while (!flag) {
                progress++;
                // The counter is incremented before the first send, so the first message carries
                // 1.
                Message msg = new Message();
                msg.arg1 = progress;

                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Works over the raw result list without the header offset. ListView wraps it with the header
     * and footer, so getView positions index the list directly, while getItem expects list
     * positions that include the header.
     */
    private class ScanResultAdapter extends BaseAdapter {

        private List<ObdScanVO> obdScanVOs;

        public ScanResultAdapter(List<ObdScanVO> obdScanVOs) {
            this.obdScanVOs = obdScanVOs;
        }

        @Override
        public int getCount() {
            return obdScanVOs == null ? 0 : obdScanVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return position > 0 && obdScanVOs != null ? obdScanVOs.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.view_scan_item, null);
                viewHolder.itemName = (TextView) convertView.findViewById(R.id.scan_item_name);
                viewHolder.itemValue = (TextView) convertView.findViewById(R.id.scan_item_value);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.scan_item_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Level 1 shows the normal icon, level 0 hides the icon but keeps its space, and any
            // other level shows the error icon.
            if (obdScanVOs.get(position).getLevel() == 1) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.drawable.scan_item_normal);
            } else {
                if (obdScanVOs.get(position).getLevel() == 0) {
                    viewHolder.icon.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.icon.setImageResource(R.drawable.scan_item_error);
                }
            }


            viewHolder.itemName.setText(obdScanVOs.get(position).getName());
            viewHolder.itemValue.setText(obdScanVOs.get(position).getValue());

            if (obdScanVOs.get(position).getValue() == null) {
                viewHolder.itemValue.setText(obdScanVOs.get(position).getValue());
            } else {
                // A value whose text contains "null" is shown as no data with the error icon,
                // overriding the icon chosen from the level.
                if (obdScanVOs.get(position).getValue() != null && obdScanVOs.get(position).getValue().contains("null")) {
                    viewHolder.itemValue.setText("暂无数据");
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.icon.setImageResource(R.drawable.scan_item_error);
                }
            }

            // Remaining fuel with no value gets the same no-data text and error icon.
            if (obdScanVOs.get(position).getName().contains("剩余油量") && obdScanVOs.get(position).getValue() == null) {

                viewHolder.itemValue.setText("暂无数据");

                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.drawable.scan_item_error);
            }


            return convertView;
        }

        class ViewHolder {

            TextView itemName;
            TextView itemValue;
            ImageView icon;

        }

    }

    ExpandableListView.OnChildClickListener childListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            return false;
        }
    };


    /**
     * Must be called before the fragment's view is created; every instance shares the stored
     * value.
     */
    public static void setData(ObdDeviceVO data) {
        obdDeviceVO = data;
    }

    /**
     * Called only from the handler on the live path, after scanAnimation has assigned the
     * animation field.
     */
    private void scanEnd() {

        scanAnimation.stop();
        mSampleView.stopUpdate();
    }


    /**
     * Setting flag lets the tick thread exit after its current sleep. The animations are cleared
     * so they stop running on views that are being torn down.
     */
    @Override
    public void onDestroy() {
        mSampleView.stopUpdate();
        if (progressThread != null && progressThread.isAlive()) {
            progressThread.flag = true;
            progressThread = null;
        }

        if (ivProgress != null) {
            ivProgress.clearAnimation();
        }
        if (elvScan != null) {
            elvScan.clearAnimation();
        }
        if (scan_water != null) {
            scan_water.clearAnimation();
        }
        super.onDestroy();
    }
}
