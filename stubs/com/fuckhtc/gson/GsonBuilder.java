// Stand-in for the renamed Gson that the app names (com.fuckhtc.gson): hands on to Gson's builder.
package com.fuckhtc.gson;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder excludeFieldsWithModifiers(int... modifiers) {
        builder.excludeFieldsWithModifiers(modifiers);
        return this;
    }

    public Gson create() {
        return new Gson(builder);
    }
}
