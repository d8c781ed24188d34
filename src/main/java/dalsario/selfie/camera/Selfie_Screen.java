/*
 * Runs a photo-editing screen where the user lays one overlay image at a time over a picture taken
 * from the static fields of Selfie_SelectImage, commits it into a captured bitmap, steps back
 * through earlier captures, saves the result as a JPEG and shares the saved file. onCreate binds
 * the views and registers this activity as the click listener of every button and thumbnail.
 * onClick routes each click by view id: tab buttons swap which of four thumbnail containers shows,
 * thumbnails load a drawable into the overlay view, Done snapshots the drawing layout into
 * bitmapHistory, and the change-back button pops that list. Save snapshots the same layout through
 * takeScreenshot and hands it to saveBitmap, which sets savedFile and saveCount for Share and
 * createShareIntent. The editMode flag and bitmapHistory are the state that Done and change-back
 * share, and AdManager interstitials are shown on exit, on share and on three thumbnails.
 */
package dalsario.selfie.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dalsario.Chennai.Super.Kings.Stickers.csk.photos.live.IPL.R;
import dalsario.selfie.camera.collageviews.MultiTouchListener;
import dalsario.selfie.camera.utils.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Single activity that both owns the editing views and handles all their clicks in one switch, so
 * every clickable view bound in initialization must have a matching case in onClick or its click
 * does nothing.
 */
public class Selfie_Screen extends Activity implements View.OnClickListener {

    /**
     * Views bound from the layout in onCreate and initialization; maleTryView is the overlay that
     * shows the chosen item and takes touches through MultiTouchListener, selectedImage shows the
     * base photo and later each committed capture, and the rest are buttons and thumbnails that
     * only act through onClick.
     */
    ImageView maleTryView, selectedImage, shareButton, saveButton, changeBackButton, doneButton, imageOne, imageTwo,
            imageThree, imageFour, suitDressOne, suitDressTwo, suitDressThree, suitDressFour, suitDressFive,
            suitDressSix, suitDressSeven, suitDressEight, suitDressNine, suitDressTen, glassOne, glassTwo, glassThree,
            glassFour, glassFive, glassSix, glassSeven, glassEight, glassNine, glassTen, hatsOne, hatsTwo, hatsThree,
            hatsFour, hatsFive, hatsSix, hatsSeven, hatsEight, hatsNine, hatsTen, suitDressThirteen,
            suitDressFourteen, suitDressFifteen, suitDressSixteen, suitDressSeventeen, suitDressEighteen,
            suitDressNineteen, suitDressTwenty, suitDressTwentyOne, suitDressTwentyTwo;

    /**
     * Number of pictures saved with Yes. Share is refused while this is zero.
     */
    int saveCount = 0;
    /**
     * Bitmap most recently put on selectedImage by onCreate or by the change-back button; Done
     * shows its capture without updating this field.
     */
    Bitmap currentBitmap;
    /**
     * The four thumbnail containers that the image_1 to image_4 tabs switch between, exactly one
     * being VISIBLE after any tab click.
     */
    RelativeLayout framesLayout, dressesContainer, glassFrame, hatsFrame;
    Uri imageUri;
    /**
     * Layout captured both by Done and by takeScreenshot, so whatever is drawn inside it at that
     * moment is what gets committed or saved.
     */
    RelativeLayout drawingLayout;
    /**
     * Bound in layoutInitial; onClick only ever changes suitDressScroll, which every thumbnail
     * case makes VISIBLE.
     */
    HorizontalScrollView hatsScroll, suitDressScroll, dressesScroll, glassScroll;
    float scale = 0.0f;
    Matrix matrix = new Matrix();
    /**
     * Stack of committed captures, one pushed per Done press and popped by the change-back button,
     * with the newest at the end.
     */
    ArrayList<Bitmap> bitmapHistory = new ArrayList<Bitmap>();
    /**
     * False while an overlay item has been picked but not committed, true after Done or any
     * change-back press; it decides whether change-back discards the overlay or undoes a capture.
     */
    boolean editMode = false;
    /**
     * Loaded in onCreate with fill-after, so the Done button stays in the animation's end state
     * until Done clears it.
     */
    Animation dropAnimation;
    /**
     * File written by the most recent saveBitmap call that succeeded, read by createShareIntent.
     */
    File savedFile;

