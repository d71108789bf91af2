/*
 * Callback contract for handing a string result back and requesting back navigation.
 */
package net.fenriza.chengdutkt.callback;

public interface ActivityCallBack {
    void doSomeThing(String result);
    void back();
}
