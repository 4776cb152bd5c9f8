/*
 * Checks that every FilterLibrary effect builds a tone curve filter from its own curve data, by
 * reading the filter's private control-point arrays through reflection and comparing the four
 * curves of each type.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterLibraryTest {

    public static PointF[] points(GPUImageToneCurveFilter filter, String curve) throws Exception {
        // The field name is the curve name plus ControlPoints; a renamed field in
        // GPUImageToneCurveFilter makes this throw NoSuchFieldException.
        Field field = GPUImageToneCurveFilter.class.getDeclaredField(curve + "ControlPoints");
        field.setAccessible(true);
        return (PointF[]) field.get(filter);
    }

    /** The four curves (RGB, red, green, blue) the filter read from its .acv file. */
    public static String curvesOf(GPUImageToneCurveFilter filter) throws Exception {
        StringBuilder curves = new StringBuilder();
        for (String curve : new String[]{"rgbComposite", "red", "green", "blue"}) {
            PointF[] points = points(filter, curve);
            // Every curve must start at x 0 and end at x 1 exactly.
            assertEquals(0f, points[0].x, 0f);
            assertEquals(1f, points[points.length - 1].x, 0f);
            curves.append(Arrays.toString(points));
        }
        return curves.toString();
    }

    @Test
    public void everyEffectReadsItsOwnCurveFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> seen = new HashSet<>();
        for (FilterLibrary.FilterType type : FilterLibrary.FilterType.values())
            seen.add(curvesOf(FilterLibrary.createFilter(context, type)));
        // 24 distinct curve strings: no two of the filter types produce the same four curves.
        assertEquals(24, seen.size());
        // ACV_CURVES02's composite curve starts at y 30/255, so curve values are held scaled into
        // 0..1.
        assertEquals(30 / 255f, points(FilterLibrary.createFilter(context, FilterLibrary.FilterType.ACV_CURVES02), "rgbComposite")[0].y, 1e-6f);
    }
}
