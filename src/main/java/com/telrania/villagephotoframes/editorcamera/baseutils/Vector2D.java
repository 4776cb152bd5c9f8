/*
 * PointF with in-place unit normalization and a signed angle in degrees from u to v, taken as the
 * difference of their atan2 headings.
 */
package com.telrania.villagephotoframes.editorcamera.baseutils;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public static float angleBetween(Vector2D u, Vector2D v) {
        u.normalize();
        v.normalize();

        double angRad = Math.atan2(v.y, v.x) - Math.atan2(u.y, u.x);
        return (float) Math.toDegrees(angRad);
    }

    public void normalize() {
        final float len = (float) Math.sqrt(x * x + y * y);
        x /= len;
        y /= len;
    }
}
