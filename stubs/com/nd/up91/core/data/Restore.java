// Stand-in for the maker's core library: marks a field that the base screens fill from the
// activity's extras or the fragment's arguments, then from saved state, under this key (the field
// name when empty), and save again in onSaveInstanceState.
package com.nd.up91.core.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {
    String value() default "";
}
