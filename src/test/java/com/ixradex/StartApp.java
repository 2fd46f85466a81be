package com.ixradex;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.fragment.owner.OwnerMainFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests: its name keeps it out of `mvn test`):
 * starts the program from WelcomeActivity on Robolectric with the stand-in server running, prints
 * what the login screen shows, registers the phone given as -Dphone (default: a new number) with
 * -Dpwd, logs in and prints what the home tabs show. Screenshots go to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        CarOwnerMainActivity a = startApp();
        show("login", a.getWindow().getDecorView());
        String phone = System.getProperty("phone", newPhone());
        register(a, phone, System.getProperty("pwd", "abc12345"));
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        show("main", a.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("==== " + name + " screen ====");
        texts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: target/screens/" + name + ".png)");
    }

    private static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) System.out.println("  " + t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
