/*
 * Stores each group's address, type and name as one row in a single SQLite table keyed by an
 * autoincrement group_id. Members are kept in a separate database and are read per group. Reads
 * filter by type and build new MeshGroup objects. insert writes the new id back into the object,
 * and update and delete find the row by that groupId, so a group must be inserted before it is
 * changed or removed.
 */
package self.com.cameralight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved groups, one row each.
 */
public class MeshGroupDatabase extends SQLiteOpenHelper {
    private static final String DatabaseName = "mesh_group.db";
    private static final String TableName = "mesh_group";

    public MeshGroupDatabase(Context context) {
        super(context, DatabaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + TableName + " (group_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "group_address INTEGER, group_type INTEGER, group_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The groups of one type, in the order they were added; their member lists are not loaded. */
    public ArrayList<MeshGroup> getMeshGroupWithVersion(int meshGroupType) {
        ArrayList<MeshGroup> groups = new ArrayList<>();
        // The type is passed as a selection argument. Ordering by group_id gives insertion order
        // because the ids only grow.
        Cursor cursor = getReadableDatabase().query(TableName, null, "group_type = ?",
                new String[]{String.valueOf(meshGroupType)}, null, null, "group_id");
        while (cursor.moveToNext()) {
            MeshGroup group = new MeshGroup();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, rather
            // than returning -1.
            group.groupId = cursor.getInt(cursor.getColumnIndexOrThrow("group_id"));
            group.groupAddress = cursor.getInt(cursor.getColumnIndexOrThrow("group_address"));
            group.meshGroupType = cursor.getInt(cursor.getColumnIndexOrThrow("group_type"));
            group.groupName = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
            groups.add(group);
        }
        // The cursor is closed once every row has been copied out.
        cursor.close();
        return groups;
    }

    /** Saves a new group and gives it its row id. */
    public void insert(MeshGroup group) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and in that case
        // groupId becomes -1.
        group.groupId = (int) getWritableDatabase().insert(TableName, null, getValues(group));
    }

    public void update(MeshGroup group) {
        // When no row has this groupId, zero rows change and no error is raised.
        getWritableDatabase().update(TableName, getValues(group), "group_id = ?",
                new String[]{String.valueOf(group.groupId)});
    }

    public void delete(MeshGroup group) {
        getWritableDatabase().delete(TableName, "group_id = ?", new String[]{String.valueOf(group.groupId)});
    }

    /**
     * groupId is left out, so SQLite assigns it on insert and update never changes the key.
     * brightness and groupDeviceList are not stored.
     */
    private ContentValues getValues(MeshGroup group) {
        ContentValues values = new ContentValues();
        values.put("group_address", group.groupAddress);
        values.put("group_type", group.meshGroupType);
        values.put("group_name", group.groupName);
        return values;
    }
}
