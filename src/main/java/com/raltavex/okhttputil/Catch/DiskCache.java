/*
 * Stores text or byte streams on disk under string keys, keeping each key as one or more part
 * files named key.N.extension in one directory. Callers do not perform writes themselves:
 * putStream and appendStream queue a CacheWrap, and one background thread takes these in order and
 * applies them through processWrap, so a read right after a put may not see it yet. Readers list a
 * key's parts, sort them by N and join them into one stream. processWrap and every method that
 * lists, opens or deletes files synchronize on the one instance, so a write never interleaves with
 * them.
 */
package com.raltavex.okhttputil.Catch;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

public class DiskCache {

    /**
     * The one shared instance, created by the first getInstance call and never replaced.
     */
    private static DiskCache instance;

    /**
     * Folder holding every part file; set once in the constructor.
     */
    private File directory = null;

    /**
     * Suffix placed after the last dot of every part file name and at the end of each matching
     * pattern.
     */
    private String extension;

    // Orders part files ("key.N.ext") by their part number N
    private Comparator fileComparator = new Comparator(){
        @Override
        public int compare(Object ob1, Object ob2){
            return compareByIndex((File)ob1, (File)ob2);
        }

        public int compareByIndex(File f1, File f2){
            // Takes the number just before the extension as the part number, so a key containing
            // a dot is handled.
            return partIndex(f1) - partIndex(f2);
        }
    };

    /**
     * Reads the part number N from a name of the form key.N.extension by cutting off the extension
     * and its dot, then parsing what follows the last remaining dot. For example, with extension
     * json, a.b.3.json becomes a.b.3 and yields 3. A name with no number there throws
     * NumberFormatException, which the key filters rule out.
     */
    private int partIndex(File f) {
        String name = f.getName();
        String base = name.substring(0, name.length() - extension.length() - 1);
        return Integer.parseInt(base.substring(base.lastIndexOf('.') + 1));
    }

    /**
     * Writes waiting for the background thread; its default capacity is Integer.MAX_VALUE, so put
     * on it practically never waits for space.
     */
    private LinkedBlockingQueue<CacheWrap> pendingWrites = 
                                new LinkedBlockingQueue<CacheWrap>();

