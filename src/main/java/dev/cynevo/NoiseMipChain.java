/*
 * Turns a 512×512 image of 64 tiled slices into a 64³ RGBA byte volume, with x fastest, then y,
 * then z. Its mip chain is built by 2×2×2 averaging, and all seven levels, from size 64 down to 1,
 * are packed into one byte atlas. atlas expects decode's output and calls downsample itself after
 * each level.
 */
package dev.cynevo;

import java.awt.image.BufferedImage;

/** Decodes the 512² noise atlas into a 64³ RGBA volume and packs its seven-level mip chain into one atlas. */
public final class NoiseMipChain {

    private NoiseMipChain() {}

    public static byte[] decode(BufferedImage image) {
        if (image == null || image.getWidth() != 512 || image.getHeight() != 512) throw new IllegalArgumentException("Expected 512x512 atlas");
        byte[] data = new byte[64 * 64 * 64 * 4];
        int i = 0;
        for (int z = 0; z < 64; z++) for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) {
            // Slice z is the tile at column z&7 and row z>>3; e.g. z = 11 reads from origin (192,
            // 64).
            int rgb = image.getRGB((z & 7) * 64 + x, (z >> 3) * 64 + y);
            data[i++] = (byte)(rgb >> 16); data[i++] = (byte)(rgb >> 8); data[i++] = (byte)rgb; data[i++] = (byte)255;
        }
        return data;
    }

    public static byte[] downsample(byte[] source, int size) {
        // size must be a power of two of at least 2, and source must hold exactly size³ texels.
        if (size < 2 || Integer.bitCount(size) != 1 || source.length != size * size * size * 4) throw new IllegalArgumentException("Invalid mip");
        int next = size / 2; byte[] result = new byte[next*next*next*4];
        for (int z=0; z<next; z++) for (int y=0; y<next; y++) for (int x=0; x<next; x++) for (int c=0; c<4; c++) {
            int sum=0;
            for (int dz=0; dz<2; dz++) for (int dy=0; dy<2; dy++) for (int dx=0; dx<2; dx++)
                sum += source[(((z*2+dz)*size + y*2+dy)*size + x*2+dx)*4+c] & 255;
            // Rounded mean of the eight texels.
            result[((z*next+y)*next+x)*4+c] = (byte)((sum + 4) / 8);
        }
        return result;
    }
    public static final int ATLAS_WIDTH = 528, ATLAS_HEIGHT = 723;
    /**
     * Each level's top row: level 0 is 8 tile rows of pitch 66 (528), level 1 is 4 rows of 34
     * (664), then 2×18, 10, 6, 4 and finally 3 for 723 in total.
     */
    public static final int[] LEVEL_Y = {0, 528, 664, 700, 710, 716, 720};

    /** Packs all seven mip levels into a 528×723 RGBA atlas; each slice tile gets a one-texel wrapped border. */
    public static byte[] atlas(byte[] volume) {
        if (volume.length != 64*64*64*4) throw new IllegalArgumentException("Invalid volume");
        byte[] result = new byte[ATLAS_WIDTH*ATLAS_HEIGHT*4]; byte[] data = volume; int size = 64;
        for (int level=0; level<7; level++) {
            int pitch = size+2, columns = Math.min(8, size);
            for (int z=0; z<size; z++) for (int y=0; y<pitch; y++) for (int x=0; x<pitch; x++) {
                // The one-texel border wraps around: x = 0 reads column size - 1.
                int sx = Math.floorMod(x-1, size), sy = Math.floorMod(y-1, size);
                int source = ((z*size + sy)*size + sx)*4;
                int dest = ((LEVEL_Y[level] + (z/columns)*pitch + y)*ATLAS_WIDTH + (z%columns)*pitch + x)*4;
                System.arraycopy(data, source, result, dest, 4);
            }
            if (size > 1) data = downsample(data, size); size = Math.max(1, size/2);
        }
        return result;
    }
}
