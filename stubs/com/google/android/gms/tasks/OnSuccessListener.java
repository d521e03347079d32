package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (see Task).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
