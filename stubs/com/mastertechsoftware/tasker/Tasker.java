// Stand-in for the unserved mastertechsoftware Tasker library: runs the added tasks in order on the calling thread.
package com.mastertechsoftware.tasker;

import java.util.ArrayList;
import java.util.List;

public class Tasker {
    private final List<DefaultTask> tasks = new ArrayList<>();

    public static Tasker create() {
        return new Tasker();
    }

    public Tasker addTask(DefaultTask task) {
        tasks.add(task);
        return this;
    }

    public void run() {
        for (DefaultTask task : tasks) {
            task.run();
        }
    }
}
