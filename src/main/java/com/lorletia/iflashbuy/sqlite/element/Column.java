package com.lorletia.iflashbuy.sqlite.element;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列，由 SqlCreator 建表、BaseDaoImpl 读写
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /** 列名 */
    String name();

    /** 列长度，0 表示不限定 */
    int length() default 0;

    /** 升级时是否为新增列 */
    boolean isAddColumn() default false;
}
