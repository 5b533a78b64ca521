/*
 * Builds expected eight-byte mesh frames and reads back the frames the MeshRadio singleton
 * recorded, so a test can check that the newest one went to a given address with given bytes.
 */
package self.com.cameralight;

import com.telink.bluetooth.light.MeshRadio;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Expected frames and the frames the mesh stand-in recorded. */
final class TestFrames {
    private TestFrames() {
    }

    /** Bytes 0..6 as given, byte 7 the low byte of their sum. */
    static byte[] frame(int... values) {
        byte[] bytes = new byte[8];
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            bytes[i] = (byte) values[i];
            sum += values[i] & 0xFF;
        }
        // Example: frame(0x00, 50, 23, 0, 0, 0, 0xA4) sums 0 + 50 + 23 + 164 = 237, so byte 7 is
        // 0xED; a sum above 255 keeps only its low byte.
        bytes[7] = (byte) sum;
        return bytes;
    }

    static List<MeshRadio.Frame> sent() {
        return MeshRadio.getInstance().getSentFrames();
    }

    static MeshRadio.Frame last() {
        List<MeshRadio.Frame> frames = sent();
        assertTrue("no frame was sent", frames.size() > 0);
        return frames.get(frames.size() - 1);
    }

    static void assertLast(int address, byte[] expected) {
        MeshRadio.Frame last = last();
        assertEquals(address, last.meshAddress);
        assertArrayEquals(expected, last.bytes);
    }
}
