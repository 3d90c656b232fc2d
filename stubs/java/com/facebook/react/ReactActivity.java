// Stand-in for React Native's ReactActivity (React Native is a host that can't run here): it starts
// the application's ReactNativeHost, which creates the native modules from the app's packages, and
// shows the main component's name where the JS view would be.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        TextView root = new TextView(this);
        root.setText(getMainComponentName());
        setContentView(root);
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
    }
}
