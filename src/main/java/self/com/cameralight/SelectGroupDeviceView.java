/*
 * Shows a multiple-choice list of candidate lights for one mesh group, with each row pre-checked
 * when that light is already a stored member, and on confirm writes back only the differences.
 * showMeshGroup must run before confirm, because it sets the group and the candidate list that
 * saveGroup and findMember read. Row i of the list and index i of candidates are the same light,
 * since the names are built in candidate order. The confirm listener saves first and only then
 * calls the registered ConfirmClickEvent, so the callback runs after the database writes.
 */
package self.com.cameralight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picks the members of a group from the scanned lights of its type, over a dim backdrop. Confirm
 * saves the group (a new one gets a name from its address) and its members, and tells each added
 * or removed light to join or leave the group address. Members that are not among the scanned
 * lights are kept as they are.
 */
public class SelectGroupDeviceView extends FrameLayout {
    public interface ConfirmClickEvent {
        void confirmClick();
    }

    private final TextView titleTV;
    private final ListView deviceLV;
    private ConfirmClickEvent confirmClickEvent;
    private MeshGroup meshGroup;
    private ArrayList<Light> candidates = new ArrayList<>();

    public SelectGroupDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_select_group_device, this, true);
        titleTV = findViewById(R.id.sgd_title_tv);
        deviceLV = findViewById(R.id.sgd_device_lv);
        deviceLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.sgd_confirm_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGroup();
                if (confirmClickEvent != null) {
                    confirmClickEvent.confirmClick();
                }
            }
        });
    }

    public void setCancelClickEvent(OnClickListener listener) {
        findViewById(R.id.sgd_cancel_btn).setOnClickListener(listener);
    }

    public void setConfirmClickEvent(ConfirmClickEvent confirmClickEvent) {
        this.confirmClickEvent = confirmClickEvent;
    }

    public void showMeshGroup(MeshGroup meshGroup, ArrayList<Light> candidates) {
        this.meshGroup = meshGroup;
        this.candidates = candidates;
        // A group without a name shows the new_group_name text formatted with its address offset
        // from 0x8010, so address 0x8013 gives 3. For a new group, saveGroup later stores this
        // title as the name.
        titleTV.setText(meshGroup.groupName != null ? meshGroup.groupName
                : getContext().getString(R.string.new_group_name, meshGroup.groupAddress - 0x8010));
        ArrayList<String> names = new ArrayList<>();
        for (Light light : candidates) {
            names.add(light.name);
        }
        deviceLV.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < candidates.size(); i++) {
            deviceLV.setItemChecked(i, findMember(candidates.get(i).meshAddress) != null);
        }
    }

    /**
     * Looks up a stored member by mesh address. A null member list counts as no members, so every
     * light starts unchecked.
     */
    private MeshGroupDevice findMember(int meshAddress) {
        if (meshGroup.groupDeviceList != null) {
            for (MeshGroupDevice device : meshGroup.groupDeviceList) {
                if (device.meshAddress == meshAddress) {
                    return device;
                }
            }
        }
        return null;
    }

    private void saveGroup() {
        Context context = getContext();
        // groupId 0 marks a group not yet in the database, so only then is it inserted under the
        // shown title.
        if (meshGroup.groupId == 0) {
            meshGroup.groupName = titleTV.getText().toString();
            MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(context);
            meshGroupDatabase.insert(meshGroup);
            meshGroupDatabase.close();
        }
        MeshGroupDeviceDatabase meshGroupDeviceDatabase = new MeshGroupDeviceDatabase(context);
        for (int i = 0; i < candidates.size(); i++) {
            Light light = candidates.get(i);
            MeshGroupDevice member = findMember(light.meshAddress);
            // Only changes are written: a newly checked light is inserted and told to join, a
            // newly unchecked member is deleted and told to leave, and rows whose check already
            // matches membership are skipped.
            if (deviceLV.isItemChecked(i) && member == null) {
                MeshGroupDevice device = new MeshGroupDevice();
                device.groupId = meshGroup.groupId;
                device.meshAddress = light.meshAddress;
                meshGroupDeviceDatabase.insert(device);
                light.sendGroupCommand(meshGroup.groupAddress, true);
            } else if (!deviceLV.isItemChecked(i) && member != null) {
                meshGroupDeviceDatabase.delete(member);
                light.sendGroupCommand(meshGroup.groupAddress, false);
            }
        }
        meshGroupDeviceDatabase.close();
    }
}
