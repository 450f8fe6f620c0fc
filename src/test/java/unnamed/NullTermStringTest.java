/*
 * Exercises NullTermString construction, editing and comparison through round trips with Java
 * strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NullTermStringTest {
    static NullTermString s(String text) {
        return Globals.fromJavaString(text);
    }

    static String j(NullTermString s) {
        return StorageUtil.toJavaString(s);
    }

    @Test
    public void textFromNumbers() {
        assertEquals("-1234", j(new NullTermString(-1234)));
        assertEquals("0", j(new NullTermString((short) 0)));
        assertEquals("-7", j(new NullTermString((byte) -7)));
    }

    @Test
    public void substringConcatAndAppend() {
        // Arguments are source, start and length: from index 2 of "hello", three chars give "llo".
        assertEquals("llo", j(new NullTermString(s("hello"), 2, 3)));
        NullTermString hello = s("hello");
        assertEquals("hello world", j(hello.concat(s(" world").chars)));
        // concat returns a new string and leaves hello unchanged.
        assertEquals("hello", j(hello));
        assertEquals("hello, you", j(hello.appendChars(s(", ").chars).appendString(s("you"))));
    }

    @Test
    public void insertAndDeleteChars() {
        NullTermString s = s("abcdefgh");
        // insertChar puts the char before the given index; at index 9, the current length, it
        // appends.
        s.insertChar(3, (short) 'X');
        assertEquals("abcXdefgh", j(s));
        s.insertChar(9, (short) '!');
        assertEquals("abcXdefgh!", j(s));
        // shiftFrom(1, 3) drops three chars starting at index 1, removing "bcX".
        s.shiftFrom(1, 3);
        assertEquals("adefgh!", j(s));
    }

    @Test
    public void equalsComparesText() {
        assertTrue(s("same").equals(new NullTermString(s("same"))));
        assertFalse(s("same").equals(s("sane")));
        assertFalse(s("same").equals(s("sam")));
        // A Java String with the same text is not equal.
        assertFalse(s("same").equals("same"));
    }

    @Test
    public void upperCaseTouchesLettersOnly() {
        NullTermString s = s("Mix 9 of a-z!");
        // Digits, spaces and punctuation stay as they are.
        Globals.toUpperCase(s);
        assertEquals("MIX 9 OF A-Z!", j(s));
    }
}
