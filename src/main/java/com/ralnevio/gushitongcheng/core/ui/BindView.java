package com.ralnevio.gushitongcheng.core.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of an OActivity or OFragment. The base class looks the view up by id once the
 * content view exists and, with click set, routes the view's clicks to widgetClick.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {

    int id();

    boolean click() default false;
}
