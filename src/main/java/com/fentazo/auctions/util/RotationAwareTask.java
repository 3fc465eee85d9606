/*
 * AsyncTask base that keeps a replaceable activity reference plus a result and an error slot, so a
 * recreated activity can call attach after detach and read what the task stored.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Special async task which is designed to work thru orientation changes.
 */
public abstract class RotationAwareTask<T extends Activity, S, U, V> extends AsyncTask<S, U, V> {
    
    private T mActivity;
    private V mResult;
    private Exception mError;
    
    public RotationAwareTask(T activity) {
        mActivity = activity;
    }
    
    public void attach(T activity) {
        mActivity = activity;
    }
    
    public void detach() {
        mActivity = null;
    }
    
    public T getActivity() {
        return mActivity;
    }
    
    protected void setResult(V result) {
        mResult = result;
    }
    
    protected void setError(Exception e) {
        mError = e;
    }
    
    /**
     * True once either slot is set; a task that stored a null result and no error still reports
     * false.
     */
    public boolean hasResult() {
        return (mError != null || mResult != null);
    }
    
    public V getResult() {
        return mResult;
    }
    
    public Exception getError() {
        return mError;
    }
}
