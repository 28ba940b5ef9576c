// Stand-in for the maker's core library: marks a field that the base screens (and
// ViewInjectUtils) fill with the view, or the <fragment>, of the given id.
package com.nd.up91.core.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id();
}
