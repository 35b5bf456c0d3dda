package com.lanlarel.amprolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.picasso.PicassoProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.lanlarel.amprolite.activitys.DropDownActivity;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server that the tests start in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startHost() {
        StubServer.start(URI.create(ServicesApi.string_localUrlImageLoad).getPort());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Signs the seeded user in against the stub server and stores the session as login does. */
    protected void signIn(String mobile, String password) throws Exception {
        JSONObject reply = new ServicesApi(app).loginUserNew(mobile, "1001", password, "", "", "", "", "", "", "", "0", "0");
        JSONObject data = reply.getJSONArray("Data").getJSONObject(0);
        PreferencesUtils.write("org_id", "1001");
        PreferencesUtils.write("check_login", true);
        PreferencesUtils.write("token_id", data.getString("TokenId"));
        PreferencesUtils.write("user_id", data.getString("UserId"));
        PreferencesUtils.write("user_name", data.getString("UserName"));
        PreferencesUtils.write("user_pic", data.getString("Pic"));
        PreferencesUtils.write("home_lat", data.getString("HomeLat"));
        PreferencesUtils.write("home_lng", data.getString("HomeLng"));
        PreferencesUtils.write("key_geofenceenable", data.getBoolean("GEOFense"));
        PreferencesUtils.write("user_info", reply.toString());
    }

    protected void signIn() throws Exception {
        signIn("9876543210", "Pass@123");
    }

    /** Adds a copy of seeded sales channel copyOf under a new id, with the fields given as name, value pairs; returns the id. */
    protected static int addChannel(int copyOf, Object... fields) {
        synchronized (StubServer.class) {
            JsonArray channels = StubServer.db().getAsJsonArray("salesChannels");
            com.google.gson.JsonObject channel = null;
            int id = 0;
            for (JsonElement c : channels) {
                id = Math.max(id, c.getAsJsonObject().get("SalesChannelId").getAsInt());
                if (c.getAsJsonObject().get("SalesChannelId").getAsInt() == copyOf) channel = c.getAsJsonObject().deepCopy();
            }
            channel.addProperty("SalesChannelId", ++id);
            for (int i = 0; i < fields.length; i += 2) channel.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
            channels.add(channel);
            return id;
        }
    }

    /** Adds a user like the main one (no supervisor, no viewers) for a test that changes its account. */
    protected static void addUser(String mobile, String password, boolean changeRequired) {
        synchronized (StubServer.class) {
            JsonArray users = StubServer.db().getAsJsonArray("users");
            int id = 0;
            for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("UserId").getAsInt());
            com.google.gson.JsonObject user = users.get(0).getAsJsonObject().deepCopy();
            user.addProperty("UserId", id + 1);
            user.addProperty("MobileNo", mobile);
            user.addProperty("Password", password);
            user.addProperty("IsPasswordChangeRequired", changeRequired);
            user.addProperty("SupervisorId", 0);
            user.add("Viewers", new JsonArray());
            users.add(user);
        }
    }

    /** Reports a position as the GPS would. */
    protected void moveTo(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the main looper until the condition holds: server calls run on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The server changes its data under this lock while it answers.
            synchronized (StubServer.class) {
                if (condition.getAsBoolean()) return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no server call (AsyncTask) is queued or running and every result has been delivered. */
    public static void drainTasks() {
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        try {
            Field active = serial.getClass().getDeclaredField("mActive");
            active.setAccessible(true);
            waitFor(() -> {
                synchronized (serial) {
                    try {
                        return active.get(serial) == null && shadowOf(Looper.getMainLooper()).isIdle();
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** No test leaves a server call running that would deliver into the next one. */
    @After
    public void finishTasks() {
        drainTasks();
    }

    /** The next screen that activity started, checked and brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> out = new ArrayList<>();
            collect(list.getChildAt(i), out);
            if (out.contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Sets a recording item listener through setListener, taps the row that shows text and checks the tap reached it. */
    public static void assertTapReported(RecyclerView list, String text, Consumer<MyClickListener> setListener) {
        List<Integer> tapped = new ArrayList<>();
        setListener.accept(new MyClickListener() {
            public void onItemClick(int position, View v) { tapped.add(position); }
            public void onItemLongClick(int position, View v) { }
            public void onLoadMore() { }
        });
        View tappedRow = row(list, text);
        tappedRow.performClick();
        assertEquals(List.of(list.getChildAdapterPosition(tappedRow)), tapped);
    }

    /** Answers the picker (DropDownActivity) the caller started for a result by tapping the row that shows name. */
    public static void pick(Activity caller, String name) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(DropDownActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvDropDown);
        waitFor(() -> row(list, name) != null);
        row(list, name).performClick();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The texts a person sees on a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
