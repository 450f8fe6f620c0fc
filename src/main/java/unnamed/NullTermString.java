/*
 * A mutable string of 16-bit chars ending in a zero, where its length is the count before that
 * first zero, as StorageUtil.lengthOf finds it. Every constructor builds a fresh array through
 * setChars, and the numeric ones format through Globals.formatInt first. insertChar and
 * appendChars grow the array with ensureCapacity before they write into it.
 */
package unnamed;

public final class NullTermString {
    public short[] chars;

    /**
     * Moves chars left by shift from i, copies the terminator as well, and stops right after it.
     */
    public final void shiftFrom(int i, int shift) {
        do {
            chars[i] = chars[i + shift];
        } while (chars[i++] != 0);
    }

    /**
     * An index past the length is ignored, and an index equal to the length appends. The loop
     * starts at len+1 so the terminator moves up too.
     */
    public final void insertChar(int index, short ch) {
        int len = StorageUtil.lengthOf(chars);
        if (index <= len) {
            ensureCapacity(len + 1);
            for (int i = len + 1; i > index; --i)
                chars[i] = chars[i - 1];
            chars[index] = ch;
        }
    }

	public NullTermString(int val) {
        short[] buf = new short[16];
        int start = Globals.formatInt(buf, val);
        // buf.length - start counts the digits plus the terminator, so 42 gives start 13 and a
        // 4-slot array ending in two zeros.
        setChars(buf, start, buf.length - start);
    }

	public NullTermString(short[] chars) {
        setChars(chars, 0, StorageUtil.lengthOf(chars));
	}

	public NullTermString(NullTermString s, int start, int length) {
        setChars(s.chars, start, length);
    }

	public NullTermString(byte val) {
        short[] buf = new short[16];
        int start = Globals.formatInt(buf, val);
        setChars(buf, start, buf.length - start);
    }

	public NullTermString(NullTermString s) {
        setChars(s.chars, 0, StorageUtil.lengthOf(s.chars));
	}

	public NullTermString(short val) {
        short[] buf = new short[16];
        int start = Globals.formatInt(buf, val);
        setChars(buf, start, buf.length - start);
    }

	public NullTermString() {
        setChars(new short[]{0}, 0, 0);
	}

	/**
	 * Returns a new string and leaves this one unchanged, unlike appendChars.
	 */
	public final NullTermString concat(short[] arr) {
        NullTermString result = new NullTermString(chars);
        result.appendChars(arr);
        return result;
	}

	public final NullTermString appendChars(short[] arr) {
        ensureCapacity(StorageUtil.lengthOf(chars) + StorageUtil.lengthOf(arr));
        // Copies arr's terminator too (length + 1), writing over this string's old zero.
        StorageUtil.copyShorts(chars, arr, StorageUtil.lengthOf(chars), 0, StorageUtil.lengthOf(arr) + 1);
        return this;
    }

	public final NullTermString appendString(NullTermString s) {
        appendChars(s.chars);
        return this;
    }

	public final void setChars(short[] src, int start, int len) {
        chars = new short[len + 1];
        StorageUtil.copyShorts(chars, src, 0, start, len);
        chars[chars.length - 1] = 0;
    }

	/**
	 * Grows to the next multiple of 8 above minCapacity+1, so minCapacity 9 gives 16, and copies
	 * the old chars up to and including the terminator.
	 */
	private void ensureCapacity(int minCapacity) {
        if (minCapacity + 1 > chars.length) {
            short[] old = chars;
            chars = new short[((minCapacity + 1 >> 3) + 1) << 3];
            int i = 0;
            while ((chars[i] = old[i]) != 0) i++;
        }
    }

	/**
	 * Compares lengths first, then chars from the end, and ignores anything after the terminator.
	 */
	public final boolean contentEquals(NullTermString other) {
        int len = StorageUtil.lengthOf(chars);
        if (StorageUtil.lengthOf(other.chars) != len) return false;
        while (len-- > 0) {
            if (chars[len] != other.chars[len]) return false;
        }
        return true;
    }

	public final boolean equals(Object o) {
        return (o instanceof NullTermString) && contentEquals((NullTermString) o);
    }
}
