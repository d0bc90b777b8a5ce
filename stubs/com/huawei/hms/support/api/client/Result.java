// Stand-in for the HMS base SDK's Result: the base of answer entities, carrying a Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
