package com.tencent.oscar.base.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LruDiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void put(LruDiskCache cache, String key, String value) throws IOException {
        CacheEditor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.close();
        editor.commit();
    }

    private static String read(LruDiskCache cache, String key) throws IOException {
        CacheSnapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        InputStream in = snapshot.getInputStream(0);
        byte[] bytes = new byte[(int) snapshot.getLength(0)];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        snapshot.close();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void committedValuesSurviveReopenButUncommittedEditsDoNot() throws IOException {
        File dir = tmp.newFolder("lru");
        LruDiskCache cache = LruDiskCache.open(dir, 1, 1, 1000, 0);
        put(cache, "http://127.0.0.1/x?y=1", "hello");
        CacheEditor pending = cache.edit("pending");
        pending.newOutputStream(0).write(1);
        assertNull("an entry being edited for the first time cannot be read", cache.get("pending"));
        assertNull("a second editor of the same entry is refused", cache.edit("pending"));
        // No close(): the process "dies" with the edit open.

        LruDiskCache reopened = LruDiskCache.open(dir, 1, 1, 1000, 0);
        assertEquals("hello", read(reopened, "http://127.0.0.1/x?y=1"));
        assertEquals(5, reopened.size());
        assertNull(reopened.get("pending"));
        assertNotNull(reopened.edit("pending"));
    }

    @Test
    public void overMaxSizeTheLeastRecentlyUsedEntryGoes() throws IOException {
        LruDiskCache cache = LruDiskCache.open(tmp.newFolder("lru"), 1, 1, 10, 0);
        put(cache, "a", "aaaa");
        put(cache, "b", "bbbb");
        read(cache, "a"); // a is now newer than b
        put(cache, "c", "cccc");

        assertNull(read(cache, "b"));
        assertEquals("aaaa", read(cache, "a"));
        assertEquals("cccc", read(cache, "c"));
        assertEquals(8, cache.size());
    }

    @Test
    public void fileCountLimitRemoveAndDeleteEmptyTheCache() throws IOException {
        File dir = tmp.newFolder("lru");
        LruDiskCache cache = LruDiskCache.open(dir, 1, 1, 1000, 2);
        put(cache, "a", "1");
        put(cache, "b", "2");
        put(cache, "c", "3");
        assertNull(read(cache, "a"));
        assertEquals(2, cache.fileCount());

        cache.remove("b");
        assertNull(read(cache, "b"));
        assertEquals(1, cache.size());

        cache.delete();
        assertEquals(0, dir.listFiles() == null ? 0 : dir.listFiles().length);
    }

    @Test
    public void aJournalOfAnotherVersionEmptiesTheCache() throws IOException {
        File dir = tmp.newFolder("lru");
        LruDiskCache cache = LruDiskCache.open(dir, 1, 1, 1000, 0);
        put(cache, "a", "1");
        cache.close();

        LruDiskCache other = LruDiskCache.open(dir, 2, 1, 1000, 0);
        assertNull(other.get("a"));
        assertEquals(0, other.size());

        FileWriter writer = new FileWriter(new File(dir, LruDiskCache.JOURNAL_FILE));
        writer.write("garbage\n");
        writer.close();
        assertEquals(0, LruDiskCache.open(dir, 2, 1, 1000, 0).size());
    }
}
