package com.galrelor.Handler.runnable;

/**
 * A piece of work to run, usually on the UI thread through Run.
 */
public interface Action {

    void call();
}
