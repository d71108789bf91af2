/*
 * Wraps another image-loader listener so that its callbacks run on the thread of a chosen Looper
 * instead of the thread that reports them. Each callback is packed into a Message and posted to a
 * private Handler, which unpacks it and calls the wrapped listener in the same order. Before
 * posting, any still-queued message of the same kind is dropped, so a slow target thread sees only
 * the latest pending event of each kind.
 */
package com.fedorvlasov.lazylist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsynImageLoaderListener implements
        IImageLoaderListener {

    /**
     * Private message codes for the five callbacks; the handler's switch relies on them being
     * distinct.
     */
    public static final int MSG_START = 0xfe01;
    public static final int MSG_PROGRESS = 0xfe02;
    public static final int MSG_FINISH = 0xfe03;
    public static final int MSG_REUSED = 0xfe04;
    public static final int MSG_FAIL = 0xfe05;
    
    private final IImageLoaderListener mListener;
    private final Handler mHandler;
    
    /**
     * Delivers callbacks on the main (UI) thread.
     */
    public AsynImageLoaderListener(IImageLoaderListener listener) {
        this(listener, Looper.getMainLooper());
    }

    /**
     * A null listener is accepted; its messages are then consumed without effect.
     */
    public AsynImageLoaderListener(IImageLoaderListener listener, Looper looper) {
        mListener = listener;
        mHandler = new LoaderHandler(looper);
    }
    
    @Override
    public void onStart() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_START);
            // The new message is obtained but not yet queued, so only older undelivered starts are
            // removed, never this one.
            mHandler.removeMessages(MSG_START);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(int loadLength, int allLength) {
        if (mHandler != null) {
            // The loaded and total lengths travel in arg1 and arg2, so no object is allocated.
            // Several quick progress reports collapse to the last one if the looper has not run in
            // between.
            Message msg = mHandler.obtainMessage(MSG_PROGRESS, loadLength, allLength, null);
            mHandler.removeMessages(MSG_PROGRESS);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_FINISH);
            mHandler.removeMessages(MSG_FINISH);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReUsed() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_REUSED);
            mHandler.removeMessages(MSG_REUSED);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(Throwable e) {
        if (mHandler != null) {
            // The throwable rides in obj; the -1 args are unused by the handler.
            Message msg = mHandler.obtainMessage(MSG_FAIL, -1, -1, e);
            mHandler.removeMessages(MSG_FAIL);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Being an inner class, the handler reads the enclosing mListener when each message is
     * handled, not when it is sent.
     */
    private class LoaderHandler extends Handler {
        
        public LoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through to default and are ignored.
            switch (msg.what) {
                case MSG_START:
                    if (mListener != null) {
                        mListener.onStart();
                    }
                    break;
                case MSG_PROGRESS:
                    if (mListener != null) {
                        mListener.onProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_FINISH:
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    break;
                case MSG_REUSED:
                    if (mListener != null) {
                        mListener.onReUsed();
                    }
                    break;
                case MSG_FAIL:
                    if (mListener != null) {
                        mListener.onFail((Throwable) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
