/*
 * Takes an AR photo through the photo button and plays the engine's shareNew callback with a PNG
 * built in the test. It then checks the preview and the dialog's save, share and cancel buttons.
 * MediaStoreStandIn is registered under the media store authority, so inserts and file opens made
 * while saving reach files in the app's cache. Graphics run in native mode, so bitmap pixels and
 * PNG encoding are real.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.log;
import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** Job 8: the AR photo button, then the engine's shareNew() with a PNG it took. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoShareTest {

	private MainActivity activity;

	/** Stands in for the device's media store, which is the host's part and absent here. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			File image = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
			return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Update reports one row changed, delete reports none, and query and getType return
			// null.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void enterAr() {
		// Registered before the activity starts, so the provider exists for any save the activity
		// makes.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		activity = AppDriver.startHome().get();
		AppDriver.enterArPastFirstHelp(activity);
	}

	/** Presses the photo button and plays the engine's answer; returns the share dialog. */
	private Dialog takePhoto(Bitmap picture) {
		// The flash is at full alpha right after the tap and at 0 after one idle. By then the
		// screenshot request is logged and a progress dialog is showing.
		assertTrue(activity.findViewById(R.id.arButtonMenuPhoto).performClick());
		assertEquals(1f, activity.findViewById(R.id.whiteFlash).getAlpha(), 0f);
		AppDriver.idle();
		assertEquals(0f, activity.findViewById(R.id.whiteFlash).getAlpha(), 0f);
		assertTrue(log("UnityPlayer").contains("UnitySendMessage Heli_actions.takeScreenshotAndShare()"));
		ProgressDialog generating = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(generating.isShowing());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Hands the encoded bytes to shareNew as the engine would; after idling, the latest dialog
		// is the share dialog.
		activity.shareNew(png.toByteArray());
		AppDriver.idle();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		return share;
	}

	@Test
	public void photoIsPreviewedThenSavedSharedOrCancelled() {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Dialog share = takePhoto(picture);
		Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.sharePreview)).getDrawable()).getBitmap();
		// For a 40 by 30 red bitmap, the preview's centre pixel (20, 15) must be red.
		assertEquals(Color.RED, preview.getPixel(20, 15));

		tap(share.findViewById(R.id.shareDialogSave));
		assertFalse(share.isShowing());
		assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The last broadcast is the media scan of the saved file, which lies in the public
		// Pictures directory and decodes back to width 40.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File saved = new File(scan.getData().getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
		assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());

		share = takePhoto(picture);
		tap(share.findViewById(R.id.shareDialogShare));
		// Share starts a chooser that wraps a PNG send intent carrying a stream URI, and the
		// dialog stays open until cancel is tapped.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
		tap(share.findViewById(R.id.shareDialogCancel));
		assertFalse(share.isShowing());
	}
}
