package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * The maxWidth and maxHeight fields must be set before decoding, and loadBitmapScaled does that.
 * Since they are shared fields, calls with different bounds must not overlap.
 */
public class BitmapLoader {

    public int maxWidth,maxHeight;
    public float offsetX,offsetY;

    /**
     * rotate the given bitmap with degree
     * @param degree to rotate the given bitmap
     * @param bitmap to rotate
     * @return rotated bitmap
     */
    public final Bitmap rotate(int degree, Bitmap bitmap){
        Matrix matrix = new Matrix();
        // Rotates about the centre. createBitmap sizes the result to the rotated bounds, so 90 and
        // 270 swap width and height.
        matrix.postRotate(degree, bitmap.getWidth()/2, bitmap.getHeight()/2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * get the orientation of camera using camera exif
     * @param path of the image
     * @return returns degree by which we need to rotate the image,returns 0 if there is no need to rotate or exif not supported
     */
    public final int getExifRotation(String path){
        int rotationInDegrees = 0;
        int orientation=ExifInterface.ORIENTATION_NORMAL;
        try{
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }catch (IOException e){
            e.printStackTrace();
            // Unreadable EXIF falls into the default case and means no rotation. Flipped
            // orientations map to 0 as well.
            orientation=ExifInterface.ORIENTATION_UNDEFINED;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationInDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationInDegrees = 270;
                break;
            default:
                rotationInDegrees = 0;
                break;
        }
        return rotationInDegrees;
    }

    /**
     * returns the scaled bitmap based on the max width,max height given
     * @param path of image to decode
     * @return the decoded bitmap, rotated by its exif orientation and fitted to the frame
     */
    public final Bitmap decodeScaled(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        int width = options.outWidth;
        int height = options.outHeight;
        options = new BitmapFactory.Options();
        // Example: a 4000x3000 image into 1000x1000 gives max(4,3)=4, decoded as 1000x750. Bounds
        // of 0 divide by zero; images smaller than the bounds give 0, which the decoder treats as
        // 1.
        options.inSampleSize = Math.max(width/maxWidth,height/maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path,options);

        int rotation = getExifRotation(path);
        if(rotation>0){
            // Rotation comes before fitting, so the fit uses the rotated dimensions.
            bitmap = rotate(rotation, bitmap);
            bitmap = fitToFrame(bitmap);
            return bitmap;
        }
        return fitToFrame(bitmap);
    }

    /**
     * scales the bitmap to the max width or height along its longer side, updates the offsets
     * and shrinks it again when it still overflows the frame
     */
    public final Bitmap fitToFrame(Bitmap bitmap){
        float maxSide;
        int side;
        if(bitmap.getWidth()>=bitmap.getHeight()){
            maxSide = maxWidth;
            side = bitmap.getWidth();
        }else{
            maxSide = maxHeight;
            side = bitmap.getHeight();
        }
        // The longer side is scaled to its own bound. Example: 2000x1000 into 1000x400 gives scale
        // 0.5, so 1000x500.
        float scale = maxSide/side;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth()*scale), (int) (bitmap.getHeight()*scale),false);
        // The offsets centre the image in the bounds; a negative value means it overflows on that
        // axis.
        offsetX = ((float) maxWidth-scaledBitmap.getWidth())/2.0F;
        offsetY = ((float) maxHeight - scaledBitmap.getHeight())/2.0F;
        if(offsetX<0||offsetY<0){
            float w,h;
            w=scaledBitmap.getWidth();
            h=scaledBitmap.getHeight();
            int newWidth;
            float heightOffset;
            if(offsetX<0){
                // Example: 500x1000 into 400x1000 has offsetX -50, so the width becomes 400 and
                // heightOffset is -100, giving a height of 800.
                newWidth=(int)(w-(-offsetX)*2.0F);
                heightOffset=h/(w/offsetX);
            }else {
                heightOffset=offsetY;
                // Shrinks both sides in the same proportion. Example: 1000x500 with offsetY -50
                // gives 1000-2*100 = 800 wide and 500-2*50 = 400 high.
                newWidth=(int)(w-(-(w/(h/heightOffset)))*2.0F);
            }
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,newWidth,(int)(h-(-heightOffset)*2.0F),false);
        }
        return scaledBitmap;
    }

    public Bitmap loadBitmap(String path){
        return decodeScaled(path);
    }

    public Bitmap loadBitmapScaled(String path, int maxWidth, int maxHeight){
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return loadBitmap(path);
    }
}
