/*
 * View side of a presenter pair: tips, progress display, presenter injection and a liveness check.
 */
package net.fenriza.chengdutkt.base;

public interface BaseView<T>
{

    void showTip(String tip);

    //设置presenter注入
    void setPresenter(T presenter);

    void showProgress();

    void dismissProgress();

    boolean isActive();

}
