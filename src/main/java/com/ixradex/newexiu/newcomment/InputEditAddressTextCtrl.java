/*
 * Edits a two-part address: a line of comma-separated area names, then a newline and a street
 * address. clickInputView splits the current text into three parts. A region prefix is kept in
 * stringBuffer, the last area name is preselected in the selector, and the street line goes into
 * the address field. It then opens the dialog. Submit rebuilds the text from the prefix, the
 * selected area and the street. setInputValue either shows a value or, when the value ends with
 * '#', keeps it in info for the next opening without showing it.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ExiuCommonUtil;

import java.util.List;

import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ToastUtil;

public class InputEditAddressTextCtrl extends InputEditTextItemCtrl {
	private View view;
	private Button submit;
	private ExiuSelectControl longAddressCtrl;
	private TextView address;

	public InputEditAddressTextCtrl(Context context) {
		super(context);
	}

	public InputEditAddressTextCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void clickInputView(View v) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		requestFocusFromTouch();
		
		mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
		view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_input_address_item, null);

		longAddressCtrl = (ExiuSelectControl) view
				.findViewById(R.id.longAddressCtrl);
		address = (TextView) view.findViewById(R.id.address);
		submit = (Button) view.findViewById(R.id.submit);
		// A pending value from setInputValue is parsed instead of the displayed text.
		String string =TextUtils.isEmpty(info)?getInputValue():info;
		
		String addressStr="";
		try {
			// The substring starts at the newline itself and trim drops it; with no newline
			// indexOf gives -1, substring throws, and addressStr stays empty.
			addressStr = string.substring(string.indexOf("\n")).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String only3Value="";
		stringBuffer = new StringBuffer();
		if (string.contains("\n")) {
			String sltAreaName = string.substring(0, string.indexOf("\n"));
			String [] split = sltAreaName.split(",");
			try {
				// Example: 'A,B,C\nS' gives prefix 'A,B' and preselects 'C'; 'A,B\nS' gives prefix
				// 'A' and preselects 'B'; 'A,B\n' with no street gives prefix 'A,B' and nothing
				// preselected.
				if (split != null && split.length == 2 && !TextUtils.isEmpty(addressStr)) {
					stringBuffer.append(split[0]);
				} else if(split != null && split.length >= 2){
					stringBuffer.append(split[0] + ",");
					stringBuffer.append(split[1].trim());
				} else if (split != null && split.length > 0){
					stringBuffer.append(split[0]);
				}

				if (split != null && split.length > 2) {
					only3Value = split[2];
				} else if (split != null && split.length == 2 && !TextUtils.isEmpty(addressStr)) {
					only3Value=split[1];
				}

				// The model is rebuilt on every opening. Any exception in this
				// block is caught silently, and the dialog still opens.
				selectItemModel = Area.getSelectModelOnly3(DBHelper.queryAreaByName(CityHelper.getCity(stringBuffer.toString())).getCode());
				// The selector is limited to areas under the prefix's area code, and shown values
				// get the prefix put in front, so prefix 'A,B' with pick 'C' shows 'A,B,C'.
				selectItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
					@Override
					public String convert(String result, List<String> detail) {
						return stringBuffer.toString()+","+result;
					}
				});

				longAddressCtrl.initView(selectItemModel, "请选择城市");
				if (!TextUtils.isEmpty(only3Value)) {
					longAddressCtrl.setInputValue(only3Value);
				} else {
					// With nothing to preselect, the raw area line is shown only if it has at
					// least one comma and a street exists; otherwise the field is cleared.
					longAddressCtrl.getContentTv().setText(sltAreaName.matches("(.+,){0,1}.+,[\\s\\S]+") && !TextUtils.isEmpty(addressStr)?sltAreaName : "");
				}
				longAddressCtrl.setEditable(false);
				address.setText(addressStr);
			} catch (Exception e) {
			}
		} else {
			// Without a newline the full area selector is used, preselected with the current
			// user's area name, and stringBuffer stays empty.
			selectItemModel = Area.getSelectModel3();
			selectItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
				@Override
				public String convert(String result, List<String> detail) {
					return result;
				}
			});
			longAddressCtrl.initView(selectItemModel, "请选择城市");
			longAddressCtrl.setInputValue(Const.getUSER().getAreaName());
		}
		
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cityStr = longAddressCtrl.getInputValue();
				String addressStr=address.getText().toString();
				if (TextUtils.isEmpty(cityStr)) {
					ToastUtil.showShort("城市不能为空");
				} else if(TextUtils.isEmpty(addressStr)) {
					ToastUtil.showShort("输入街道，门牌号等");
				} else {
					ExiuCommonUtil.KeyBoard(mInputViewContainer, false);
					dismissDialog();
					// An empty prefix adds no leading comma, giving 'city\nstreet'; prefix 'A,B',
					// pick 'C' and street 'S' give 'A,B,C\nS'.
					setInputValue((stringBuffer.length() > 0 ? stringBuffer.toString() + "," : "")+cityStr+"\n"+addressStr);
				}
			}
		};
		submit.setOnClickListener(onClickListener);
		
		mCurrentDialog.setContentView(view);
		mCurrentDialog.show();
		ExiuCommonUtil.KeyBoard(this,true);
	}

	private String info;
	private IExiuSelectView.SelectItemModel selectItemModel;
	private StringBuffer stringBuffer;
	@Override
	public void setInputValue(Object v) {
		String value = v == null ? "" : v.toString();
		// A value ending in '#' is stored in info with every '#' removed, and the shown text is
		// left as it was; any other value is shown trimmed and clears info.
		if (!value.matches("[\\s\\S]*#$")) {
			mEditTextView.setText(value.trim());
			info=null;
		} else {
			info = value.replace("#", "");
		}
	}

}
