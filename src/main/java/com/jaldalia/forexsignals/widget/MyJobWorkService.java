/*
 * JobService that drains its queued work items on a thread-pool AsyncTask and refreshes the trend
 * widget once per item. onStartJob starts a CommandProcessor over the job's parameters and keeps
 * the job running. The processor dequeues items until none remain or it is cancelled. Around each
 * refresh it shows an ongoing notification with id 100, and it completes each item afterwards.
 * onStopJob cancels the current processor, and onDestroy removes the notification.
 */
package com.jaldalia.forexsignals.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.activity.MainActivity;

public class MyJobWorkService extends JobService {
    public static String CHANNEL_ID = "MyJobWorkService_channelID";

    private NotificationManager mNM;
    /**
     * Processor from the latest onStartJob; onStopJob cancels this one.
     */
    private CommandProcessor mCurProcessor;

    @Override
    public void onCreate() {
        mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        hideNotification();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Dequeue the pending work on an async task.
        mCurProcessor = new CommandProcessor(params);
        mCurProcessor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Returning true keeps the job alive while the task runs; the job ends once dequeueWork
        // returns null and every dequeued item has been completed.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        mCurProcessor.cancel(true);
        // Cancel interrupts the task, whose loop stops at its next isCancelled check; returning
        // true asks the system to run the job again later.
        return true;
    }

    private void showNotification(String title) {
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_mark_all)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(title)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(pendingIntent);

        builder.setOngoing(true);
        // Id 100 is what hideNotification cancels, so both must stay the same.
        mNM.notify(100, builder.build());
    }

    private void hideNotification() {
        mNM.cancel(100);
    }

    final class CommandProcessor extends AsyncTask<Void, Void, Void> {
        private final JobParameters mParams;

        CommandProcessor(JobParameters params) {
            mParams = params;
        }

        @Override
        protected Void doInBackground(Void... params) {
            while (true) {
                if (isCancelled()) {
                    break;
                }
                // Pull work out of the JobReceiver.  If null, we have run out of work.
                JobWorkItem work = mParams.dequeueWork();
                if (work == null) {
                    break;
                }
                showNotification(getResources().getString(R.string.data_is_refreshing));

                TrendWidget tw = new TrendWidget();
                // refreshData starts its own thread and returns at once, so the notification is
                // hidden and the item completed without waiting for the download to finish.
                tw.refreshData(getApplicationContext());

                hideNotification();

                // Tell the system that we are done with this work, so it can schedule
                // the next piece.
                mParams.completeWork(work);
            }
            return null;
        }
    }
}
