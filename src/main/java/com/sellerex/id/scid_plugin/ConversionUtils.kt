/*
 * Converts a three-plane YUV_420_888 image into one NV21 array: the full luma plane, then V/U byte
 * pairs at half width and half height. Luma is copied in one bulk read when its rows have no
 * padding, otherwise row by row. Chroma takes a fast interleaving loop when the chroma pixel
 * stride is 2 and both planes hold enough bytes. Otherwise unpackPlane copies each plane into
 * alternate output bytes. Relative reads move the buffers' positions.
 */
package com.sellerex.id.scid_plugin

import java.nio.ByteBuffer

import unnamed.ImagePlane

class ConversionUtils {
    companion object {
        fun YUV_420_888toNV21(planes: Array<ImagePlane>, width: Int, height: Int): ByteArray {
            val ySize = width * height
            // For 640x480, ySize is 307200 and chroma adds 307200/4*2 = 153600, so the array holds
            // 460800 bytes.
            val nv21 = ByteArray(ySize / 4 * 2 + ySize)
            val yBuf = planes[0].buffer
            val uBuf = planes[1].buffer
            val vBuf = planes[2].buffer
            val yRowStride = planes[0].rowStride
            val rowStride = planes[1].rowStride
            val pixelStride = planes[1].pixelStride
            var outputPos: Int
            if (yRowStride == width) {
                // The bulk read starts at the buffer's current position and advances it by ySize.
                yBuf[nv21, 0, ySize]
                outputPos = ySize
            } else {
                // Copy the luma plane row by row, skipping any row padding
                var yBufPos = 0
                outputPos = 0
                for (row in 0 until height) {
                    yBuf.position(yBufPos)
                    yBuf[nv21, outputPos, width]
                    outputPos += width
                    yBufPos += yRowStride
                }
            }
            val chromaHeight = height / 2
            val chromaWidth = width / 2
            val chromaSize = chromaWidth * chromaHeight
            if (pixelStride == 2 && uBuf.remaining() >= chromaSize && vBuf.remaining() >= chromaSize) {
                // NV21 stores chroma as interleaved V/U pairs after the luma plane
                for (row in 0 until chromaHeight) {
                    val rowOffset = row * rowStride
                    for (col in 0 until chromaWidth) {
                        // Uses absolute indexing, which ignores buffer position; for example row
                        // 1, col 3, rowStride 640 gives index 3*2 + 640 = 646.
                        val index = col * pixelStride + rowOffset
                        val nextPos = outputPos + 1
                        nv21[outputPos] = vBuf[index]
                        outputPos += 2
                        nv21[nextPos] = uBuf[index]
                    }
                }
                return nv21
            }
            // V fills the even slots starting at ySize and U fills the odd slots after them,
            // giving NV21's V-first order.
            unpackPlane(uBuf, rowStride, pixelStride, chromaWidth, chromaHeight, nv21, ySize + 1, 2)
            unpackPlane(vBuf, rowStride, pixelStride, chromaWidth, chromaHeight, nv21, ySize, 2)
            return nv21
        }

        private fun unpackPlane(
            buffer: ByteBuffer,
            rowStride: Int,
            pixelStride: Int,
            width: Int,
            height: Int,
            output: ByteArray,
            offset: Int,
            outputPixelStride: Int
        ) {
            var outputPos = offset
            // One scratch row of rowStride bytes is reused for every row.
            val bufferPosAtRow = ByteArray(rowStride)
            for (row in 0 until height) {
                buffer.position(row * rowStride)
                // The last row can be shorter than rowStride, so only the remaining bytes are
                // read.
                buffer[bufferPosAtRow, 0, minOf(rowStride, buffer.remaining())]
                var bufferPosAtPixel = 0
                for (col in 0 until width) {
                    output[outputPos] = bufferPosAtRow[bufferPosAtPixel]
                    outputPos += outputPixelStride
                    bufferPosAtPixel += pixelStride
                }
            }
        }
    }
}
