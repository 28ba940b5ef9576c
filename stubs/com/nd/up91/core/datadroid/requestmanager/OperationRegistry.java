// Stand-in for the maker's core library: which Operation class serves each request type. Each
// operation registers itself in its static initialiser; the RequestManager looks the class up by
// the request's type.
package com.nd.up91.core.datadroid.requestmanager;

import com.nd.up91.core.datadroid.base.Operation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OperationRegistry {
    private static final Map<Integer, Class<? extends Operation>> CLASSES = new ConcurrentHashMap<Integer, Class<? extends Operation>>();

    private OperationRegistry() {
    }

    public static void registerOperation(int requestType, Class<? extends Operation> operationClass) {
        CLASSES.put(requestType, operationClass);
    }

    /**
     * The type that the class registered under, or -1.
     */
    public static int getTypeByClass(Class<? extends Operation> operationClass) {
        for (Map.Entry<Integer, Class<? extends Operation>> entry : CLASSES.entrySet()) {
            if (entry.getValue() == operationClass) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public static Class<? extends Operation> getOperationClass(int requestType) {
        return CLASSES.get(requestType);
    }
}
