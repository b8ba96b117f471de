/*
 * Turns a string into a square ARGB QR-code bitmap. ZXing's QRCodeWriter encodes it with a UTF-8
 * hint, and each module of the resulting BitMatrix becomes one opaque black or white pixel. There
 * are only static members, and the private constructor blocks instances.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public final class EncodingHandler {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private EncodingHandler() {
    }

    /**
     * 生成二维码
     *
     * @param str            内容（UTF-8）
     * @param widthAndHeight 图片边长（像素）
     * @return 黑码白底的正方形图片
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Without this hint QRCodeWriter encodes as ISO-8859-1, which cannot hold Chinese text.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // QRCodeWriter scales the code up to the requested size, adding the quiet zone as margin.
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        // Read from the matrix, not from widthAndHeight, because QRCodeWriter returns a larger
        // matrix when the requested size is below what the code needs.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major, one int per pixel. Example: at width 200, pixel (5, 2) is at index 2 * 200 +
        // 5 = 405.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the pixel array has no row padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
