package com.jalveZo.nda.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Makes sure the app's question database exists. On the first start it is built from the SQL
 * shipped in assets/questions.sql, one statement per line, in one transaction; the database's
 * version is set to 1 in the same transaction, so a failed build is tried again on the next start.
 */
public class DataBaseHelper {

    public static final String DB_NAME = "questions.db";

    public DataBaseHelper(Context context) throws IOException {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            if (db.getVersion() == 0) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("questions.sql"), "UTF-8"));
                db.beginTransaction();
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty())
                            db.execSQL(line);
                    }
                    db.setVersion(1);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    reader.close();
                }
            }
        } finally {
            db.close();
        }
    }
}
