// Stand-in for the Paper storage library: init(Context) picks the folder under the app's files,
// book() hands out the store that keeps each object there.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return new Book(dir);
    }
}
