/*
 * Delivers the owner's stored result to onPostExecute; it is posted to the main thread.
 */
package cn.meltezo.countdown.task;

class DeliverResultRunnable implements Runnable {
    final BackgroundTask owner;

    DeliverResultRunnable(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onPostExecute(owner.result);
    }
}
