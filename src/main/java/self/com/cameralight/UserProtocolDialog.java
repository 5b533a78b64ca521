package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a title and a text body, which callers fill through the public titleTV and tipTV fields.
 * The dialog closes only through its confirm button, because setCancelable(false) makes the back
 * key and outside taps leave it open.
 */
public class UserProtocolDialog extends Dialog {
    public TextView titleTV;
    public TextView tipTV;

    public UserProtocolDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_user_protocol, null);
        initComponent(v);

        setCancelable(false);
        super.setContentView(v);
    }

    private void initComponent(View v) {
        Button confirm = v.findViewById(R.id.dup_confirm_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTV = v.findViewById(R.id.dup_title_tv);
        tipTV = v.findViewById(R.id.dup_userProtocolContent_tv);
    }
}
