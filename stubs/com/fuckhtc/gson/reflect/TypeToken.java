// Stand-in for the renamed Gson that the app names (com.fuckhtc.gson): a subclass such as
// new TypeToken<List<User>>() {} captures its type argument.
package com.fuckhtc.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
