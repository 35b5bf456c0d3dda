/*
 * Entry screen that sends the user to the login page or opens the privacy policy in a Chrome
 * custom tab.
 */
package com.lanlarel.amprolite.activitys;

import android.view.View;

import com.lanlarel.amprolite.R;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected int getResourceId() {
        // The status bar is hidden from inside getResourceId, so it happens whenever the base
        // class asks for the layout.
        hideStatusBar();
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.btnContinue, R.id.tvTermCondition);
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void initAPI() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnContinue:
                startNextActivityAndClearBackStack(LoginPageActivity.class);
                break;
            case R.id.tvTermCondition:
                startActivityChromeCustomTab("http://policy-host.example/privacypolicy");
                break;

        }
    }
}
