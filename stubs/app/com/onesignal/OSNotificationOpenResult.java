// Stand-in for the OneSignal push SDK's OSNotificationOpenResult: the app's handler reads nothing
// from it, so it carries nothing.
package com.onesignal;

public class OSNotificationOpenResult {
}