    /**
     * Instances are obtained through getInstance. Starts a background thread
     * that performs the queued writes one after another.
     */
    private DiskCache(File dir, String extension) {
        this.extension = extension;
        
        // create cache dir
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.directory = dir;

        new Thread() {
            public void run() {
                // Takes one wrap at a time, so writes reach disk in the order they were queued; an
                // interrupt is only logged and the loop goes on waiting.
                while (true) {
                    try {

                        CacheWrap cw = pendingWrites.take();

                        processWrap(cw);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Encodes with the platform default charset, the same one readString decodes with; the write
     * is only queued, so this returns before the file exists.
     */
    public void putString(String key, String str) {
        putStream(key, new ByteArrayInputStream(str.getBytes()));
    }

    /**
     * Queues a replacement of the whole entry; the stream is read later on the writer thread, so
     * the caller must leave it open and unread until then.
     */
    public void putStream(String key, InputStream inputStream) {
        try {
            pendingWrites.put(new CacheWrap(key, inputStream, CacheWrap.Action.PUT));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a new part after the highest existing one; earlier parts stay as they are.
     */
    public void appendStream(String key, InputStream inputStream) {
        try {
            pendingWrites.put(new CacheWrap(key, inputStream, CacheWrap.Action.APPEND));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on the writer thread; synchronized so that listing, deleting and writing parts
     * cannot overlap a read or remove of the same files.
     */
    private synchronized void processWrap(CacheWrap cw) {
        final String key = cw.key;
        InputStream inputStream = cw.stream;

        File[] files = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                // The key is matched literally, so regex characters in a key have no special
                // meaning.
                return pathname.isFile() && pathname.getName()
                            .matches(Pattern.quote(key) + "\\.[0-9]+\\." + extension);
            }
        });

        // listFiles gives null when the directory is missing or cannot be read; the wrap is then
        // dropped without reading its stream.
        if (files == null) {
            return;
        }

        switch (cw.action) {
            case PUT :
                // Every old part is deleted before part 0 is written, so a put also discards
                // earlier appends.
                for (File f : files) {
                    // delete all
                    f.delete();
                }

                // For key k and extension c this is k.0.c.
                File zePart = new File(directory, key + ".0." + extension);

                writeFile(zePart, inputStream);
                break;
            case APPEND:
                // Starting at -1 makes the first part of a new key number 0; with parts 0, 1 and 3
                // present, last ends at 3 and the new part is 4.
                int last = -1;
                for (File f : files) {
                    int fileIndex = -1;
                    try {
                        fileIndex = partIndex(f);
                    } catch (Exception e) {}
                    // A name that fails to parse keeps -1 and so never raises last.
                    if (fileIndex >= last) {
                        last = fileIndex;
                    }
                }

                int newIndex = 1 + last;

                File newPart = new File(directory, key + "." + newIndex + "." + extension);

                writeFile(newPart, inputStream);
                break;
        }
    }

    public void appendString(String key, String str) {
        appendStream(key, new ByteArrayInputStream(str.getBytes()));
    }

    /**
     * Joins every part of the key, in part order, into one stream the caller must close. If the
     * directory cannot be listed it returns null, but a key with no parts gives an empty stream,
     * not null.
     */
    public synchronized InputStream getStream(final String key) {

        // 找到key对应的所有文件
        File[] listFiles = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName()
                            .matches(Pattern.quote(key) + "\\.[0-9]+\\." + extension);
            }
        });

        if (listFiles == null) {
            return null;
        }

        Vector<InputStream> vector = new Vector<InputStream>();
        try {
            List<File> list = Arrays.asList(listFiles);
            // Sorts by part number rather than by name, so part 2 comes before part 10.
            Collections.sort(list, fileComparator);

            for (File f : list) {
                // If one part fails to open, streams already opened for earlier parts are closed
                // below.
                FileInputStream fileInputStream = new FileInputStream(f);
                vector.add(fileInputStream);
            }

            Enumeration<InputStream> elements = vector.elements();
            // Reads each part to its end before moving to the next; closing it also closes the
            // parts not yet finished.
            SequenceInputStream stream = new SequenceInputStream(elements);

            return stream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            for (InputStream opened : vector) {
                try {
                    opened.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        
        // Reached only when a listed part file could not be opened, for example if it vanished
        // after listing.
        return null;
    }

    /**
     * Opens a single part by building its name directly, without listing; gives null when that
     * file does not exist or cannot be opened.
     */
    public synchronized InputStream getPartStream(String key, int part) {
        File file = new File(directory, key + "." + part + "." + extension);
        if (file.exists() && file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            
        }
        return null;
    }

    /**
     * Reads one part as text, or gives null when the part is absent.
     */
    public synchronized String getPartString(String key, int part) {
        InputStream inputStream = getPartStream(key, part);
        if (inputStream != null) {
            String str = readString(inputStream);
            return str;
        }
        return null;
    }

    /**
     * Because getStream gives an empty stream for a key with no parts, this returns an empty
     * string for a missing key and null only when the directory cannot be listed or reading fails.
     */
    public synchronized String getString(String key) {
        InputStream inputStream = getStream(key);
        if (inputStream != null) {
            return readString(inputStream);
        }
        return null;
    }

    /**
     * Reads the stream as text in blocks, so line breaks come back as they were stored.
     */
    public String readString(InputStream inputStream) {
        String content = null;
        try {
            // Decodes with the platform default charset, matching putString.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            char[] buffer = new char[4096];
            int read;
          
            while ( ( read = reader.read(buffer) ) != -1 ) {
              sb.append(buffer, 0, read);
            }

            inputStream.close();
            reader.close();

            content = sb.toString();

            // 释放内存
            if (sb.length() > 0) {
                sb.delete(0, sb.length()-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }

        // content stays null when any step above throws, so a read error returns null rather than
        // partial text.
        return content;
    }

    /**
     * Deletes every part of the key at once, without going through the write queue, so a put or
     * append still queued for this key can recreate it afterwards.
     */
    public synchronized void remove(final String key) {
        File[] listFiles = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName()
                            .matches(Pattern.quote(key) + "\\.[0-9]+\\." + extension);
            }
        });

        if (listFiles != null) {
            for (File f : listFiles) {
                // delete all
                f.delete();
            }
        }
    }

    /**
     * Deletes one part by its built name; the other parts keep their numbers, leaving a gap that
     * getStream simply skips.
     */
    public synchronized void removePart(String key, int part) {
        File file = new File(directory, key + "." + part + "." + extension);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public synchronized void clearAll() {
        // Any key matches, so every cached part file is removed by clearAll.
        File[] listFiles = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName()
                            .matches(".+\\.[0-9]+\\." + extension);
            }
        });

        if (listFiles != null) {
            for (File f : listFiles) {
                // delete all
                f.delete();
            }
        }
    }

    /**
     * Gives the key's part numbers in ascending order, or an empty array when there are none or
     * the directory cannot be listed.
     */
    public synchronized int[] getPartIndexes(final String key) {
        int[] partIndexes = new int[0];

        File[] listFiles = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName()
                            .matches(Pattern.quote(key) + "\\.[0-9]+\\." + extension);
            }
        });

        if (listFiles != null) {
            Arrays.sort(listFiles, fileComparator);
            partIndexes = new int[listFiles.length];
            for (int i=0;i<listFiles.length;i++) {
                File f = listFiles[i];
                String[] split = f.getName().split("\\.");

                String fileIndexToken = split[1];
                int fileIndex = partIndex(f);

                partIndexes[i] = fileIndex;
            }
        }
        
        return partIndexes;
    }

    /**
     * True when at least one part file exists; a put or append still waiting in the queue is not
     * seen.
     */
    public synchronized boolean hasEntry(final String key) {
        File[] listFiles = directory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName()
                            .matches(Pattern.quote(key) + "\\.[0-9]+\\." + extension);
            }
        });
        return listFiles != null && listFiles.length > 0;
    }

    /**
     * One queued write: the key, the source stream, and whether it replaces the entry or adds a
     * part.
     */
    static class CacheWrap {
        enum Action {PUT, APPEND};

        CacheWrap(String key, InputStream stream, Action action) {
            this.key = key;
            this.stream = stream;
            this.action = action;
        }
        String key;
        InputStream stream;
        Action action;
    }

    /**
     * The first call fixes the directory and extension; arguments to later calls are ignored.
     */
    public static synchronized DiskCache getInstance(File dir, String extension) {
        if (instance == null) {
            instance = new DiskCache(dir, extension);
        }

        return instance;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns 0 or less. On an IOException the
     * partial file is deleted, so a failed write leaves no part; after a PUT the old parts are
     * already gone, so the key then has no entry.
     */
    private void writeFile(File file, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int ch = -1;

            while ((ch = inputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, ch);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            file.delete();
        }
        
    }

}
