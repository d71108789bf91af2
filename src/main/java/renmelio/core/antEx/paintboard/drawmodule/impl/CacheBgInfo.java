/*
 * Holds one background picture's key, target rect, file path and timestamp; ordering compares
 * timestamps only, so sorting a list puts older pictures first.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.graphics.Rect;

public class CacheBgInfo implements Comparable<CacheBgInfo>{
    public String picKey;
    public Rect rcPos;
    public String filePath;
    public long timeStamp;

    /**
     * Leaves filePath null and timeStamp 0.
     */
    public CacheBgInfo(String picKey,Rect rcPos){
        this.picKey = picKey;
        this.rcPos = rcPos;
    }
    public CacheBgInfo(String picKey,String filePath,Rect rcPos,long timeStamp){
        this.picKey = picKey;
        this.filePath = filePath;
        this.rcPos = rcPos;
        this.timeStamp = timeStamp;
    }

    @Override
    public int compareTo(CacheBgInfo o) {
        return Long.compare(timeStamp, o.timeStamp);
    }
}
