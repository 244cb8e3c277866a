// Stand-in for the Fabric SDK: with(Context, Kit...) starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
