/*
 * Builds a title-less dialog from the privacy layout. It exposes its two buttons through listener
 * setters and its text view as a public field for callers to fill.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyDialog extends Dialog {
    private Button confirmBtn;
    private Button cancelBtn;
    public TextView tipTV;

    public PrivacyDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);

        initComponent(view);
        // Back key and outside taps can't close the dialog, and the buttons get no dismiss here,
        // so the callers' listeners must close it.
        setCancelable(false);

        super.setContentView(view);
    }

    private void initComponent(View view) {
        confirmBtn = view.findViewById(R.id.dp_confirm_btn);
        cancelBtn = view.findViewById(R.id.dp_cancel_btn);
        tipTV = view.findViewById(R.id.dp_privacyContent_tv);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
}
