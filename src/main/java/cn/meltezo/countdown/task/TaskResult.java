/*
 * Holds the value a task produces; data stays null until setData is called.
 */
package cn.meltezo.countdown.task;

import android.os.Bundle;

public class TaskResult<Data> {
    private Data data;
    private Bundle extras = new Bundle();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
