/*
 * Checks how ImageUtil decodes PNG bytes and files into a BufferedImage, turns any Image into one,
 * and shrinks an image to bounds while keeping its aspect ratio. Test images are made in memory by
 * png, each with one marked pixel.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a black RGB image as PNG with one red pixel at (1,1), so decoding can be checked at
     * that pixel; width and height must both be at least 2.
     */
    private static byte[] png(final int width, final int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void decodesPngBytesAndFiles() throws Exception {
        BufferedImage image = ImageUtil.convertToBufferedImage(png(4, 3));
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // The mask drops the alpha byte that getRGB adds, leaving only the red colour to compare.
        assertEquals(0xff0000, image.getRGB(1, 1) & 0xffffff);

        File file = folder.newFile("image.png");
        FileUtils.writeByteArrayToFile(file, png(5, 2));
        assertEquals(5, ImageUtil.readAsBufferedImage(file).getWidth());
    }

    @Test
    public void unreadableBytesGiveNull() {
        // Bytes ImageIO cannot read give null rather than an exception.
        assertNull(ImageUtil.convertToBufferedImage(new byte[] {1, 2, 3}));
    }

    @Test
    public void convertsAnImageAndShrinksKeepingTheAspectRatio() throws Exception {
        BufferedImage image = ImageUtil.convertToBufferedImage(png(40, 20));
        // An image that already is a BufferedImage comes back as the same object.
        assertSame(image, ImageUtil.convertToBufferedImage(image));

        // 40x20 into 10x10 scales by the longer side to 10x5, and 20x40 gives 5x10 the same way;
        // an image already inside the bounds comes back as the same object.
        Image wide = ImageUtil.shrinkToMax(image, 10, 10);
        BufferedImage converted = ImageUtil.convertToBufferedImage(wide);
        assertEquals(10, converted.getWidth());
        assertEquals(5, converted.getHeight());

        Image tall = ImageUtil.shrinkToMax(ImageUtil.convertToBufferedImage(png(20, 40)), 10, 10);
        assertEquals(5, ImageUtil.convertToBufferedImage(tall).getWidth());
        assertSame(image, ImageUtil.shrinkToMax(image, 100, 100));
    }
}
