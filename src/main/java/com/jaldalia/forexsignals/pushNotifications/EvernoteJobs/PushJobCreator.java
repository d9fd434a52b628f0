/*
 * Factory the android-job library calls with a stored job's tag; it returns a new CheckPairsJob
 * for CheckPairsJob.TAG and null for any other tag.
 */
package com.jaldalia.forexsignals.pushNotifications.EvernoteJobs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class PushJobCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case CheckPairsJob.TAG:
                return new CheckPairsJob();
            default:
                return null;
        }
    }
}
