/*
 * Marks a field with a view id, kept at runtime so reflection can read it from the field.
 */
package cn.meltezo.countdown.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int viewId();
}
