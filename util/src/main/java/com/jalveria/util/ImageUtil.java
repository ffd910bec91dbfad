package com.jalveria.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

/**
 * Conversion utility for {@link Image}s
 */
public class ImageUtil {

    private static final String PNG = "PNG";

    private ImageUtil() {
    }

    /**
     * Convert an image to a BufferedImage, encoding as PNG.
     *
     * @param image target image
     *
     * @return BufferedImage of the resultant input
     */
    public static BufferedImage convertToBufferedImage(Image image) {
        return convertToBufferedImage(image, PNG);
    }

    /**
     * Convert an image to a BufferedImage and force to use the type provided, that is encode.  This
     * is required for images that are using some custom coding.
     *
     * @param image target image
     * @param formatName format name, for instance png or bmp.
     *
     * @return convert image or null if dont have all of the required information.
     */
    public static BufferedImage convertToBufferedImage(Image image, String formatName) {
        // Already a BufferedImage, nothing to convert.
        if (image.getClass().equals(BufferedImage.class)) {
            // Only an exact BufferedImage is returned unchanged; subclasses are redrawn.
            return (BufferedImage) image;
        }

        // We need at least a valid height and width.
        if (image.getWidth(null) >= 0 && image.getHeight(null) >= 0) {
            // TYPE_INT_RGB has no alpha, so transparent pixels lose their transparency when drawn
            // in.
            BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);

            // Create graphics 2D graphics of the buffered image to ensure that draw is done to the bufferered image
            Graphics2D g2d = bi.createGraphics();

            // A null observer means an image that is still loading may be drawn incomplete.
            g2d.drawImage(image, 0, 0, null);
            g2d.dispose();

            // Encode into a throwaway stream in the requested format.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // ImageIO.write returns false rather than throwing when no writer exists for
                // formatName, and that result is ignored.
                ImageIO.write(bi, formatName, bos);
                return bi;
            } catch (IOException e) {
                // Wrapped unchecked so callers do not have to declare IOException for an in-memory
                // write.
                throw new RuntimeException(e);
            }
        }

        // There isn't enough information from the image provide a suitable result
        return null;
    }

    /**
     * Convert image to an less or equal to the suggested maximums.  The biggest dimension (width or height) will be resized to the other
     * dimensions constrained value with a setting of {@link Image#SCALE_DEFAULT}
     *
     * @param image target image
     * @param maxWidth maximum width
     * @param maxHeight maximum height
     *
     * @return the converted image
     */
    public static Image shrinkToMax(Image image, int maxWidth, int maxHeight) {
        return shrinkToMax(image, maxWidth, maxHeight, Image.SCALE_DEFAULT);
    }

    /**
     * Convert image to an less or equal to the suggested maximums with a suggested rendering hint such
     * as {@link Image#SCALE_DEFAULT} or {@link Image#SCALE_FAST}.
     *
     * @param image target
     * @param maxWidth max width
     * @param maxHeight max height
     * @param hints rendering hint
     *
     * @return converted image
     */
    public static Image shrinkToMax(Image image, int maxWidth, int maxHeight, int hints) {
        // Images already within both limits, and a null image, are returned unchanged.
        if (image != null && (image.getHeight(null) > maxHeight || image.getWidth(null) > maxWidth)) {
            // Relative to the maximums, taller than wide then constrain by height.
            if ((long) image.getHeight(null) * maxWidth > (long) image.getWidth(null) * maxHeight) {
                // The height is the limiting dimension, constrain
                return image.getScaledInstance(-1, maxHeight, hints);
            } else {
                // The width is the limiting dimension, constrain
                return image.getScaledInstance(maxWidth, -1, hints);
            }
        } else {
            // Images already within both limits, and a null image, are returned unchanged.
            return image;
        }
    }

    /**
     * Return a {@link BufferedImage} of the provided byte array.
     *
     * @param imageBytes source image byte contents
     *
     * @return buffered image
     */
    public static BufferedImage convertToBufferedImage(byte[] imageBytes) {
        return convertToBufferedImage(imageBytes, PNG);
    }

    /**
     * Return a {@link BufferedImage} of the provided byte array.
     *
     * @param imageBytes source image byte contents
     * @param formatName the encoding to use
     *
     * @return buffered image
     */
    public static BufferedImage convertToBufferedImage(byte[] imageBytes, String formatName) {
        // ImageIcon decodes synchronously; for unreadable bytes the width and height are negative
        // and the conversion returns null.
        ImageIcon imageIcon = new ImageIcon(imageBytes);
        Image image = imageIcon.getImage();
        return convertToBufferedImage(image, formatName);
    }

    /**
     * @param imageFile the file to read to obtain the image byte information.
     *
     * @return a valid buffered image to the provided image file source, underneath this will have converted the byte array to the image type.
     *
     * @throws IOException if the file cannot be read
     */
    public static BufferedImage readAsBufferedImage(File imageFile) throws IOException {
        return readAsBufferedImage(imageFile, PNG);
    }

    /**
     * @param imageFile the file to read to obtain the image byte information.
     * @param formatName the encoding to use.  This should be the format name of the suggested output type such as png or bmp.
     *
     * @return a valid buffered image to the provided image file source, underneath this will have converted the byte array to the image type.
     *
     * @throws IOException if the file cannot be read
     */
    public static BufferedImage readAsBufferedImage(File imageFile, String formatName) throws IOException {
        // The whole file is read into memory before decoding.
        return convertToBufferedImage(FileUtils.readFileToByteArray(imageFile), formatName);
    }
}
