/*
 * Checks how FrameAdapter lists built-in frame ids and downloaded backgrounds, and what each row
 * reports when its image is clicked. attach builds a FramesModel with four backgrounds and an
 * adapter whose click listener writes id, path and bounds into the shared field tapped; the model
 * is handed over only after the list is attached and shown. tap lays the list out so the wanted
 * row exists, clicks its image and reads tapped back. Built-in rows report their frame id, a null
 * path and an entry of a bounds table; downloaded rows report id 0 and the image URL joined to the
 * file name.
 */
package app.frames.ui;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.frame.model.FramesModel;
import app.image.FrameIds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameAdapterTest {
    private static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Written by the adapter's click listener and read back by tap; each click overwrites it, so a
     * click that reaches no listener leaves the previous row's value in place.
     */
    private String tapped;

    @Test
    public void mixedListPairsBuiltInBoundsAndShowsEveryBackground() {
        RecyclerView list = attach(FrameIds.frames, PORTRAIT);
        // The mixed list keeps all four backgrounds after the built-in ids, so its last row, 23,
        // is b3.
        assertEquals(24, list.getAdapter().getItemCount());
        // Built-in row 5 is expected to report LANDSCAPE_FRAME_BOUNDS[2], so in the mixed list the
        // bounds index is not the row index.
        assertEquals(FrameIds.frames[5] + " null " + Arrays.toString(EditActivity.LANDSCAPE_FRAME_BOUNDS[2]), tap(list, 5));
        // The path is mImageUrl plus mImage, and 3, 13, 23, 33 are b3's x, y, width and height
        // from attach.
        assertEquals("0 u/b3.png [3, 13, 23, 33]", tap(list, 23));
    }

    @Test
    public void singleOrientationListTakesOneBackgroundOfEachPair() {
        RecyclerView portrait = attach(FrameIds.portraitFrames, PORTRAIT);
        // Only 12 rows here, and the last row, 11, reports b2 rather than b3, so this portrait
        // list keeps one background of each pair.
        assertEquals(12, portrait.getAdapter().getItemCount());
        assertEquals(FrameIds.portraitFrames[3] + " null " + Arrays.toString(EditActivity.PORTRAIT_FRAME_BOUNDS[3]), tap(portrait, 3));
        assertEquals("0 u/b2.png [2, 12, 22, 32]", tap(portrait, 11));

        RecyclerView landscape = attach(FrameIds.landscapeFrames, LANDSCAPE);
        // The landscape list reads the landscape table at the same index and ends with b3, the
        // other member of the pair.
        assertEquals(FrameIds.landscapeFrames[3] + " null " + Arrays.toString(EditActivity.LANDSCAPE_FRAME_BOUNDS[3]), tap(landscape, 3));
        assertEquals("0 u/b3.png [3, 13, 23, 33]", tap(landscape, 11));
    }

    // four backgrounds bN.png with x, y, width, height = N, N+10, N+20, N+30
    private RecyclerView attach(int[] frameIds, int orientation) {
        // Each call builds a new activity, model and adapter, so the two tests share only tapped.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FramesModel model = new FramesModel();
        // Background paths are this prefix with mImage appended, as the expected u/bN.png strings
        // show.
        model.mImageUrl = "u/";
        model.mListBackgrounds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            FramesModel.FrameItem item = new FramesModel.FrameItem();
            item.mImage = "b" + i + ".png";
            item.mX = i;
            item.mY = i + 10;
            item.mWidth = i + 20;
            item.mHeight = i + 30;
            model.mListBackgrounds.add(item);
        }
        FrameAdapter adapter = new FrameAdapter(LayoutInflater.from(activity), 720, frameIds, orientation,
                (id, path, card, pos, x, y, w, h) -> tapped = id + " " + path + " " + Arrays.toString(new int[]{x, y, w, h}));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setFrameData(model);
        return list;
    }

    private String tap(RecyclerView list, int position) {
        // scrollToPosition alone binds nothing; the explicit measure and layout make RecyclerView
        // create the holder, without which findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_rv_frames).performClick();
        return tapped;
    }
}
