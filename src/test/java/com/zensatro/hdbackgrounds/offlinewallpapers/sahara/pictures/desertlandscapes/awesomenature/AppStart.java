/*
 * Launches the app's launcher activity, then waits for the grid's thumbnails to arrive. It then
 * prints the title and, for each cell on screen, its position, title, thumbnail size and
 * placement, and renders the window into a PNG. It asserts nothing, so it fails only on an
 * exception, such as finding no launcher activity or no grid.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, as Android's launcher does: the activity of the
 * manifest's MAIN/LAUNCHER filter. Prints what the screen shows and saves it as target/start.png.
 * Surefire runs it only when named: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Looks up the activity that declares the launcher filter. get(0) takes the first match
        // and throws when there is none.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        // The explicit component makes the intent the same one the launcher would deliver.
        launch.setClassName(launcher.packageName, launcher.name);
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // grid is laid out before the wait loop starts.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails are decoded on ImageLoader's background thread and posted to the main looper,
        // which the test has to idle itself. Up to 500 rounds of 10 ms allow about five seconds.
        // After that the run carries on and marks unloaded cells.
        for (int wait = 0; wait < 500 && !allShown(grid); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Indexed by adapter position, so the titles array must be at least as long as the grid's
        // item count.
        String[] titles = activity.getResources().getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_titles);
        System.out.println("Title: " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
            int position = grid.getChildAdapterPosition(cell);
            System.out.println("Photo " + position + ": " + titles[position] + ", " + thumbnail.getWidth() + "x" + thumbnail.getHeight()
                    + " px at " + cell.getLeft() + "," + cell.getTop() + (thumbnail.getDrawable() != null ? "" : " (not loaded)"));
        }

        View screen = activity.getWindow().getDecorView();
        // Needs a decor view that has already been measured, which setup's visible step provides.
        // A zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so the file is written under the test run's working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    /**
     * Checks only the cells currently laid out. With no children it returns true at once, which
     * ends the wait.
     */
    private static boolean allShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
