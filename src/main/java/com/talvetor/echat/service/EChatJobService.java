/*
 * A JobService that hands itself to a caller through a Messenger, then queues the JobParameters of
 * each started job until that caller asks for them to be finished. onStartCommand sends a Message
 * with what 1000 and obj set to this service back through the "messenger" extra, and the receiver
 * can then use registerClient, scheduleJob and callJobFinished. Each started job stays open until
 * callJobFinished polls it, oldest first.
 */
package com.talvetor.echat.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.client.EChatClient;

import java.util.LinkedList;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EChatJobService extends JobService {

    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatJobService.class);

    private EChatClient mClient;
    private final LinkedList<JobParameters> params = new LinkedList<JobParameters>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start Intent must carry a Messenger under the "messenger" key.
        Messenger callback = intent.getParcelableExtra("messenger");
        Message m = Message.obtain();
        // obj carries the service instance itself, giving the receiver a direct reference to it.
        m.obj = this;
        m.what = 1000;
        try {

            callback.send(m);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        params.add(jobParameters);
        log.i("job start");


        if (mClient != null) {
            mClient.onReceivedStartJob();
        }

        // Returning true keeps the job running after this method returns; it stays open until
        // jobFinished is called for it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        log.i("job stop");
        params.remove(jobParameters);
        // The stopped job is removed from the queue so callJobFinished never finishes it, and
        // false asks the scheduler not to reschedule it.
        return false;
    }



    public void scheduleJob(JobInfo jobInfo) {
        JobScheduler tm = (JobScheduler) this.getSystemService(Service.JOB_SCHEDULER_SERVICE);
        tm.schedule(jobInfo);
    }

    public void registerClient(EChatClient client) {
        mClient = client;
    }

    public void callJobFinished() {
        JobParameters job = params.poll();
        if (job != null) {
            // The true argument asks the scheduler to reschedule the job; with an empty queue
            // nothing happens.
            jobFinished(job, true);
        }
    }
}
