/*
 * Finds a bean's accessor methods by reflection from a property name, upper-casing the first
 * letter with Locale.ROOT so the result does not depend on the device locale. getSetter uses
 * getGetter to learn the property type and pick the matching setter.
 */
package com.ixradex.fragment;

import java.lang.reflect.Method;
import java.util.Locale;

public class ReflectUtil {
    /**
     * 给bean 属性赋值 的 get方法
     * @param fieldNm 属性名
     * @return get方法
     */
    public static Method getGetter(Object model,String fieldNm) {
        // fieldNm must be non-empty or substring throws; for "name" this tries getName, then
        // isName, and returns null when neither public method exists.
        String firstLetter = fieldNm.substring(0,1);
        String leave = fieldNm.substring(1);
        Class<?> clazz = model.getClass();
        Method getMethod = null;
        try {
            getMethod = clazz.getMethod("get" + firstLetter.toUpperCase(Locale.ROOT) + leave);
        } catch (NoSuchMethodException e) {
            try {
                getMethod = clazz.getMethod("is" + firstLetter.toUpperCase(Locale.ROOT) + leave);
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
        }
        return getMethod;
    }

    /**
     * 给bean属性赋值的 set 方法
     * @param fieldNm 属性名
     * @return  set方法
     */
    public static  Method getSetter(Object model,String fieldNm){
        String firstLetter = fieldNm.substring(0,1);
        String leave = fieldNm.substring(1);
        Class<?> clazz = model.getClass();
        Method setMethod = null;
        try {
            Method getMethod = getGetter(model,fieldNm);
            // With no getter the type is unknown, so the first public one-argument method with the
            // setter name is returned.
            if (getMethod == null) {
                for (Method m : clazz.getMethods()) {
                    if (m.getName().equals("set" + firstLetter.toUpperCase(Locale.ROOT) + leave) && m.getParameterTypes().length == 1) {
                        return m;
                    }
                }
                return null;
            }
            // Needs a public setter whose parameter type exactly matches the getter's return type;
            // otherwise returns null.
            setMethod = clazz.getMethod("set" + firstLetter.toUpperCase(Locale.ROOT) + leave,getMethod.getReturnType());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return  setMethod;
    }
}
