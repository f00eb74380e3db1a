package com.garbeto.captureintruder;

import static com.garbeto.captureintruder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.captureintruder.UI.MainHomePage;
import com.garbeto.captureintruder.UI.ViewFullScreenImage;
import com.garbeto.captureintruder.UI.ViewIntruders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final File dir = new File(context().getFilesDir(), "IntruderCapure");

    private File photo(String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile() && file.setLastModified(modified));
        return file;
    }

    @Test
    public void galleryListsNewestFirstAndOpensATappedPhoto() throws Exception {
        File older = photo("1000.jpg", 1_000_000L);
        File newer = photo("2000.jpg", 2_000_000L);
        ViewIntruders gallery = start(ViewIntruders.class);
        assertFalse(visible(gallery, R.id.noimage_tv));
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());

        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(context()).getNextStartedActivity();
            assertEquals(ViewFullScreenImage.class.getName(), intent.getComponent().getClassName());
            assertEquals((i == 0 ? newer : older).getPath(), intent.getStringExtra("imagepath"));
        }
    }

    @Test
    public void emptyGallerySaysSo() {
        ViewIntruders gallery = start(ViewIntruders.class);
        assertTrue(visible(gallery, R.id.noimage_tv));
        assertFalse(visible(gallery, R.id.cardview));
        gallery.onBackPressed();
        assertEquals(MainHomePage.class.getName(), nextActivity(gallery));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void viewerShowsThePhotoAndDeletesItAfterAsking() throws Exception {
        File file = photo("3000.jpg", 3_000_000L);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ViewFullScreenImage viewer = start(ViewFullScreenImage.class,
                new Intent(context(), ViewFullScreenImage.class).putExtra("imagepath", file.getPath()));
        ImageView shown = viewer.findViewById(R.id.siv);
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shown.getDrawable());

        click(viewer, R.id.deleteimageButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(file.exists());
        assertNull(nextActivity(viewer));

        click(viewer, R.id.deleteimageButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertEquals(ViewIntruders.class.getName(), nextActivity(viewer));
        assertTrue(viewer.isFinishing());
    }
}
