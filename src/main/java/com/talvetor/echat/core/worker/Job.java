package com.talvetor.echat.core.worker;

/**
 * 任务实体
 *
 * The Job class contains a what field // job类型
 * and the data.
 */

public class Job implements Comparable<Job> {

    public static final int RECONNECTION = 0;
    public static final int LOGIN = 1;
    public static final int SENDING = 2;

    /**
     * Pooled jobs form a singly linked list through next. At most 50 are kept; extra recycled jobs
     * are dropped.
     */
    private static final int MAX_POOL_SIZE = 50;

    private static Job sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;


    public int what;
    public int arg0;
    public int arg1;
    public Object obj;


    public String arg2;
    public String arg3;

    /**
     * 借用对象池，避免大量创建 Job 对象，并可以避免 Job 对象内存的反复申请与释放
     *
     * @return 可用的 Job 对象
     */
    public static Job obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                Job m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new Job();
    }


    /**
     * 将该 Job 放回对象池
     * 不是所有的 Job 对象都必须 recycle，如果 Job 对象不用就可以不 recycle。
     * 回收的对象最大不超过 MAX_POOL_SIZE。
     */
    public void recycle() {
        // Fields are cleared even when the pool is full, so a recycled job is always blank.
        what = 0;
        arg0 = 0;
        arg1 = 0;
        arg2 = null;
        arg3 = null;
        obj = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public int compareTo(Job another) {
        // Ordering uses what alone. Jobs of equal kind have no guaranteed order in the priority
        // queue.
        return what < another.what ? -1 : (what == another.what ? 0 : 1);
    }


    private Job next;
}
