/*
 * The library at work as an app uses it, with Robolectric as the phone:
 * mvn -q test -Dtest=QueenExample. It prints what comes back and asserts nothing.
 */
package com.aliyun.android.libqueen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.aliyun.android.libqueen.util.QueenDebugUtil;
import com.aliyun.android.libqueen.util.QueenRenderTargetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QueenExample {
    @Test
    public void run() {
        // Log output goes to stdout, so the observer's log lines appear among the prints.
        ShadowLog.stream = System.out;
        QueenEngine engine = new QueenEngine(RuntimeEnvironment.getApplication(), new QueenConfig());

        // Bitmap.createBitmap fills the six colours row by row into a 3x2 bitmap: red, green, blue
        // on top, then white, black, yellow.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW};
        Texture2D texture = new Texture2D(engine.getEngineHandle());
        texture.initWithBitmap(Bitmap.createBitmap(colors, 3, 2, Bitmap.Config.ARGB_8888));
        Point size = texture.getSize();
        Bitmap back = texture.readToBitmap();
        System.out.println("texture " + texture.getTextureId() + ", size " + size.x + "x" + size.y + ", read back:");
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // %08X prints each ARGB int as eight hex digits, alpha first, so opaque red shows
                // as FFFF0000.
                System.out.printf(" #%08X", back.getPixel(x, y));
            }
            System.out.println();
        }

        // The path is resolved against the working directory. The line prints whether saveToFile
        // succeeded.
        String path = new File("target/example/texture.png").getAbsolutePath();
        System.out.println("saved " + path + ": " + texture.saveToFile(path, Bitmap.CompressFormat.PNG, 100));

        // Each render target the engine lists is printed with its texture id and size.
        System.out.println("render: " + engine.render());
        for (QueenRenderTargetBean target : QueenDebugUtil.getAllRenderTarget(engine.getEngineHandle())) {
            System.out.println("render target: texture " + target.textureId + ", " + target.width + "x" + target.height);
        }

        // The texture is released while its engine still lives. After engine.release the handle is
        // 0, and the last render shows what that gives.
        texture.release();
        engine.release();
        System.out.println("released; render: " + engine.render());
    }
}
