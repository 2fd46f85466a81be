/*
 * Copies control values back into the model, the reverse of DisplayFragment. saveToModel first
 * runs the validators in validateBeanMap. Then, for each id in controlMap, it reads the control's
 * input and writes it through the property's setter, or through a public field of that name when
 * no setter is found.
 */
package com.ixradex.fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ToastUtil;

/**
 * 用于最简单的将控件信息保存到实体类上
 * 默认通过反射设置属性值
 * 如果无此对应属性,使用者应实现相关SETTER
 *
 * @param <W>
 */
public abstract class EditFragment<W> extends DisplayFragment<W> {
    private Map<Integer, ValidateBean> validateBeanMap = new HashMap<>();

    protected void saveToModel() {
        // Failed checks only show their error toast; the copy below still runs for every mapped
        // control.
        validate();
        for (Integer key : controlMap.keySet()) {
            String prop = controlMap.get(key);
            try {
                Method setter = ReflectUtil.getSetter(model, prop);
                IExiuControl control = getView(key, IExiuControl.class);
                Object value = control.getInputValue();
                if (setter == null) {
                    // getField finds public fields only, including inherited ones. A failure for
                    // one property is printed and the loop moves on.
                    Field field = model.getClass().getField(prop);
                    field.setAccessible(true);
                    field.set(model, value);
                } else {
                    setter.invoke(model, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void validate() {
        for (Integer key : validateBeanMap.keySet()) {
            IExiuControl control = getView(key, IExiuControl.class);
            ValidateBean validateBean = validateBeanMap.get(key);
            boolean result = validateBean.validate(control.getInputValue());
            if (!result) {
                ToastUtil.showShort(validateBean.getErrorMessage());

            }
        }

    }

    interface ValidateBean<T> {
        boolean validate(T t);

        String getErrorMessage();
    }

}
