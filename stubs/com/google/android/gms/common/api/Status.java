/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final boolean success;

    /**
     * A success flag, not Play services' status code.
     */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
