/*
 * Tracks consignment images keyed by local File, each record holding a slot position and an
 * optional image ID. put keeps at most one record per position by evicting any record already at
 * that position before storing the new one under its file key. remove closes the gap by shifting
 * every higher position down by one, and position lookups scan the map one entry at a time. Both
 * the delegate and its records are Parcelable, so the whole set can be written to and restored
 * from an Android Parcel.
 */
package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of consignment images by position. Capable of tracking
 * local files as well as uploaded File IDs.
 */
public class LocalConsignmentImagesDelegate implements Parcelable {

	/**
	 * Keyed by file, so putting a record whose file is already present replaces that entry.
	 * HashMap keeps no ordering by position.
	 */
	private Map<File, LocalConsignmentImageRecord> mMap;

	public static class LocalConsignmentImageRecord implements Parcelable {
        /**
         * -1 marks a record that has not been placed yet; highestPosition also returns -1 when the
         * map is empty.
         */
        public int position = -1;
        public File file;
        public String imageID;

        public LocalConsignmentImageRecord() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them: position, file path, image ID.
         * A null path leaves file null.
         */
        public LocalConsignmentImageRecord(Parcel in) {
            position = in.readInt();
            String filepath = in.readString();
            if (filepath != null)
                file = new File(filepath);
            imageID = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            // A null string is written when there is no file, so the reader's next string slot
            // still lines up with the image ID.
            if (file != null)
                dest.writeString(file.getAbsolutePath());
            else
                dest.writeString(null);
            dest.writeString(imageID);
        }

        public static final Creator<LocalConsignmentImageRecord> CREATOR = new Creator<LocalConsignmentImageRecord>() {
            @Override
            public LocalConsignmentImageRecord createFromParcel(Parcel in) {
                return new LocalConsignmentImageRecord(in);
            }

            @Override
            public LocalConsignmentImageRecord[] newArray(int size) {
                return new LocalConsignmentImageRecord[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LocalConsignmentImageRecord that = (LocalConsignmentImageRecord) o;

            if (position != that.position) return false;
            if (!file.equals(that.file)) return false;
            return !(imageID != null ? !imageID.equals(that.imageID) : that.imageID != null);
        }

        @Override
        public int hashCode() {
            int result = position;
            result = 31 * result + file.hashCode();
            result = 31 * result + (imageID != null ? imageID.hashCode() : 0);
            return result;
        }
    }

	public LocalConsignmentImagesDelegate() {
		mMap = new HashMap<File, LocalConsignmentImageRecord>();
	}

    public LocalConsignmentImagesDelegate(Parcel in) {
        // Reads back the map written by writeMap; passing this class's loader lets the parcel
        // recreate the nested record type.
        mMap = in.readHashMap(LocalConsignmentImagesDelegate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mMap);
    }

    /**
     * Evicts every record with the same position, then stores this one under its file. Example:
     * with A at 0 and B at 1, putting C at 1 removes B and leaves A at 0 and C at 1.
     */
    public void put(LocalConsignmentImageRecord record) {
		int position = record.position;
		Iterator<Map.Entry<File, LocalConsignmentImageRecord>> iterator = mMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<File, LocalConsignmentImageRecord> entry = iterator.next();
			if (position == entry.getValue().position) {
				iterator.remove();
			}
		}

		mMap.put(record.file, record);
	}

    /**
     * Builds a record with no image ID, so any image ID held by an evicted record at this position
     * is dropped.
     */
    public void put(int position, File file) {
        LocalConsignmentImageRecord rec = new LocalConsignmentImageRecord();
        rec.position = position;
        rec.file = file;
        put(rec);
    }

	public LocalConsignmentImageRecord get(File file) {
		return mMap.get(file);
	}

	/**
	 * Linear scan that returns the first record with this position, or null when none matches.
	 */
	public LocalConsignmentImageRecord get(int position) {
        for (File f : mMap.keySet()) {
            LocalConsignmentImageRecord rec = mMap.get(f);
            if (rec.position == position)
                return rec;
		}
		return null;
	}
    
    /**
     * Removes by file, then renumbers the later records. Example: with positions 0, 1, 2 and 3,
     * removing the record at 1 moves 2 to 1 and 3 to 2, leaving 0, 1, 2. Because each lookup uses
     * the next higher index, a record that was already shifted down is not visited again.
     */
    public LocalConsignmentImageRecord remove(LocalConsignmentImageRecord record)
    {
        int index = record.position;
        LocalConsignmentImageRecord removed = mMap.remove(record.file);
        // Taken after the removal, so the loop stops at the highest position still present.
        int max = highestPosition();
        // shift all following records down by one position
        while (++index <= max)
        {
            LocalConsignmentImageRecord item = get(index);
            if (item != null)
            {
                item.position--;
            }
        }

        return removed;
    }

    /**
     * Returns the backing map's live key view. Changes made through it skip the position rules
     * that put enforces.
     */
    public Set<File> keySet() {
        return mMap.keySet();
    }

    public Collection<LocalConsignmentImageRecord> values() {
        return mMap.values();
    }

    public int size() {
        return mMap.size();
    }

	public int highestPosition() {
        int ret = -1;
        for (File f : mMap.keySet()) {
            LocalConsignmentImageRecord rec = mMap.get(f);
            ret = Math.max(ret, rec.position);
		}
        return ret;
	}

	/**
	 * Collects image IDs in HashMap iteration order, not by position. Records without an ID are
	 * skipped, so the IDs fill the front of the array and the leftover slots stay null. Example:
	 * with three records, one of them lacking an ID, the result is two IDs followed by one null.
	 */
	public String[] toImageIDArray() {
		String[] ret = new String[size()];
		int i = 0;

		for (Map.Entry<File, LocalConsignmentImageRecord> entry : mMap.entrySet()) {
			String toPut = entry.getValue().imageID;
			if (toPut != null) {
				ret[i] = entry.getValue().imageID;
				i++;
			}

		}

		return ret;
	}
	
	
	
	/**
	 * Lists each record's file, position and image ID on its own line.
	 */
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append("{");
		sb.append("mMap=[").append("\n");
        for (File f : keySet()) {
            sb.append("\t");
            sb.append("{");
            sb.append("file=").append(f).append(",");
            LocalConsignmentImageRecord rec = get(f);
            sb.append("position=").append(rec.position).append(",");
            sb.append("imageID=").append(rec.imageID).append(",");
            sb.append("}").append(",");
            sb.append("\n");
        }
        sb.append("]}");
		return sb.toString();
	}

    public static final Creator<LocalConsignmentImagesDelegate> CREATOR = new Creator<LocalConsignmentImagesDelegate>() {
        @Override
        public LocalConsignmentImagesDelegate createFromParcel(Parcel in) {
            return new LocalConsignmentImagesDelegate(in);
        }

        @Override
        public LocalConsignmentImagesDelegate[] newArray(int size) {
            return new LocalConsignmentImagesDelegate[size];
        }
    };
}
