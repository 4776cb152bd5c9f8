/*
 * Lists the .ttf files in the assets root by name and loads each one on demand. Every Typeface is
 * cached, so repeated calls with the same name return the same object.
 */
package app.editor.camera.core.sticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped as assets: "NAME.ttf" in the assets root is listed as NAME.
 */
public class FontProvider {

    private final Resources resources;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : resources.getAssets().list("")) {
                if (file.endsWith(".ttf")) {
                    // This drops the four characters of ".ttf", so Title.ttf is listed as Title.
                    // The match is case-sensitive, so a file ending in .TTF is left out.
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        } catch (IOException e) {
            // A failed listing still returns the names gathered so far, which may be none.
            e.printStackTrace();
        }
        return names;
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            // name is expected to be one returned by getFontNames. The ".ttf" suffix is added back
            // here to find the asset.
            typeface = Typeface.createFromAsset(resources.getAssets(), name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
