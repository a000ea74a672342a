/*
 * Checks NoiseMipChain's steps: decoding a 512x512 tiled image into a 64-cubed RGBA volume,
 * halving a volume by rounded eight-texel means, packing every level into one atlas, and rejecting
 * bad input.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class NoiseMipChainTest {
    static final int ATLAS_ROW = NoiseMipChain.ATLAS_WIDTH * 4;

    @Test
    void decodeReadsEachSliceFromItsTile() {
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3 * 64 + 5, 64 + 7, 0x123456);
        byte[] volume = NoiseMipChain.decode(image);
        // With eight tiles to a row, tile column 3 of row 1 is slice 11, and the pixel sits at x
        // 5, y 7 inside it. Bytes therefore run slice, then row, then texel, with alpha set to
        // 255.
        int at = ((11 * 64 + 7) * 64 + 5) * 4;
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, (byte) 255}, Arrays.copyOfRange(volume, at, at + 4));
    }

    @Test
    void downsampleRoundsTheMeanOfEightTexels() {
        byte[] source = new byte[32];
        // Red averages four 1s and four 0s to 0.5, expected as 1. Green's lone 3 gives 0.375, so
        // 0.
        for (int i = 0; i < 8; i++) { source[i * 4] = (byte) (i < 4 ? 1 : 0); source[i * 4 + 1] = (byte) (i == 0 ? 3 : 0); source[i * 4 + 2] = (byte) 255; }
        assertArrayEquals(new byte[]{1, 0, (byte) 255, 0}, NoiseMipChain.downsample(source, 2));
    }

    @Test
    void theAtlasPacksEveryLevelWithWrappedBorders() {
        byte[] volume = new byte[64 * 64 * 64 * 4];
        Arrays.fill(volume, (byte) 8);
        volume[0] = 100;
        byte[] atlas = NoiseMipChain.atlas(volume);
        for (int[] texel : new int[][]{{1, 1}, {65, 1}, {1, 65}, {65, 65}}) assertEquals(100, atlas[texel[1] * ATLAS_ROW + texel[0] * 4]);
        assertEquals(8, atlas[ATLAS_ROW + 2 * 4]);
        // Corners: 100 with seven 8s gives 156/8 = 19.5, so 20. Then 76/8 = 9.5, so 10. Then 66/8
        // = 8.25, so 8 from there on.
        int[] corner = {20, 10, 8, 8, 8, 8};
        for (int level = 1; level < 7; level++) assertEquals(corner[level - 1], atlas[(NoiseMipChain.LEVEL_Y[level] + 1) * ATLAS_ROW + 4], "level " + level);
    }

    @Test
    void wrongInputsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> NoiseMipChain.decode(null));
        assertThrows(IllegalArgumentException.class, () -> NoiseMipChain.decode(new BufferedImage(256, 512, BufferedImage.TYPE_INT_RGB)));
        assertThrows(IllegalArgumentException.class, () -> NoiseMipChain.downsample(new byte[27 * 4], 3));
        assertThrows(IllegalArgumentException.class, () -> NoiseMipChain.downsample(new byte[16], 2));
        assertThrows(IllegalArgumentException.class, () -> NoiseMipChain.atlas(new byte[16]));
    }
}
