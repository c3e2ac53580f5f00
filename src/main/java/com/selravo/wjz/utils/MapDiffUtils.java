/*
 * Compares two objects of the same class field by field, using the maps that
 * ReflectUtils.objectToMap builds with clazz, and returns the entries where they differ.
 */
package com.selravo.wjz.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapDiffUtils {

    /**
     * The result maps each differing key to the target's value, not the source's. A null source
     * returns the whole target map, and a null target returns an empty map. Source entries that
     * are numeric zero, empty, or print as null are skipped. Example: source amount 5 and name A
     * against target amount 3 and name A gives amount 3.
     */
    public static Map<String, Object> diffObjects(Object source, Object target, final Class clazz)
    {
        Map<String,Object> updateParams = new HashMap<>();

        if(source == null || target == null) {
            if(target != null)
            {
                updateParams = ReflectUtils.objectToMap(target, clazz);
            }
            return updateParams;
        }

        // Classes are compared by exact name, so a subclass compared with its parent throws.
        if (!TextUtils.equals(source.getClass().getName(),target.getClass().getName())) {
            throw new ClassCastException("source and target are not same class type");
        }

        Map<String,Object> newDataMap = ReflectUtils.objectToMap(source, clazz);
        Map<String,Object> oldDataMap = ReflectUtils.objectToMap(target, clazz);



        Set<Map.Entry<String, Object>> entrySet = null;
        if (newDataMap != null) {
            entrySet = newDataMap.entrySet();
        }
        Iterator<Map.Entry<String, Object>> it = entrySet != null ? entrySet.iterator() : null;
        while (it != null && it.hasNext())
        {
            Map.Entry<String,Object> entry = it.next();
            Object oldValue = null;
            boolean isSameVaule = false; //是否相同
            if(oldDataMap != null)
                oldValue = oldDataMap.get(entry.getKey());
            String str = String.valueOf(entry.getValue());
            if(MoneyFormatter.isNumeric(str)){
                // 数值为0时不计入差异
                isSameVaule = (Double.valueOf(str) == 0) || entry.getValue().equals(oldValue);
                if(!isSameVaule){
                    updateParams.put(String.valueOf(entry.getKey()), oldValue);
                }
            }else{
                if(!TextUtils.isEmpty(str) && !TextUtils.equals(str,"null")) {
                    isSameVaule = entry.getValue().equals(oldValue);
                    if(!isSameVaule){
                        updateParams.put(String.valueOf(entry.getKey()), oldValue);
                    }
                }
            }
        }


        return updateParams;
    }
}
