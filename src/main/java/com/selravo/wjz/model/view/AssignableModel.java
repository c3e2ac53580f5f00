/*
 * Generic base for view beans filled from a source entity; assignment returns null unless
 * overridden.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

/**
 * 由数据库实体赋值的 view bean 基类
 */
public class AssignableModel<T,U> extends BaseModel{

   public T assignment(U source){
       return null;
   }

}
