/*
 * Callback contract for handing a string result back and showing or hiding a title.
 */
package net.fenriza.chengdutkt.callback;

public interface FragmentCallBack {
    void doSomeThing(String result);
    void showTitle();
    void hideTitle();
}
