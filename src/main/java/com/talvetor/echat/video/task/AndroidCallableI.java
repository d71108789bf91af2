/*
 * Callbacks for a background call: setup and closing hooks, the work returning ResultT, and result
 * handlers.
 */
package com.talvetor.echat.video.task;

public interface AndroidCallableI<ResultT> {

    
    public void onFinally();

   
    public void onPreCall() throws Exception;


    ResultT doInBackground() throws Exception;

   
    public void onSuccess(ResultT t);


    void onException(Exception e);
}
