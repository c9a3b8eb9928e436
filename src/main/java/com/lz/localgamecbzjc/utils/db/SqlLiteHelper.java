/*
 * Defines the single detail table and opens cbz.db at schema version 1 for DbService.
 */
package com.lz.localgamecbzjc.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    //数据库版本
    private static final int DBVersion = 1;

    public static final String TABLE_CT_MX = "table_ct_mx";//明细数据表


    public SqlLiteHelper(Context context) {
        super(context, "cbz.db", null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //table_ct_mx
        String sql="create table if not exists "+TABLE_CT_MX+"(uid integer default 0, mtype text null, ftype integer default 0, itime integer default 0, tid integer default 0);";
        // The table has no primary key or unique constraint, so duplicate rows are kept out only
        // by DbService checking before it inserts.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
