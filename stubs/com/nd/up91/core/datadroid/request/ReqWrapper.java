// Stand-in for the maker's core library: the description of one HTTP call that the app's client
// sends: command (path or URL), method (GET unless set), parameters, and whether it may be kept
// for later when there is no network.
package com.nd.up91.core.datadroid.request;

import com.nd.up91.core.datadroid.base.Method;

import java.io.Serializable;

public class ReqWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    private String command;
    private Method method = Method.GET;
    private Params params = new Params();
    private boolean workOffline;

    public String getCommand() {
        return command;
    }

    public ReqWrapper setCommand(String command) {
        this.command = command;
        return this;
    }

    public Method getMethod() {
        return method;
    }

    public ReqWrapper setMethod(Method method) {
        this.method = method;
        return this;
    }

    public Params getParams() {
        return params;
    }

    public ReqWrapper setParams(Params params) {
        this.params = params == null ? new Params() : params;
        return this;
    }

    public ReqWrapper addParam(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public boolean isWorkOffline() {
        return workOffline;
    }

    public ReqWrapper setWorkOffline(boolean workOffline) {
        this.workOffline = workOffline;
        return this;
    }
}
