/*
 * Shows an OK/cancel screen in which OK deletes the crash log under the app's external files
 * directory if the storage check passes, and both buttons close the activity.
 */
package com.example.frameworkxutil.crash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.example.frameworkxutil.util.SdCardUtil;

import java.io.File;

public class SendErrorActivity extends Activity implements View.OnClickListener {
    private Button mOKBtn, mCancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_error);
        mOKBtn = (Button) findViewById(R.id.ok);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        mOKBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            Toast.makeText(SendErrorActivity.this, "OK", Toast.LENGTH_SHORT).show();
            // The log file is touched only when the SD card state check passes; otherwise OK just
            // shows its toast and finishes.
            if (SdCardUtil.checkSdState()) {
                String logFilePath = SdCardUtil.getExternalFilesDir(this, "") + "crash/crash.log";
                File crashFile = new File(logFilePath);
                crashFile.delete();
            }
        } else if (id == R.id.cancel) {
            Toast.makeText(SendErrorActivity.this, "cancel", Toast.LENGTH_SHORT).show();
        }
        // Runs for any click, so the screen closes whichever button was pressed.
        finish();
    }
}
