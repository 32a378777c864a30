/*
 * Stand-in for the app update library (com.vector.update_app), which no reachable registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.vector.update_app;

/**
 * What UpdateAppManager.checkNewApp reports, in this order: onBefore, onAfter once the server has
 * answered, then hasNewApp or noNewApp.
 */
public abstract class UpdateCallback {

    /**
     * Turns the server's answer into the bean; hasNewApp follows when its update is "Yes".
     */
    protected abstract UpdateAppBean parseJson(String json);

    public abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public abstract void noNewApp(String error);

    public abstract void onBefore();

    public abstract void onAfter();
}
