// Stand-in for the maker's core library: the HTTP method of a ReqWrapper.
package com.nd.up91.core.datadroid.base;

public enum Method {
    GET,
    POST
}
