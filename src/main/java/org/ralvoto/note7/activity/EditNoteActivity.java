package org.ralvoto.note7.activity;

import android.app.Activity;
import android.os.Bundle;

import com.aphidmobile.flip.FlipViewController;

import org.ralvoto.note7.notelist.NoteEditAdapter;

/** The editor: a new note without extras, else the page "index" of the extra "notes". */
public class EditNoteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoteEditAdapter adapter = new NoteEditAdapter(this, getIntent().getParcelableArrayListExtra("notes"));
		FlipViewController flipView = new FlipViewController(this);
		adapter.setFlipView(flipView);
		flipView.setAdapter(adapter);
		flipView.setSelection(getIntent().getIntExtra("index", 0));
		setContentView(flipView);
	}
}
