/*
 * A tap-to-pick field for one of three car attributes (color, seat count or mileage), chosen by
 * the type passed to init. Tapping the text opens a dialog with a grid of fixed options and a
 * title that matches the type. Tapping an option closes the dialog and writes its label back into
 * the text. The displayed text is the only stored selection: each grid cell is checked by
 * comparing its label with that text after the mileage unit suffix is stripped.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.custom.GridSelectModel;
import com.ixradex.model.enums.EnumDrivingMileage;
import com.ixradex.model.enums.EnumSeatCount;
import com.ixradex.sdk.BaseHeaderDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.validator.IValiator;

public class ExiuGridSelectCtrl extends ExiuEditView implements IExiuControl<String> {

    /**
     * Type codes for init; any other value, including the default 0 before init is called, gives
     * an empty grid, no dialog title and no hint.
     */
    public static final int CAR_COLOR = 1;
    public static final int CAR_SEAT = 2;
    public static final int CAR_MILE = 3;

    private TextView mText;
    private int mType;
    /**
     * Kept as a field so that an option's click handler can dismiss the dialog that was shown.
     */
    private BaseHeaderDialog dialog;

    public ExiuGridSelectCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(getContext(), R.layout.view_select_grid, this);
        mText = (TextView) view.findViewById(R.id.text);
        mText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * The type is stored first because setInputValue uses it to decide whether to add the mileage
     * suffix and which hint to choose.
     */
    public void init(int type, String text) {
        this.mType = type;
        setInputValue(text);
    }

    /**
     * A new adapter is built for every dialog, so the option list always comes from the value of
     * mType at that moment.
     */
    private class GridAdapter extends BaseAdapter {
        private List<GridSelectModel> list = new ArrayList<>();

        public GridAdapter() {
            initGridData();
        }

        private void initGridData() {
            // Adds nine color labels, six seat counts or six mileage levels, each starting
            // unselected.
            switch (mType) {
                case CAR_COLOR:
                    list.add(new GridSelectModel("白色", false));
                    list.add(new GridSelectModel("红色", false));
                    list.add(new GridSelectModel("黑色", false));
                    list.add(new GridSelectModel("银色", false));
                    list.add(new GridSelectModel("蓝色", false));
                    list.add(new GridSelectModel("绿色", false));
                    list.add(new GridSelectModel("黄色", false));
                    list.add(new GridSelectModel("金色", false));
                    list.add(new GridSelectModel("其他", false));
                    break;
                case CAR_SEAT:
                    list.add(new GridSelectModel(EnumSeatCount.Two, false));
                    list.add(new GridSelectModel(EnumSeatCount.Four, false));
                    list.add(new GridSelectModel(EnumSeatCount.Five, false));
                    list.add(new GridSelectModel(EnumSeatCount.Six, false));
                    list.add(new GridSelectModel(EnumSeatCount.Seven, false));
                    list.add(new GridSelectModel(EnumSeatCount.GTSeven, false));
                    break;
                case CAR_MILE:
                    list.add(new GridSelectModel(EnumDrivingMileage.Level1, false));
                    list.add(new GridSelectModel(EnumDrivingMileage.Level2, false));
                    list.add(new GridSelectModel(EnumDrivingMileage.Level3, false));
                    list.add(new GridSelectModel(EnumDrivingMileage.Level4, false));
                    list.add(new GridSelectModel(EnumDrivingMileage.Level5, false));
                    list.add(new GridSelectModel(EnumDrivingMileage.Level6, false));
                    break;
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles views: the layout is inflated once, its child views are cached in the tag,
            // and later calls reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_grid_ctrl_item, null);
                holder = new ViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.select_grid_item);
                holder.textView = (TextView) convertView.findViewById(R.id.select_grid_item_tv);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.select_grid_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GridSelectModel model = list.get(position);
            holder.textView.setText(model.getText());
            // Removes the mileage suffix added by setInputValue so the text matches the bare
            // label; for other types the replace leaves the text unchanged.
            final String value = getInputValue().replace("千公里", "");
            // The checked state is worked out again from the current text on every bind, so only
            // the option equal to the current value shows as checked.
            if (value.equals(model.getText())) {
                model.setSelected(true);
                holder.checkbox.setChecked(true);
            } else {
                model.setSelected(false);
                holder.checkbox.setChecked(false);
            }
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSelected(true);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // For mileage this appends the unit suffix again, so reading the value back
                    // gives the label plus the suffix.
                    setInputValue(model.getText());
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView textView;
            CheckBox checkbox;
        }
    }

    private void showDialog() {
        // Each tap on the field creates a new dialog and replaces the previous reference.
        dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_select, null);
        TitleHeader mTop = (TitleHeader) view.findViewById(R.id.topbar);
        if (mType == ExiuGridSelectCtrl.CAR_COLOR) {
            mTop.setTitle("车辆颜色");
        } else if (mType == ExiuGridSelectCtrl.CAR_SEAT) {
            mTop.setTitle("座位数");
        } else if (mType == ExiuGridSelectCtrl.CAR_MILE) {
            mTop.setTitle("里程（千公里）");
        }
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new GridAdapter());
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public String getInputValue() {
        return mText.getText().toString();
    }

    @Override
    public void setInputValue(String v) {
        // Empty or null input leaves the text untouched and only sets the hint for the current
        // type.
        if (!TextUtils.isEmpty(v)) {
            if (mType == CAR_MILE) {
                mText.setText(v + "千公里");
            } else {
                mText.setText(v);
            }
        } else {
            if (mType == CAR_COLOR) {
                mText.setHint("请选择车辆颜色");
            } else if (mType == CAR_SEAT) {
                mText.setHint("请选择座位数");
            } else if (mType == CAR_MILE) {
                mText.setHint("请选择里程");
            }
        }
    }

    @Override
    public void cleanInput() {
        // Clears only the shown text; mType and any hint already set are kept.
        mText.setText("");
    }

    @Override
    public void setEditable(boolean editable) {
        // Turning clickability off stops taps from opening the dialog.
        mText.setClickable(editable);
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(OnEditFinishListener listener) {

    }
}
