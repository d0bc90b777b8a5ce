// Stand-in for the HMS tasks library's OnCompleteListener: told when a Task completes either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
