/*
 * Keeps notes in the single table "note" of note.db at schema version 1, with an autoincrement id
 * and content, color and time columns. Each call opens its database through the helper; getNotes
 * rebuilds Note objects in column order.
 */
package org.ralvoto.note7.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.ralvoto.note7.model.Note;

public class NoteDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "note";

	public NoteDatabase(Context context) {
		super(context, "note.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, color INTEGER, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores a new note; the database gives it its id. */
	public void addNote(Note note) {
		// values() leaves out the id, so the note's own id is ignored and SQLite assigns the next
		// one.
		getWritableDatabase().insert(TABLE, null, values(note));
	}

	public void updateNote(Note note) {
		// Matches on id alone; when no row has that id, nothing changes.
		getWritableDatabase().update(TABLE, values(note), "id = ?",
				new String[] { String.valueOf(note.getId()) });
	}

	public void deleteNote(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	/** All notes, the latest written first. */
	public ArrayList<Note> getNotes() {
		ArrayList<Note> notes = new ArrayList<Note>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "id", "content", "color", "time" },
				null, null, null, null, "time DESC, id DESC");
		while (cursor.moveToNext()) {
			// The indexes 0 to 3 follow the projection above: id, content, color, time.
			notes.add(new Note(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
		}
		cursor.close();
		return notes;
	}

	private ContentValues values(Note note) {
		ContentValues values = new ContentValues();
		values.put("content", note.getContent());
		values.put("color", note.getColor());
		values.put("time", note.getTime());
		return values;
	}
}
