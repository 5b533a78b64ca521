// Stand-in for the Android-PickerView library, written for this project. It has only the members
// the app calls (plus what they need internally).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called when the user confirms a choice in an OptionsPickerView. */
public interface OnOptionsSelectListener {
    /** options1 is the chosen row; options2 and options3 are always 0 (one column only). v is the submit button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
