package com.zenmelia.huimadoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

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
            changed = false;
            ShadowActivity shadow = shadowOf(top());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null) {
                    open(next.intent, next.requestCode);
                } else {
                    System.out.println("(outside the app: " + next.intent + ")");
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
}
