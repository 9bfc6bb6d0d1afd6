/*
 * Builds NinePatchDrawables without compiled nine-patch resources. It either reads stretch and
 * padding markers from a bitmap's 1-pixel border or takes explicit span coordinates. Both paths
 * produce a NinePatchChunks that getByteBuffer serializes into the binary chunk
 * NinePatchDrawable's constructor accepts. INSTANCE is the only instance, and it holds no state.
 */
package com.sellerex.id.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NinePatchBitmapFactory
{
    public static final NinePatchBitmapFactory INSTANCE = new NinePatchBitmapFactory();

    private static final int NO_COLOR = 0x00000001;

    /**
     * Reads the stretch regions and the padding from the black marker pixels on the border of a nine-patch bitmap.
     */
    private NinePatchChunks checkBitmap(Bitmap bitmap)
    {
        // Only pixels that equal opaque black 0xFF000000 exactly count as markers. The corner
        // pixels are never scanned.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        List<PixelSpan> vertSpans = new ArrayList<PixelSpan>();
        int vertStart = -1;
        int vertEnd = -1;
        int vertHLineY = -1;
        int xm = w - 1;
        for (int x = 1; x < xm; x++)
        {
            if (bitmap.getPixel(x, 0) == 0xFF000000)
            {
                // Coordinates are shifted by -1 so that they index the bitmap after trimBitmap
                // removes the border. A run of black from x=a to x=b-1 is stored as start a-1 and
                // exclusive end b-1.
                if (vertStart == -1)
                    vertStart = x - 1;
            }
            else if (vertStart != -1)
            {
                vertSpans.add(new PixelSpan(vertStart, x - 1));
                vertStart = -1;
            }

            // On the bottom row, the first black pixel gives the left padding, and the last black
            // pixel sets vertEnd one past itself.
            if (bitmap.getPixel(x, h - 1) == 0xFF000000)
            {
                if (vertHLineY == -1)
                    vertHLineY = x - 1;
                vertEnd = x + 1;
            }
        }
        if (vertStart != -1)
        {
            // A run still open at the right edge ends at w-2, which is the trimmed width.
            vertSpans.add(new PixelSpan(vertStart, w - 2));
        }

        PixelSpan vertPadding;
        // The right padding is the distance from the marker's end to the edge. For example, w=10
        // with bottom black at x 3 to 6 gives left 2, vertEnd 7 and right 9-7=2. In the 8-wide
        // trimmed bitmap, the content covers 2 to 5 and leaves 2 pixels on the right.
        if (vertHLineY != -1 && vertEnd != -1)
            vertPadding = new PixelSpan(vertHLineY, xm - vertEnd);
        else
            vertPadding = new PixelSpan(0, 0);

        List<PixelSpan> horizSpans = new ArrayList<PixelSpan>();
        int horizStart = -1;
        int horizEnd = -1;
        int horizVLineX = -1;

        int ym = h - 1;
        for (int y = 1; y < ym; y++)
        {
            if (bitmap.getPixel(0, y) == 0xFF000000)
            {
                if (horizStart == -1)
                    horizStart = y - 1;
            }
            else if (horizStart != -1)
            {
                horizSpans.add(new PixelSpan(horizStart, y - 1));
                horizStart = -1;
            }

            if (bitmap.getPixel(xm, y) == 0xFF000000)
            {
                if (horizVLineX == -1)
                    horizVLineX = y - 1;
                horizEnd = y + 1;
            }
        }

        if (horizStart != -1)
            horizSpans.add(new PixelSpan(horizStart, h - 2));

        PixelSpan horizPadding;
        if (horizVLineX != -1 && horizEnd != -1)
            horizPadding = new PixelSpan(horizVLineX, ym - horizEnd);
        else
            horizPadding = new PixelSpan(0, 0);

        // The Rect holds padding amounts rather than coordinates: left, top, right and bottom
        // insets.
        return new NinePatchChunks(vertSpans, horizSpans, new Rect(vertPadding.start, horizPadding.start, vertPadding.end, horizPadding.end));
    }

    /**
     * Creates new NinePatchDrawable from parsed PNG meta chunk. Useful to draw synthetic nine patches.
     *
     * @param res Resources to load.
     * @param bitmap Plain bitmap.
     * @param chunks Parsed meta chunk.
     * @param srcName Source name passed to the drawable.
     */
    private NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, NinePatchChunks chunks, String srcName)
    {
        ByteBuffer byteBuffer = getByteBuffer(chunks);

        return new NinePatchDrawable(res, bitmap, byteBuffer.array(), chunks.padding, srcName);
    }

    private ByteBuffer getByteBuffer(NinePatchChunks chunks)
    {
        // The 32-byte header holds four count bytes and seven ints. Each span adds a start int and
        // an end int, which is 8 bytes. The nine color ints add 36.
        int size = 32 + (chunks.xDivs.size() * 8) + (chunks.yDivs.size() * 8) + (4 * 9);
        ByteBuffer byteBuffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());

        byte wasSerialized = 0x01;
        byteBuffer.put(wasSerialized); // was serialized?
        // Each span contributes two dividers, its start and its end, so the stored count is twice
        // the number of spans.
        byteBuffer.put((byte) (chunks.xDivs.size() * 2)); // # x div *2 -> min 1 per span
        byteBuffer.put((byte) (chunks.yDivs.size() * 2)); // # y div *2 -> min 1 per span

        byte colorsl = 0x9;
        // This count must match the nine color ints written at the end and the 4 * 9 reserved in
        // size.
        byteBuffer.put((byte) colorsl); // number of colors

        byteBuffer.putInt(0);
        byteBuffer.putInt(0);

        // The padding is written in left, right, top, bottom order, which differs from Rect's
        // field order.
        byteBuffer.putInt(chunks.padding.left);
        byteBuffer.putInt(chunks.padding.right);
        byteBuffer.putInt(chunks.padding.top);
        byteBuffer.putInt(chunks.padding.bottom);

        byteBuffer.putInt(0);

        // add x divs
        for (PixelSpan xDiv : chunks.xDivs)
        {
            byteBuffer.putInt(xDiv.start);
            byteBuffer.putInt(xDiv.end);
        }

        // add y divs
        for (PixelSpan yDiv : chunks.yDivs)
        {
            byteBuffer.putInt(yDiv.start);
            byteBuffer.putInt(yDiv.end);
        }

        // add color divs
        byte xDivStartWithColor = 1;
        byte xDivEndWithColor = 1;
        byte yDivStartWithColor = 1;
        byte yDivEndWithColor = 1;
        byte corner0x0 = 1;
        byte corner2x0 = 1;
        byte corner0x2 = 1;
        byte corner2x2 = 1;
        byte color1x1 = 1;

        // every region is marked NO_COLOR
        byteBuffer.putInt(xDivStartWithColor);
        byteBuffer.putInt(xDivEndWithColor);
        byteBuffer.putInt(yDivStartWithColor);
        byteBuffer.putInt(yDivEndWithColor);
        byteBuffer.putInt(corner0x0);
        byteBuffer.putInt(corner2x0);
        byteBuffer.putInt(corner0x2);
        byteBuffer.putInt(corner2x2);
        byteBuffer.putInt(color1x1);

        return byteBuffer;
    }

    public final NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap)
    {
        // The markers are read before trimming, because trimming removes the border that holds
        // them.
        NinePatchChunks chunks = checkBitmap(bitmap);
        Bitmap targetBitmap = trimBitmap(bitmap);
        return createNinePatchWithCapInsets(res, targetBitmap, chunks, null);
    }

    private Bitmap trimBitmap(Bitmap bitmap)
    {
        // The width and height must both be at least 3; otherwise the trimmed size is zero or
        // negative, and Bitmap.createBitmap throws.
        Bitmap trimmedBitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        return trimmedBitmap;
    }

    /**
     * right and bottom are the end coordinates of the single stretch span, not insets from the
     * edge. Padding is empty.
     */
    public final NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, int left, int top, int right, int bottom, String srcName)
    {
        NinePatchChunks chunks = new NinePatchChunks(CollectionsKt.listOf(new PixelSpan(left, right)), CollectionsKt.listOf(new PixelSpan(top, bottom)), new Rect());
        return createNinePatchWithCapInsets(res, bitmap, chunks, srcName);
    }

    private NinePatchBitmapFactory() {}
}
