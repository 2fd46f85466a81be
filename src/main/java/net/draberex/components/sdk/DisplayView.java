/*
 * Binds fields of a model object to child controls of an inflated layout and copies values from
 * the model into those controls by reflection. A subclass registers control IDs with property
 * names through put during bindId and supplies a layout from onCreateView. It later calls setData,
 * which stores the model and fills every control registered in controlMap. A second registry,
 * controlWithModelMap, groups controls by their own source object and is filled only by
 * restoreAllModel. Each bound view must implement IExiuControl, and a failing control is printed
 * and skipped so the other controls are still filled.
 */
package net.draberex.components.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.draberex.components.IExiuControl;

/**
 * 显示对象的视图，通过反射把对象属性还原到控件上
 */

public abstract class DisplayView<E> extends FrameLayout {

    /**
     * Held for callers through the getter and setter; nothing in this class invokes it.
     */
    private OnDisplayStateChangeListener onDisplayStateChangeListener;

    /**
     * 需要还原的控件ID
     *
     *     每个属性一个控件，一个属性只一个控件  key（控件ID）->E（控件对饮的属性）
     *
     */
    protected Map<Integer, String> controlMap = new HashMap<Integer, String>();

    /**
     * 需要还原的控件ID  当一个控件对饮两个属性等，使用这个
     *
     * key(数据) -> key（控件ID）->E（控件对饮的属性）
     *
     */
    protected Map<E,Map<Integer, String>> controlWithModelMap = new HashMap<>();

    /**
     * 进行操作的对象
     */
    protected E model;

    public DisplayView(Context context) {
        super(context);
        init();
    }

    public DisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor while the FrameLayout constructor chain is still running, so
     * subclass field initializers have not run yet when bindId and onCreateView are called. bindId
     * comes first so the registries are filled before the layout exists; the layout is then
     * inflated with this view as parent, and onViewCreated runs last, when child views can be
     * found.
     */
    protected void init() {
        //绑定ID
        bindId();
        inflate(getContext(), onCreateView(), this);
        onViewCreated(this);
    }

    /**
     * 绑定ID
     */
    protected abstract void bindId();

    /**
     * @return 布局ID
     */
    protected abstract int onCreateView();

    /**
     * 当视图被创建时
     */
    protected void onViewCreated(DisplayView<E> view) {

    }

    /**
     * 需要还原的属性
     * @param key 控件ID
     * @param value 设置属性名字（比如nickName）
     */
    protected void put(Integer key, String value) {
        // One property per control ID; registering the same ID again replaces the earlier property
        // name.
        controlMap.put(key, value);
    }

    /**
     * 需要还原的属性
     * @param key 控件ID
     * @param value 设置属性名字（比如nickName）
     */
    protected void put(Integer key, String value, E model) {
        // The inner map is created on the first use of a model key. Keys are compared with equals
        // and hashCode, so two equal models share one inner map.
        if (!controlWithModelMap.containsKey(model)) {
            Map<Integer, String> myControlMap = new HashMap<>(12);
            myControlMap.put(key, value);
            controlWithModelMap.put(model, myControlMap);
        } else {
            controlWithModelMap.get(model).put(key, value);
        }
    }

    /**
     * 设置数据
     * @param data 不能为空
     */
    public void setData(E data) {

        // Null is rejected before assignment, so model is never set back to null here and the
        // controls keep what they showed.
        if (data == null) {
            throw new IllegalArgumentException("数据不能为空");
        }
        this.model = data;
        // Only controlMap is refreshed; controls registered with a source object in
        // controlWithModelMap are filled only by restoreAllModel.
        restoreAll();
    }

    /**
     * 从对象属性设置
     */
    protected void restoreAll() {
        for (Integer id : controlMap.keySet()) {
            restoreOne(id);
        }
    }

    /**
     * 还原所有数据
     */
    protected void restoreAllModel() {
        // Each source object fills its own controls; the order follows HashMap iteration, not
        // registration order.
        for (E model : controlWithModelMap.keySet()) {
            Map<Integer, String> one = controlWithModelMap.get(model);
            restoreAll(model, one);
        }
    }

