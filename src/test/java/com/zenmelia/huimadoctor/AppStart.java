package com.zenmelia.huimadoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.StubServer;

/**
 * The start: Robolectric is the device. Starts the server stand-in, launches the LAUNCHER activity, then
 * runs the steps of -Dsteps ("type:id_name=text;tap:id_name_or_text;back"), following started activities
 * and results; after each step prints the foreground screen's texts and writes target/screens/NN.png
 * (drawn by Robolectric's native graphics, which run-app turns on where they exist: x86_64).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int shot;

    @Test
    public void run() throws Exception {
        StubServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        open(main.setClassName(pkg, launcher.activityInfo.name), -1);
        settle();
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            perform(step.trim());
            settle();
            show(step.trim());
        }
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("(started " + cls.getSimpleName() + ")");
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.push(requestCode);
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Waits for replies, then follows started and finished activities until nothing changes. */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            AppTestBase.waitForRequests();
            changed = deviceWork();
            ShadowActivity shadow = shadowOf(top());
            // Robolectric keeps one list of the starts of every context: the foreground's, a receiver's, the application's
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null) {
                    open(next.intent, next.requestCode);
                } else {
                    leave(next);
                }
                changed = true;
            } else if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                ShadowActivity doneShadow = shadowOf(done.get());
                if (requestCode >= 0) {
                    shadowOf(top()).receiveResult(done.getIntent(), doneShadow.getResultCode(), doneShadow.getResultIntent());
                }
                done.pause().stop().destroy();
                stack.peek().restart().start().resume();
                changed = true;
            }
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void perform(String step) {
        if (deviceStep(step)) {
            return;
        }
        if (step.equals("back")) {
            top().onBackPressed();
            return;
        }
        String target = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("type:")) {
            String[] kv = target.split("=", 2);
            ((EditText) find(root(), kv[0])).setText(kv[1]);
        } else if (step.startsWith("tap:")) {
            click(find(root(), target));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A shown view whose id name or text is the given one. */
    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() > 0 && name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view == root()) {
            throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getName());
        }
        return null;
    }

    private void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(String step) throws Exception {
        View root = root();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        texts.append(toasts());
        System.out.println("== " + step + " -> " + top().getClass().getName() + "\n" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(view.getId() > 0 ? idName(view) + ": " : "").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<WebView, Integer> webViews = new WeakHashMap<>();
    private ShadowActivity.IntentForResult outside;
    private Activity outsideFrom;
    private long clock = System.currentTimeMillis();
    private int toastsShown;

    /** The device has mounted external storage, and its media player knows the length of what the recorder recorded. */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long length = RecMicToMp3.recordedMillis(ReflectionHelpers.getField(source, "dataSource"));
            return length < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) length, 0);
        });
    }

    /**
     * What the device does by itself before the app moves on: its clock keeps pace with the time that passed, the
     * app's background work ends, asked permissions are granted and pages finish loading. True if it answered one.
     */
    private boolean deviceWork() throws InterruptedException {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        waitForBackgroundWork();
        boolean answeredOne = grantPermissions();
        for (ActivityController<? extends Activity> controller : stack) {
            answeredOne |= finishPageLoads(controller.get().getWindow().getDecorView());
        }
        return answeredOne;
    }

    /** Idles the main looper until no thread of the app or of its image loader has worked for 100 ms (30 s at most). */
    private void waitForBackgroundWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = working() ? 0 : quiet + 1;
        }
    }

    /** Whether a thread other than this one runs, or sleeps in, code of the app or of its image loader. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.zenmelia.") || frame.getClassName().startsWith("com.nostra13.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Grants the permissions that the foreground asked for, as a user who taps "allow". */
    private boolean grantPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        System.out.println("(allowed " + String.join(", ", request.requestedPermissions) + ")");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // a new int[] holds PERMISSION_GRANTED (0) for each
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return true;
    }

    /**
     * A WebView seen for the first time finishes the page it was given, and from then on each page it loads
     * finishes by itself (Robolectric's page load: the page's title is its URL); a reload finishes here. True if
     * a page finished here.
     */
    private boolean finishPageLoads(View view) {
        boolean finished = false;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            Integer reloads = webViews.put(web, shadow.getReloadInvocations());
            if (reloads == null) {
                shadow.performSuccessfulPageLoadClientCallbacks();
            }
            String url = shadow.getLastLoadedUrl();
            if (url != null && (reloads == null || reloads < shadow.getReloadInvocations())) {
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageStarted(web, url, null);
                }
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onReceivedTitle(web, url);
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageFinished(web, url);
                }
                finished = true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finished |= finishPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
        return finished;
    }

    /** A start that leaves the app (but the permission request, which grantPermissions answers); one that waits for a result stays open until pick: answers it. */
    private void leave(ShadowActivity.IntentForResult request) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            return;
        }
        System.out.println("(outside the app: " + request.intent + ")");
        if (request.requestCode >= 0) {
            outside = request;
            outsideFrom = top();
        }
    }

    /** The steps that the device answers: pick:<file>, relaunch, push:<extras json>. False for any other. */
    private boolean deviceStep(String step) {
        try {
            if (step.startsWith("pick:")) {
                pick(step.substring("pick:".length()));
            } else if (step.equals("relaunch")) {
                relaunch();
            } else if (step.startsWith("push:")) {
                push(step.substring("push:".length()));
            } else {
                return false;
            }
            return true;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the open request outside the app with the file, as the album, camera, crop screen or file chooser
     * does: the file is written to the request's EXTRA_OUTPUT if it names one; the camera returns no data, the
     * others the Uri of what they hand back.
     */
    private void pick(String path) throws IOException {
        if (outside == null) {
            throw new IllegalArgumentException("nothing outside the app waits for a file");
        }
        Intent request = outside.intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        if (output != null) {
            Files.copy(Paths.get(path), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent result = MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) ? null
                : new Intent().setData(output != null ? output : Uri.fromFile(new File(path)));
        outside = null;
        shadowOf(outsideFrom).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Finishes every screen and starts the LAUNCHER again; stored data stays. */
    private void relaunch() throws ClassNotFoundException {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> done = stack.pop();
            requestCodes.pop();
            done.get().finish();
            done.pause().stop().destroy();
        }
        outside = null;
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    /** The push SDK's broadcast when the doctor opens a notification that carries these extras. */
    private void push(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .setPackage(app.getPackageName()));
    }

    /** The toasts shown since the last screen was printed. */
    private String toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        StringBuilder texts = new StringBuilder();
        for (; toastsShown < shown.size(); toastsShown++) {
            texts.append("  toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(shown.get(toastsShown)), "text")).append('\n');
        }
        return texts.toString();
    }
}
