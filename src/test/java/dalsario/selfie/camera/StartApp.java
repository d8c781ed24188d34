/*
 * The launcher activity is found through the package manager, so the run follows the manifest
 * rather than a fixed class. The pick and the editor launch mirror openEditor, but each class
 * comes from the intent the previous step recorded. The editor's window is then drawn into a
 * bitmap at the screen size set by the qualifiers and written as a PNG. Each step prints what
 * happened, so a failure shows which step stopped.
 */
package dalsario.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app in Robolectric as the launcher would, answers the gallery with the
 * photo given as -Dphoto=..., and writes a PNG of the editor that opens.
 * Run: mvn -q test -Dtest=StartApp -Dphoto=/path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The default of an empty path is not a file, so a missing -Dphoto ends in the exception
        // below.
        File photo = new File(System.getProperty("photo", ""));
        if (!photo.isFile()) {
            throw new IllegalArgumentException("give a photo file: -Dphoto=/path/to/photo.jpg");
        }
        Context context = RuntimeEnvironment.getApplication();
        // Expects the manifest to declare a launcher activity for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + start.getLocalClassName());

        ShadowActivity shadowStart = shadowOf(start);
        Intent pick = shadowStart.getNextStartedActivity();
        System.out.println("It asked for " + pick + "; answered with " + Uri.fromFile(photo));
        shadowStart.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent next = shadowStart.getNextStartedActivity();
        // Null when the start screen finished without starting anything, for example after an
        // IOException while reading the photo.
        if (next == null) {
            throw new IllegalStateException("nothing opened on the photo");
        }
        Activity editor = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Opened " + editor.getLocalClassName() + " on " + Selfie_SelectImage.image.getWidth() + "x"
                + Selfie_SelectImage.image.getHeight() + " photo");

        View window = editor.getWindow().getDecorView();
        // The w360dp-h640dp-xhdpi qualifiers at 2 px per dp give a screen of 720 by 1280 pixels,
        // which bounds the window's size.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, which mvn sets to the project,
        // where target already exists.
        File png = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor window: " + png);
    }
}
