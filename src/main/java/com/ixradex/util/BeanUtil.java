package com.ixradex.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具
 */
public class BeanUtil {

    /**
     * 把 source 的各字段(含父类)拷贝到同类型的 target
     */
    public static <T> void copyPropertiesField(T target, T source) {
        if (target == null || source == null) {
            return;
        }
        for (Class<?> clazz = source.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取对象(含父类)的字段, 失败返回 null
     */
    public static <T> T getField(Object object, String name, Class<T> type) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return type.cast(field.get(object));
            } catch (NoSuchFieldException e) {
                // 到父类中查找
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
