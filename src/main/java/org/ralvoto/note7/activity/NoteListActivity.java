/*
 * Lists the saved notes and offers a button that opens an empty editor. The list is rebuilt from
 * the database in each onResume, so notes written in the editor appear on return. The adapter is
 * also told whether the list is empty.
 */
package org.ralvoto.note7.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import org.ralvoto.note7.db.NoteDatabase;
import org.ralvoto.note7.notelist.NoteListAdapter;
import org.ralvoto.notes7.R;

public class NoteListActivity extends Activity implements View.OnClickListener {
	public Button actionButton;
	private ListView noteList;
	private NoteDatabase noteStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_list);
		actionButton = (Button) findViewById(R.id.btn_action);
		noteList = (ListView) findViewById(R.id.lv_notes);
		noteStore = new NoteDatabase(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the whole table on the main thread each time the screen resumes.
		List notes = noteStore.getNotes();
		noteList.setAdapter(new NoteListAdapter(this, notes, notes.size() == 0));
		actionButton.setText(R.string.new_note);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// No extras are added, so the editor starts a new note.
		startActivity(new Intent(this, EditNoteActivity.class));
	}
}