    /**
     * Builds the ACTION_SEND intent for the file in savedFile; any exception, such as
     * getUriForFile failing when savedFile is null or outside the provider's paths, is printed and
     * the intent is returned with whatever extras were set before it.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        try {
            // The content URI comes from a FileProvider whose authority is the package name plus
            // ".provider", so it must match the provider declared for this package or this line
            // throws and no stream is attached.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", savedFile);
            // The second setType replaces this one, so the intent goes out with the image MIME
            // type.
            shareIntent.setType("text/plain");
            shareIntent.setType("image/*");
            // Body text names the app from the selfie_name string resource and appends a store
            // link built from getPackageName, so the link always points at the running package.
            String shareBody = "Selfie With " + getResources().getString(R.string.selfie_name) + " \nLet me recommend you this application\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Selfie With " + getResources().getString(R.string.selfie_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareIntent;
    }

    /**
     * Looks up each thumbnail and button and makes this activity its click listener; it must run
     * after maleTryView is bound in onCreate, because its last step attaches the touch listener to
     * that view.
     */
    private void initialization() {

        // Thumbnails suit_dress_1 to suit_dress_10 are looked up here and again below; both passes
        // bind the same ids to the same fields and the same listener, so the later pass leaves the
        // result unchanged.
        suitDressOne = (ImageView) findViewById(R.id.suit_dress_1);
        suitDressOne.setOnClickListener(this);

        suitDressTwo = (ImageView) findViewById(R.id.suit_dress_2);
        suitDressTwo.setOnClickListener(this);

        suitDressThree = (ImageView) findViewById(R.id.suit_dress_3);
        suitDressThree.setOnClickListener(this);

        suitDressFour = (ImageView) findViewById(R.id.suit_dress_4);
        suitDressFour.setOnClickListener(this);

        suitDressFive = (ImageView) findViewById(R.id.suit_dress_5);
        suitDressFive.setOnClickListener(this);

        suitDressSix = (ImageView) findViewById(R.id.suit_dress_6);
        suitDressSix.setOnClickListener(this);

        suitDressSeven = (ImageView) findViewById(R.id.suit_dress_7);
        suitDressSeven.setOnClickListener(this);

        suitDressEight = (ImageView) findViewById(R.id.suit_dress_8);
        suitDressEight.setOnClickListener(this);

        suitDressNine = (ImageView) findViewById(R.id.suit_dress_9);
        suitDressNine.setOnClickListener(this);

        suitDressTen = (ImageView) findViewById(R.id.suit_dress_10);
        suitDressTen.setOnClickListener(this);

        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        changeBackButton = (ImageView) findViewById(R.id.change_back);
        changeBackButton.setOnClickListener(this);

        imageOne = (ImageView) findViewById(R.id.image_1);
        imageOne.setOnClickListener(this);

        imageTwo = (ImageView) findViewById(R.id.image_2);
        imageTwo.setOnClickListener(this);

        imageThree = (ImageView) findViewById(R.id.image_3);
        imageThree.setOnClickListener(this);

        imageFour = (ImageView) findViewById(R.id.image_4);
        imageFour.setOnClickListener(this);

        framesLayout = (RelativeLayout) findViewById(R.id.frames);
        dressesContainer = (RelativeLayout) findViewById(R.id.dresses_2);
        glassFrame = (RelativeLayout) findViewById(R.id.frames_glass);
        hatsFrame = (RelativeLayout) findViewById(R.id.frames_hats);

        suitDressOne = (ImageView) findViewById(R.id.suit_dress_1);
        suitDressOne.setOnClickListener(this);

        suitDressTwo = (ImageView) findViewById(R.id.suit_dress_2);
        suitDressTwo.setOnClickListener(this);

        suitDressThree = (ImageView) findViewById(R.id.suit_dress_3);
        suitDressThree.setOnClickListener(this);

        suitDressFour = (ImageView) findViewById(R.id.suit_dress_4);
        suitDressFour.setOnClickListener(this);

        suitDressFive = (ImageView) findViewById(R.id.suit_dress_5);
        suitDressFive.setOnClickListener(this);

        suitDressSix = (ImageView) findViewById(R.id.suit_dress_6);
        suitDressSix.setOnClickListener(this);

        suitDressSeven = (ImageView) findViewById(R.id.suit_dress_7);
        suitDressSeven.setOnClickListener(this);

        suitDressEight = (ImageView) findViewById(R.id.suit_dress_8);
        suitDressEight.setOnClickListener(this);

        suitDressNine = (ImageView) findViewById(R.id.suit_dress_9);
        suitDressNine.setOnClickListener(this);

        suitDressTen = (ImageView) findViewById(R.id.suit_dress_10);
        suitDressTen.setOnClickListener(this);

        // Ids suit_dress_13 to suit_dress_22 are handled in onClick with drawables a11 to a20,
        // offset by two from the id numbers.
        suitDressThirteen = (ImageView) findViewById(R.id.suit_dress_13);
        suitDressThirteen.setOnClickListener(this);

        suitDressFourteen = (ImageView) findViewById(R.id.suit_dress_14);
        suitDressFourteen.setOnClickListener(this);

        suitDressFifteen = (ImageView) findViewById(R.id.suit_dress_15);
        suitDressFifteen.setOnClickListener(this);

        suitDressSixteen = (ImageView) findViewById(R.id.suit_dress_16);
        suitDressSixteen.setOnClickListener(this);

        suitDressSeventeen = (ImageView) findViewById(R.id.suit_dress_17);
        suitDressSeventeen.setOnClickListener(this);

        suitDressEighteen = (ImageView) findViewById(R.id.suit_dress_18);
        suitDressEighteen.setOnClickListener(this);

        suitDressNineteen = (ImageView) findViewById(R.id.suit_dress_19);
        suitDressNineteen.setOnClickListener(this);

        suitDressTwenty = (ImageView) findViewById(R.id.suit_dress_20);
        suitDressTwenty.setOnClickListener(this);

        suitDressTwentyOne = (ImageView) findViewById(R.id.suit_dress_21);
        suitDressTwentyOne.setOnClickListener(this);

        suitDressTwentyTwo = (ImageView) findViewById(R.id.suit_dress_22);
        suitDressTwentyTwo.setOnClickListener(this);

        hatsOne = (ImageView) findViewById(R.id.hats_1);
        hatsOne.setOnClickListener(this);

        hatsTwo = (ImageView) findViewById(R.id.hats_2);
        hatsTwo.setOnClickListener(this);

        hatsThree = (ImageView) findViewById(R.id.hats_3);
        hatsThree.setOnClickListener(this);

        hatsFour = (ImageView) findViewById(R.id.hats_4);
        hatsFour.setOnClickListener(this);

        hatsFive = (ImageView) findViewById(R.id.hats_5);
        hatsFive.setOnClickListener(this);

        hatsSix = (ImageView) findViewById(R.id.hats_6);
        hatsSix.setOnClickListener(this);

        hatsSeven = (ImageView) findViewById(R.id.hats_7);
        hatsSeven.setOnClickListener(this);

        hatsEight = (ImageView) findViewById(R.id.hats_8);
        hatsEight.setOnClickListener(this);

        hatsNine = (ImageView) findViewById(R.id.hats_9);
        hatsNine.setOnClickListener(this);

        hatsTen = (ImageView) findViewById(R.id.hats_10);
        hatsTen.setOnClickListener(this);

        glassOne = (ImageView) findViewById(R.id.glass_1);
        glassOne.setOnClickListener(this);

        glassTwo = (ImageView) findViewById(R.id.glass_2);
        glassTwo.setOnClickListener(this);

        glassThree = (ImageView) findViewById(R.id.glass_3);
        glassThree.setOnClickListener(this);

        glassFour = (ImageView) findViewById(R.id.glass_4);
        glassFour.setOnClickListener(this);

        glassFive = (ImageView) findViewById(R.id.glass_5);
        glassFive.setOnClickListener(this);

        glassSix = (ImageView) findViewById(R.id.glass_6);
        glassSix.setOnClickListener(this);

        glassSeven = (ImageView) findViewById(R.id.glass_7);
        glassSeven.setOnClickListener(this);

        glassEight = (ImageView) findViewById(R.id.glass_8);
        glassEight.setOnClickListener(this);

        glassNine = (ImageView) findViewById(R.id.glass_9);
        glassNine.setOnClickListener(this);

        glassTen = (ImageView) findViewById(R.id.glass_10);
        glassTen.setOnClickListener(this);

        // Only the overlay gets the touch listener; selectedImage and the layout do not, so just
        // the picked item can be handled by touch.
        maleTryView.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Binds the scroll rows and drawingLayout; onCreate calls it after initialization and before
     * any click can arrive, and onClick, takeScreenshot and Done all need drawingLayout set.
     */
    private void layoutInitial() {
        suitDressScroll = (HorizontalScrollView) findViewById(R.id.layout_suit_dress_1);
        dressesScroll = (HorizontalScrollView) findViewById(R.id.layout_dresses_2);
        hatsScroll = (HorizontalScrollView) findViewById(R.id.layout_hats);
        glassScroll = (HorizontalScrollView) findViewById(R.id.layout_glass);
        drawingLayout = (RelativeLayout) findViewById(R.id.ral1);
    }

    /**
     * Replaces the system back action with a confirmation dialog, so the activity finishes only
     * after the user answers Yes.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Closing Editor")
                .setMessage("Are you sure you want to close Selfie With " + getResources().getString(R.string.selfie_name) + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The interstitial is requested on the application context just before
                        // finish, so it is shown as this screen closes.
                        AdManager.showAdmobInterstitialAd(getApplicationContext());

                        finish();

                    }

                }).setNegativeButton("No", null).show();

    }

    /**
     * Single dispatcher for every view registered in initialization; ids without a case fall
     * through the switch and only reach the Done-visibility check at the end.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Tab buttons: each shows one thumbnail container and hides the other three, then
            // enables the drawing cache on drawingLayout ahead of a later capture.
            case R.id.image_1:
                framesLayout.setVisibility(View.VISIBLE);
                dressesContainer.setVisibility(View.INVISIBLE);
                glassFrame.setVisibility(View.INVISIBLE);
                hatsFrame.setVisibility(View.INVISIBLE);
                drawingLayout.setDrawingCacheEnabled(true);
                break;
            case R.id.image_2:
                framesLayout.setVisibility(View.INVISIBLE);
                dressesContainer.setVisibility(View.VISIBLE);
                glassFrame.setVisibility(View.INVISIBLE);
                hatsFrame.setVisibility(View.INVISIBLE);
                drawingLayout.setDrawingCacheEnabled(true);
                break;
            case R.id.image_3:
                framesLayout.setVisibility(View.INVISIBLE);
                dressesContainer.setVisibility(View.INVISIBLE);
                glassFrame.setVisibility(View.VISIBLE);
                hatsFrame.setVisibility(View.INVISIBLE);
                drawingLayout.setDrawingCacheEnabled(true);
                break;
            case R.id.image_4:
                framesLayout.setVisibility(View.INVISIBLE);
                dressesContainer.setVisibility(View.INVISIBLE);
                glassFrame.setVisibility(View.INVISIBLE);
                hatsFrame.setVisibility(View.VISIBLE);
                drawingLayout.setDrawingCacheEnabled(true);
                break;

            case R.id.done:

                // Capture the edited layout, show it and keep it in the history
                drawingLayout.setDrawingCacheEnabled(true);
                drawingLayout.buildDrawingCache(true);

                // The copy is made while the cache is still enabled, because disabling it on the
                // next line drops the cache bitmap.
                Bitmap bm = Bitmap.createBitmap(drawingLayout.getDrawingCache());
                selectedImage.setImageBitmap(bm);
                drawingLayout.setDrawingCacheEnabled(false);

                doneButton.clearAnimation();
                // Done hides itself and stops its drop animation; it comes back only through the
                // check at the end of onClick after a new item is picked.
                doneButton.setVisibility(View.GONE);
                // The overlay is hidden since its look is now part of the captured bitmap shown in
                // selectedImage.
                maleTryView.setVisibility(View.INVISIBLE);
                // Each commit is pushed so the change-back button can return to it; with captures
                // b1 and b2 taken, history is [b1, b2].
                bitmapHistory.add(bm);
                editMode = true;
                break;

            // Change-back either discards a pending overlay or steps back one committed capture,
            // depending on editMode.
            case R.id.change_back:
                if (editMode) {
                    // With history [b1, b2, b3], one press removes b3 and shows b2, leaving [b1,
                    // b2].
                    if (bitmapHistory.size() > 1) {

                        bitmapHistory.remove(bitmapHistory.size() - 1);
                        currentBitmap = bitmapHistory.get(bitmapHistory.size() - 1);
                        selectedImage.setImageBitmap(currentBitmap);

                    } else {
                        // With one capture or none left, the original picture from
                        // Selfie_SelectImage is shown again and history is emptied, so [b1]
                        // becomes [] and further presses keep showing the original.
                        currentBitmap = Selfie_SelectImage.image;
                        selectedImage.setImageBitmap(currentBitmap);

                        bitmapHistory.clear();

                    }
                } else {
                    // A picked but uncommitted overlay is dropped without touching history or
                    // selectedImage.
                    maleTryView.setVisibility(View.GONE);
                }
                // Set in every branch, so a second press after discarding an overlay goes on to
                // undo committed captures.
                editMode = true;

                break;

            // Save path shown to the user mirrors the folder built in saveBitmap from the external
            // storage root and the selfie_name resource.
            case R.id.save:

                // The counter rises only when Yes saves a picture; No saves nothing.
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Save")
                        .setMessage("Are you sure you want to save it?" + "\n" + "SDCard/Selfie With " + getResources().getString(R.string.selfie_name))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The capture is taken at the moment Yes is pressed, so it holds
                                // whatever is drawn in drawingLayout then, including an overlay
                                // not yet committed with Done.
                                saveBitmap(takeScreenshot());

                            }

                        }).setNegativeButton("No", null).show();

                break;
            case R.id.share:

                // Sharing needs at least one saved picture, because the share intent points at
                // savedFile, which only saveBitmap assigns.
                if (saveCount >= 1) {
                    Intent sendRequest = createShareIntent();

                    try {
                        // The chooser lets the user pick the receiving app; if starting it throws,
                        // the error is printed and the steps below still run.
                        startActivity(Intent.createChooser(sendRequest, "Share Using: "));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The slide transition and the interstitial run after the chooser is launched,
                    // whether or not it started.
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    AdManager.showAdmobInterstitialAd(getApplicationContext());
                    break;

                } else {
                    // With no successful save yet only a short message is shown; no intent is
                    // built, so createShareIntent never sees a null savedFile from this path.
                    Toast.makeText(Selfie_Screen.this, "First save picture then click to share !",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
            // ------------ Dresses Changing ---------------------------

            case R.id.suit_dress_1:
                // Every thumbnail case follows this pattern: show the overlay with the chosen
                // drawable, replay the drop animation on Done, show the suit-dress row and mark
                // the edit as pending by clearing editMode.
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a1);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_2:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a2);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_3:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a3);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_4:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a4);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_5:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a5);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_6:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a6);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_7:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a7);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_8:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a8);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.suit_dress_9:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a9);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.suit_dress_10:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a10);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            // From here the id number and the drawable number differ: suit_dress_13 loads a11, and
            // so on up to suit_dress_22 with a20.
            case R.id.suit_dress_13:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a11);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.suit_dress_14:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a12);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_15:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a13);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_16:
                // This thumbnail, glass_1 and hats_10 also request an interstitial before loading
                // their item.
                AdManager.showAdmobInterstitialAd(getApplicationContext());
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a14);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_17:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a15);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_18:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a16);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.suit_dress_19:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a17);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.suit_dress_20:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a18);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_21:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a19);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.suit_dress_22:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a20);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            // Glass thumbnails load drawables a21 to a30 into the same overlay and also show the
            // suit-dress row, so picking glasses replaces any pending dress instead of adding to
            // it.
            case R.id.glass_1:
                AdManager.showAdmobInterstitialAd(getApplicationContext());

                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a21);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_2:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a22);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_3:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a23);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_4:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a24);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_5:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a25);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_6:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a26);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_7:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a27);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_8:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a28);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.glass_9:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a29);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.glass_10:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a30);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            // Hat thumbnails load drawables a31 to a40 into the same single overlay, again
            // replacing any pending item.
            case R.id.hats_1:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a31);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.hats_2:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a32);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_3:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a33);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_4:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a34);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_5:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a35);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

            case R.id.hats_6:

                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a36);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_7:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a37);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_8:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a38);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_9:
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a39);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;
            case R.id.hats_10:
                AdManager.showAdmobInterstitialAd(getApplicationContext());
                maleTryView.setVisibility(View.VISIBLE);
                maleTryView.setImageResource(R.drawable.a40);
                doneButton.startAnimation(dropAnimation);
                suitDressScroll.setVisibility(View.VISIBLE);
                editMode = false;
                break;

        }
        // A sticker on screen brings Done back, which the previous Done left GONE.
        if (maleTryView.getVisibility() == View.VISIBLE) {
            // After a tab click the overlay keeps its previous state, so Done reappears there too
            // if an item is still pending.
            doneButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Setup order matters: the content view must be set before any findViewById, maleTryView must
     * be bound before initialization uses it, and dropAnimation is ready before the first click
     * can reach onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_screen);

        // Ads are initialised and an interstitial loaded up front so the later
        // showAdmobInterstitialAd calls have one to show.
        AdManager.initializeAdmob(getApplicationContext());
        AdManager.loadAdmobInterstitial(getApplicationContext());


        // Bound here instead of in initialization, because initialization ends by attaching the
        // touch listener to it.
        maleTryView = (ImageView) findViewById(R.id.setimagemalitry);

        selectedImage = (ImageView) findViewById(R.id.selected_image);
        // Base picture comes from static fields on Selfie_SelectImage, which must be set before
        // this activity starts.
        currentBitmap = Selfie_SelectImage.image;
        selectedImage.setImageBitmap(currentBitmap);
        imageUri = Selfie_SelectImage.imgUri;
        // Runs after the bitmap call, so when imgUri is set the view shows the image loaded from
        // that URI, while currentBitmap still holds the static bitmap used by change-back.
        selectedImage.setImageURI(imageUri);

        initialization();
        layoutInitial();

        // Reset and fill-after prepare the animation once; each thumbnail click restarts it on the
        // Done button.
        dropAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_drop_button_a);
        dropAnimation.reset();
        dropAnimation.setFillAfter(true);
    }


    /**
     * Writes the bitmap to a new file and, once it is written, records it in savedFile for the
     * next share and counts it in saveCount. A write error is shown and leaves both as they were.
     */
    public void saveBitmap(Bitmap bitmap) {

        // Folder sits under the external storage root and is named after the selfie_name resource,
        // matching the path shown in the save dialog.
        File pictureFileDir = new File(Environment.getExternalStorageDirectory().toString() + "/Selfie With " + getResources().getString(R.string.selfie_name) + "/");
        if (!pictureFileDir.exists()) {
            // Its result is not checked; if the folder cannot be created, opening the output
            // stream fails and the catch below reports it.
            pictureFileDir.mkdirs();
        }
        // Name is IMG_ plus the current time in milliseconds, so each save normally gets a new
        // file and earlier saves are kept.
        File savedImage = new File(pictureFileDir, "IMG_" + System.currentTimeMillis() + ".jpg");

        try (FileOutputStream fileOutputStream = new FileOutputStream(savedImage)) {
            // JPEG at quality 100; a false return is turned into an exception so it takes the same
            // failure path as an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("compress failed");
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // Only reached after a full write, which keeps Share from pointing at a file whose
            // compress step failed.
            savedFile = savedImage;
            saveCount++;
            Toast.makeText(Selfie_Screen.this, "saved successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A null bitmap, such as a drawing cache that could not be built, also ends here,
            // since compress is called on it inside the try.
            e.printStackTrace();
            Toast.makeText(Selfie_Screen.this, "save failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Enables the cache and returns the layout's cache bitmap itself, without copying it as Done
     * does, so it is only used at once by saveBitmap.
     */
    public Bitmap takeScreenshot() {
        drawingLayout.setDrawingCacheEnabled(true);
        // getDrawingCache builds the cache when it is enabled and not yet valid, and can return
        // null if the view cannot be drawn into one.
        return drawingLayout.getDrawingCache();
    }

}
