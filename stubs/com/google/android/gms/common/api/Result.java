// Stand-in for Play services Result: the outcome of a call, with its status.
package com.google.android.gms.common.api;

/**
 * An abstract class here, while Play services declares Result as an interface.
 */
public abstract class Result {
    private final Status status;

    protected Result(boolean success) {
        status = new Status(success);
    }

    public Status getStatus() {
        return status;
    }
}
