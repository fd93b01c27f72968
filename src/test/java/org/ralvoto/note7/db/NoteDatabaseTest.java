package org.ralvoto.note7.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.note7.model.Note;
import org.ralvoto.note7.util.NoteColor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {

    @Test
    public void notesAreStoredUpdatedAndDeletedThroughNote() {
        NoteDatabase db = new NoteDatabase(RuntimeEnvironment.getApplication());
        // new notes come with id 1 (SaveNoteClickListener): the database gives each its own
        db.addNote(new Note(1, "milk", NoteColor.GREEN, "2015-03-07 09:05:00"));
        db.addNote(new Note(1, "bread", NoteColor.RED, "2015-03-08 09:05:00"));
        List<Note> notes = db.getNotes();
        // Newest first: bread's time is later.
        assertEquals("bread", notes.get(0).getContent());
        int milk = notes.get(1).getId();
        assertNotEquals(notes.get(0).getId(), milk);

        // updateNote finds the note by id and replaces its content, colour and time.
        db.updateNote(new Note(milk, "milk and eggs", NoteColor.BLUE, "2015-03-09 10:00:00"));
        db.deleteNote(notes.get(0).getId());
        notes = db.getNotes();
        assertEquals(1, notes.size());
        Note note = notes.get(0);
        assertEquals(milk, note.getId());
        assertEquals("milk and eggs", note.getContent());
        assertEquals(NoteColor.BLUE, note.getColor());
        // The time comes back as the text it was given.
        assertEquals("2015-03-09 10:00:00", note.getTime());
    }
}
