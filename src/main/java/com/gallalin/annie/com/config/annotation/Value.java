/*
 * Marks a field, readable through reflection at runtime, with an optional name that defaults to
 * empty.
 */
package com.gallalin.annie.com.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME )
@Target({ElementType.FIELD })
public @interface Value {
    public String name() default "";
}
