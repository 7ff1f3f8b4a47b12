/*
 * Lets callers inject dependencies into an object or reach the graph.
 */
package me.welretor.reactsdk;

import dagger.ObjectGraph;

/**
 * Gives access to the app's object graph.
 */
public interface GraphInjector {
    void inject(Object o);

    ObjectGraph getObjectGraph();
}
