/*
 * Exercises the DAO managers against a Robolectric SQLite file. Tests call reopen between writes
 * and reads, so every check goes through a freshly opened database and not through objects kept
 * from the write. tearDown closes and forgets the database the same way, so the next test starts
 * cold. The search test repeats the screen's history bookkeeping. The upgrade test hand-writes
 * version 3 tables before any manager touches the file, then checks the carried rows, the new
 * tables, the schema version and that no _TEMP tables remain.
 */
package com.dravazo.voicecontroller.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravazo.voicecontroller.FreshProcess;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.entity.SearchHistoryEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database "myShowLive.db" through the managers the screens use: rows written are read
 * back after the database is closed and opened again, and an install on an older schema keeps
 * its rows when the app upgrades it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoStoreTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test starts with no database handle cached from a previous test.
        reopen();
    }

    @After
    public void tearDown() throws Exception {
        DatabaseManager.getInstance().closeAll();
        FreshProcess.forgetDatabase();
    }

    /** Closes the shared database and forgets the cached master/session, as a process restart does. */
    private void reopen() throws Exception {
        // Skips closeAll when there is no manager instance yet.
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().closeAll();
        }
        FreshProcess.forgetDatabase();
    }


    /** What SearchActivity.recordSearch does with the store for one search. */
    private void recordSearch(String text) {
        // Reads the whole stored list, edits it in memory, then writes it back with insertAll;
        // whenever an entry is dropped, deleteAll clears the table first so the rewrite holds no
        // stale rows.
        SearchHistoryDao dao = new SearchHistoryDao(context);
        ArrayList<SearchHistoryEntity> history = dao.queryAll(SearchHistoryEntity.class);
        for (int i = 0; i < history.size(); i++) {
            // A repeated term is taken out of the list and the table is emptied, so the later
            // insertAll stores it only once, at the front.
            if (history.get(i).getSearchName().equals(text)) {
                history.remove(i);
                dao.deleteAll(SearchHistoryEntity.class);
            }
        }
        // The new search goes to index 0, which makes the stored order newest first.
        history.add(0, new SearchHistoryEntity(text, System.currentTimeMillis()));
        // Only one entry is dropped per call. The list holds at most 10 entries before a call, so
        // an 11th shrinks it back to 10 by removing the oldest.
        if (history.size() > 10) {
            history.remove(history.size() - 1);
            dao.deleteAll(SearchHistoryEntity.class);
        }
        dao.insertAll(history);
    }

    private List<String> storedSearches() {
        List<String> names = new ArrayList<>();
        for (SearchHistoryEntity e : new SearchHistoryDao(context).queryAll(SearchHistoryEntity.class)) {
            names.add(e.getSearchName());
        }
        return names;
    }

    @Test
    public void searchHistoryIsNewestFirstUniqueAndAtMostTen() throws Exception {
        recordSearch("a");
        recordSearch("b");
        recordSearch("c");
        // Reading after reopen shows the order survived in the table itself, not just in the
        // in-memory list.
        reopen();
        assertEquals(java.util.Arrays.asList("c", "b", "a"), storedSearches());

        // Searching a term already stored moves it to the front instead of adding a copy, so c,b,a
        // becomes a,c,b.
        recordSearch("a");
        reopen();
        assertEquals(java.util.Arrays.asList("a", "c", "b"), storedSearches());

        // Starting from a,c,b, q0 to q6 fill the list to 10. Then q7 to q11 each push out the
        // oldest entry (b, c, a, q0, q1), leaving q11 first and q2 last.
        for (int i = 0; i < 12; i++) {
            recordSearch("q" + i);
        }
        reopen();
        List<String> names = storedSearches();
        assertEquals(10, names.size());
        assertEquals("q11", names.get(0));
        assertEquals("q2", names.get(9));
    }

    @Test
    public void playHistoryIsKeyedByVideoSetAndKeepsThePosition() throws Exception {
        HistoryPlayerManager manager = new HistoryPlayerManager(context);
        // contains is checked on the empty table before any insert.
        assertFalse(manager.contains("1001"));
        manager.insert(new HistoryPlayerEntity("1001", "Film", "http://img/1.jpg", "90", "1", "2019", "1500000000000", 3));
        manager.insert(new HistoryPlayerEntity("1002", "Show", "http://img/2.jpg", "45", "2", "2020", "1500000001000", 0));

        reopen();
        // A new manager after reopen, so the lookup cannot be answered by the old manager's
        // objects.
        manager = new HistoryPlayerManager(context);
        assertTrue(manager.contains("1001"));
        HistoryPlayerEntity stored = manager.findByKey("1001");
        assertEquals(3, stored.getSavePosition());
        // Only the position changes on the loaded row; update must write it back under the same
        // key without adding a row, as the later count of 2 shows.
        stored.setSavePosition(7);
        manager.update(stored);

        reopen();
        manager = new HistoryPlayerManager(context);
        assertEquals(2, manager.loadAll().size());
        assertEquals(7, manager.findByKey("1001").getSavePosition());
        assertEquals("Film", manager.findByKey("1001").getName());

        // removeByKey takes the same id string that contains and findByKey use.
        manager.removeByKey("1002");
        reopen();
        manager = new HistoryPlayerManager(context);
        assertFalse(manager.contains("1002"));
        assertEquals(1, manager.loadAll().size());
    }

    @Test
    public void collectToggleAddsAndRemovesTheVideoSet() throws Exception {
        CollectHistoryManager manager = new CollectHistoryManager(context);
        manager.insert(new CollectHistoryEntity("2001", "Film", "http://img/1.jpg", "90", "1", "2019"));
        reopen();
        manager = new CollectHistoryManager(context);
        assertTrue(manager.contains("2001"));
        // get(0) is the only row, since this test inserted a single collection entry.
        assertEquals("http://img/1.jpg", manager.loadAll().get(0).getPicUrl());
        manager.removeByKey("2001");
        reopen();
        assertFalse(new CollectHistoryManager(context).contains("2001"));
    }

    /**
     * Builds a record whose id is the app id that findById looks up; the name is derived from it
     * so the two apps' rows differ.
     */
    private static DownloadInfo download(int appId, String state) {
        DownloadInfo info = new DownloadInfo();
        info.setId(appId);
        info.setAppName("App" + appId);
        info.setAppVersionCode(1);
        info.setAppState(state);
        return info;
    }

    @Test
    public void downloadRecordIsOneRowPerAppAndCanBeDeleted() throws Exception {
        DownloadInfoManager manager = new DownloadInfoManager(context);
        manager.insert(download(7, "0"));
        // save with an app id already stored must replace that row rather than add one, so ids 7
        // and 8 leave two rows, with 7 in state 1.
        manager.save(download(7, "1"));
        manager.save(download(8, "0"));

        reopen();
        manager = new DownloadInfoManager(context);
        assertEquals(2, manager.queryAll(DownloadInfo.class).size());
        DownloadInfo seven = manager.findById(7);
        assertEquals("1", seven.getAppState());
        // id_key is the table's own primary key, separate from the app id, and it is assigned once
        // the row is stored.
        assertNotNull(seven.getId_key());

        manager.delete(seven);
        reopen();
        manager = new DownloadInfoManager(context);
        assertNull(manager.findById(7));
        assertEquals(1, manager.queryAll(DownloadInfo.class).size());
    }

    @Test
    public void upgradeFromAnOlderSchemaKeepsTheRows() throws Exception {
        // Opening through the framework API before any DAO writes the old layout into the file, so
        // the managers' first open finds version 3 and upgrades it.
        SQLiteDatabase old = context.openOrCreateDatabase("myShowLive.db", Context.MODE_PRIVATE, null);
        // Version 3 tables: search history had no time column, downloads no package name.
        old.execSQL("CREATE TABLE \"SEARCH_HISTORY_ENTITY\" (\"SEARCH_NAME\" TEXT PRIMARY KEY NOT NULL)");
        // The rows put into each old table are the ones the upgrade must carry over.
        old.execSQL("INSERT INTO \"SEARCH_HISTORY_ENTITY\" VALUES (?)", new Object[]{"old query"});
        old.execSQL("CREATE TABLE \"DOWNLOAD_INFO\" (\"ID_KEY\" INTEGER PRIMARY KEY, \"ID\" INTEGER,"
                + " \"APP_NAME\" TEXT, \"APP_STATE\" TEXT, \"APP_VERSION_CODE\" INTEGER)");
        old.execSQL("INSERT INTO \"DOWNLOAD_INFO\" VALUES (?, ?, ?, ?, ?)", new Object[]{1, 42, "Old App", "0", 3});
        old.execSQL("CREATE TABLE \"HISTORY_PLAYER_ENTITY\" (\"ID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT,"
                + " \"PIC_URL\" TEXT, \"PLAYER_TIME\" TEXT, \"PLAYER_EPISODE\" TEXT, \"PLAYER_YEAR\" TEXT,"
                + " \"TIME\" TEXT, \"SAVE_POSITION\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO \"HISTORY_PLAYER_ENTITY\" VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"3001", "Old Film", "p", "90", "1", "2018", "1400000000000", 12});
        // Marks the file as version 3, which differs from DaoMaster.SCHEMA_VERSION checked at the
        // end.
        old.setVersion(3);
        old.close();

        List<SearchHistoryEntity> searches = new SearchHistoryDao(context).queryAll(SearchHistoryEntity.class);
        assertEquals(1, searches.size());
        assertEquals("old query", searches.get(0).getSearchName());
        // The time column the old table lacked reads back as 0 for the carried row.
        assertEquals(0L, searches.get(0).getTime());

        DownloadInfo app = new DownloadInfoManager(context).findById(42);
        assertEquals("Old App", app.getAppName());
        assertEquals(3, app.getAppVersionCode());
        // The package-name column added by the upgrade is null for rows from before it.
        assertNull(app.getAppPackageName());

        assertEquals(12, new HistoryPlayerManager(context).findByKey("3001").getSavePosition());

        // Tables the old version lacked are there and usable.
        new UserDao(context).insert(new UserResultBean(1L, 0, "13800000000", null, null));
        reopen();
        assertEquals(1, new UserDao(context).queryAll(UserResultBean.class).size());
        SQLiteDatabase check = context.openOrCreateDatabase("myShowLive.db", Context.MODE_PRIVATE, null);
        assertEquals(DaoMaster.SCHEMA_VERSION, check.getVersion());
        // LIKE treats the underscore as any single character, so this counts every name ending in
        // one character followed by TEMP, a slightly wider net than the literal suffix.
        Cursor temp = check.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name LIKE '%_TEMP'", null);
        temp.moveToFirst();
        assertEquals(0, temp.getInt(0));
        temp.close();
        check.close();
    }
}
