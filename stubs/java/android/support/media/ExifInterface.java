// Stand-in for the old support library's ExifInterface (not served), which Picasso reads a file's
// orientation through: it hands the work on to the served androidx ExifInterface.
package android.support.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }

    public ExifInterface(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
