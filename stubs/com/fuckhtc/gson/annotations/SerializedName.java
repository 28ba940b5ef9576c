// Stand-in for the renamed Gson that the app names (com.fuckhtc.gson): its field-name annotation,
// honoured by com.fuckhtc.gson.Gson.
package com.fuckhtc.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
