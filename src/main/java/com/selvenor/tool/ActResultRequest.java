package com.selvenor.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity results for the SDKs; SdkInterface keeps the callbacks by request code.
 */
public class ActResultRequest {
    public ActResultRequest(Activity activity) {
    }

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
