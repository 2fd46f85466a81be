/*
 * Adds the reverse direction to the display binding: control values are read back and written into
 * the model by reflection, and inputs are checked before saving. saveAll writes the controlMap
 * controls into the current model, and saveAllModel writes the controlWithModelMap controls into
 * their own source objects. validate runs the checks registered with add, while validateItem
 * collects messages from the controls themselves. Setters are found through getSetter, which uses
 * the getter lookup in DisplayView to choose the parameter type.
 */
package net.draberex.components.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.draberex.components.IExiuControl;

/**
 * 编辑对象的视图，通过反射把控件的值保存回对象属性
 */
public abstract class EditView<E> extends DisplayView<E>
{
	/**
	 * Stored for callers; nothing in this class calls it.
	 */
	private OnEditFinishListener<E> onEditFinishListener;
	/**
	 *　整个数据验证的，用于验证
	 */
	private List<ValidatorBean> validatorBeanList = new ArrayList<>();

	public EditView(Context context) {
		super(context);

	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public EditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	/**
	 * Writes every controlMap control into model, which setData must have set. A failure on one
	 * control is printed and the loop continues with the next.
	 */
	protected void saveAll() {
		for (Integer id : controlMap.keySet()) {
			saveOne(id);
		}
	}

	/**
	 * 添加一个验证项
	 * @param id 控件ID
	 * @param message 验证失败时提示的信息
	 * @param onValidateListener 验证器
	 */
	protected void add(Integer id,String message,OnValidateListener onValidateListener) {
		// Checks run in the order they were added, and the same ID may be added more than once.
		validatorBeanList.add(new ValidatorBean(id,message,onValidateListener));
	}

	private void saveOne(Integer id) {

		// Writes through a setter when one is found, otherwise into a public field of the same
		// name. The value from getInputValue is passed as it is, so its runtime type must fit the
		// setter parameter or field; for example, an Integer from an EditTextControl fits a setter
		// that takes Integer.
		String name = controlMap.get(id);
		Method setter;
		try {
			setter = getSetter(model, name);
			IExiuControl ec = (IExiuControl) findViewById(id);
			Object invoke = ec.getInputValue();
			if (setter == null) {
				Class<?> aClass = model.getClass();
				Field field = aClass.getField(name);
				field.setAccessible(true);
				field.set(model, invoke);
			} else {
				setter.invoke(model, invoke);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 全部验证
	 * @return 所有控件的验证信息拼接
	 */
	protected String validateItem() {
		// Only controls in controlWithModelMap are asked. Messages are joined with no separator,
		// and null or empty messages add nothing. A control whose lookup or cast fails is printed
		// and skipped, so an empty result also comes back when nothing is registered.
		StringBuffer sb = new StringBuffer();
		Set<E> models = controlWithModelMap.keySet();
		for (E model : models) {
			Set<Integer> ids = controlWithModelMap.get(model).keySet();
			for (Integer id : ids) {
				try {
					IExiuControl control = (IExiuControl) findViewById(id);
					String itemMsg = control.validateCtrlInput();
					if (TextUtils.isEmpty(itemMsg)) {
						itemMsg = "";
					}
					sb.append(itemMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 获取Setter
	 *
	 * @param model 数据
	 * @param fieldName 属性名字
	 * @return 找不到时为null
	 */
	private Method getSetter(E model, String fieldName) {
		// When a getter exists, the setter must take exactly the getter's return type, so a getter
		// returning int needs a setter that takes int. Without a getter, the first public
		// one-parameter set method that getMethods lists is taken, whatever its type. A getter
		// without a matching setter prints the exception and returns null.
		String firstFieldName = fieldName.substring(0, 1);
		String itemFieldName = fieldName.substring(1);
		Class<?> aClass = model.getClass();
		Method result = null;
		try {
			Method getter = getGetter(model, fieldName);
			if (getter == null) {
				for (Method m : aClass.getMethods()) {
					if (m.getName().equals("set" + firstFieldName.toUpperCase(Locale.ROOT) + itemFieldName) && m.getParameterTypes().length == 1) {
						return m;
					}
				}
				return null;
			}
			result = aClass.getMethod("set" + firstFieldName.toUpperCase(Locale.ROOT)
					+ itemFieldName, getter.getReturnType());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 设置控件可以编辑
	 *
	 * @param editable 是否可编辑
	 */
	protected void setEditable(boolean editable) {
		// Only controls in controlMap are switched; those registered per source object keep their
		// state.
		for (Integer id : controlMap.keySet()) {
			IExiuControl iec = (IExiuControl) findViewById(id);
			iec.setEditable(editable);
		}
	}



	public OnEditFinishListener<E> getOnEditFinishListener() {
		return onEditFinishListener;
	}

	public void setOnEditFinishListener(OnEditFinishListener<E> onEditFinishListener) {
		this.onEditFinishListener = onEditFinishListener;
	}

	/**
	 * Stops at the first failing check, shows its message in a short Toast and returns false; with
	 * no checks registered it returns true. The listener is used as a raw type, so it receives the
	 * control's input value as an Object.
	 */
	protected boolean validate() {
		boolean isOk = true;
		for (ValidatorBean validatorBean : validatorBeanList) {
			IExiuControl control = (IExiuControl) findViewById(validatorBean.getId());
			boolean result = validatorBean.getOnValidateListener().onValidate(control.getInputValue());
			if (!result) {
				Toast.makeText(getContext(),validatorBean.getMessage(),Toast.LENGTH_SHORT).show();
				isOk = false;
				break;
			}
		}
		return isOk;
	}

	/**
	 * 数据来源dataKey -> key（控件ID）->E（控件对饮的属性）
	 */
	protected void saveAllModel() {
		// Each source object receives its own controls. Unlike saveAll, the first failure throws
		// and stops the loop, so objects visited earlier in HashMap order may already have been
		// written.
		for (E model : controlWithModelMap.keySet()) {
			Map<Integer, String> map = controlWithModelMap.get(model);
			saveAll(model,map);
		}
	}

	/**
	 * 同一个数据源保存控件的控件
	 * @param model 数据源
	 */
	private void saveAll(E model,Map<Integer,String> map) {
		for (Integer id : map.keySet()) {
			saveOne(model, id);
		}
	}

	private void saveOne(E model,Integer id) {
		// There is no field fallback here. A missing setter, a failed cast or an exception from
		// the setter is wrapped in an IllegalStateException that names the property.
		String name = controlWithModelMap.get(model).get(id);
		Method setter;
		try {
			setter = getSetter(model, name);
			IExiuControl ec = (IExiuControl) findViewById(id);
			Object invoke = ec.getInputValue();
			setter.invoke(model, invoke);
		}catch (Exception e) {
			throw new IllegalStateException("Could not save property " + name, e);
		}
	}

	/**
     * 修改是否完成
     */
    public interface OnEditFinishListener<E> {
        void onSaveEdit(E data);

        void onCancelEdit();
    }

	/**
	 * 一个验证项：控件ID、提示信息和验证器
	 */
	private class ValidatorBean{

		private Integer id;

		private String message;

		private OnValidateListener onValidateListener;

		public ValidatorBean(Integer id, String message, OnValidateListener onValidateListener) {
			this.id = id;
			this.message = message;
			this.onValidateListener = onValidateListener;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public OnValidateListener getOnValidateListener() {
			return onValidateListener;
		}

		public void setOnValidateListener(OnValidateListener onValidateListener) {
			this.onValidateListener = onValidateListener;
		}
	}

	public interface OnValidateListener<E>{
		boolean onValidate(E value);
	}
}
