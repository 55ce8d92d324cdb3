/*
 * Keeps a device-local shopping cart in one SQLite table, CartList, whose rows are identified by
 * product id together with color id and size id. The table is created the first time the database
 * is opened. When DATABASE_VERSION rises, it is dropped and rebuilt, which discards all stored
 * rows. Each public method opens the database and runs one statement or query.
 */
package com.belrofen.friendsmobile.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrofen.friendsmobile.Model.CartListGetSet;

import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * the cart.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SQLiteDBFriends.db";

    /**
     * Shared by getCount and getCartData, and each of them reassigns it. checkRecordExist uses its
     * own local cursor instead.
     */
    Cursor cursor;

    public SQLiteHelper(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except the two ids is text, so qty, rate, discount and stock are stored as
        // strings. The id column is never selected by getCartData.
        String query = "create table CartList(id INTEGER PRIMARY KEY AUTOINCREMENT,productid INTEGER," +
                "productname VARCHAR," +
                "size VARCHAR," +
                "sizeid VARCHAR," +
                "color VARCHAR," +
                "colorid VARCHAR," +
                "qty VARCHAR," +
                "rate VARCHAR," +
                "discount VARCHAR," +
                "image VARCHAR," +
                "stock VARCHAR)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops the table and recreates it instead of migrating. onCreate must run after the drop,
        // or the table would be missing.
        String query = "DROP TABLE IF EXISTS CartList";
        sqLiteDatabase.execSQL(query);
        onCreate(sqLiteDatabase);
    }

    public void insertCart(int productid, String productname, String size, String sizeid, String color, String colorid, String qty, String rate, String discount, String image, String stock) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Inserts without checking for an existing row. Adding the same product, color and size
        // twice yields two rows, after which checkRecordExist returns 2 for that combination.
        database.execSQL("insert into CartList(productid,productname,size,sizeid,color,colorid,qty,rate,discount,image,stock) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{productid, productname, size, sizeid, color, colorid, qty, rate, discount, image, stock});
        database.close();
    }


    public int getCount() {
        int i = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // count(id) always yields exactly one row, so the loop runs once. An empty table returns
        // 0.
        cursor = db.rawQuery("select count(id) from CartList", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            i = cursor.getInt(0);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return i;
    }

    public ArrayList<CartListGetSet> getCartData() {
        ArrayList<CartListGetSet> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Column order here must match the CartListGetSet constructor, because values are read by
        // index 0 to 10. Index 0 is productid, read as an int.
        cursor = db.rawQuery("select productid,productname ,size,sizeid ,color ,colorid ,qty ,rate ,discount ,image,stock  from CartList", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            data.add(new CartListGetSet(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public int checkRecordExist(int productid, String colorid, String sizeid) {
        int i = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns how many rows match all three keys, or 0 when none do. productid is an int, so
        // concatenating it adds only digits to the SQL, while colorid and sizeid are bound.
        // String.valueOf turns a null colorid into the text "null", which only matches rows that
        // stored that text.
        Cursor cursor = db.rawQuery("select count(id) from CartList where productid=" + productid + " and colorid=? and sizeid=?",
                new String[]{String.valueOf(colorid), String.valueOf(sizeid)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            i = cursor.getInt(0);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return i;
    }



    /**
     * Sets the qty of the one line matching product, color and size together.
     */
    public void updateCart(int productid, String colorid, String sizeid, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("productid", productid);
        values.put("qty", qty);
        // Every row matching the three keys gets the new qty. If none match, nothing is inserted.
        // productid is written back with the same value it is matched on, so it stays unchanged.
        db.update("CartList", values, "productid=" + productid + " and colorid=? and sizeid=?",
                new String[]{String.valueOf(colorid), String.valueOf(sizeid)});
        db.close();
    }

    public void deleteRecord(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every row of the product regardless of color or size, by binding the id text to
        // productid.
        db.delete("CartList", "productid=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteCartRow(int productid, String colorid, String sizeid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes only the rows for one product, color and size combination, unlike deleteRecord.
        db.execSQL("delete from CartList where productid=" + productid + " and colorid=? and sizeid=?",
                new Object[]{String.valueOf(colorid), String.valueOf(sizeid)});
        db.close();
    }

    public void deleteCart() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Empties the table without dropping it. AUTOINCREMENT keeps its counter, so ids of later
        // inserts continue past the highest one used.
        db.execSQL("delete from CartList");
        db.close();
    }
}
