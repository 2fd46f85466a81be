/*
 * Binds a model's properties to controls by reflection. Subclasses register view id and property
 * name pairs and clickable ids in bindId, which onCreate calls. setData stores the model and
 * copies each registered property through its getter into the control's setInputValue.
 * onViewCreated makes this fragment the click listener of every registered clickable id.
 */
package com.ixradex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixradex.fragment.owner.pay.BasicFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberex.components.IExiuControl;

/**
 * 用于最简单的装载实体类信息到控件上
 * 默认通过反射获取属性值
 * 如果无此对应属性,使用者应实现相关GETTER
 *
 * @param <W>
 */
public abstract class DisplayFragment<W> extends BasicFragment implements View.OnClickListener {
    protected W model;
    protected Map<Integer, String> controlMap = new HashMap<>();

    private List<Integer> clickList = new ArrayList<>();

    protected void putControl(int id, String prop) {
        controlMap.put(id, prop);
    }

    protected void addClick(int id) {
        clickList.add(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindId runs during onCreate, before onViewCreated, so ids added there with addClick are
        // wired once the view exists.
        bindId();
    }

    protected void bindId() {
    }

    protected void setData(W model) {
        this.model = model;
        restoreFromModel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Integer id : clickList) {
            getView(id).setOnClickListener(this);
        }
    }

    private void restoreFromModel() {
        for (Integer key : controlMap.keySet()) {
            String prop = controlMap.get(key);
            // If the getter or control lookup fails for one property, the error is printed and the
            // other properties are still filled.
            try {
                Method getter = ReflectUtil.getGetter(model, prop);
                IExiuControl control = getView(key, IExiuControl.class);
                control.setInputValue(getter.invoke(model));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }


}
