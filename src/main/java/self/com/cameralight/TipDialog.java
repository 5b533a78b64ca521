/*
 * Modal one-button message dialog: the constructor inflates the layout and finds the text view,
 * setTip fills it, and the confirm button dismisses it.
 */
package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TipDialog extends Dialog {
    private TextView tipTV;

    public TipDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        initComponent(view);
        // The back key and outside touches cannot close it, which leaves the confirm button as the
        // user's way out.
        setCancelable(false);
        super.setContentView(view);
    }

    private void initComponent(View view) {
        tipTV = view.findViewById(R.id.dt_tip_tv);

        Button confirm = view.findViewById(R.id.dt_confirm_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }
}
