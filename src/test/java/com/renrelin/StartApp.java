package com.renrelin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renrelin.Activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): runs HomeActivity under Robolectric against the stand-in server
 * as the signed-in student, lets the dashboard load, and writes a picture of the screen to
 * target/dashboard.png. Not part of `mvn test` (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.startServer();
        HomeActivity activity = StandIn.launch();
        // The notification icon showing is taken as the dashboard having loaded.
        StandIn.waitFor(() -> activity.toolbar_notification.getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360 x 640 dp at xhdpi's factor of 2, so a 720 x 1280 picture.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("target/dashboard.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("dashboard picture: " + picture);
    }
}
