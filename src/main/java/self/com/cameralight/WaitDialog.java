package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Non-cancelable dialog showing a changeable tip, so whoever shows it must also dismiss it. setTip
 * works right after construction because the constructor already looks up the text view.
 */
public class WaitDialog extends Dialog {
    private TextView tipTV;

    public WaitDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        initComponent(v);

        setCancelable(false);
        super.setContentView(v);
    }

    private void initComponent(View v) {
        tipTV = v.findViewById(R.id.dw_tip_tv);
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }
}
