/*
 * Runs one background loop that keeps the connection and login up and then takes jobs from a
 * priority queue. Each pass, while the network is up, it reconnects when the channel is inactive
 * and an address is stored, pausing through frozen() after a round of three failed tries, then
 * logs in if credentials exist and waits on the shared condition up to 30 s for setLogin to
 * signal. It then blocks on mWaitingQueue.take(); Job orders by what, so RECONNECTION jobs come
 * out before LOGIN and LOGIN before SENDING. The static lock and condition are shared with
 * TimeOutWatcher, which waits on them for login too.
 */
package com.talvetor.echat.core.worker;

import android.util.SparseArray;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.NetworkUtil;
import com.talvetor.echat.core.EChatHandler;
import com.talvetor.echat.core.channel.EChatChannel;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.user.UserFastLoginDO;
import com.talvetor.echat.ss.server.netty.PacketUtil;
import com.talvetor.echat.storage.StorageManager;

import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 消息轮循线程
 * 主要功能有
 * 1，轮循从{@link #mWaitingQueue}队列中取消息，并发送请求
 * 2. 建立长连接{@link #checkConnect }，登录{@link #checkLogin}
 */
public class EChatWorker extends Thread {
    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatWorker.class);

    private static final int UINT = 1000;
    private static final int ONE_MIN = 60 * UINT;


    /**
     * Static so TimeOutWatcher can wait on the same condition; setLogin signals every waiter.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    /**
     * Starts at a random value from 10000 to 19999; ids come from incrementAndGet, so the first id
     * is one above it.
     */
    private AtomicInteger messageId = new AtomicInteger((int) (Math.random() * 10000) + 10000);
    private StorageManager storage = StorageManager.getInstance();
    private volatile boolean stopped = false;
    private EChatChannel mChannel;

    /**
     * Count of consecutive failed reconnect rounds; reset to 0 after a success and used by
     * waitTime() to pick the pause.
     */
    private volatile int mReconnectCount = 0;

    private volatile boolean isBackground = false;

    private PriorityBlockingQueue<Job> mWaitingQueue;


    public EChatWorker(String name, EChatHandler handler) {
        super(name);
        mWaitingQueue = new PriorityBlockingQueue<Job>();
        mChannel = new EChatChannel(this, handler);
    }


    @Override
    public void run() {
        Job job;
        for (; ; ) {
            // destory() sets stopped and interrupts; the interrupt breaks take() or wait(), and
            // this check then ends the loop.
            if (stopped) {
                break;
            }
            try {
                if (NetworkUtil.isConnected()) {
                    // Reconnects only when the channel is down and an ip and nonzero port are
                    // stored; otherwise the loop goes on to login and the queue.
                    if (!checkConnect() && canConnect()) {
                        if (reconnect()) {
                            mReconnectCount = 0;
                            clearReconnectionJob();
                        } else {
                            //睡眠，延迟执行发送长连接请求
                            mReconnectCount++;
                            frozen();
                            // Skips login and the queue so the next pass tries to connect again
                            // after the pause.
                            continue;
                        }
                    }
                    if (!checkLogin() && canLogin()) {
                        lock.lock();
                        try {
                            log.i("login result--- running");
                            boolean loginResult = loginSync();
                            if (loginResult) {
                                // Waits only if the login packet was written; setLogin ends the
                                // wait early, and after 30 s the loop moves on in any state.
                                condition.await(30, TimeUnit.SECONDS);
                            }
                            log.i("login result--- " + checkLogin());
                        } finally {
                            lock.unlock();
                        }
                        if (checkLogin()) {
                            clearLoginJob();
                        }

                    }
                }
                // Blocks until a job arrives, so connection and login are checked again only after
                // each job is handled.
                job = mWaitingQueue.take();
                if (job.what == Job.RECONNECTION) {
                    log.i("take-connect--job");
                    prepareConnect(job);
                } else if (job.what == Job.LOGIN) {
                    log.i("take-login--job");
                    prepareLogin(job);
                } else if (job.what == Job.SENDING) {
                    log.i("take-sending--job");
                    sendRequest((MsgRequest) job.obj);
                }
                // Returns the job to Job's pool, which clears its fields; it must not be used
                // after this.
                job.recycle();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    private void prepareConnect(Job job) {
    }

    private boolean checkConnect() {
        return mChannel.isActive();
    }

    private boolean canConnect() {
        return storage.getIp() != null && storage.getPort() != 0;
    }

    private void frozen() throws InterruptedException {
        synchronized (this) {
            log.e("EChatWorker --> wait...");
            wait(waitTime());
            log.e("EChatWorker --> running...");
        }
    }

    /**
     * Makes up to three attempts back to back with no delay; each connect() closes the previous
     * socket first.
     */
    private boolean reconnect() throws InterruptedException {
        boolean connect = false;
        int retryCount = 0;
        while (retryCount < 3) {
            connect = mChannel.connect();
            if (connect) {
                break;
            }
            retryCount++;
        }
        return connect;
    }

    /**
     * Removes RECONNECTION jobs from the head only; since they sort first, it stops at the first
     * job of another type or an empty queue.
     */
    private void clearReconnectionJob() {
        Job job;
        while (true) {
            job = mWaitingQueue.peek();
            if (job == null) {
                break;
            }
            log.i("clearReconnectionJob");
            if (job.what == Job.RECONNECTION) {
                mWaitingQueue.remove(job);
            } else {
                break;
            }
        }
    }


    public void closeConnect() {
        mChannel.close();
    }


    private void prepareLogin(Job job) {

    }

    private boolean canLogin() {
        return storage.getName() != null && storage.getToken() != null;
    }

    private boolean checkLogin() {
        return mChannel.isLogin();
    }

    private boolean loginSync() {
        UserFastLoginDO obj = new UserFastLoginDO();
        // The jid is the stored name and the resource id joined by a slash.
        obj.setJid(storage.getName() + "/" + StorageManager.getInstance().getResourceID());
        obj.setToken(storage.getToken());
        Packet packet = PacketUtil.createDefaultPacket(obj);
        packet.getHeader().setMessageId(messageId.incrementAndGet());
        packet.setStrData(obj.toJSONString());
        return mChannel.login(packet);
    }

    /**
     * Works like clearReconnectionJob for LOGIN jobs; a RECONNECTION job at the head stops it
     * before any LOGIN job is reached.
     */
    private void clearLoginJob() {
        Job job;
        while (true) {
            job = mWaitingQueue.peek();
            if (job == null) {
                break;
            }
            log.i("clearLoginJob");
            if (job.what == Job.LOGIN) {
                mWaitingQueue.remove(job);
            } else {
                break;
            }
        }
    }


    private void sendRequest(MsgRequest request) {
        mChannel.send(request);
    }


    public int getConnectCount() {
        return mReconnectCount;
    }

    /**
     * Wakes a thread paused in frozen() when the app returns to the foreground after at least one
     * failed reconnect round, so the next attempt skips the rest of the pause.
     */
    public void notifyWorker(boolean isBackground) {
        log.d("app is background : " + isBackground);
        this.isBackground = isBackground;
        if (!isBackground && getConnectCount() > 0) {
            synchronized (this) {
                notify();
                log.e("EChatWorker --> notify...");
            }
        }
    }


    /**
     * In the background the pause grows with the failure count: 1 to 7 gives 10 s, 8 to 13 gives
     * 60 s, 14 to 20 gives 5 min, above 20 gives 10 min; in the foreground it is 500 ms. For
     * example, the ninth failed round in the background waits 60 s.
     */
    private long waitTime() {
        long waitTime;
        if (isAppBackground()) {
            if (mReconnectCount > 20) {
                waitTime = 10 * ONE_MIN;
                log.e("wait time: 10分钟");
            } else if (mReconnectCount > 13) {
                waitTime = 5 * ONE_MIN;
                log.e("wait time: 5分钟");
            } else {
                if (mReconnectCount > 7) {
                    waitTime = ONE_MIN;
                } else {
                    waitTime = 10 * UINT;
                }
                log.e("wait time: " + ((mReconnectCount <= 7) ? 10 : 60) + "秒");
            }
        } else {
            waitTime = 500;
            log.e("wait time: 500毫秒");
        }
        return waitTime;

    }

    private boolean isAppBackground() {
        log.e("is background: " + isBackground);
        return isBackground;
    }

    /**
     * Gives SENDING jobs whose id is 0 the next message id before queueing, so the request has its
     * id when the worker sends it.
     */
    public void put(Job job) {
        if (job.what == Job.SENDING) {
            MsgRequest req = (MsgRequest) job.obj;
            if (req.getMessageId() == 0) {
                req.setMessageId(messageId.incrementAndGet());
            }
        }
        mWaitingQueue.put(job);
    }

    /**
     * Ends the loop after its current step; the interrupt breaks a blocking take(), wait() or
     * await().
     */
    public void destory() {
        stopped = true;
        interrupt();
    }

    /**
     * Sets the channel flag first, then signals under the lock so the login wait in run() and
     * TimeOutWatcher's waiters see the new value.
     */
    public void setLogin(boolean isLogin) {
        mChannel.setLogin(isLogin);
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }


    public SparseArray<MsgRequest> getSendingQueue() {
        return mChannel.getmSendingMap();
    }

    /**
     * Synchronized on the worker, the same monitor frozen() waits on; wait() releases it while
     * paused.
     */
    public synchronized void remove(int messageId) {
        SparseArray<MsgRequest> mSendingMap = getSendingQueue();
        if (mSendingMap != null && mSendingMap.size() > 0) {
            mSendingMap.remove(messageId);
        }
    }

    public Queue<Integer> getLoginQueue() {
        return mChannel.getLoginQueue();
    }

    /**
     * messageId is boxed here, so remove deletes one matching id from the queue.
     */
    public synchronized void removeQ(int messageId) {
        Queue<Integer> loginQueue = getLoginQueue();
        if (loginQueue.contains(messageId)) {
            loginQueue.remove(messageId);
        }

    }
}
