/*
 * Checks Result on three payment result strings of the resultStatus/memo/result form: status 9000
 * counts as success and 6001 does not, a blank memo yields a message chosen by the status code,
 * and a filled memo is returned as it stands.
 */
package net.fenriza.chengdutkt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The payment result string that the pay screens hand to Result. */
public class ResultTest {

    @Test
    public void onlyStatus9000IsSuccessAndABlankMemoFallsBackToTheCodeTable() {
        String paid = "resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}";
        String cancelled = "resultStatus={6001};memo={};result={}";
        String failed = "resultStatus={4000};memo={订单信息有误};result={}";

        assertTrue(Result.isResultSuccess(paid));
        assertFalse(Result.isResultSuccess(cancelled));
        assertEquals("用户中途取消支付操作", Result.getResultMessage(cancelled));
        assertEquals("订单信息有误", Result.getResultMessage(failed));
    }
}
