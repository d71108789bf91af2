/*
 * Exposes the chat engine to bound clients through the AIDL binder interface, passing login,
 * connect, push-callback registration, close and background-state calls straight on to the
 * EChatManager. The three packet methods each build a MsgRequest from a PacketUtil packet and give
 * it to the manager, and each returns early when storage reports inComplete. sendPacket and
 * asyncSendPacket are fire-and-forget and use the caller's own callback. send instead blocks the
 * binder thread until its private callback fills a one-slot reply array or thirty seconds pass.
 */
package com.talvetor.echat.service;

import android.os.RemoteException;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.client.EChatResponse;
import com.talvetor.echat.core.EChatManager;
import com.talvetor.echat.sdk.ICallback;
import com.talvetor.echat.sdk.IEChatInterface;
import com.talvetor.echat.sdk.IPushCallBack;
import com.talvetor.echat.ss.server.netty.PacketUtil;
import com.talvetor.echat.storage.StorageManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class EChatInterfaceStub extends IEChatInterface.Stub {
    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatInterfaceStub.class);
    private EChatManager manager;
    private StorageManager storage = StorageManager.getInstance();

    /**
     * Shared by every send() call and its response callback. Each call's reply is read and written
     * only while this lock is held.
     */
    public final ReentrantLock lock = new ReentrantLock();

    public EChatInterfaceStub(EChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void login(String userId, String token,String resourceId) throws RemoteException {
        // resourceId reaches the manager only through storage, which runs before login.
        manager.storage(userId,token,resourceId);
        manager.login(userId,token);
    }

    @Override
    public void connect(String ip, int port) throws RemoteException {
        // connect takes no arguments, so the address must be stored through storageQ before it is
        // called.
        manager.storageQ(ip,port);
        manager.connect();
    }

    @Override
    public void registerPushCallBack(IPushCallBack pushCallBack) {
        manager.registerPushCallBack(pushCallBack);
    }

    @Override
    public void getInfo() throws RemoteException {


    }

    @Override
    public void sendPacket(int type, String data, ICallback callback) throws RemoteException {

        // When storage reports inComplete the request is dropped and the caller's callback is
        // never invoked.
        if(storage.inComplete()){
            return;
        }

        MsgRequest mr = new MsgRequest();
        mr.setRequest(PacketUtil.createDefaultPacket(type, data));
        mr.setResponseCB(callback);
        manager.send(mr);

    }

    @Override
    public void asyncSendPacket(int type, String data, ICallback callback) throws RemoteException {

        if(storage.inComplete()){
            return;
        }

        MsgRequest mr = new MsgRequest();
        // Differs from sendPacket only in building the packet with createDefaultPacketNeedAck.
        mr.setRequest(PacketUtil.createDefaultPacketNeedAck(type, data));
        mr.setResponseCB(callback);
        manager.send(mr);

    }

    @Override
    public String send(int type, String data) throws RemoteException {
        if(storage.inComplete()){
            return null;
        }

        // The one-element array lets the anonymous callback write a result that this method reads
        // after waiting, and the Condition from the shared lock links the two.
        final String[] reply = new String[1];
        final Condition done = lock.newCondition();
        MsgRequest mr = new MsgRequest();
        mr.setRequest(PacketUtil.createDefaultPacket(type, data));
        mr.setResponseCB(new ICallback.Stub() {
            @Override
            public void handleMessage(int resultCode, String msg) throws RemoteException {
                lock.lock();
                try {
                    // Only result code 0 is parsed. Any other code sets the reply to null.
                    if(resultCode == 0) {
                        EChatResponse response = EChatResponse.toResponse(msg);
                        reply[0] = response.getStrData();
                    }else {
                        reply[0] = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    reply[0] = null;
                }finally {
                    // signal runs in finally, so the waiting send call is woken even after a parse
                    // failure; it resumes once unlock lets it take the lock again.
                    done.signal();
                    log.e("lock signal()...");
                    lock.unlock();
                }
            }
        });

        String value = null;
        try {
            // The lock is taken before manager.send, so a callback that fires at once blocks on
            // lock() until await releases the lock, and its signal cannot arrive before anyone is
            // waiting.
            lock.lock();
            manager.send(mr);
            log.e("lock await()...");
            // await returns on signal or after 30 seconds; the timeout result is ignored and value
            // takes whatever reply[0] holds, null if the callback has not run. An interrupt skips
            // the assignment, so null is returned.
            done.await(30, TimeUnit.SECONDS);
            value = reply[0];
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            lock.unlock();
        }
        return value;

    }

    @Override
    public void close() throws RemoteException {
        manager.close();

    }

    @Override
    public void isBackground(boolean isBackground) {
        manager.notifyWorker(isBackground);
    }


}
