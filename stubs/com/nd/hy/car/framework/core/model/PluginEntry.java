// Stand-in for the maker's plugin framework: one plugin of a plugin file, with its id, its class,
// the layout of its view (or null) and its attribute (a DialogAttribute for a plugin shown in a
// dialog).
package com.nd.hy.car.framework.core.model;

public class PluginEntry {

    public final String id;
    public final String className;
    public final String layout;
    public Object attribute;

    public PluginEntry(String id, String className, String layout, Object attribute) {
        this.id = id;
        this.className = className;
        this.layout = layout;
        this.attribute = attribute;
    }
}
