package com.ixradex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.WelcomeActivity;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the program as its user does: from WelcomeActivity, against the stand-in server on the
 * host of the app's setting (res/values/config.xml dev_api_host). Helpers wait on the paused main
 * looper while the app's HTTP calls come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** Each test is a fresh install in a new process: the app's static user state, cached preferences and bus listeners go. */
    @Before
    public void freshInstall() throws Exception {
        newProcess();
        java.lang.reflect.Field f = com.ixradex.util.SPHelper.class.getDeclaredField("instances");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
        for (String name : new String[]{"areaName", "areaCode"}) {
            java.lang.reflect.Field city = com.ixradex.util.CityHelper.class.getDeclaredField(name);
            city.setAccessible(true);
            city.set(null, null);
        }
        java.lang.reflect.Field bus = com.ixradex.bus.RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(com.ixradex.bus.RxBus.getInstance(), new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create()));
        System.clearProperty("stub.location"); // no location fix unless a test sets where the phone is
    }

    /**
     * Lets the answers still on their way arrive (up to 5 s) and draws the frames they and the test's last step asked
     * for while its app still runs, so that none is left for the next test's start.
     */
    @After
    public void drawPendingFrames() throws Exception {
        okhttp3.Dispatcher calls = com.ixradex.net.netutils.HttpUtil.okHttpClient.dispatcher();
        for (long end = System.currentTimeMillis() + 5000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** What a restart of the process forgets (preferences stay). */
    static void newProcess() {
        Const.setIsLogin(false);
        Const.USER = null;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server.Server.start(PORT);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class of this run
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
        if (admin("Introductory").getAsJsonArray().size() == 0) {
            // what the backend's operators configure: the splash entry the start screen shows
            adminPost("Introductory", new Gson().fromJson("{title:'splash',image:[{picPath:'" + HOST + "/files/splash.png'}]}", JsonObject.class));
        }
    }

    /** A phone number no other test of this run uses. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    // ---- the looper and waiting ----

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until cond holds (the app's HTTP answers arrive on other threads). */
    protected static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(cond.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    // ---- the program's start ----

    /** Starts WelcomeActivity with the permissions granted, passes the guide, and opens the main activity it starts. */
    protected static CarOwnerMainActivity startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the splash to end", () -> welcome.isFinishing()
                || welcome.findViewById(com.ixradex.R.id.guide_viewpager) != null);
        if (!welcome.isFinishing()) {
            ViewPager pager = welcome.findViewById(com.ixradex.R.id.guide_viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick(); // the last page's "enter"
            }
            idle();
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("WelcomeActivity started nothing", next);
        return Robolectric.buildActivity(CarOwnerMainActivity.class, next).setup().get();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    /** The last added fragment of the activity (the screen on top). */
    protected static Fragment top(FragmentActivity activity) {
        java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isAdded() && !all.get(i).isHidden()) return all.get(i);
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        idle();
    }

    // ---- account ----

    /** Registers phone/pwd through the login screen's register link, as a user does (SMS code read from the server). */
    protected static void register(CarOwnerMainActivity a, final String phone, String pwd) throws Exception {
        final String before = captcha(); // an earlier test's; the register screen asks for a new one
        click(a, com.ixradex.R.id.account_register);
        waitUntil("the captcha", () -> captcha() != null && !captcha().equals(before));
        type(a, com.ixradex.R.id.account_register_uname_edt, phone);
        type(a, com.ixradex.R.id.edt_img_code, captcha());
        click(a, com.ixradex.R.id.account_register_vertify_acquire);
        waitUntil("the SMS code", () -> sms(phone) != null);
        type(a, com.ixradex.R.id.account_register_vertify_edt, sms(phone));
        type(a, com.ixradex.R.id.account_register_pwd_edt, pwd);
        View re = a.findViewById(com.ixradex.R.id.account_register_pwd_re_edt);
        if (re != null) ((TextView) re).setText(pwd);
        View cb = a.findViewById(com.ixradex.R.id.account_register_protocol_cb);
        if (cb instanceof android.widget.CheckBox) ((android.widget.CheckBox) cb).setChecked(true);
        click(a, com.ixradex.R.id.account_register_btn);
    }

    /** Starts the app, registers a new user and waits for the main screen with its tabs. */
    protected static CarOwnerMainActivity startLoggedIn(String phone, String pwd) throws Exception {
        final CarOwnerMainActivity a = startApp();
        assertNotNull(fragment(a, AccountLoginFragment.class));
        register(a, phone, pwd);
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        return a;
    }

    // ---- the stand-in server's admin routes ----

    protected static com.google.gson.JsonElement admin(String path) throws Exception {
        return com.google.gson.JsonParser.parseString(http("GET", "/admin/" + path, null));
    }

    /** The latest SMS code sent to phone, or null. */
    protected static String sms(String phone) throws Exception {
        com.google.gson.JsonElement e = admin("codes?phone=" + phone).getAsJsonObject().get("sms");
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    protected static String captcha() throws Exception {
        com.google.gson.JsonElement e = admin("codes").getAsJsonObject().get("captcha");
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    protected static String adminPost(String collection, Object record) throws Exception {
        return http("POST", "/admin/" + collection, new Gson().toJson(record));
    }

    protected static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    // ---- the phone's gallery and crop screens (outside the app) ----

    /** The photo menu's 相册: the gallery returns a picture; a crop screen asked for (the phone's or the app's) is confirmed. */
    protected static void pickFromGallery(Activity host) throws Exception {
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixradex.R.id.btn_two).performClick());
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(galleryPicture(800, 500))));
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        if (crop == null) return;
        if ("com.android.camera.action.CROP".equals(crop.intent.getAction())) { // the phone's crop screen writes where the app asked
            android.net.Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            new java.io.File(out.getPath()).getParentFile().mkdirs();
            java.nio.file.Files.copy(galleryPicture(400, 250).toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, null);
        } else if (crop.intent.getComponent() != null && crop.intent.getComponent().getClassName().equals(com.yalantis.ucrop.UCropActivity.class.getName())) { // the app's own crop screen
            com.yalantis.ucrop.UCropActivity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
            assertTrue(clickText(cropper.getWindow().getDecorView(), "确定"));
            shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        idle();
    }

    /** A picture (w x h jpg) in the phone's gallery. */
    protected static java.io.File galleryPicture(int w, int h) throws Exception {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        java.io.File jpg = new java.io.File(dir, "IMG_" + System.nanoTime() + ".jpg");
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) bi.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8);
        javax.imageio.ImageIO.write(bi, "jpg", jpg);
        return jpg;
    }

    /** Taps the text: the view showing it, or the nearest enclosing view that handles taps (a list row). */
    protected static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View && !(c.getParent() instanceof android.widget.AdapterView)) c = (View) c.getParent();
            if (c.getParent() instanceof android.widget.AdapterView && !c.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                return list.performItemClick(c, list.getPositionForView(c), 0);
            }
            return c.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
