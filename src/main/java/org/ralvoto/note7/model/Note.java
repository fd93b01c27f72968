/*
 * Immutable note value that activities pass as a Parcelable. writeToParcel and createFromParcel
 * must keep the same field order: id, content, color, time.
 */
package org.ralvoto.note7.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable {
	private final int id;
	private final String content;
	private final int color;
	private final String time;

	public Note(int id, String content, int color, String time) {
		this.id = id;
		this.content = content;
		this.color = color;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public int getColor() {
		return color;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(content);
		dest.writeInt(color);
		dest.writeString(time);
	}

	public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
		public Note createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads match the order of the
			// writes.
			return new Note(in.readInt(), in.readString(), in.readInt(), in.readString());
		}

		public Note[] newArray(int size) {
			return new Note[size];
		}
	};
}
