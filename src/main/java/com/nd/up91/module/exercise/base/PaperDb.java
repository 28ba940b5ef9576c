/*
 * Keeps downloaded exercise data in one SQLite file per name, with one helper object per name
 * cached in a static map: get creates it on first use and returns the same one after that, and
 * closeAll closes each cached helper and empties the map, so a later get opens the file afresh.
 * The paper table holds a serial id and the question id list as JSON, keyed by paper key; the
 * question table holds each whole question as JSON, keyed by its id. Both save methods replace a
 * row that already has the same key, and instance methods are synchronized on the helper, so calls
 * on one database run one at a time.
 */
package com.nd.up91.module.exercise.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.utils.GsonUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded papers and questions of one database (one per user): a paper by its key (serial
 * id and question ids), a question by its id.
 */
public class PaperDb extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    /**
     * Keyed by database name; the insertion order is also the order in which closeAll closes them.
     */
    private static final Map<String, PaperDb> OPEN = new LinkedHashMap<String, PaperDb>();

    private PaperDb(Context context, String name) {
        // The application context is stored, so a cached helper never holds on to the screen that
        // first asked for it.
        super(context.getApplicationContext(), name, null, VERSION);
    }

    /**
     * Synchronized on the class together with closeAll, so two threads cannot create two helpers
     * for one name or add one during a close.
     */
    public static synchronized PaperDb get(Context context, String name) {
        PaperDb db = OPEN.get(name);
        if (db == null) {
            db = new PaperDb(context, name);
            OPEN.put(name, db);
        }
        return db;
    }

    public static synchronized void closeAll() {
        for (PaperDb db : OPEN.values()) {
            db.close();
        }
        OPEN.clear();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on paper_key is what makes the replace in savePaper overwrite instead of
        // adding a second row for the same key.
        db.execSQL("CREATE TABLE paper (paper_key TEXT PRIMARY KEY, serial_id TEXT, question_ids TEXT)");
        db.execSQL("CREATE TABLE question (question_id INTEGER PRIMARY KEY, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void savePaper(String key, Paper paper) {
        ContentValues values = new ContentValues();
        values.put("paper_key", key);
        values.put("serial_id", paper.getSerialId());
        // The id list is stored as JSON text; loadPaper reads it back with a TypeToken of List of
        // Integer.
        values.put("question_ids", GsonUtils.convertString(paper.getQuestionIds()));
        getWritableDatabase().insertWithOnConflict("paper", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Null when no paper is kept under the key. */
    public synchronized Paper loadPaper(String key) {
        Cursor c = getReadableDatabase().query("paper", new String[]{"serial_id", "question_ids"},
                "paper_key=?", new String[]{key}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // Column numbers follow the projection above: 0 is serial_id, 1 is question_ids.
            List<Integer> ids = GsonUtils.fromJson(c.getString(1), new TypeToken<List<Integer>>() {
            }.getType());
            return new Paper(c.getString(0), ids);
        } finally {
            // Runs on every way out, the early null return and a parse failure included, so no
            // cursor stays open.
            c.close();
        }
    }

    public synchronized void saveQuestions(List<Question> questions) {
        SQLiteDatabase db = getWritableDatabase();
        // Writes the whole list as one unit: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (Question question : questions) {
                ContentValues values = new ContentValues();
                values.put("question_id", question.getId());
                values.put("body", GsonUtils.convertString(question));
                db.insertWithOnConflict("question", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The kept questions among the ids, by id; ids not kept are left out. */
    public synchronized Map<Integer, Question> loadQuestions(List<Integer> ids) {
        // Follows the order of the requested ids, and a repeated id yields one entry; for ids 5,
        // 3, 5 with only 5 kept, the map holds just 5.
        Map<Integer, Question> found = new LinkedHashMap<Integer, Question>();
        for (Integer id : ids) {
            // One query per id, each with its own cursor, closed in the finally below.
            Cursor c = getReadableDatabase().query("question", new String[]{"body"},
                    "question_id=?", new String[]{String.valueOf(id)}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    found.put(id, (Question) GsonUtils.fromJson(c.getString(0), Question.class));
                }
            } finally {
                c.close();
            }
        }
        return found;
    }
}
