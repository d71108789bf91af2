/*
 * Contract used by MyCallback: success receives the body, failure receives the error.
 */
package net.fenriza.chengdutkt.base;

import org.json.JSONException;

public interface ICallback<T>
{

    // 接口处理正常
    void onSuccess(T body) throws JSONException;

    // 接口请求失败，抛出异常
    void onException(Throwable t);

}
