// Stand-in for the maker's plugin framework: where and how big a plugin's dialog shows, in pixels
// (0 or less leaves the size to the dialog's content).
package com.nd.hy.car.framework.core.model;

public class DialogAttribute {

    public int gravity;
    public int width;
    public int height;
    public boolean canceledOnTouchOutside = true;
}
