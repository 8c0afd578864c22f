// Stand-in for the web-app module's EventBus event telling whether the app went to the foreground
// (true) or the background (false).
package com.xms.webapp.eventbus;

public class ForeOrBackEvent {

    private final boolean foreground;

    public ForeOrBackEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
