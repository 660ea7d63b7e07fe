/*
 * Entry activity that starts the Unity game activity and closes itself at once.
 */
package com.xp.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUnity();
    }

    private void startUnity() {
        Intent intent = new Intent(this,GameUnityActivity.class);
        startActivity(intent);
        // Finishing removes this launcher from the back stack, so Back from the game does not
        // return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
