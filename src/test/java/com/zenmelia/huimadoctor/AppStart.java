package com.zenmelia.huimadoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/**
 * The start: Robolectric is the device. Starts the server stand-in, launches the LAUNCHER activity, then
 * runs the steps of -Dsteps ("type:id_name=text;tap:id_name_or_text;back"), following started activities
 * and results; after each step prints the foreground screen's texts and writes target/screens/NN.png
 * (drawn by Robolectric's native graphics, which run-app turns on where they exist: x86_64).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.DeviceWebView.class)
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
        stack.push(withCaller(Robolectric.buildActivity(cls, intent), requestCode).setup());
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
        return dialog != null && dialog.isShowing() && owner(dialog.getContext()) == top()
                ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void perform(String step) throws Exception {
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
            type(locate(kv[0]), kv[1]);
        } else if (step.startsWith("tap:")) {
            click(locate(target));
        } else if (!gesture(step, target)) {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A shown view whose id name or text is the given one. */
    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() > 0 && name.equals(idName(view))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString().trim())
                || view.getId() <= 0 && name.equalsIgnoreCase(view.getClass().getSimpleName())) {
            if (skip-- == 0) {
                return view;
            }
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
        collectPopup(texts);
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

    /** How many matches find() passes over before the one it returns (tap:name#n passes n-1). */
    private int skip;

    /** The shown view named name, or name#n's n-th: in a shown PopupWindow (it lies on top) first, then on the screen. */
    private View locate(String target) {
        Matcher counted = Pattern.compile("(.+)#(\\d+)").matcher(target);
        String name = counted.matches() ? counted.group(1) : target;
        skip = counted.matches() ? Integer.parseInt(counted.group(2)) - 1 : 0;
        try {
            View popup = popup();
            View found = popup != null ? find(popup, name) : null;
            return found != null ? found : find(root(), name);
        } finally {
            skip = 0;
        }
    }

    /** The window of the foreground screen's shown PopupWindow, or null. */
    private View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == top()
                ? popup.getContentView().getRootView() : null;
    }

    private void collectPopup(StringBuilder texts) {
        if (popup() != null) {
            texts.append("  (popup)\n");
            collect(popup(), texts);
        }
    }

    /** Text into a field; a date picker takes yyyy-MM-dd, a time picker HH:mm. */
    private void type(View field, String text) {
        if (field instanceof DatePicker) {
            String[] date = text.split("-");
            ((DatePicker) field).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } else if (field instanceof TimePicker) {
            String[] time = text.split(":");
            ((TimePicker) field).setHour(Integer.parseInt(time[0]));
            ((TimePicker) field).setMinute(Integer.parseInt(time[1]));
        } else {
            ((EditText) field).setText(text);
        }
    }

    /** The steps link:, js:, swipe:, wait: and enter:; false for an unknown step. */
    private boolean gesture(String step, String target) throws Exception {
        if (step.startsWith("link:")) {
            link(target);
        } else if (step.startsWith("js:")) {
            script(target);
        } else if (step.startsWith("swipe:")) {
            swipe(locate(target));
        } else if (step.startsWith("wait:")) {
            pass(Double.parseDouble(target));
        } else if (step.startsWith("enter:")) {
            enter((TextView) locate(target));
        } else {
            return false;
        }
        return true;
    }

    /** The first shown view at or under view that is of the kind. */
    private View first(View view, Predicate<View> kind) {
        if (!view.isShown()) {
            return null;
        }
        if (kind.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The foreground screen's WebView (under any dialog). */
    private WebView webView() {
        WebView web = (WebView) first(top().getWindow().getDecorView(), v -> v instanceof WebView);
        if (web == null) {
            throw new IllegalArgumentException("no web page on " + top().getClass().getName());
        }
        return web;
    }

    /** A link followed in the page: the client may take it, else the WebView loads it (with no client, a browser). */
    private void link(String url) {
        WebView web = webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null) {
            top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (!client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
    }

    /** method(args) called by the page's script on a JavaScript object of the foreground WebView, on the bridge's thread. */
    @SuppressWarnings("unchecked")
    private void script(String call) throws Exception {
        String method = call.substring(0, call.indexOf('(')).trim();
        List<String> args = scriptArgs(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
        Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        WebView web = webView();
        for (Object bridge : ((Map<String, Object>) field.get(shadowOf(web))).values()) {
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.size()
                        && m.isAnnotationPresent(JavascriptInterface.class)) {
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        String arg = args.get(i);
                        values[i] = type == int.class ? Integer.valueOf(arg) : type == boolean.class ? Boolean.valueOf(arg) : arg;
                    }
                    m.setAccessible(true);
                    FutureTask<Object> task = new FutureTask<>(() -> m.invoke(bridge, values));
                    new Thread(task, "JavaBridge").start();
                    task.get();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no script method " + method + " on " + top().getClass().getName());
    }

    /** A script's arguments: 'quoted' or "quoted" strings (with \ escapes) or bare values, separated by commas. */
    private List<String> scriptArgs(String text) {
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|([^,\\s][^,]*)").matcher(text);
        while (arg.find()) {
            String quoted = arg.group(1) != null ? arg.group(1) : arg.group(2);
            args.add(quoted != null ? quoted.replaceAll("\\\\(.)", "$1") : arg.group(3).trim());
        }
        return args;
    }

    /** A finger's swipe on a ViewPager (or a view holding one) moves it to its next page; on a pull-to-refresh list it pulls up. */
    private void swipe(View view) throws Exception {
        View target = first(view, v -> v instanceof ViewPager || v instanceof PullToRefreshBase);
        if (target instanceof ViewPager) {
            ((ViewPager) target).setCurrentItem(((ViewPager) target).getCurrentItem() + 1, true);
        } else if (target instanceof PullToRefreshBase) {
            pullUp((PullToRefreshBase<?>) target);
        } else {
            throw new IllegalArgumentException("nothing to swipe in " + idName(view));
        }
    }

    /**
     * A pull-up past the footer and release, as the library takes it (PullToRefreshBase.onTouchEvent's ACTION_UP):
     * when its mode shows the footer and it isn't refreshing, it turns to PULL_FROM_END and REFRESHING and calls
     * its listener.
     */
    private void pullUp(PullToRefreshBase<?> list) throws Exception {
        if (!list.getMode().showFooterLoadingLayout() || list.isRefreshing()) {
            return;
        }
        Object listener = listField(list, "mOnRefreshListener");
        Object listener2 = listField(list, "mOnRefreshListener2");
        if (listener == null && listener2 == null) {
            return;
        }
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(list, PullToRefreshBase.Mode.PULL_FROM_END);
        Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        setState.setAccessible(true);
        setState.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
        if (listener != null) {
            ((PullToRefreshBase.OnRefreshListener) listener).onRefresh(list);
        } else {
            ((PullToRefreshBase.OnRefreshListener2) listener2).onPullUpToRefresh(list);
        }
    }

    private Object listField(Object owner, String name) throws ReflectiveOperationException {
        Field field = PullToRefreshBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Time passes on the device: the wall clock (timer threads) and, with it, the main looper's clock, in steps of 100 ms. */
    private void pass(double seconds) throws InterruptedException {
        for (long left = Math.round(seconds * 1000); left > 0; left -= 100) {
            Thread.sleep(Math.min(left, 100));
            tick();
        }
    }

    /** The keyboard's action key pressed in the field, focused: its IME action, or Enter when it has none. */
    private void enter(TextView field) {
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            field.onEditorAction(action);
        }
    }

    /** A screen started for a result knows its caller (getCallingActivity), as on a phone. */
    private ActivityController<? extends Activity> withCaller(ActivityController<? extends Activity> started, int requestCode) {
        if (requestCode >= 0) {
            shadowOf(started.get()).setCallingActivity(top().getComponentName());
        }
        return started;
    }

    /** The activity a window's context wraps: a window shows only while its screen is in the foreground. */
    private Context owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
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
        tick();
        waitForBackgroundWork();
        boolean answeredOne = grantPermissions();
        for (ActivityController<? extends Activity> controller : stack) {
            answeredOne |= finishPageLoads(controller.get().getWindow().getDecorView());
        }
        return answeredOne;
    }

    /** The main looper's clock keeps pace with the real time that passed. */
    private void tick() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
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
     * Every page that a WebView was asked to load (or reload) since it was last looked at finishes: its
     * WebViewClient's onPageStarted, its WebChromeClient's progress 100 and the client's onPageFinished, as on a
     * device. True if a page finished here.
     */
    private boolean finishPageLoads(View view) {
        boolean finished = false;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            DeviceWebView shadow = Shadow.extract(web);
            int loads = shadow.loads + shadow.getReloadInvocations();
            Integer seen = webViews.put(web, loads);
            if (shadow.page != null && (seen == null || seen < loads)) {
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageStarted(web, shadow.page, null);
                }
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageFinished(web, shadow.page);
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

    /** Robolectric's WebView, counting the pages it is asked to load (a javascript: URL runs script in the page and loads none). */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        int loads;
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (!url.startsWith("javascript:")) {
                loads++;
                page = url;
            }
        }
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
            Toast toast = shown.get(toastsShown);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            texts.append("  toast: ").append(text != null ? text : viewTexts(toast.getView())).append('\n');
        }
        return texts.toString();
    }

    /** The texts of a toast's own view, which is not on the screen. */
    private static String viewTexts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts = (texts + " " + viewTexts(((ViewGroup) view).getChildAt(i))).trim();
        }
        return texts;
    }
}
