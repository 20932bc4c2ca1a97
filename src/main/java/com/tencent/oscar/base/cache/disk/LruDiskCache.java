package com.tencent.oscar.base.cache.disk;

import com.tencent.oscar.base.utils.IoUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one folder. Each entry has valueCount values, each a file.
 * When the total size passes maxSize (or the number of files passes maxFileCount, if that is
 * above 0) the least recently used entries are removed.
 * <p>
 * Entries are named by the MD5 of their key, so any string is a key. A journal in the folder
 * records every change ("DIRTY name" when an edit starts, "CLEAN name len..." when it is
 * committed, "REMOVE name", "READ name"), so the cache and its order survive a restart; an edit
 * that was never committed is dropped on the next open. A journal of the wrong version or value
 * count, or one that cannot be read, empties the cache.
 */
public final class LruDiskCache {

    private static final String TAG = "LruDiskCache";

    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    static final String MAGIC = "oscar.lrudiskcache";
    static final String VERSION = "1";

    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The journal is rewritten once it holds this many lines more than there are entries.
     */
    private static final int REBUILD_THRESHOLD = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final int maxFileCount;

    private long size = 0;
    private int fileCount = 0;
    private Writer journalWriter;
    private int redundantOpCount;

    /**
     * Access order: the first entry is the least recently used.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private LruDiskCache(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
    }

    /**
     * Opens the cache in directory, making it if needed.
     *
     * @param maxFileCount the most files kept; 0 for no limit
     */
    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount)
            throws IOException {
        if (directory == null) {
            throw new IOException("no cache directory");
        }
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (maxFileCount < 0) {
            throw new IllegalArgumentException("maxFileCount < 0");
        }
        LruDiskCache cache = new LruDiskCache(directory, appVersion, valueCount, maxSize, maxFileCount);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), UTF_8));
                return cache;
            } catch (IOException | RuntimeException e) {
                Logger.w(TAG, "journal of " + directory + " is unusable, clearing: " + e);
                cache.delete();
            }
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        cache = new LruDiskCache(directory, appVersion, valueCount, maxSize, maxFileCount);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), UTF_8));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + appVersionString + ", " + valueCountString + ", " + blank + "]");
            }
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String op = parts[0];
        String name = parts[1];
        if (REMOVE.equals(op) && parts.length == 2) {
            lruEntries.remove(name);
            return;
        }
        Entry entry = lruEntries.get(name);
        if (entry == null) {
            entry = new Entry(name);
            lruEntries.put(name, entry);
        }
        if (CLEAN.equals(op) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                entry.lengths[i] = Long.parseLong(parts[2 + i]);
            }
        } else if (DIRTY.equals(op) && parts.length == 2) {
            entry.currentEditor = new CacheEditor(this, entry);
        } else if (!(READ.equals(op) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the sizes of clean entries and drops entries left in an edit.
     */
    private void processJournal() throws IOException {
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                    fileCount++;
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal holding only the current entries, replacing the old one.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), UTF_8));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.name + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.name + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (journalFile.exists() && !journalFile.delete()) {
            throw new IOException("cannot replace " + journalFile);
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), UTF_8));
        redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    static String nameOf(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return Md5Utils.getMd5(key.getBytes(UTF_8));
    }

    /**
     * A snapshot of the entry, or null when there is none or it has never been committed. The
     * caller closes it (or the streams it reads).
     */
    public synchronized CacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        String name = nameOf(key);
        Entry entry = lruEntries.get(name);
        if (entry == null || !entry.readable) {
            return null;
        }
        FileInputStream[] ins = new FileInputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (IOException e) {
            // A file was deleted behind the cache's back: the entry is gone.
            for (FileInputStream in : ins) {
                IoUtils.closeQuietly(in);
            }
            removeEntry(entry);
            return null;
        }
        redundantOpCount++;
        journalWriter.append(READ + ' ' + name + '\n');
        journalWriter.flush();
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new CacheSnapshot(key, ins, entry.lengths.clone());
    }

    /**
     * An editor for the entry, or null when another edit of it is in progress.
     */
    public synchronized CacheEditor edit(String key) throws IOException {
        checkNotClosed();
        String name = nameOf(key);
        Entry entry = lruEntries.get(name);
        if (entry == null) {
            entry = new Entry(name);
            lruEntries.put(name, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        journalWriter.write(DIRTY + ' ' + name + '\n');
        journalWriter.flush();
        return editor;
    }

    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("editor is not the entry's current editor");
        }
        // A first commit has to write every value.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i]) {
                    editor.abort();
                    throw new IllegalStateException("newly created entry didn't write value " + i);
                }
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    deleteIfExists(clean);
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty);
                    }
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                    if (!entry.readable) {
                        fileCount++;
                    }
                }
            } else {
                deleteIfExists(dirty);
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.name + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.name);
            journalWriter.write(REMOVE + ' ' + entry.name + '\n');
        }
        journalWriter.flush();
        trimToSize();
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
    }

    private boolean journalRebuildRequired() {
        return redundantOpCount >= REBUILD_THRESHOLD && redundantOpCount >= lruEntries.size();
    }

    /**
     * Removes the entry; false when there is none or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(nameOf(key));
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        removeEntry(entry);
        return true;
    }

    synchronized void removeNamed(String name) throws IOException {
        Entry entry = lruEntries.get(name);
        if (entry != null && entry.currentEditor == null) {
            removeEntry(entry);
        }
    }

    private void removeEntry(Entry entry) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            deleteIfExists(file);
            if (entry.readable) {
                size -= entry.lengths[i];
                fileCount--;
            }
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + entry.name + '\n');
        journalWriter.flush();
        lruEntries.remove(entry.name);
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Entry>> it = lruEntries.entrySet().iterator();
        ArrayList<Entry> evicted = new ArrayList<>();
        long projectedSize = size;
        int projectedCount = fileCount;
        while (it.hasNext() && (projectedSize > maxSize || (maxFileCount > 0 && projectedCount > maxFileCount))) {
            Entry entry = it.next().getValue();
            if (entry.currentEditor != null || !entry.readable) {
                continue;
            }
            evicted.add(entry);
            for (long length : entry.lengths) {
                projectedSize -= length;
                projectedCount--;
            }
        }
        for (Entry entry : evicted) {
            removeEntry(entry);
        }
    }

    /**
     * The bytes the committed values take.
     */
    public synchronized long size() {
        return size;
    }

    public synchronized int fileCount() {
        return fileCount;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Closes the cache; edits in progress are aborted.
     */
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Closes the cache and deletes its folder with everything in it.
     */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    final class Entry {
        final String name;
        final long[] lengths;
        boolean readable;
        CacheEditor currentEditor;

        Entry(String name) {
            this.name = name;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            StringBuilder sb = new StringBuilder();
            for (long length : lengths) {
                sb.append(' ').append(length);
            }
            return sb.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, name + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, name + "." + i + ".tmp");
        }
    }

    int getValueCount() {
        return valueCount;
    }
}
