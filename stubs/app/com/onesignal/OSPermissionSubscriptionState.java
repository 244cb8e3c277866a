// Stand-in for the OneSignal push SDK's OSPermissionSubscriptionState: LoginActivity reads only
// subscriptionStatus from it.
package com.onesignal;

public class OSPermissionSubscriptionState {

    private final OSSubscriptionState subscriptionStatus = new OSSubscriptionState();

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