    /**
     * 同一个数据源的还原控件还原
     * @param models 数据源
     */
    private void restoreAll(E models,Map<Integer,String> controls) {
        for (Integer id : controls.keySet()) {
            restoreOne(models, id);
        }
    }

    /**
     * There is no public-field fallback here: when no getter is found, invoking the null Method
     * throws, the exception is printed and the control keeps its current content.
     */
    private void restoreOne(E models, Integer id) {
        String name = controlWithModelMap.get(models).get(id);
        Method getter;
        try {
            getter = getGetter(models, name);
            // A view that does not implement IExiuControl fails this cast, and the failure is
            // caught below.
            IExiuControl ec = (IExiuControl) findViewById(id);
            Object invoke = getter.invoke(models);
            ec.setInputValue(invoke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从属性还原单个控件的值
     * @param id 控件ID
     */
    protected void restoreOne(Integer id) {
        // Reads through a getter when one exists, otherwise from a field of the same name;
        // getField only returns public fields, inherited ones included. A missing field, a failed
        // cast or an exception from the getter is printed and the control keeps its current
        // content.
        String name = controlMap.get(id);
        Method getter;
        try {
            getter = getGetter(name);
            Object invoke = null;
            if (getter == null) {
                Class<?> aClass = model.getClass();
                Field field = aClass.getField(name);
                field.setAccessible(true);
                invoke = field.get(model);
            } else {
                invoke = getter.invoke(model);
            }
            IExiuControl ec = (IExiuControl) findViewById(id);
            ec.setInputValue(invoke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Getter，先找get前缀，再找is前缀
     * @param fieldName 属性名字
     * @return 找不到时为null
     */
    protected Method getGetter(String fieldName) {
        // Builds the accessor name by upper-casing the first character with the root locale, so
        // the result does not depend on the device language. For example, nickName is looked up as
        // getNickName and then as isNickName. An empty name makes substring throw before any
        // lookup, and getMethod only finds public methods. When neither method exists, the second
        // exception is printed and null is returned.
        String firstFieldName = fieldName.substring(0, 1);
        String itemFieldName = fieldName.substring(1);
        // Uses the current model, so setData must have run before this is called.
        Class<?> aClass = model.getClass();
        Method result = null;
        try {
            result = aClass.getMethod("get" + firstFieldName.toUpperCase(Locale.ROOT)
                    + itemFieldName);
        } catch (NoSuchMethodException e) {
            try {
                result = aClass.getMethod("is" + firstFieldName.toUpperCase(Locale.ROOT)
                        + itemFieldName);
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取Getter，先找get前缀，再找is前缀
     *
     * @param fieldName 属性名字
     * @return 找不到时为null
     */
    protected Method getGetter(E model, String fieldName) {
        // Same lookup as getGetter(String), but against the class of the given source object
        // instead of the current model; EditView uses it to learn a property's type before it
        // looks up the setter.
        String firstFieldName = fieldName.substring(0, 1);
        String itemFieldName = fieldName.substring(1);
        Class<?> aClass = model.getClass();
        Method result = null;
        try {
            result = aClass.getMethod("get" + firstFieldName.toUpperCase(Locale.ROOT)
                    + itemFieldName);
        } catch (NoSuchMethodException e) {
            try {
                result = aClass.getMethod("is" + firstFieldName.toUpperCase(Locale.ROOT)
                        + itemFieldName);
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public OnDisplayStateChangeListener getOnDisplayStateChangeListener() {
        return onDisplayStateChangeListener;
    }

    public void setOnDisplayStateChangeListener(OnDisplayStateChangeListener onDisplayStateChangeCallBack) {
        this.onDisplayStateChangeListener = onDisplayStateChangeCallBack;
    }

    /**
     * 改变状态
     */
    public interface OnDisplayStateChangeListener {
        void onForward();

        void onBack();
    }
}
