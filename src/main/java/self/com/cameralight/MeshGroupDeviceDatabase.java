/*
 * Keeps group membership in its own SQLite file, with one row per pair of group_id and
 * mesh_address, keyed by an autoincrement device_id. Nothing ties these rows to the group table,
 * so a group's members are removed only by a separate deleteWithGroupId call. A read returns one
 * group's members in insertion order. insert stores the new row id in the object so that delete
 * can find that row later.
 */
package self.com.cameralight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The members of the saved groups, one row per light and group.
 */
public class MeshGroupDeviceDatabase extends SQLiteOpenHelper {
    private static final String DatabaseName = "mesh_group_device.db";
    private static final String TableName = "mesh_group_device";

    public MeshGroupDeviceDatabase(Context context) {
        super(context, DatabaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no uniqueness rule, so adding the same light to the same group twice gives
        // two rows.
        db.execSQL("CREATE TABLE " + TableName + " (device_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "group_id INTEGER, mesh_address INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<MeshGroupDevice> getMeshGroupDevicesWithGroupId(int groupId) {
        ArrayList<MeshGroupDevice> devices = new ArrayList<>();
        // Ordering by the increasing device_id gives the members in the order they were added.
        Cursor cursor = getReadableDatabase().query(TableName, null, "group_id = ?",
                new String[]{String.valueOf(groupId)}, null, null, "device_id");
        while (cursor.moveToNext()) {
            MeshGroupDevice device = new MeshGroupDevice();
            device.deviceId = cursor.getInt(cursor.getColumnIndexOrThrow("device_id"));
            device.groupId = cursor.getInt(cursor.getColumnIndexOrThrow("group_id"));
            device.meshAddress = cursor.getInt(cursor.getColumnIndexOrThrow("mesh_address"));
            devices.add(device);
        }
        // The cursor is closed after every row has been copied.
        cursor.close();
        return devices;
    }

    public void insert(MeshGroupDevice device) {
        ContentValues values = new ContentValues();
        values.put("group_id", device.groupId);
        values.put("mesh_address", device.meshAddress);
        // Gets the new row id, or -1 if the insert fails.
        device.deviceId = (int) getWritableDatabase().insert(TableName, null, values);
    }

    public void delete(MeshGroupDevice device) {
        // Removes exactly one row by device_id, so the object must come from insert or from a
        // read.
        getWritableDatabase().delete(TableName, "device_id = ?", new String[]{String.valueOf(device.deviceId)});
    }

    public void deleteWithGroupId(int groupId) {
        // Removes every member of the group. It does nothing if the group has none.
        getWritableDatabase().delete(TableName, "group_id = ?", new String[]{String.valueOf(groupId)});
    }
}
