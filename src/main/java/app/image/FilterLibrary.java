/*
 * Builds a GPU tone-curve filter for one effect by loading its curve file from the app's assets. A
 * missing or unreadable file is rethrown as an unchecked error.
 */
package app.image;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The tone-curve effects. Each type reads its curves from assets/curves/&lt;name&gt;.acv, where
 * name is the type without its ACV_ prefix, in lower case.
 */
public class FilterLibrary {

    public enum FilterType {
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN,
        ACV_CURVES01, ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN,
        ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    public static GPUImageToneCurveFilter createFilter(Context context, FilterType type) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // substring(4) drops the four characters of ACV_, so ACV_LOMO becomes curves/lomo.acv.
        // Locale.ROOT keeps the lower-casing the same in every device language.
        String asset = "curves/" + type.name().substring(4).toLowerCase(Locale.ROOT) + ".acv";
        try (InputStream input = context.getAssets().open(asset)) {
            filter.setFromCurveFileInputStream(input);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + asset, e);
        }
        return filter;
    }
}
