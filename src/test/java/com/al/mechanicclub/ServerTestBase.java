package com.al.mechanicclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.al.mechanicclub.model.User;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.login.LoginActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in for each test and points the app at it; helpers drive screens as a
 * user does and wait for the answers that Retrofit delivers on the main looper.
 */
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop();
    }

    /** The server's live record in list whose key holds value. */
    protected JsonObject seed(String list, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + value);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity that from starts, checks its class and creates it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        await(type.getSimpleName() + " to start", () -> {
            // Skips the permission requests that BaseActivity starts.
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() == null) {
            }
            return started[0] != null;
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Signs in a MECHANIC or REBORER and opens the screen of a home tile. */
    public static <T extends Activity> T openFromHome(String user, String password, int tile, Class<T> screen) {
        HomeActivity home = signIn(user, password, HomeActivity.class);
        home.findViewById(tile).performClick();
        return next(home, screen);
    }

    /** Signs in from the sign-in form and creates the screen that the app opens next. */
    public static <T extends Activity> T signIn(String userName, String password, Class<T> landing) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, userName);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, landing);
    }

    /**
     * Waits for the user list that a user type asks for. The type's listener may run more than
     * once, each time asking for the list again: it returns once the answers have stopped coming.
     */
    public static void awaitUserList(Spinner users) {
        await("the user list", () -> users.getCount() > 1);
        Object[] list = {users.getAdapter()};
        long[] since = {System.currentTimeMillis()};
        await("the user list to settle", () -> {
            if (users.getAdapter() != list[0]) {
                list[0] = users.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /** On a staff sign-in's user choice, picks the first AO, the user type and the user of sapCode, and opens HomeActivity. */
    public static HomeActivity selectUser(SelectUserActivity select, String userType, String sapCode) {
        Spinner ao = select.findViewById(R.id.sp_select_ao);
        Spinner type = select.findViewById(R.id.sp_select_user_type);
        Spinner users = select.findViewById(R.id.sp_user_list);
        await("the AO list", () -> ao.getCount() > 1);
        Object emptyList = users.getAdapter();
        ao.setSelection(1);
        // Choosing the AO resets the user list; the user type follows once that is done.
        await("the AO choice", () -> users.getAdapter() != emptyList);
        for (int i = 0; i < type.getCount(); i++) {
            if (type.getItemAtPosition(i).toString().equals(userType)) type.setSelection(i);
        }
        awaitUserList(users);
        for (int i = 1; i < users.getCount(); i++) {
            if (sapCode.equals(((User) users.getItemAtPosition(i)).getSapCode())) users.setSelection(i);
        }
        await("the user choice", () -> users.getSelectedItemPosition() > 0);
        select.findViewById(R.id.btn_submit).performClick();
        return next(select, HomeActivity.class);
    }
}
