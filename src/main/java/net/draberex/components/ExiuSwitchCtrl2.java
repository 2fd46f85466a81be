/*
 * A Boolean control backed by the switch button in its layout. Both constructors inflate the
 * layout and wire the button at once, so no separate init call is needed. The value read and
 * written is the button's checked state, and each checked change is forwarded to the
 * OniOSSwitchListener, if one is set, as a selected or unselected call.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.components.switchview.ExiuSwitchButton;
import net.draberex.components.validator.IValiator;

public class ExiuSwitchCtrl2 extends LinearLayout implements
		IExiuControl<Boolean> {

	private ExiuSwitchButton mSwicthBtn;
	private IValiator validator;

	public ExiuSwitchCtrl2(Context context) {
		super(context);
		initView(context);
	}

	public ExiuSwitchCtrl2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout as this view's child.
		View view = inflate.inflate(R.layout.component_exiu_switchbutton2, this);
		mSwicthBtn = (ExiuSwitchButton) view.findViewById(R.id.exiu_ios_switch);
		mSwicthBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
						// The listener field is read when the change happens, so a listener set
						// after construction still receives events.
						if (oniOSSwitchListener != null) {
							if (isChecked)
								oniOSSwitchListener.oniOSSelected();
							else
								oniOSSwitchListener.oniOSUnSelected();
						}
					}
				});
	}

	private OniOSSwitchListener oniOSSwitchListener;

	public OniOSSwitchListener getOniOSSwitchListener() {
		return oniOSSwitchListener;
	}

	public void setOniOSSwitchListener(OniOSSwitchListener oniOSSwitchListener) {
		this.oniOSSwitchListener = oniOSSwitchListener;
	}

	@Override
	public Boolean getInputValue() {
		return mSwicthBtn.isChecked();
	}

	@Override
	public void setInputValue(Boolean v) {
		// v is unboxed here, so it must not be null.
		mSwicthBtn.setChecked(v);
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean editable) {

	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		return validator != null ? validator.validateInput() : null;
	}

	public interface OniOSSwitchListener {
		public abstract void oniOSSelected();

		public abstract void oniOSUnSelected();
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

}
