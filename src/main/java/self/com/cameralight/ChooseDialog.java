/*
 * Inflates the confirm layout into a dialog without a title and keeps the tip text and confirm
 * button, so the caller can fill both after construction. Cancel is wired here to close the
 * dialog.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button dialog asking to confirm an action. Cancel closes it; the caller's confirm listener
 * does the action and dismisses it.
 */
public class ChooseDialog extends Dialog {
    private TextView tipTV;
    private Button confirmBtn;

    public ChooseDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
        tipTV = view.findViewById(R.id.dc_tip_tv);
        confirmBtn = view.findViewById(R.id.dc_confirm_btn);
        view.findViewById(R.id.dc_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key and taps outside do not close the dialog; only its buttons do.
        setCancelable(false);
        super.setContentView(view);
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }
}
