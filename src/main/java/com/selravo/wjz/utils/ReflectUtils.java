/*
 * Reflection helper that turns an object's fields into a name-to-value map.
 */
package com.selravo.wjz.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {

    /**
     * 把对象中 clazz 声明的字段（静态字段除外）转成 字段名 -> 值 的 map
     */
    public static Map<String, Object> objectToMap(Object object, Class clazz) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : clazz.getDeclaredFields()) {
            // Synthetic fields, such as an inner class's outer reference, are skipped too.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                // Private fields are made readable first; a field that still cannot be read prints
                // its trace and is left out of the map.
                field.setAccessible(true);
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
