package self.com.cameralight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Dialog with a title and a name field. Cancel closes it; the caller's confirm listener reads the
 * name and dismisses it.
 */
public class EditNameDialog extends Dialog {
    private TextView titleTV;
    private EditText nameET;
    private Button confirmBtn;

    public EditNameDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_name, null);
        titleTV = view.findViewById(R.id.den_title_tv);
        nameET = view.findViewById(R.id.den_name_et);
        confirmBtn = view.findViewById(R.id.den_confirm_btn);
        view.findViewById(R.id.den_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(false);
        super.setContentView(view);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setName(String name) {
        nameET.setText(name);
    }

    /** The trimmed name, empty (never null) when nothing was typed. */
    public String getName() {
        return nameET.getText().toString().trim();
    }

    public void setConfirmClickEvent(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }
}
