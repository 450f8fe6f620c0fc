/*
 * Holds static state shared across the program: the app references, the root widget, the renderer
 * and a byte parent table that StorageUtil.isInChain walks. It also holds small helpers for
 * CRC-32, ASCII upper-casing, alignment offsets, integer formatting into zero-terminated short
 * buffers and packing strings into bytes.
 */
package unnamed;

import ca.jamdat.flight.J2MEApp;

public final class Globals {
	public static boolean debugMode = false;
	public static Object lock = new Object();
	public static int[] intBuffer = new int[8];
	public static Widget spareWidget;
	public static boolean initialized = true;
	public static J2MEApp midlet;
	/**
	 * Each entry gives the index of that entry's parent, and -1 ends a chain.
	 */
	public static byte[] parentTable = {
		33, 37, 69, -1, -1, -1, 8, -1, 43, 6,
		6, 33, 26, 68, -1, 6, -1, -1, -1, -1,
		4, -1, -1, 70, 72, 6, 68, 33, 37, -1,
		-1, -1, 33, 48, -1, -1, -1, -1, -1, -1,
		43, -1, 10, -1, -1, -1, 43, 9, 6, -1,
		56, -1, 33, -1, -1, -1, 43, -1, -1, 20,
		-1, -1, -1, -1, -1, 33, -1, -1, 8, -1,
		-1, -1, 33
	};
	public static J2MEApp display;
	public static Widget rootWidget;
	public static Widget cache;
	public static Renderer handler;
	public static boolean paused = false;

	/**
	 * Computes the standard reflected CRC-32 (polynomial 0xEDB88320, start and final XOR
	 * 0xFFFFFFFF) over arrIn[offset..offset+length-1], rebuilding the 256-entry table on every
	 * call.
	 */
	public static long crc32(byte arrIn[], int offset, int length) {
		long crc_table[] = new long[256];
		for (int i = 0; i < 256; i++) {
			long c = i;
			for (int j = 0; j < 8; j++) {
				if ((c & 1) != 0)
					c = (c >> 1) ^ 0xEDB88320L;
				else
					c = c >> 1;
			}
			crc_table[i] = c;
		}
		long crc = 0xFFFFFFFFL;

		for (int i = offset; i < (length + offset); i++) {
			// The 0xFF mask drops the byte's sign extension, so the index stays in 0..255.
			crc = crc_table[(int) (crc ^ arrIn[i]) & 0xFF] ^ (crc >> 8);
		}
		return crc ^ 0xFFFFFFFFL;
	}

	/**
	 * Creates the widget in slot 3 of rootWidget on first use and returns the same one afterwards,
	 * so rootWidget must already be set.
	 */
	public static Widget getSecondaryWidget() {
		if (Globals.rootWidget.slots[3] == null) {
			Globals.rootWidget.slots[3] = new Widget(19);
		}
		return (Widget) Globals.rootWidget.slots[3];
	}

	public static void toUpperCase(NullTermString s) {
		int len = StorageUtil.lengthOf(s.chars);
		for (int i = 0; i < len; i++) {
			short c = s.chars[i];
			if (c >= 'a' && c <= 'z') {
				s.chars[i] = (short) (c - ('a' - 'A'));
			}
		}
	}

	/**
	 * Align 0 gives 0, 1 gives half the spare space and any other value gives all of it; totalSize
	 * 100 and itemSize 40 give 0, 30 or 60.
	 */
	public static short computeOffset(byte align, short totalSize, short itemSize) {
		int offset;

		if (align == 0) {
			offset = 0;
		} else {
			offset = (short) (totalSize - itemSize);
			if (align == 1) {
				offset >>= 1;
			}
		}

		return (short)offset;
	}

	/**
	 * Writes digits backwards from index 15, with the terminator at 15, and returns the first used
	 * index, so outBuf needs at least 16 slots; -42 fills 12..15 with '-', '4', '2', 0 and returns
	 * 12.
	 */
	public static int formatInt(short[] outBuf, int value) {
        int offset = 15;
        boolean negative = false;
        if (value < 0) {
            negative = true;
            value = -value;
        }

        outBuf[offset] = 0;
        do {
            outBuf[--offset] = (short) ('0' + (value % 10));
            value /= 10;
        } while (value != 0);

        if (negative) {
            outBuf[--offset] = '-';
        }
        return offset;
    }

	/**
	 * A NUL char inside str ends the string early, because the constructor copies only up to the
	 * first zero.
	 */
	public static NullTermString fromJavaString(String str) {
		char[] chars = str.toCharArray();
		short[] result = new short[chars.length + 1];

		for (int i = 0; i < chars.length; i++) {
			result[i] = (short) chars[i];
		}

		result[result.length - 1] = 0;
		return new NullTermString(result);
	}

	public static short[] makeShort2(short a, short b) {
		short[] s = new short[2];
		s[0] = a;
		s[1] = b;
		return s;
	}

	public static short[] makeShort4(short a, short b, short c, short d) {
		short[] s = new short[4];
		s[0] = a;
		s[1] = b;
		s[2] = c;
		s[3] = d;
		return s;
	}

	/**
	 * Stores each char as two bytes, high byte first, and returns the offset just past them, so
	 * "AB" at 0 returns 4.
	 */
	public static int writeString(String s, byte[] out, int o) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			out[o++] = (byte) (c >>> 8);
			out[o++] = (byte) (c & 0xFF);
		}
		return o;
	}
}
