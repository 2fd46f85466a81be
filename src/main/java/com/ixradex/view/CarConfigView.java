/*
 * Compound view that shows a car's selected configurations in a read-only grid and lets the user
 * edit them in a dialog. init must run first: it takes the shared car model from
 * OwnerUserCarInfoView, inflates the layout and fills the grid. Tapping the title opens a dialog
 * that lists every configuration from the database along with the current selection. Confirming
 * writes the choice into the model and this view, then sends an update request and closes the
 * dialog once it succeeds.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixradex.R;
import com.ixradex.component.CarAccessoryCtrl;
import com.ixradex.database.DBHelper;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserCarType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.validator.IValiator;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class CarConfigView extends FrameLayout implements IExiuControl<List<String>> {
	private CarAccessoryCtrl mCarConfigCtrl;
	private CarAccessoryCtrl grid;
	// Holds the very list passed to init or setInputValue, not a copy.
	private List<String>selectList = new ArrayList<String>();
	private UserCarViewModel mModel;
	private BaseHeaderDialog dialog;
	public CarConfigView(Context context) {
		super(context);
	}
	public CarConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CarConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("ClickableViewAccessibility")
	public void init(List<String> select){
		// The model is captured once here; if it is null, confirming in the dialog does nothing
		// and the dialog stays open.
		mModel = OwnerUserCarInfoView.UserCarViewModel;
		selectList = select;
		inflate(getContext(), R.layout.view_owner_carconfig_view, this);
		grid = (CarAccessoryCtrl) findViewById(R.id.display_config);
		grid.initView(selectList, new ArrayList());
		grid.setEditable(false);
		 findViewById(R.id.user_car_title_config).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	private void showDialog(){
		// A new dialog is built on every tap and replaces the stored one, which is the one the
		// success callback dismisses.
		dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
		View view  = LayoutInflater.from(getContext()).inflate(R.layout.dialog_owner_carconfig_view, null);
		dialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
			
			@Override
			public void dialogClickRight() {
			requestConfirmToUpdate();	
			}
		});
		mCarConfigCtrl=(CarAccessoryCtrl) view.findViewById(R.id.user_car_config_ctrl);
		List<String>allList = DBHelper.queryEnumCarConfigurations();
		mCarConfigCtrl.initView(allList, getInputValue());
	
		dialog.setContentView(view);
		dialog.show();
	}
	private void requestConfirmToUpdate() {
		if (mModel != null) {
			mModel.setConfiguration(mCarConfigCtrl.getInputValue());
			// The model and the local grid are updated before the request is sent, so they show
			// the new choice whatever the request's outcome.
			setInputValue(mCarConfigCtrl.getInputValue());
			UpdateUserCarRequest request = new UpdateUserCarRequest();
			request.setUserCar(mModel);
			request.setType(UpdateUserCarType.CarOwnerUserCarCenterUpdate.getValue());
			ExiuNetWorkFactory.getInstance().updateUserCar(request,new ExiuCallBack() {
				@Override
				public void onSuccess(Object result) {
					// Dismisses only on success; without a success callback the dialog stays up.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public List<String> getInputValue() {
		return selectList;
	}

	@Override
	public void setInputValue(List<String> v) {
		selectList = v;
		refreshView();
	}
	private void refreshView(){
		// Before init the grid is null, so the refresh is skipped.
		if(grid != null){
			grid.initView(selectList, new ArrayList());
		}
	}

	@Override
	public void setValiator(IValiator v) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public void setEditable(boolean b) {

	}

	@Override
	public void setOnEditFinishListener(
			ExiuEditView.OnEditFinishListener onEditFinishListener) {

	}
	@Override
	public void cleanInput() {
		// Clears the shared list in place, so the caller that supplied it sees it emptied too.
		selectList.clear();
		refreshView();
	}
}
