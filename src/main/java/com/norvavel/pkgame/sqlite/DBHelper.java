package com.norvavel.pkgame.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.service.vo.NewPKquanInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The hall's local store: the days beans were granted, the arenas seen with their news totals,
 * the arenas whose win was shown, the read guesses and the messages the server sent.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, "pkgame.db", null, 1);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE doutime (day TEXT)");
		db.execSQL("CREATE TABLE pkzhanyou (battleid TEXT PRIMARY KEY, newstotal TEXT)");
		db.execSQL("CREATE TABLE winbattle (battleid TEXT)");
		db.execSQL("CREATE TABLE guessread (guessid TEXT)");
		db.execSQL("CREATE TABLE message (name TEXT, info TEXT, days TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records today as a day a bean grant was taken. */
	public void insertGetDouTime() {
		ContentValues values = new ContentValues();
		values.put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		getWritableDatabase().insert("doutime", null, values);
	}

	/** One "yyyy-MM-dd" per bean grant taken. */
	public List<String> queryGetTimes() {
		return column("SELECT day FROM doutime", null);
	}

	/** The news total stored for the arena, or null. */
	public String queryNewsTotal(String battleid) {
		List<String> totals = column("SELECT newstotal FROM pkzhanyou WHERE battleid = ?", new String[] { battleid });
		return totals.isEmpty() ? null : totals.get(0);
	}

	/** True when the arena is not stored yet. */
	public boolean queryBattleid(String battleid) {
		return column("SELECT battleid FROM pkzhanyou WHERE battleid = ?", new String[] { battleid }).isEmpty();
	}

	public void insertNewsPkZhanyou(NewPKquanInfo info) {
		ContentValues values = new ContentValues();
		values.put("battleid", info.getBattleid());
		values.put("newstotal", info.getNewstotal());
		getWritableDatabase().insert("pkzhanyou", null, values);
	}

	public void deletePkZhanyou(String[] battleIds) {
		for (String id : battleIds) {
			getWritableDatabase().delete("pkzhanyou", "battleid = ?", new String[] { id });
		}
	}

	/** The arenas stored locally. */
	public List<String> queryBattleHistory() {
		return column("SELECT battleid FROM pkzhanyou", null);
	}

	public int queryGuessHistoryReadedCount() {
		return column("SELECT guessid FROM guessread", null).size();
	}

	/** The arenas whose win was already shown. */
	public List<String> queryWinBattleID() {
		return column("SELECT battleid FROM winbattle", null);
	}

	public void insertWinBattleID(String battleid) {
		ContentValues values = new ContentValues();
		values.put("battleid", battleid);
		getWritableDatabase().insert("winbattle", null, values);
	}

	/** Keeps the server's messages in place of those stored before. */
	public void insertMessages(List<MessageInfo> messages) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("message", null, null);
			for (MessageInfo m : messages) {
				ContentValues values = new ContentValues();
				values.put("name", m.getName());
				values.put("info", m.getInfo());
				values.put("days", m.getDays());
				db.insert("message", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<MessageInfo> queryMessages() {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		Cursor c = getReadableDatabase().rawQuery("SELECT name, info, days FROM message", null);
		try {
			while (c.moveToNext()) {
				MessageInfo m = new MessageInfo();
				m.setName(c.getString(0));
				m.setInfo(c.getString(1));
				m.setDays(c.getString(2));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private List<String> column(String sql, String[] args) {
		List<String> list = new ArrayList<String>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
