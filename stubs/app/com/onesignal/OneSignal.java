// Stand-in for the OneSignal push SDK (3.x API): the init builder ALRCapp chains, the log level
// call and the subscription state LoginActivity reads. No network; the handler given to init()
// is kept so a test can deliver a tapped notification through getNotificationOpenedHandler().
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public enum LOG_LEVEL { NONE, VERBOSE }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    // No subscription exists in the stand-in, so the user id it carries is null.
    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static NotificationOpenedHandler getNotificationOpenedHandler() {
        return notificationOpenedHandler;
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder disableGmsMissingPrompt(boolean disable) {
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean filter) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        // A builder without a handler leaves the one kept by an earlier init() in place.
        public void init() {
            if (handler != null) {
                notificationOpenedHandler = handler;
            }
        }
    }
}
