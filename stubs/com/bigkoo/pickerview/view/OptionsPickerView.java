// Stand-in for the Android-PickerView library, written for this project. It has only the members
// the app calls (plus what they need internally).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker dialog, built in code: a top bar with Cancel, the title and Submit, a divider
 * line, and a single-choice list of the items (toString of each). setPicker checks the first row.
 * Cancel dismisses. Submit reports the checked row to the listener and dismisses.
 */
public class OptionsPickerView<T> extends Dialog {
    private final List<T> items = new ArrayList<>();
    private final int contentTextSize;
    private final ListView listView;
    private final Button submitButton;
    private final ArrayAdapter<T> adapter;

    /**
     * This stub builds a plain Dialog with a ListView; the library's OptionsPickerView is not a
     * Dialog subclass and shows its options on wheel columns.
     */
    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String titleText,
                             int contentTextSize, int dividerColor, String cancelText, int cancelColor,
                             String submitText, int submitColor) {
        super(context);
        this.contentTextSize = contentTextSize;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);

        Button cancelButton = new Button(context);
        cancelButton.setId(View.generateViewId());
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(cancelColor);
        cancelButton.setAllCaps(false);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleView = new TextView(context);
        titleView.setText(titleText);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();

        submitButton = new Button(context);
        submitButton.setId(View.generateViewId());
        submitButton.setText(submitText);
        submitButton.setTextColor(submitColor);
        submitButton.setAllCaps(false);
        submitButton.setBackgroundColor(Color.TRANSPARENT);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = listView.getCheckedItemPosition();
                if (listener != null && checked != ListView.INVALID_POSITION) {
                    // Here options2 and options3 are always 0; in the library they give the
                    // selected positions of the second and third wheels when those are set.
                    listener.onOptionsSelect(checked, 0, 0, v);
                }
                dismiss();
            }
        });

        topBar.addView(cancelButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(submitButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));

        listView = new ListView(context);
        listView.setId(View.generateViewId());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setPadding(pad, 0, pad, 0);
        adapter = new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                return row;
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows these items, one row each, and checks the first row. */
    public void setPicker(List<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        if (!items.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
