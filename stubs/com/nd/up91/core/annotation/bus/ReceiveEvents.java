// Stand-in for the maker's core library: marks a method that EventBus calls for the named events.
// The method takes (), (data) or (String eventName, data).
package com.nd.up91.core.annotation.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveEvents {
    String[] name();
}
