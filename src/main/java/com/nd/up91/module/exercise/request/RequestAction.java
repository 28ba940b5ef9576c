package com.nd.up91.module.exercise.request;

/**
 * One blocking call to the server; RequestTask runs it off the main thread.
 */
public interface RequestAction<T> {

    T execute() throws RequestException;
}
