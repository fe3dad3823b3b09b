package com.jalveZo.nda.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalveZo.nda.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the question table that DataBaseHelper builds. The screens construct it in
 * field initialisers, before their context is attached, so the context is only used per call.
 */
public class DatabaseHandler {

    static final String TABLE = "questions";
    static final String COLUMNS = "SELECT id, question, ans1, ans2, ans3, ans4, true_ans, final_ans, explanation, is_explanation, category FROM " + TABLE;
    Context context;

    public DatabaseHandler(Context context) {
        this.context = context;
    }

    SQLiteDatabase open() {
        return context.openOrCreateDatabase(DataBaseHelper.DB_NAME, Context.MODE_PRIVATE, null);
    }

    // One category's questions in id order.
    public List<Contact> getQuestions(String category) {
        return query(COLUMNS + " WHERE category = ? ORDER BY id", new String[]{category});
    }

    public List<Contact> getAllContact() {
        return query(COLUMNS + " ORDER BY id", null);
    }

    List<Contact> query(String sql, String[] args) {
        List<Contact> list = new ArrayList<Contact>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10)));
        }
        cursor.close();
        db.close();
        return list;
    }

    // Stores the contact's chosen answer for its id.
    public void updateContact(Contact contact) {
        update(contact, "id = ?", new String[]{String.valueOf(contact.getID())});
    }

    // Stores the contact's chosen answer (null: unanswered) on every question.
    public void resetResultContact(Contact contact) {
        update(contact, null, null);
    }

    void update(Contact contact, String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put("final_ans", contact.getFinal());
        SQLiteDatabase db = open();
        db.update(TABLE, values, where, args);
        db.close();
    }
}
