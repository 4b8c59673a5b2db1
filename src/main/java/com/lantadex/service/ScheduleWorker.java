/*
 * WorkManager job that, when run, loads a stored schedule by the id passed in its input data and
 * shows a notification for it. The id comes from the "schedule_id" key, ScheduleDbHelper loads the
 * row, and NotificationHelper builds the notification.
 */
package com.lantadex.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lantadex.database.ScheduleDbHelper;
import com.lantadex.models.ScheduleModel;
import com.lantadex.util.NotificationHelper;

public class ScheduleWorker extends Worker {



    public ScheduleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {

            Log.i("WorkManager", "Work has been Done : "+System.currentTimeMillis());

            Data inputData = getInputData();
            // getInt returns 9999 when the input carries no "schedule_id" entry.
            int scheduleId = inputData.getInt("schedule_id", 9999);

            ScheduleDbHelper scheduleDbHelper = new ScheduleDbHelper(getApplicationContext());
            ScheduleModel scheduleModel = scheduleDbHelper.getScheduleById(scheduleId);
            NotificationHelper.showScheduleNotification(getApplicationContext(),scheduleModel);

            // Indicate whether the work finished successfully with the Result
            return Result.success();

        }catch (Exception e){
            // Any exception from the lookup or the notification ends the work as failed rather
            // than retried.
            e.printStackTrace();
            return Result.failure();
        }
    }

}
