/*
 * Turns text into square QR code Bitmaps with ZXing. Content is encoded as UTF-8 into a BitMatrix
 * of the requested size. Each module is copied into a row-major ARGB int array (index y*size+x),
 * which becomes an ARGB_8888 bitmap. The logo variant uses error-correction level H and scales the
 * logo to a square of side 2*logoSize, where logoSize is size/10. It then paints the logo over the
 * centre. Both variants return null if encoding throws WriterException.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtils {

    /**
     * Static and overwritten by every logo call, so concurrent calls with different sizes share
     * one value; 50 matches the 500-pixel default.
     */
    private static int logoSize = 50;//中间logo边长的一半

    //创建一个指定500*500大小的QR二维码
    public static Bitmap createQrBitmap(String content) {
        int size = 500;
        return createQrBitmapOfSize(content, size);
    }

    public static Bitmap createQrBitmapOfSize(String content, int size) {
        Bitmap bitmap = null;
        try {
            //生成二维矩阵
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码

            QRCodeWriter writer = new QRCodeWriter();
            // The loop below reads only coordinates below size on each axis.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);

            // One ARGB int per pixel in row-major order, which is the layout setPixels expects
            // with stride size.
            int[] pixelArray = new int[size * size];//使用int数组获取图片中点的RGB值

            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    if (matrix.get(x, y)) {//判断矩阵某点是都需要描黑
                        pixelArray[y * size + x] = 0xff000000;//0xff000000为黑色
                    } else {
                        pixelArray[y * size + x] = 0xffffffff;//为白色
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride size match the y*size+x indexing above.
            bitmap.setPixels(pixelArray, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    //根据提供的内容与logo生成一个500*500的二维码
    public static Bitmap createQrBitmapWithLogo(String content, Bitmap logoSource) {
        int size = 500;
        return createQrBitmapWithLogoOfSize(content, size, logoSource);
    }


    public static Bitmap createQrBitmapWithLogoOfSize(String content, int size, Bitmap logoSource) {
        Bitmap bitmap = null;
        try {
            //logo边长的一半设置为二维码大小的十分之一
            logoSize = size / 10;

            //生成二维矩阵
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            // Level H lets the code still be read with its centre covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置容错级别，当容错级别为H时可以使生成的带图片的二维吗被遮住多个点还不影响否则就不行

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);

            // 1.获取编码后的矩阵的实际宽高
            int matrixW = matrix.getWidth();
            int matrixH = matrix.getHeight();

            //计算中心位置
            int centerW = matrixW / 2;
            int centerH = matrixH / 2;

            //缩放logo
            Matrix m = new Matrix();
            // The two axes scale separately, so aspect ratio is not kept. A 200×100 logo with
            // logoSize 50 gets sx 0.5 and sy 1.0, ending up 100×100.
            float sx = (float) 2 * logoSize / logoSource.getWidth();
            float sy = (float) 2 * logoSize / logoSource.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            // filter false means nearest-neighbour scaling, with no smoothing.
            Bitmap logoFinal = Bitmap.createBitmap(logoSource, 0, 0, logoSource.getWidth(), logoSource.getHeight(), m, false);//将logo图片按martix设置的信息缩放

            int[] pixelArray = new int[size * size];//使用int数组获取图片中点的RGB值

            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // The bounds are strict. With centre 250 and logoSize 50, x runs 201 to 299,
                    // so logo pixels 1 to 99 are drawn and the logo's edge row and column are not.
                    if (x > centerW - logoSize && x < centerW + logoSize && y > centerH - logoSize && y < centerH + logoSize) {
                        // Shifts into logo coordinates by subtracting centre minus logoSize, so x
                        // = 201 reads logo column 1.
                        pixelArray[y * matrixW + x] = logoFinal.getPixel(x - centerW + logoSize, y - centerH + logoSize);//将对应的是logoBitmap对应的颜色填充进去
                    } else if (matrix.get(x, y)) {//判断矩阵某点是都需要描黑
                        pixelArray[y * size + x] = 0xff000000;//0xff000000为黑色
                    } else {
                        pixelArray[y * size + x] = 0xffffffff;//为白色
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixelArray, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
