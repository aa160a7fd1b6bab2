/*
 * Launches the home activity through AppDriver, prints every non-empty text of the visible view
 * tree, then draws the window's decor view into a bitmap and writes it as a PNG to
 * target/start.png.
 */
package com.jallaria.nnhotel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaria.nnhotel.activity.HomeBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README: mvn -q test -Dtest=Start): the stand-in server, then the launcher
 * activity under Robolectric until the home screen shows; prints the texts on the screen and saves
 * target/start.png. Not part of the test run.
 */
@RunWith(NnTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        HomeBaseActivity home = new AppDriver().launch(HomeBaseActivity.class);
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        print(root);
        // The bitmap takes the decor view's laid-out size, so the launch must have finished
        // layout; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first, printing a parent's text before its children's; a view that is
     * not VISIBLE hides its whole subtree, since the method returns before reaching its children.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
