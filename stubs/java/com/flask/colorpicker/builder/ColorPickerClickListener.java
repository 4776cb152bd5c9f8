// Stand-in for the QuadFlask colorpicker library's positive-button listener (not served by Maven Central).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
