/*
 * On the executor thread, fills a fresh TaskResult through doInBackground, stores it on the owner,
 * then schedules delivery on the main thread.
 */
package cn.meltezo.countdown.task;

class StartTaskRunnable implements Runnable {
    final BackgroundTask owner;

    StartTaskRunnable(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.result = owner.doInBackground(new TaskResult());
        BackgroundTask.MAIN_HANDLER.postDelayed(owner.finishRunnable, owner.delayMillis);
    }
}
