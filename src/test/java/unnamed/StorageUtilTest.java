/*
 * Checks event dispatch, bounded random numbers, record round trips and the type chain lookup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StorageUtilTest {
    @Test
    public void dispatchEventListsTargetAndHandsItTheEvent() {
        // A fresh root widget means the holder must be created by this dispatch.
        Globals.rootWidget = new Widget(43);
        Widget target = new Widget(8);
        StorageUtil.dispatchEvent((byte) 12, target, -2);
        Widget holder = UiManager.getEventHolder();
        assertSame(holder, Globals.rootWidget.slots[1]);
        // The target heads the holder's list in slot 5, the list processEvent walks, and has
        // received event 12 plus the posted code and parameter.
        assertSame(target, holder.slots[5]);
        assertEquals(12, target.byteSlots[1]);
        assertEquals(-118, target.messageCode);
        assertEquals(-2, target.messageParam);
    }

    @Test
    public void randomRangeCoversItsBoundsOnly() {
        Globals.rootWidget = new Widget(43);
        boolean[] seen = new boolean[9];
        for (int i = 0; i < 1000; i++) {
            short r = StorageUtil.randomRange((short) -3, (short) 5);
            assertTrue(r >= -3 && r <= 5);
            // Offsetting by 3 maps -3..5 onto indexes 0..8, so every value of the inclusive range
            // must appear in 1000 draws.
            seen[r + 3] = true;
        }
        for (int i = 0; i < seen.length; i++) {
            assertTrue(seen[i]);
        }
        assertEquals(7, StorageUtil.randomRange((short) 7, (short) 7));
    }

    @Test
    public void recordsRoundTripKeepOnlyTheLastWrite() {
        Host.setUp();
        // 0xCBF43926 is the standard CRC-32 check value for "123456789".
        assertEquals(0xCBF43926L, Globals.crc32("123456789".getBytes(), 0, 9));
        NullTermString name = Globals.fromJavaString("save");
        byte[] first = new byte[4];
        byte[] saved = new byte[18];
        Globals.writeString("123456789", saved, 0);
        StorageUtil.readWriteRecord(name, first, -1, true);
        // Two writes under one name, 4 bytes and then 18; the read must return the second write
        // whole.
        StorageUtil.readWriteRecord(name, saved, -1, true);
        byte[] read = StorageUtil.readWriteRecord(name, new byte[0], 0, false);
        assertEquals(18, read.length);
        assertEquals(Globals.crc32(saved, 0, 18), Globals.crc32(read, 0, read.length));

        byte[] fallback = new byte[3];
        // A missing record gives back the caller's own array.
        assertSame(fallback, StorageUtil.readWriteRecord(Globals.fromJavaString("none"), fallback, 0, false));
    }

    @Test
    public void isInChainFollowsParentTable() {
        assertTrue(StorageUtil.isInChain((byte) 8, (byte) 43));
        assertFalse(StorageUtil.isInChain((byte) 8, (byte) 33));
    }
}
