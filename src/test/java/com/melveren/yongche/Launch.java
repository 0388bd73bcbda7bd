/*
 * Drives the app by hand rather than checking it. The launch method picks a start activity from
 * system properties, builds its intent, and then follows the chain of started screens. Each screen
 * is started with the intent the previous one produced, and its class name and visible texts are
 * printed. putExtras turns the extras property into typed intent extras before the first start.
 */
package com.melveren.yongche;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start command (README): starts the launcher activity, or the one named by -Dactivity with
 * the extras of -Dextras, against the stand-in backend, follows the screens it moves to and prints
 * each one's activity and visible texts. Not part of the test run (surefire excludes it).
 * Extras: "key=value;key:int=1;key:long=2;key:bool=true" (a plain key is a String).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // An amap.location given on the command line is kept, and otherwise a default coordinate
        // pair is set before the app can read it.
        System.setProperty("amap.location", System.getProperty("amap.location", "30.5928,114.3055"));
        AppRunner.backend();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        // With no activity named, the app's own launcher activity is resolved and the first match
        // is used.
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        } else if (!name.startsWith("com.")) {
            // Short names get the package prefix, so both ".ui.Foo" and "ui.Foo" become
            // "com.melveren.yongche.ui.Foo"; any name starting with "com." is used as given.
            name = "com.melveren.yongche" + (name.startsWith(".") ? "" : ".") + name;
        }
        putExtras(intent, System.getProperty("extras", ""));
        // The loop runs while i <= hops, so the default of 3 shows at most four screens.
        int hops = Integer.getInteger("hops", 3);
        for (int i = 0; i <= hops && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = AppRunner.start(cls, intent);
            Intent next = AppRunner.runUntilNextScreen(Long.getLong("wait", 6000));
            System.out.println("== screen: " + cls.getName());
            for (String text : AppRunner.visibleTexts(activity)) {
                System.out.println("   " + text);
            }
            if (next != null) {
                System.out.println("-> starts " + next.getComponent().getClassName());
                name = next.getComponent().getClassName();
            }
            // A screen that starts nothing leaves intent null and ends the loop early; the extras
            // reach only the first screen.
            intent = next;
        }
    }

    /**
     * Pairs without '=' are skipped, so an empty property adds nothing. For "n:int=5" the key
     * splits into "n" and "int" and the extra is the int 5. Unknown types fall back to String,
     * values are not trimmed, and a bad number throws.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String[] key = pair.substring(0, eq).trim().split(":");
            String value = pair.substring(eq + 1);
            String type = key.length > 1 ? key[1] : "string";
            if (type.equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(key[0], Long.parseLong(value));
            } else if (type.equals("bool")) {
                intent.putExtra(key[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key[0], value);
            }
        }
    }
}
