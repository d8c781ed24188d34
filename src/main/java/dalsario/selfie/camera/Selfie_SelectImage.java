/*
 * The activity asks the gallery for a photo as soon as it is created and handles the answer in
 * onActivityResult, which decodes the photo and stores it in the static fields before it starts
 * Selfie_Screen. Every path then finishes this activity.
 */
package dalsario.selfie.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen. Asks the gallery for a photo and opens Selfie_Screen on it. The picked photo is
 * kept in image and imgUri, which Selfie_Screen reads.
 */
public class Selfie_SelectImage extends Activity {

    /**
     * Request code sent with the gallery intent; onActivityResult acts only on a result that
     * carries it back.
     */
    static final int PICK_IMAGE = 1;

    public static Bitmap image;
    public static Uri imgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    /**
     * A picked photo opens the editor. A cancelled pick, or a photo that can't be read, only
     * closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                image = BitmapFactory.decodeStream(in);
                // Both statics are set before startActivity, so the editor finds the bitmap and
                // its Uri already in place when it reads them.
                imgUri = data.getData();
                startActivity(new Intent(this, Selfie_Screen.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path, including a cancel, another request code or an IOException, so
        // Back from the editor never returns to this screen.
        finish();
    }
}
