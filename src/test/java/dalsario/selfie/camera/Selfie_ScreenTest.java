/*
 * Robolectric tests that drive the editor the way a user would. Each test starts from openEditor,
 * clicks views by id and idles the main looper so that work posted by the click runs. It then
 * checks visibility, the bitmaps in bitmapHistory, toasts, dialogs, started intents, and the log
 * lines written by the ad classes under the tag Ads. Native graphics mode makes bitmaps hold real
 * pixels, so sameAs and getPixel compare actual drawing.
 */
package dalsario.selfie.camera;

import static dalsario.selfie.camera.Selfie_SelectImageTest.openEditor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import dalsario.Chennai.Super.Kings.Stickers.csk.photos.live.IPL.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Selfie_ScreenTest {

    /**
     * Folder under external storage that the tests expect Save to write into; the tests look for
     * it as the saved file's parent and as a path to block.
     */
    static final String SAVE_DIR = "Selfie With Chennai Super Kings";

    /**
     * Idling after the click makes handlers and dialogs started by the click settle before the
     * caller asserts.
     */
    private static void click(Selfie_Screen editor, int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes a DialogInterface.BUTTON_* constant and clicks that button on the most recently shown
     * AlertDialog.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the view to hold a BitmapDrawable; any other drawable throws ClassCastException
     * here.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Each of the four tabs must show exactly its own panel and hide the other three, and the
     * sticker view must start invisible.
     */
    @Test
    public void editorOpensAndEachTabShowsItsPanel() throws Exception {
        Selfie_Screen editor = openEditor();
        assertTrue(editor.selectedImage.getDrawable() != null);
        assertEquals(View.INVISIBLE, editor.maleTryView.getVisibility());
        int[] tabs = {R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4};
        View[] panels = {editor.framesLayout, editor.dressesContainer, editor.glassFrame, editor.hatsFrame};
        for (int t = 0; t < tabs.length; t++) {
            click(editor, tabs[t]);
            for (int p = 0; p < panels.length; p++) {
                assertEquals(p == t ? View.VISIBLE : View.INVISIBLE, panels[p].getVisibility());
            }
        }
    }

    @Test
    public void eachThumbnailPutsItsSticker() throws Exception {
        Selfie_Screen editor = openEditor();
        List<String> thumbnails = new ArrayList<String>();
        // Order matters: 20 dresses (11 and 12 skipped), then 10 glasses, then 10 hats, so entry i
        // must put drawable a(i+1). For example, suit_dress_13 is index 10 and maps to a11,
        // glass_1 maps to a21, glass_5 to a25 and hats_1 to a31.
        for (int n = 1; n <= 22; n++) {
            if (n != 11 && n != 12) {
                thumbnails.add("suit_dress_" + n);
            }
        }
        for (int n = 1; n <= 10; n++) {
            thumbnails.add("glass_" + n);
        }
        for (int n = 1; n <= 10; n++) {
            thumbnails.add("hats_" + n);
        }
        for (int i = 0; i < thumbnails.size(); i++) {
            // Ids and drawables are looked up by name through reflection on R, so a name missing
            // from the resources fails with NoSuchFieldException.
            click(editor, R.id.class.getField(thumbnails.get(i)).getInt(null));
            int sticker = R.drawable.class.getField("a" + (i + 1)).getInt(null);
            assertEquals(thumbnails.get(i), View.VISIBLE, editor.maleTryView.getVisibility());
            // sameAs compares pixels, so the shown sticker need not be the same Bitmap instance as
            // the drawable's.
            assertTrue(thumbnails.get(i), shown(editor.maleTryView).sameAs(
                    ((BitmapDrawable) editor.getDrawable(sticker)).getBitmap()));
            assertEquals(View.VISIBLE, editor.doneButton.getVisibility());
        }
    }

    /**
     * Takes x,y pairs and makes one pointer per pair with ids 0, 1, …, both timestamps set to now.
     * The trailing arguments are meta state 0, button state 0, precision 1 by 1, device 0, edge
     * flags 0, source 0 and flags 0.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stickerIsDraggedPinchedAndTwistedThenDoneCapturesItThere() throws Exception {
        Selfie_Screen editor = openEditor();
        click(editor, R.id.glass_5);
        View sticker = editor.maleTryView;
        View area = editor.drawingLayout;
        // Centre of the sticker in its parent's coordinates, where the drags below start.
        float x = sticker.getLeft() + sticker.getWidth() / 2f, y = sticker.getTop() + sticker.getHeight() / 2f;

        // Events go to the drawing area, not to the sticker, so this test also covers routing from
        // the area to the sticker's touch listener.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, y + 20));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 40, y + 20));
        assertEquals(40f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);

        x += 40;
        y += 20;
        // Two fingers 40 apart around the new centre. The pointer index shifted into the action
        // marks pointer 1 as the one going down.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 20, y));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 20, y, x + 20, y));
        // The span grows from 40 to 60 around the same centre, so the scale goes to 1.5 and the
        // translation stays at 40.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 30, y, x + 30, y));
        assertEquals(1.5f, sticker.getScaleX(), 0.01f);
        // The pair turns from horizontal to vertical at the same span of 60, so only the rotation
        // changes, by 90°.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 30, x, y + 30));
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(40f, sticker.getTranslationX(), 0.01f);

        // Done bakes the sticker at its new place, size and turn: the wide ellipse now stands
        // upright and taller than before.
        int stickerColour = ((BitmapDrawable) editor.getDrawable(R.drawable.a25)).getBitmap().getPixel(64, 64);
        click(editor, R.id.done);
        Bitmap capture = editor.bitmapHistory.get(0);
        assertEquals(stickerColour, capture.getPixel((int) x, (int) y));
        // 80 px below the centre still has the sticker colour and 80 px to the right does not,
        // which matches the 90° turn and the 1.5 scale.
        assertEquals(stickerColour, capture.getPixel((int) x, (int) y + 80));
        assertNotEquals(stickerColour, capture.getPixel((int) x + 80, (int) y));
    }

    @Test
    public void doneBakesStickersOneAfterAnotherAndBackStepsBackToThePhoto() throws Exception {
        Selfie_Screen editor = openEditor();
        click(editor, R.id.suit_dress_1);
        click(editor, R.id.done);
        // After Done the button hides and the sticker view goes invisible until another thumbnail
        // is chosen.
        assertEquals(View.GONE, editor.doneButton.getVisibility());
        assertEquals(View.INVISIBLE, editor.maleTryView.getVisibility());
        click(editor, R.id.hats_2);
        assertEquals(View.VISIBLE, editor.doneButton.getVisibility());
        click(editor, R.id.done);
        assertEquals(2, editor.bitmapHistory.size());
        // assertSame checks that the editor shows the very bitmap it stored, not a copy.
        assertSame(editor.bitmapHistory.get(1), shown(editor.selectedImage));

        // A sticker still being placed is only hidden by Back.
        click(editor, R.id.glass_3);
        click(editor, R.id.change_back);
        assertEquals(View.GONE, editor.maleTryView.getVisibility());
        assertEquals(2, editor.bitmapHistory.size());

        click(editor, R.id.change_back);
        assertSame(editor.bitmapHistory.get(0), shown(editor.selectedImage));
        click(editor, R.id.change_back);
        assertSame(Selfie_SelectImage.image, shown(editor.selectedImage));
        assertTrue(editor.bitmapHistory.isEmpty());
    }

    @Test
    public void shareSendsTheSavedPictureThroughTheFileProvider() throws Exception {
        Selfie_Screen editor = openEditor();
        click(editor, R.id.suit_dress_5);
        click(editor, R.id.done);
        click(editor, R.id.save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("saved successfully", ShadowToast.getTextOfLatestToast());
        File saved = editor.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), SAVE_DIR), saved.getParentFile());
        assertTrue(saved.getName().matches("IMG_\\d+\\.jpg"));

        click(editor, R.id.share);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Selfie With Chennai Super Kings", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(editor.getPackageName()));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(editor.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            // Reading through the content resolver checks that the provider maps the Uri back to
            // the saved file byte for byte.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareIsRefusedUntilYesHasSavedAPicture() throws Exception {
        Selfie_Screen editor = openEditor();
        click(editor, R.id.share);
        assertEquals("First save picture then click to share !", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.save);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new File(Environment.getExternalStorageDirectory(), SAVE_DIR).exists());
        click(editor, R.id.share);
        // Two toasts, both refusals from Share; answering No showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // A file in the folder's place makes Yes fail to write.
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file at the folder's path keeps the folder from being created, which makes the
        // write fail.
        new File(Environment.getExternalStorageDirectory(), SAVE_DIR).createNewFile();
        click(editor, R.id.save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("save failed", ShadowToast.getTextOfLatestToast());
        assertNull(editor.savedFile);
        click(editor, R.id.share);
        assertEquals("First save picture then click to share !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void adStickerShowsTheLoadedInterstitialAndLoadsTheNext() throws Exception {
        Selfie_Screen editor = openEditor();
        // Clearing drops the log lines written while the editor opened, so only the lines caused
        // by the click remain.
        ShadowLog.clear();
        // suit_dress_16 is expected to be an ad point: show must be logged first, then the load of
        // the next interstitial.
        click(editor, R.id.suit_dress_16);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("interstitial shown"));
        assertTrue(logs.get(1).msg.startsWith("interstitial loaded"));
    }

    @Test
    public void systemBackAsksBeforeClosingTheEditor() throws Exception {
        Selfie_Screen editor = openEditor();
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
