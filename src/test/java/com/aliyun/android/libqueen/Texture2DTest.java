/*
 * Checks Texture2D against a GL whose textures keep the pixels uploaded to them, so each test can
 * compare what goes in with what reads back. A fresh engine per test gives every texture a live
 * engine handle. The tests cover bitmap upload and update, reuse of the read buffer, init
 * failures, saving to disk, sized and OES textures, and release of owned versus wrapped texture
 * ids.
 */
package com.aliyun.android.libqueen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class Texture2DTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private QueenEngine engine;

    @Before
    public void setUp() {
        engine = new QueenEngine(RuntimeEnvironment.getApplication(), new QueenConfig());
    }

    @After
    public void tearDown() {
        engine.release();
    }

    /**
     * colors are read row by row and need at least width*height entries, or createBitmap throws.
     */
    private static Bitmap bitmap(int width, int height, int... colors) {
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Asserting init here makes a failed upload fail at the texture's creation rather than at a
     * later read.
     */
    private Texture2D texture(Bitmap bitmap) {
        Texture2D texture = new Texture2D(engine.getEngineHandle());
        assertTrue(texture.initWithBitmap(bitmap));
        return texture;
    }

    /**
     * Sizes are compared first. Then every pixel is compared as an ARGB int, reading both bitmaps
     * with stride w.
     */
    private static void assertSamePixels(Bitmap expected, Bitmap actual) {
        int w = expected.getWidth();
        int h = expected.getHeight();
        assertEquals(new Point(w, h), new Point(actual.getWidth(), actual.getHeight()));
        int[] want = new int[w * h];
        int[] got = new int[w * h];
        expected.getPixels(want, 0, w, 0, 0, w, h);
        actual.getPixels(got, 0, w, 0, 0, w, h);
        assertArrayEquals(want, got);
    }

    @Test
    public void bitmapUploadsReadBackWithTheirSize() {
        Bitmap first = bitmap(2, 1, Color.RED, Color.BLUE);
        Bitmap other = bitmap(1, 2, Color.YELLOW, Color.BLUE);
        Bitmap update = bitmap(3, 2, Color.GREEN, Color.WHITE, Color.BLACK, Color.RED, Color.BLUE, Color.CYAN);
        Texture2D texture = texture(first);
        Texture2D second = texture(other);

        // The update must reach the texture it activates, not the one bound last.
        assertTrue(texture.updateWithBitmap(update));
        assertEquals(new Point(3, 2), texture.getSize());
        assertSamePixels(update, texture.readToBitmap());
        assertSamePixels(other, second.readToBitmap());
        // 3x2 pixels at 4 bytes each give 24, so the buffer follows the updated size rather than
        // the first upload's 2x1, which would give 8.
        assertEquals(24, texture.readToByteBuffer(null).capacity());
    }

    @Test
    public void readToByteBufferReusesOnlyABufferOfTheRightCapacity() {
        Texture2D texture = texture(bitmap(2, 1, Color.RED, Color.BLUE));
        // 2x1 pixels at 4 bytes each need 8 bytes. A buffer of exactly 8 comes back as the same
        // object, while the 9-byte one below is replaced.
        ByteBuffer fits = ByteBuffer.allocateDirect(8);
        assertSame(fits, texture.readToByteBuffer(fits));
        // ByteBuffer.equals compares the remaining bytes, so the reused buffer must hold the same
        // data as a newly allocated read.
        assertEquals(texture.readToByteBuffer(null), fits);
        ByteBuffer larger = ByteBuffer.allocateDirect(9);
        assertNotSame(larger, texture.readToByteBuffer(larger));
    }

    @Test
    public void initFailsWithoutAnEngineOrWithoutPixels() {
        // Handle 0 names no live engine, so init reports false.
        assertFalse(new Texture2D(0L).init(false));
        Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // createBitmap rejects a width of 0, so the shadow's field is set directly to get a bitmap
        // without pixels.
        ReflectionHelpers.setField(Shadow.extract(empty), "width", 0);
        assertFalse(new Texture2D(engine.getEngineHandle()).initWithBitmap(empty));
    }

    @Test
    public void saveToFileWritesADecodableImageIntoNewFolders() {
        Bitmap bitmap = bitmap(3, 1, Color.RED, Color.GREEN, Color.BLUE);
        // Neither a nor b exists under the temporary root, so the test expects saveToFile to
        // create the parent folders.
        File file = new File(folder.getRoot(), "a/b/texture.png");
        assertTrue(texture(bitmap).saveToFile(file.getPath(), Bitmap.CompressFormat.PNG, 100));
        assertSamePixels(bitmap, BitmapFactory.decodeFile(file.getPath()));
    }

    @Test
    public void emptyTexturesKeepTheirSizeAndTarget() {
        Bitmap bitmap = bitmap(2, 1, Color.RED, Color.BLUE);
        Texture2D bound = texture(bitmap);
        Texture2D sized = new Texture2D(engine.getEngineHandle());
        assertTrue(sized.initWithSize(4, 3, false));
        // The storage must go to the new texture, not to the one bound before.
        assertSamePixels(bitmap, bound.readToBitmap());
        // A texture given only a size reads back as all-zero pixels, like a fresh 4x3 bitmap.
        assertSamePixels(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), sized.readToBitmap());
        Texture2D oes = new Texture2D(engine.getEngineHandle());
        assertTrue(oes.initWithSize(4, 3, true));
        assertTrue(oes.isOes());
        assertEquals(new Point(4, 3), oes.getSize());
        Texture2D plain = new Texture2D(engine.getEngineHandle());
        assertTrue(plain.init(false));
        assertFalse(plain.isOes());
    }

    @Test
    public void releaseDeletesOwnedTexturesOnlyAndRefusesLaterUse() {
        Bitmap bitmap = bitmap(2, 1, Color.RED, Color.BLUE);
        Texture2D owner = texture(bitmap);
        int id = owner.getTextureId();
        Texture2D wrapper = new Texture2D(engine.getEngineHandle());
        // This init wraps an existing id instead of creating a texture, so the wrapper does not
        // own it.
        assertTrue(wrapper.init(id, 2, 1, false));
        assertFalse(wrapper.isOes());

        wrapper.release();
        // Releasing the wrapper keeps its id and leaves the owner's pixels intact. Only the handle
        // is gone, so getSize then throws.
        assertEquals(id, wrapper.getTextureId());
        assertSamePixels(bitmap, owner.readToBitmap());
        assertThrows(IllegalStateException.class, wrapper::getSize);

        owner.release();
        // Releasing an owned texture deletes it and leaves the id at -1.
        assertEquals(-1, owner.getTextureId());
        assertThrows(IllegalStateException.class, () -> owner.readToByteBuffer(null));
        assertTrue(wrapper.init(id, 2, 1, false));
        // Wrapping the deleted id again succeeds, but its pixels are gone and read back as 0.
        assertEquals(0, wrapper.readToBitmap().getPixel(0, 0));
    }
}
