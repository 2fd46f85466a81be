/*
 * Finds the first type argument a class passes to its direct generic superclass. For example, for
 * an object of class X extends Base<Foo>, getGenericClass returns Foo.class.
 */
package com.ixradex.sdk.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.draberex.components.utils.CollectionUtil;

public class ReflectUtil {
    /**
     * 获得泛型类
     */
    public static Class getGenericClass(Object object) {
        if (object == null) {
            throw new RuntimeException("参数错误");
        }
        Type type = getActualTypeArgument(object.getClass());
        return (Class) type;

    }

    private static Type getActualTypeArgument(Class object) {
        if (object == null) {
            throw new RuntimeException("参数错误");
        }
        // Only the direct superclass is inspected. If it has no type arguments, null is returned
        // and passed through by getGenericClass.
        Type superType = object.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) superType).getActualTypeArguments();
            if (typeArguments.length > 0) {
                return typeArguments[0];
            }
        }
        return null;
    }
}
