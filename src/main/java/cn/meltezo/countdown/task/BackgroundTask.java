/*
 * Runs doInBackground on one thread that all tasks share, then posts onPostExecute to the main
 * thread after delayMillis. Each instance can run only once.
 */
package cn.meltezo.countdown.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务类，返回数据范型，默认在主线程回调结果
 */
public abstract class BackgroundTask<D> {
    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    TaskResult<D> result;
    private boolean started = false;
    int delayMillis = 0;//获取结果的延时，如果需要显示Loading，需适当设置时间来显示


    private Runnable startRunnable = new StartTaskRunnable(this);
    Runnable finishRunnable = new DeliverResultRunnable(this);

    public synchronized void execute() {
        // A second execute on the same instance throws; create a new task to run again.
        if (started) throw new RuntimeException("isRunned");
        started = true;
        EXECUTOR.execute(startRunnable);
    }

    protected abstract TaskResult<D> doInBackground(TaskResult<D> result);

    protected void onPostExecute(TaskResult<D> result) {
    }
}
