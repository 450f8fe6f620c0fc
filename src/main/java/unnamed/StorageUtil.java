/*
 * Static helpers for event dispatch, pseudo-random numbers, zero-terminated short strings and RMS
 * persistence. dispatchEvent keeps its state on the event holder from UiManager, and randomRange
 * keeps its seed on Globals.rootWidget. The string helpers depend on a zero terminator being
 * present. readWriteRecord keeps a single record per named store by deleting the store before each
 * write.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StorageUtil {
    /**
     * When param is -2, target is pushed onto a list whose head is holder.slots[5], linked through
     * slots[4]. The event code goes into byteSlots[1] before processing, and the current head then
     * receives the follow-up post.
     */
    public static void dispatchEvent(byte event, Widget target, int param) {
        Widget holder = UiManager.getEventHolder();
        if (param == -2) {
            target.slots[4] = holder.slots[5];
            holder.slots[5] = target;
        }
        holder.byteSlots[1] = event;
        UiManager.getEventHolder().processEvent(holder);
        target.postEvent((Widget) holder.slots[5], -118, param);
    }

    /**
     * A linear congruential generator whose seed, seeds[0], updates with int overflow wrapping and
     * yields 15 bits from bits 16..30. The result lies in min..max inclusive, so min 1 and max 6
     * give 1 + rand % 6. Equal bounds return without advancing the seed.
     */
    public static short randomRange(short min, short max) {
        if (max == min) return min;

        int[] seeds = Globals.rootWidget.randomSeed;
        seeds[0] = seeds[0] * 214013 + 2531011;
        int rand = (seeds[0] >> 16) & 0x7FFF;
        return (short)(min + (rand % (max - min + 1)));
    }

    public static Widget getScratchWidget() {
        if (Globals.rootWidget.slots[2] == null) {
            Globals.rootWidget.slots[2] = new Widget(55);
        }
        return (Widget) Globals.rootWidget.slots[2];
    }

    public static String toJavaString(NullTermString s) {
        char[] chars = new char[StorageUtil.lengthOf(s.chars)];
        for (int i = 0; i < StorageUtil.lengthOf(s.chars); i++) {
            chars[i] = (char) s.chars[i];
        }
        return new String(chars);
    }

    /**
     * RecordStore failures are swallowed, and in that case the passed buffer is returned.
     */
    public static byte[] readWriteRecord(NullTermString recordName, byte[] buffer, int bufferSize, boolean isWriting) {
        String name = StorageUtil.toJavaString(recordName);
        if (isWriting) {
            try {
                // Deleting first makes the new record the only one; a store that does not exist
                // just throws and is ignored.
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreException e) {}
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, isWriting);
            if (isWriting) {
                // A size of -1 means the whole buffer is written.
                if (bufferSize == -1) bufferSize = buffer.length;
                store.addRecord(buffer, 0, bufferSize);
            } else {
                // Record IDs are issued in sequence, so nextRecordID - 1 is the most recently
                // added record.
                buffer = store.getRecord(store.getNextRecordID() - 1);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {}
        return buffer;
    }

    /**
     * Copies at most count shorts and stops right after copying a zero, so the terminator is
     * included when it falls inside count.
     */
    public static void copyShorts(short[] dst, short[] src, int dstPos, int srcPos, int count) {
        for (int i = 0; i < count; i++) {
            dst[dstPos + i] = src[srcPos + i];
            if (src[srcPos + i] == 0) break;
        }
    }

    public static short[] makeShort3(int a, int b, int c) {
        short[] arr = new short[3];
        arr[0] = (short)a;
        arr[1] = (short)b;
        arr[2] = (short)c;
        return arr;
    }

    public static NullTermString makeSingleString(short value) {
        short[] arr = new short[2];
        arr[0] = value;
        arr[1] = 0;
        return new NullTermString(arr);
    }

    /**
     * Follows parentTable links from start and returns true once start equals end, or false if -1
     * comes first; equal arguments return true at once.
     */
    public static boolean isInChain(byte start, byte end) {
        byte[] parentTable = Globals.parentTable;
        while (start != end) {
            if (start == -1) return false;
            start = parentTable[start];
        }
        return true;
    }

    /**
     * If arr has no zero, the scan runs past its end and throws ArrayIndexOutOfBoundsException.
     */
    public static int lengthOf(short[] arr) {
        int length = 0;
        while (arr[length] != 0) length++;
        return length;
    }

    /**
     * The size is a 7-short header, then width shorts, then (width*width2*height2+1)>>1 more;
     * width 4, width2 2 and height2 3 give 7+4+12 = 23. The header stores width, height2, width2
     * and height at 0..3, then 1, 0 and -1.
     */
    public static short[] createBlock(short width, byte width2, byte height, byte height2) {
        int totalSize = 7 + width + ((width * width2 * height2 + 1) >> 1);
        short[] block = new short[totalSize];
        block[0] = width;
        block[2] = width2;
        block[3] = height;
        block[1] = height2;
        block[4] = 1;
        block[5] = 0;
        block[6] = -1;
        return block;
    }
}
