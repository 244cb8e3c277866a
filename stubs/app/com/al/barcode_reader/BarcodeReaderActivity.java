// Stand-in for the barcode reader library's BarcodeReaderActivity: no camera, so the code is typed
// into an EditText and "Use code" returns it as the captured Barcode with RESULT_OK.
package com.al.barcode_reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeReaderActivity extends Activity {

    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";

    // The two flags are camera options; the stand-in has no camera and ignores them.
    public static Intent getLaunchIntent(Context context, boolean firstFlag, boolean secondFlag) {
        return new Intent(context, BarcodeReaderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        Button use = new Button(this);
        use.setText("Use code");
        use.setOnClickListener(v -> {
            Barcode barcode = new Barcode();
            barcode.rawValue = code.getText().toString();
            setResult(RESULT_OK, new Intent().putExtra(KEY_CAPTURED_BARCODE, barcode));
            finish();
        });
        layout.addView(code);
        layout.addView(use);
        setContentView(layout);
    }
}
