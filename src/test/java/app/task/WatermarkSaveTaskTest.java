/*
 * Checks WatermarkSaveTask.addWatermark on a white 300x240 photo: the mark is drawn 100 px wide, a
 * third of the width, with its own aspect ratio, in the bottom-right corner, on a new bitmap.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.telrania.villagephotoframes.editorcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatermarkSaveTaskTest {

    @Test
    public void watermarkIsAThirdWideInTheBottomRightCorner() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_water_mark);
        // Height of the mark scaled to 100 px wide; a 400x200 mark, for example, gives 100 / 2 =
        // 50.
        int markHeight = (int) (100 / ((float) mark.getWidth() / mark.getHeight()));

        Bitmap marked = new WatermarkSaveTask(context, null).addWatermark(photo);

        // The mark's centre lands at x 250, the middle of the last 100 px, half its height above
        // the bottom.
        assertEquals(mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2), marked.getPixel(250, 240 - markHeight / 2));
        assertEquals(Color.WHITE, marked.getPixel(199, 239));
        assertEquals(Color.WHITE, marked.getPixel(299, 239 - markHeight));
        // The source photo is still white, so the mark is drawn on a copy.
        assertEquals(Color.WHITE, photo.getPixel(250, 239));
    }
}
