/*
 * Renders a string as an Android bitmap QR code in a circle, square-grid or mosaic style. Each
 * render method first calls generate(), which refills matrix with the writer's pixel grid and code
 * with a level-L encoding of the same data. The module count is taken from code's version. Each
 * method finds the left quiet-zone width by scanning matrix for dark pixels, derives the pixel
 * size of one module, and paints with the colors given to the constructor. Both fields are
 * overwritten on every call.
 */
package com.brirador.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

public class QR {
    /**
     * Requested pixel width and height for the writer; the bitmaps take the matrix's actual width
     * and height.
     */
    public static final int SIZE = 600;
    String data;
    BitMatrix matrix;
    QRCode code;
    /**
     * Colors are ARGB ints as taken by Paint.setColor and Bitmap.setPixel; BORDER is used only by
     * squareForm.
     */
    int FOREGROUND;
    int BACKGROUND;
    int BORDER;


    public QR(String data, int forground, int background, int border) {
        this.data = data;
        this.FOREGROUND = forground;
        this.BACKGROUND = background;
        this.BORDER = border;
    }

    /**
     * When encoding throws, the error is rethrown as an IllegalArgumentException.
     */
    private void generate() {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        try {
            this.matrix = qrCodeWriter.encode(this.data, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // Level L matches the writer's default level, so this version's dimension is the
            // module count drawn in matrix.
            this.code = Encoder.encode(this.data, ErrorCorrectionLevel.L);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Data cannot be encoded as a QR code", e);
        }
    }

    public Bitmap circleForm() {
        generate();
        int h = matrix.getHeight();
        int w = matrix.getWidth();
        int quietZone = 0;
        // The break leaves only the inner loop, so quietZone ends as the first dark x of the last
        // row holding any dark pixel, which lies on the left edge of the bottom-left finder
        // pattern. The top margin is taken to equal the left one.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    quietZone = x;
                    break;
                }
            }
        }
        int matrixSize = code.getVersion().getDimensionForVersion();
        // Indexed [column][row]; 1 marks a dark module.
        int[][] dotMap = new int[matrixSize][matrixSize];
        // With w 600, quietZone 90 and 21 modules, dotSize is (600 - 180) / 21 = 20.
        int dotSize = (w - quietZone * 2) / matrixSize;
        for (int x = 0; x < matrixSize; x++) {
            for (int y = 0; y < matrixSize; y++) {

                int xCheck = x + 1;
                int yCheck = y + 1;
                xCheck = (xCheck * dotSize) + quietZone;
                yCheck = (yCheck * dotSize) + quietZone;
                // The sample lands at the module centre: for x 0 with dotSize 20 and quietZone 90,
                // (1 * 20 + 90) - 10 = 100.
                xCheck -= dotSize / 2;
                yCheck -= dotSize / 2;
                dotMap[x][y] = matrix.get(xCheck, yCheck) ? 1 : 0;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BACKGROUND);
        paint.setStyle(Paint.Style.FILL);
        // Fills the whole bitmap, quiet zone included, before the dots are drawn.
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(FOREGROUND);
        for (int x = 0; x < matrixSize; x++) {
            for (int y = 0; y < matrixSize; y++) {
                int startX = x * dotSize;
                int startY = y * dotSize;
                if (dotMap[x][y] == 1) {
                    int radius = (dotSize / 2);
                    // Each circle is centred in its module cell with half the module as radius, so
                    // neighbouring dark modules touch.
                    canvas.drawCircle(startX + quietZone + radius, startY + quietZone + radius, radius, paint);
                }
            }
        }
        return bitmap;
    }

    public Bitmap squareForm() {
        generate();
        int h = matrix.getHeight();
        int w = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BACKGROUND);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(FOREGROUND);
        int quietZone = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    quietZone = x;
                    break;
                }
            }
        }
        // Copies the matrix pixel by pixel, so the square form keeps the writer's exact module
        // edges.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? FOREGROUND : BACKGROUND);
            }
        }
        int matrixSize = code.getVersion().getDimensionForVersion();
        // Steps one module width at a time from the quiet zone and repaints only non-background
        // pixels. This draws BORDER lines through the dark modules while light areas stay plain.
        for (int x = quietZone; x < w; x += (w - quietZone * 2) / matrixSize) {
            for (int y = quietZone; y < h; y++) {
                if (bitmap.getPixel(x, y) != BACKGROUND)
                    bitmap.setPixel(x, y, BORDER);
            }
        }
        for (int x = quietZone; x < w; x++) {
            // The row step is also computed from w, which is correct because the matrix is square.
            for (int y = quietZone; y < h; y += (w - quietZone * 2) / matrixSize) {
                if (bitmap.getPixel(x, y) != BACKGROUND)
                    bitmap.setPixel(x, y, BORDER);
            }
        }
        return bitmap;
    }

    public Bitmap mosaicForm(int[] colors) {
        generate();
        int h = matrix.getHeight();
        int w = matrix.getWidth();
        int quietZone = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    quietZone = x;
                    break;
                }
            }
        }
        int matrixSize = code.getVersion().getDimensionForVersion();
        int[][] dotMap = new int[matrixSize][matrixSize];
        int dotSize = (w - quietZone * 2) / matrixSize;
        for (int x = 0; x < matrixSize; x++) {
            for (int y = 0; y < matrixSize; y++) {
                int xCheck = x + 1;
                int yCheck = y + 1;
                xCheck = (xCheck * dotSize) + quietZone;
                yCheck = (yCheck * dotSize) + quietZone;
                xCheck -= dotSize / 2;
                yCheck -= dotSize / 2;
                dotMap[x][y] = matrix.get(xCheck, yCheck) ? 1 : 0;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BACKGROUND);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(FOREGROUND);
        // Colors are given out in order to each dark module, column by column.
        int colorIndex = 0;
        for (int x = 0; x < matrixSize; x++)
            //Draw Squares
            for (int y = 0; y < matrixSize; y++) {
                int startX = x * dotSize;
                int startY = y * dotSize;
                if (dotMap[x][y] == 1) {
                    startX += quietZone;
                    startY += quietZone;
                    // colors must hold at least one entry whenever the code has a dark module, or
                    // the index is out of range.
                    paint.setColor(colors[colorIndex]);
                    canvas.drawRect(startX, startY, startX + dotSize, startY + dotSize, paint);
                    colorIndex++;
                    // Wraps around, so 3 colors repeat on every third dark module.
                    if (colorIndex >= colors.length) {
                        colorIndex = 0;
                    }
                }
            }
        return bitmap;
    }
}
