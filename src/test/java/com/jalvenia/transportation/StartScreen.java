/*
 * Launches BusScheduleActivity against a freshly started server as a single JUnit test and prints
 * each text StandIn finds on the window's decor view. It then draws that view into an ARGB bitmap
 * and writes it as a PNG file. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.jalvenia.transportation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;
import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, launches the program at its launcher
 * activity, prints the texts on the screen and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start(Clock.systemUTC());
        try {
            View screen = StandIn.launch().get().getWindow().getDecorView();
            for (String text : StandIn.shownTexts(screen)) {
                System.out.println(text);
            }
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png);
        } finally {
            // The server is stopped even when the launch or the write throws.
            StandIn.stop(server);
        }
    }
}
