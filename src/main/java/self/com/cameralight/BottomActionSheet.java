/*
 * Builds a vertical sheet whose first row is the title, drawn in the line colour, followed by one
 * tappable row per item in the blue colour. createAction rebuilds every row, so the same sheet can
 * be filled with a new menu each time. Each item row reports its list position to the handler set
 * through setItemClickEvent, and show and hide only switch visibility.
 */
package self.com.cameralight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Menu sheet at the bottom of the home screen: a title and one row per item. It starts hidden;
 * tapping an item hands its position to the item handler, which also hides the sheet.
 */
public class BottomActionSheet extends LinearLayout {
    public interface BottomActionSheetOnClick {
        void onClickItem(int position);
    }

    private BottomActionSheetOnClick itemClickEvent;

    public BottomActionSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A clickable layout takes the touches that land on it, so a tap on the sheet's padding
        // does not reach the views behind it.
        setClickable(true);
        // INVISIBLE keeps the sheet's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void createAction(String title, ArrayList<String> items) {
        // Clears the previous menu first, so a second call replaces the rows rather than adding to
        // them.
        removeAllViews();
        addView(createRow(title, R.color.colorLine));
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each listener keeps its own index: the third item
            // reports 2.
            final int position = i;
            TextView itemTV = createRow(items.get(i), R.color.colorBlue);
            itemTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a handler is set do nothing.
                    if (itemClickEvent != null) {
                        itemClickEvent.onClickItem(position);
                    }
                }
            });
            addView(itemTV);
        }
    }

    private TextView createRow(String text, int colorId) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(getContext().getColor(colorId));
        row.setGravity(Gravity.CENTER);
        // 14 dp is converted to pixels; at density 2.0 this is 28 px on every side.
        int padding = CameraLightApplication.dpToPx(getContext(), 14);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public void setItemClickEvent(BottomActionSheetOnClick itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}
