package fakecall.ui.dialog.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.Sx533.TARAK.R;

/**
 * A dialog whose title, message and two buttons stay hidden until the caller fills and shows them.
 */
public class MessageDialog extends Dialog {
    public TextView titleView, messageView;
    public Button positiveButton, negativeButton;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
    }
}
