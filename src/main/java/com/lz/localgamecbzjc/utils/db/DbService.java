/*
 * Stores per-user detail rows (mtype, ftype, tid, insert time) in one SQLite table and answers
 * existence checks, grouped counts, tid lists, deletes and totals over them. Each public method
 * borrows the shared database from getWriteDatabase, runs its statement inside a transaction, and
 * returns the database through dbclose in a finally block, so a reference count decides when the
 * connection opens and closes. Rows are scoped by the user id read from SharedPreferencesUtil at
 * call time, except in clearTable. insertCTMX calls queryCtById first, so a repeated (user, mtype,
 * ftype, tid) is not inserted again.
 */
package com.lz.localgamecbzjc.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lz.localgamecbzjc.bean.CtSumBean;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {
    private SqlLiteHelper mSql;
    private SQLiteDatabase mDatabase;
    private AtomicInteger mOpenCounter=new AtomicInteger();//引用计量
    /**
     * Created on the first getInstance call and then kept; every caller shares mSql, mDatabase and
     * the counter through it.
     */
    private static DbService instance;

    public static DbService getInstance(){
        if(instance==null){
            instance=new DbService();
        }
        return instance;
    }

    private DbService() {
    }

    /*插入明细数据，已存在时直接返回1*/
    public int insertCTMX(Context context,String mtype,int ftype,String tid){
        // Returns 1 both for an existing row and for a new one, so callers cannot tell the two
        // apart; -1 comes only when the insert block throws. The check opens and releases the
        // database on its own before this method opens it again.
        if(queryCtById(context,mtype,ftype,tid))return 1;
        int id=-1;
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Seconds since the epoch, truncated to int, e.g. 1234567 ms becomes 1234;
            // queryCtMxByMtype orders rows by this value.
            int itime=(int)(System.currentTimeMillis()/1000);
            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid() );
            values.put("mtype", mtype);
            values.put("ftype", ftype);
            values.put("itime", itime);
            // tid arrives as a String, but the column has integer affinity, so SQLite stores
            // numeric text as an integer, which queryCtMxByMtype reads back with getInt.
            values.put("tid", tid);
            db.insert(SqlLiteHelper.TABLE_CT_MX, null, values);
            db.setTransactionSuccessful();
            id=1;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(null);
        }
        return id;
    }

    /*根据tid查询明细是否已存在*/
    private boolean queryCtById(Context context,String mtype,int ftype,String tid){
        boolean isEx=false;
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor=null;
        try {
            String sql = "select * from "+SqlLiteHelper.TABLE_CT_MX
                    +" where uid="+SharedPreferencesUtil.getInstance(context).getUserid()+" and mtype=? and ftype="+ftype+" and tid=?";
            cursor = db.rawQuery(sql, new String[]{ mtype, tid});
            cursor.move(-1);
            // The first row found sets isEx and ends the loop; how many rows match does not
            // matter.
            while (cursor.moveToNext()){
                isEx=true;
                break;
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(cursor);
        }
        return isEx;
    }

    /*按mtype、ftype分组统计明细数量*/
    public List<CtSumBean> queryCtSum(Context context){
        List<CtSumBean> list=new ArrayList<>();
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor=null;
        try {
            // Yields one CtSumBean per distinct (mtype, ftype) of the user, ordered by mtype then
            // ftype, with the row count in tmcnt. Example: rows (A,1), (A,1), (B,2) give [A,1,2]
            // and [B,2,1].
            String sql = "select "+"mtype,ftype,count(1) as cnt"+" from "+SqlLiteHelper.TABLE_CT_MX
                    +" where uid="+SharedPreferencesUtil.getInstance(context).getUserid()
                    +" group by mtype,ftype order by mtype,ftype asc;";
            cursor = db.rawQuery(sql, new String[]{});
            cursor.move(-1);
            while (cursor.moveToNext()){
                CtSumBean bean=new CtSumBean();
                int index=cursor.getColumnIndex("mtype");
                // A column missing from the result leaves that bean field at its default instead
                // of failing.
                if(index>=0){
                    bean.setMtype(cursor.getString(index));
                }
                index=cursor.getColumnIndex("ftype");
                if(index>=0){
                    bean.setFtype(cursor.getInt(index));
                }
                index=cursor.getColumnIndex("cnt");
                if(index>=0){
                    bean.setTmcnt(cursor.getInt(index));
                }
                list.add(bean);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(cursor);
        }
        return list;
    }

    /*根据mtype、ftype获取明细的tid列表*/
    public List<Integer> queryCtMxByMtype(Context context,String mtype,int ftype){
        List<Integer> list=new ArrayList<>();
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor=null;
        try {
            // tids come back oldest first by itime; rows inserted in the same second share an
            // itime, and SQLite gives ties no fixed order.
            String sql = "select * from "+SqlLiteHelper.TABLE_CT_MX
                    +" where uid="+SharedPreferencesUtil.getInstance(context).getUserid()
                    +" and mtype=? and ftype="+ftype+" order by itime asc;";
            cursor = db.rawQuery(sql, new String[]{ mtype});
            cursor.move(-1);
            while (cursor.moveToNext()){
                int index=cursor.getColumnIndex("tid");
                if(index>=0){
                    list.add(cursor.getInt(index));
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(cursor);
        }
        return list;
    }

    /*删除明细*/
    public boolean deleteCtmx(Context context,String mtype,int ftype,String tid){
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        try {
            String deleteSql = "delete from "+SqlLiteHelper.TABLE_CT_MX
                                +" where uid="+SharedPreferencesUtil.getInstance(context).getUserid()
                    +" and mtype=? and ftype="+ftype+" and tid=?";
            // Returns true once the statement runs without an exception, even when no row matched;
            // the finally block still ends the transaction and releases the database before the
            // value is returned.
            db.execSQL(deleteSql, new Object[]{ mtype, tid});
            db.setTransactionSuccessful();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(null);
        }
        return false;
    }

    /*明细数量*/
    public int queryCtCnt(Context context){
        int cnt=0;
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor=null;
        try {
            // Counts only the current user's rows; cnt stays 0 if the query throws.
            String sql = "select count(1) from "+SqlLiteHelper.TABLE_CT_MX
                    +" where uid="+SharedPreferencesUtil.getInstance(context).getUserid();
            cursor = db.rawQuery(sql, null);
            cursor.move(-1);
            while (cursor.moveToNext()){
                cnt=cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            this.dbclose(cursor);
        }
        return cnt;
    }

    /*清空明细记录*/
    public void clearTable(Context context) {
        SQLiteDatabase db = this.getWriteDatabase(context);
        db.beginTransaction();
        try {
            // No uid filter here: the rows of every user are removed.
            String deleteSql = "DELETE FROM " + SqlLiteHelper.TABLE_CT_MX;
            db.execSQL(deleteSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            this.dbclose(null);
        }
    }

    /*打开数据库*/
    private synchronized SQLiteDatabase getWriteDatabase(Context context){
        // The helper is built once from the first caller's Context and reused, so later Context
        // arguments are ignored.
        if(mSql==null){
            mSql=new SqlLiteHelper(context);
        }
        // Only the step from 0 to 1 opens the connection; nested or concurrent users get the same
        // instance. Every call must be matched by one dbclose, or the count never returns to 0.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    /*关闭数据库*/
    private synchronized void dbclose(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The last release, reaching 0, closes the shared database; the next getWriteDatabase
        // reopens it through the helper.
        if(mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                // Closing database
                mDatabase.close();
            }
        }
    }
}
