/*
 * Lets an AndroidCallableI run as a Runnable: run wraps this object and creationLocation in an
 * AndroidCallableWrapper and runs it directly. onPreCall and onFinally do nothing by default.
 */
package com.talvetor.echat.video.task;

public abstract class AndroidCallable<ResultT> implements AndroidCallableI<ResultT>, Runnable {


    protected StackTraceElement[] creationLocation = null;


    public void run(){
        AndroidCallableWrapper<ResultT> wrapper = new AndroidCallableWrapper<ResultT>(null, this, creationLocation);
        wrapper.run();
    }

    
    public void onFinally() {
        //default
    }

    
    public void onPreCall() throws Exception {
        //default
    }
}
