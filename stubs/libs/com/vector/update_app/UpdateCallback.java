package com.vector.update_app;

/**
 * Stand-in for update-app 3.3.x (com.vector.update_app): the steps of
 * {@link UpdateAppManager#checkNewApp}, all called on the main thread.
 */
public abstract class UpdateCallback {

    /**
     * Turns the server's reply into the answer.
     */
    protected abstract UpdateAppBean parseJson(String json);

    /**
     * There is a new version; by default the update dialog is shown.
     */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /** Before the request. */
    protected void onBefore() {
    }

    /** After the reply or the error. */
    protected void onAfter() {
    }

    /** No new version, or the check failed. */
    protected void noNewApp() {
    }
}
