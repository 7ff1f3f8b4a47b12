// Stand-in for the unserved mastertechsoftware Tasker library: one unit of work.
package com.mastertechsoftware.tasker;

public abstract class DefaultTask {
    public abstract Object run();
}
