package com.ixradex.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixradex.ExiuApplication;

import java.io.File;

/**
 * 号码归属地查询(本地 address.db: data1(id 号段, outkey), data2(id, location))
 */
public class AddressDao {

    public String lookup(String number) {
        if (number == null) {
            return "";
        }
        number = number.replaceAll("[^0-9]", "");
        File dbFile = ExiuApplication.getContext().getDatabasePath("address.db");
        if (!number.matches("^1[3-9]\\d{9}$") || !dbFile.exists()) {
            return "";
        }
        String location = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("select location from data2 where id = (select outkey from data1 where id = ?)",
                    new String[]{number.substring(0, 7)});
            if (cursor.moveToNext()) {
                location = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return location;
    }
}
