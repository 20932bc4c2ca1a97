package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JceCodecTest {

    /** A struct with an int at tag 0 and a string at tag 1; tag 1 is required. */
    static class Small extends JceStruct {
        int n;
        String s = "";

        public Small() {
        }

        Small(int n, String s) {
            this.n = n;
            this.s = s;
        }

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(n, 0);
            os.write(s, 1);
        }

        @Override
        public void readFrom(JceInputStream is) {
            n = is.read(n, 0, false);
            s = is.readString(1, true);
        }
    }

    /** Knows only tag 0 of what Bigger writes. */
    static class First extends JceStruct {
        int n;

        public First() {
        }

        @Override
        public void writeTo(JceOutputStream os) {
        }

        @Override
        public void readFrom(JceInputStream is) {
            n = is.read(n, 0, true);
        }
    }

    /** Writes tag 0, then fields First does not know: a struct, a list of structs and tag 40. */
    static class Bigger extends JceStruct {
        public Bigger() {
        }

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(7, 0);
            os.write(new Small(1, "inner"), 1);
            os.write(new ArrayList<>(Arrays.asList(new Small(2, "a"), new Small(3, "b"))), 2);
            os.write(123456789012L, 40);
        }

        @Override
        public void readFrom(JceInputStream is) {
        }
    }

    @Test
    public void integersTakeTheSmallestTypeAndHeadsCarryTagAndType() {
        JceOutputStream os = new JceOutputStream();
        os.write(0, 1);            // zero: head only
        os.write(5L, 2);           // byte
        os.write(300, 3);          // short
        os.write(70000L, 20);      // int, tag >= 15 takes a second head byte
        assertArrayEquals(new byte[]{0x1C, 0x20, 5, 0x31, 0x01, 0x2C, (byte) 0xF2, 20, 0, 1, 0x11, 0x70},
                os.toByteArray());

        JceInputStream is = new JceInputStream(os.toByteArray());
        assertEquals(0L, is.read(9L, 1, true));
        assertEquals(5, is.read(0, 2, true));
        assertEquals(300, is.read((short) 0, 3, true));
        assertEquals(70000L, is.read(0L, 20, true));
    }

    @Test
    public void everyTypeComesBack() {
        char[] longText = new char[300];
        Arrays.fill(longText, 'x');
        Map<String, Integer> map = new HashMap<>();
        map.put("k", -2);
        JceOutputStream os = new JceOutputStream();
        os.write(true, 0);
        os.write((byte) -1, 1);
        os.write(Long.MIN_VALUE, 2);
        os.write(1.5f, 3);
        os.write(-2.25d, 4);
        os.write("短", 5);
        os.write(new String(longText), 6);
        os.write(new byte[]{1, 2, 3}, 7);
        os.write(new int[]{4, 100000}, 8);
        os.write(new ArrayList<>(Arrays.asList("a", "b")), 9);
        os.write(map, 10);
        os.write(new Small(8, "s"), 11);

        JceInputStream is = new JceInputStream(os.toByteArray());
        assertEquals(true, is.read(false, 0, true));
        assertEquals(-1, is.read((byte) 0, 1, true));
        assertEquals(Long.MIN_VALUE, is.read(0L, 2, true));
        assertEquals(1.5f, is.read(0f, 3, true), 0);
        assertEquals(-2.25d, is.read(0d, 4, true), 0);
        assertEquals("短", is.readString(5, true));
        assertEquals(new String(longText), is.readString(6, true));
        assertArrayEquals(new byte[]{1, 2, 3}, is.read(new byte[0], 7, true));
        assertArrayEquals(new int[]{4, 100000}, is.read(new int[0], 8, true));
        assertEquals(Arrays.asList("a", "b"), is.read(new ArrayList<>(Arrays.asList("")), 9, true));
        Map<String, Integer> proto = new HashMap<>();
        proto.put("", 0);
        assertEquals(map, is.read(proto, 10, true));
        Small small = is.read(new Small(), 11, true);
        assertEquals(8, small.n);
        assertEquals("s", small.s);
    }

    @Test
    public void missingRequiredTagRaisesAndOptionalKeepsDefault() {
        JceOutputStream os = new JceOutputStream();
        os.write(3, 0);
        JceInputStream is = new JceInputStream(os.toByteArray());
        assertEquals(3, is.read(0, 0, true));
        assertEquals(42, is.read(42, 1, false));
        assertNull(is.readString(2, false));
        try {
            new Small().readFrom(new JceInputStream(os.toByteArray()));
            fail("tag 1 is required");
        } catch (JceDecodeException expected) {
        }
        try {
            new JceInputStream(new byte[]{0x06, 5, 'a'}).readString(0, true);
            fail("string shorter than its length");
        } catch (JceDecodeException expected) {
        }
    }

    @Test
    public void unknownTagsAndNestedStructsAreSkipped() {
        JceOutputStream os = new JceOutputStream();
        os.write(new Bigger(), 0);
        os.write("after", 1);
        JceInputStream is = new JceInputStream(os.toByteArray());
        assertEquals(7, is.read(new First(), 0, true).n);
        assertEquals("after", is.readString(1, true));
    }
}
