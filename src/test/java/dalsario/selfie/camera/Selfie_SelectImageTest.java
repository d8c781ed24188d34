/*
 * Tests for the start screen, and home of openEditor, which the editor tests import. openEditor
 * writes a 200×150 PNG to a temporary file, builds the start activity and gives its pick intent an
 * OK result carrying the file Uri. It then builds Selfie_Screen from the intent the start screen
 * started, because Robolectric only records started activities and does not launch them.
 */
package dalsario.selfie.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Selfie_SelectImageTest {

    /**
     * Starts the app with the gallery answering a plain photo file, and opens the editor that it
     * started, as the system would.
     */
    static Selfie_Screen openEditor() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A single flat colour is enough, since the tests only need a decodable photo of known
        // size.
        bitmap.eraseColor(Color.rgb(240, 200, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity start = shadowOf(Robolectric.buildActivity(Selfie_SelectImage.class).setup().get());
        // Answering with the recorded pick intent carries back its request code, so it matches
        // PICK_IMAGE.
        start.receiveResult(start.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Building from the recorded intent gives the editor the same intent the start screen
        // sent.
        return Robolectric.buildActivity(Selfie_Screen.class, start.getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickedPhotoOpensEditor() throws Exception {
        Selfie_Screen editor = openEditor();
        assertEquals("file", Selfie_SelectImage.imgUri.getScheme());
        assertEquals(200, Selfie_SelectImage.image.getWidth());
        // The editor is expected to start from the bitmap the start screen decoded.
        assertEquals(Selfie_SelectImage.image, editor.currentBitmap);
    }

    @Test
    public void cancelledPickOpensNothing() {
        Selfie_SelectImage activity = Robolectric.buildActivity(Selfie_SelectImage.class).setup().get();
        ShadowActivity start = shadowOf(activity);
        Intent pick = start.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancel with no data must start nothing and still finish the start screen.
        start.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(start.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
