// Stand-in for the OneSignal push SDK's OSSubscriptionState: LoginActivity reads only userId, the
// push token, which is null while nothing is subscribed (always, in the stand-in).
package com.onesignal;

public class OSSubscriptionState {

    public String getUserId() {
        return null;
    }
}
