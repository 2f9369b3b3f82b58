/*
 * Keeps outgoing chat messages in one local SQLite table, message_master, tied to the logged-in
 * user whose id is read from Hawk. getInstance hands out one shared helper. insertRecord stores a
 * row with status 0 and returns its generated id, viewRecord returns the current user's rows as
 * CustomMessage objects, and deleteRecord removes one row by id. Schema changes go through the
 * version number, and an upgrade wipes every stored row.
 */
package com.ralmebex.kdahdoctors.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmebex.kdahdoctors.model.CustomMessage;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Shared instance, created on the first getInstance call; it keeps the context passed in that
     * first call.
     */
    private static DbHelper sInstance;

    Context context;

    public DbHelper(Context context) {
        // Version 1; raising it makes onUpgrade run on existing installs.
        super(context, "KDAH_PRO.db", null, 1);
        this.context = context;
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbHelper(context);
        }
        return sInstance;
    }

    //NOTE: for table 'message_master'
    private String CREATE_TABLE_MESSAGE_MASTER = "create table message_master (message_id integer primary key autoincrement, message text, user_id text, file_type text, case_id text, strio text, str_consultants_id text, str_doctor_id text, file_uri text, pick_source text, status integer)";
    private String DELETE_TABLE_MESSAGE_MASTER = "drop table if exists message_master";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MESSAGE_MASTER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored message is lost on upgrade, because the table is dropped before it is
        // recreated.
        db.execSQL(DELETE_TABLE_MESSAGE_MASTER);
        db.execSQL(CREATE_TABLE_MESSAGE_MASTER);
    }

    /**
     * user_id and strio come from Hawk, so a user id and user type must already be stored or the
     * toString() calls throw. status always starts at 0, and the result is the new message_id, or
     * -1 if the insert fails.
     */
    public long insertRecord(String message, String file_type, String case_id, String str_consultants_id, String str_doctor_id,
                             String file_uri, String pick_source) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("user_id", Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString());
        values.put("file_type", file_type);
        values.put("case_id", case_id);
        values.put("strio", Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString());
        values.put("str_consultants_id", str_consultants_id);
        values.put("str_doctor_id", str_doctor_id);
        values.put("file_uri", file_uri);
        values.put("pick_source", pick_source);
        values.put("status", 0);
        long id = db.insert("message_master", null, values);
        return id;
    }

    public void deleteRecord(String message_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an id that has no matching row changes nothing.
        db.delete("message_master", "message_id=?", new String[]{message_id});
    }

    public List<CustomMessage> viewRecord() {

        SQLiteDatabase db = getReadableDatabase();
        List<CustomMessage> list = new ArrayList<>();
        // Passing null columns selects every column in table order, so the indexes below follow
        // the CREATE statement, from 0 (message_id) to 10 (status, not read). Adding or reordering
        // columns means updating these indexes.
        Cursor cursor = db.query("message_master", null, "user_id=?", new String[]{Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString()}, null, null, null, null);
        while (cursor.moveToNext()) {
            // column 2 (user_id) is not copied
            CustomMessage message = new CustomMessage();
            message.message_id = cursor.getString(0);
            message.message = cursor.getString(1);
            message.file_type = cursor.getString(3);
            message.case_id = cursor.getString(4);
            message.strio = cursor.getString(5);
            message.str_consultants_id = cursor.getString(6);
            message.str_doctor_id = cursor.getString(7);
            message.file_uri = cursor.getString(8);
            message.pick_source = cursor.getString(9);

            list.add(message);
        }
        cursor.close();
        return list;
    }
}
