/*
 * Maps a long finish or error code to a two-element string array. Index 0 holds a reason category
 * "1", "2" or "3", and index 1 holds an English description prefixed with its code family. The
 * if-else chain compares the code against fixed values and takes the first match. Unmatched codes
 * yield reason "3" and an empty description.
 */
package com.tb.conf.api.app;

public class TBConfKitErrorCodeInfo {
    /**
     * The codes fall into bands by their value divided by 2^32. Most APP_ERRORCODE texts sit in
     * band 1 (4294967297 is 1×2^32+1), WEBS_ERRORCODE texts in band 2 (8589984592 is 2×2^32+50000)
     * and SDEMP texts in band 3 (12884902089 is 3×2^32+201). Callers must pass the full 64-bit
     * value, since an int would lose the band and match nothing.
     */
    public static String[] getErrorCodeInfo(long finisthReason){
        // "3" is the default category, kept for unknown codes and for every branch that does not
        // overwrite it.
        String reason = "3";
        String finisthReasonInfo;
        // Each value appears in only one branch, so reordering branches would not change any
        // result.
        if (4294967297L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,parameter error";
        } else if (4294967298L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,cancel join conference";
        } else if (4294967299L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,invalid parameter";
        } else if (4294967300L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,initiative exit conference";
            // Category "1" is set only here and for 4294967313 and 4294967319.
            reason = "1";
        } else if (4294967301L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,cancal reconnect";
        } else if (4294967302L == finisthReason || 12884902121L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,kicked out by host";
        } else if (4294967303L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,the app is be killed";
        } else if (4294967304L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,webs cancel reconnect";
        } else if (4294967305L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,im notify duplicate";
        } else if (4294967312L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,im notify im close";
        } else if (4294967313L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,3rd notify close conference";
            reason = "1";
        }  else if (4294967314L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,none network,leave/close conference";
        } else if (4294967315L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,conference overtimed,leave/close conference";
        } else if (4294967316L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,switch to none wifi network,leave/close conference";
        } else if (4294967319L == finisthReason) {
            finisthReasonInfo = "APP_ERRORCODE,3rd notify leave conference";
            reason = "1";
        } else if (8589984592L == finisthReason) {
            // Join failures in band 2 start at offset 50000; gaps such as 8589984593 also end in
            // the default.
            finisthReasonInfo = "WEBS_ERRORCODE,web join conference fail, conference not exist";
        } else if (8589984594L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,web join conference fail,password is empty";
        } else if (8589984595L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,incorrect password";
        } else if (8589984596L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,conference ended";
        } else if (8589984597L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,user count overflow";
        } else if (8589984598L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,conference do not start";
        } else if (8589984599L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,join conference error";
        } else if (8589984600L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,conference is locked";
        } else if (8589984601L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,domain name is invalid";
        } else if (8589984602L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,site user count is overflow";
        } else if (8589984603L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,domain name do not exist";
        } else if (8589984607L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,join conference fail,user is duplicated";
        } else if (8589984693L == finisthReason) {
            // Creation failures follow in the same band, starting at offset 50101.
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,conference theme is empty";
        } else if (8589984694L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,conference already exist";
        } else if (8589984696L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,conference attentants number is full";
        } else if (8589984697L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,user is locked";
        } else if (8589984698L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,has no authority";
        } else if (8589984705L == finisthReason) {
            finisthReasonInfo = "WEBS_ERRORCODE,creat conference fail,site do not support mobile";
        } else if(12884902092L == finisthReason) {
            // Band 3 is not in numeric order here: 12884902089 to 12884902091 are checked near the
            // end. This is harmless because each value is tested once.
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,server licence has expired";
        } else if (12884902093L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online meeting number the server limited";
        } else if (12884902094L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum online client number the server limited";
        } else if(12884902095L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,local time and server time difference too much";
        } else if(12884902096L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,version number do not match";
        } else if(12884902097L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting time expire";
        } else if(12884902098L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been closed or deleted";
        } else if(12884902099L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,configure error";
        } else if(12884902100L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,no meeting server";
        } else if(12884902112L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,not connected to the server";
        } else if(12884902113L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,uncovered resource conflict";
        } else if(12884902114L == finisthReason) {
            finisthReasonInfo= "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 1";
        } else if(12884902115L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating server failed 2";
        } else if(12884902116L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 1";
        } else if(12884902117L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,authenticating user failed 2";
        } else if(12884902118L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,database connection failed";
        } else if(12884902119L == finisthReason) {
            // These two texts carry the MSERVER_REQ_RESULT prefix although they sit among
            // left-reason codes.
            finisthReasonInfo = "SDEMP_ERRORCODE_MSERVER_REQ_RESULT,no aio server";
        } else if(12884902120L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_MSERVER_REQ_RESULT,time out";
        } else if(12884941908L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,conference does not exist";
        } else if(12884941909L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile meeting number the site limited";
        } else if(12884941910L == finisthReason || 12884902122L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the meeting limited";
        } else if(12884941911L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,exceeds the maximum meanwhile online client number the site limited";
        } else if (12884941912L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting is closed";
        } else if (12884941913L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,site has set that can join meeting only after host join";
        } else if(12884941914L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,can not join before predetermined time";
        } else if(12884941915L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,meeting has been locked";
        } else if(12884941916L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in meeting";
        } else if(12884941917L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,web max bystander number in site";
        } else if(12884902089L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,connect failed";
        } else if(12884902090L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,host left meeting";
        }else if(12884902091L == finisthReason || 12884902123L == finisthReason) {
            finisthReasonInfo = "SDEMP_ERRORCODE_SDEMP_LEFT_REASON,another user join in using duplicated uid";
            reason = "2";
        } else {
            // The text is empty rather than null, so index 1 can be used without a null check;
            // reason stays "3".
            finisthReasonInfo = "";
        }
        // Returns a new array on each call. For example, 4294967300L gives {"1",
        // "APP_ERRORCODE,initiative exit conference"}, and 8589984595L gives {"3",
        // "WEBS_ERRORCODE,join conference fail,incorrect password"}.
        return new String[]{reason, finisthReasonInfo};
    }
}
