package com.fedorvlasov.lazylist;

/**
 * LazyList监听接口，返回图片加载的状态
 */
public interface IImageLoaderListener {
    /**
     * 下载开始时调用
     */
    void onStart();

    /**
     * 下载过程中调用
     * 
     * @param loadLength
     * @param allLength
     */
    void onProgress(int loadLength, int allLength);

    /**
     * 下载结束时调用
     */
    void onFinish();

    /**
     * 重复利用图片进行更新
     */
    void onReUsed();

    /**
     * 下载失败的时候调用
     * 
     * @param e 具体失败信息
     */
    void onFail(Throwable e);
}
