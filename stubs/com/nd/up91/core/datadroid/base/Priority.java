// Stand-in for the maker's core library: the order in which the RequestManager takes waiting
// requests, most urgent first.
package com.nd.up91.core.datadroid.base;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL
}
