/*
 * Builds a QR bitmap by delegating to QrEncoder.encodeBitmap with a null last argument.
 */
package qrcode;

import android.graphics.Bitmap;

import encode.QrEncoder;

public class QrBitmapFactory extends Object {

    public static Bitmap createQrBitmap(String str, int width, int height, int color) {
        return QrEncoder.encodeBitmap(str, width, height, color, null);
    }
}
