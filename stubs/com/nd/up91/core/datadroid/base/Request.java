// Stand-in for the maker's core library: one request for the RequestManager, a request type (which
// names the Operation) and its typed parameters. Like DataDroid's Request, plain values are kept
// as strings, so a value put as an int can be read back as a string and the other way round.
// Two requests are equal when their type and parameters are.
package com.nd.up91.core.datadroid.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Request implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int requestType;
    private final Map<String, Object> params = new HashMap<String, Object>();
    private Priority priority = Priority.NORMAL;
    private boolean memoryCacheEnabled;

    public Request(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    /**
     * Recorded only: the RequestManager here runs the operation for every request it is given.
     */
    public void setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public Request put(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Request put(String name, int value) {
        return put(name, String.valueOf(value));
    }

    public Request put(String name, long value) {
        return put(name, String.valueOf(value));
    }

    public Request put(String name, boolean value) {
        return put(name, String.valueOf(value));
    }

    public Request put(String name, Serializable value) {
        if (value instanceof Number || value instanceof Boolean) {
            return put(name, String.valueOf(value));
        }
        params.put(name, value);
        return this;
    }

    public String getString(String name) {
        Object value = params.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String name) {
        String value = getString(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public long getLong(String name) {
        String value = getString(name);
        return value == null ? 0L : Long.parseLong(value);
    }

    public Serializable getSerializable(String name) {
        return (Serializable) params.get(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        return requestType == other.requestType && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        return 31 * requestType + params.hashCode();
    }

    @Override
    public String toString() {
        return "Request{type=" + requestType + ", params=" + params + "}";
    }
}
