package com.lanlarel.amprolite.activitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultWebActivity extends BaseActivity {

    WebView webViewDefault;
    ProgressBar pbDefaultWeb;
    String title = "";
    String pageId = "";
    GetUrl getUrl;

    @Override
    protected void initClass() {
        Bundle bundle = initBundle();
        if (bundle != null) {
            title = bundle.getString("title", "");
            // getString returns "0" when the key is missing, so the direct link is used only when
            // the bundle is null or pageId is passed as "".
            pageId = bundle.getString("pageId", "0");
        }

        initDefaultToolBar(title);
    }

    @Override
    protected void initViews() {
        webViewDefault = findViewById(R.id.webViewDefault);
        pbDefaultWeb = findViewById(R.id.pbDefaultWeb);
    }

    @Override
    protected void initAPI() {
        if (pageId != null && !pageId.equals("")) {
            if (isInternetConnected()) {
                // The progress bar is shown here and hidden in onPostExecute on every outcome.
                pbDefaultWeb.setVisibility(View.VISIBLE);
                getUrl = new GetUrl();
                getUrl.execute(pageId);
            } else {
                alertInternetError(false);
            }
        } else {
            loadWebView("http://" + getString(R.string.app_websitelink));
        }

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_default_web;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still running when the screen goes must not show its result on it.
        if (getUrl != null) getUrl.cancel(true);
    }


    private class GetUrl extends AsyncTask<String, String, String> {
        /**
         * Uses the application context rather than the activity.
         */
        ServicesApi servicesApi = new ServicesApi(DefaultWebActivity.this.getApplicationContext());
        JSONObject result = null;

        protected String doInBackground(String... strings) {
            try {
                result = servicesApi.getAllUrl(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            pbDefaultWeb.setVisibility(View.GONE);

            if (result != null) {
                Log.d(TAG, result.toString());

                try {
                    // getBoolean and getString throw JSONException when the key is missing. That
                    // is only printed, so the page stays blank with no message.
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String resultMessage = result.getString("Message");

                    if (isSuccess) {
                        loadWebView(resultMessage);
                    } else {
                        alertMessage(resultMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                alertConnectionError(false);
            }
        }
    }

    public void alertMessage(String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Reuses the version-check layout. Its cancel row is hidden and its download button is
        // relabelled Ok.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_versioncheck, null);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        // With cancelling off, back and outside taps do nothing, so the Ok button, which also
        // finishes the activity, is the only way out.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
        tvAlertTitle.setText("Message");

        TextView tvAlertMessage = view.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(message);

        LinearLayout llAlertCancel = view.findViewById(R.id.llAlertCancel);
        llAlertCancel.setVisibility(View.GONE);
        llAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });

        Button btnDownloadApp = view.findViewById(R.id.btnDownloadApp);
        btnDownloadApp.setText("Ok");
        btnDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }

        });

        dialog.show();
    }

    private void loadWebView(String url) {


        // The client is set before loadUrl so that links followed from this first page are also
        // routed through MyWebViewClient.
        webViewDefault.setWebViewClient(new MyWebViewClient());
        webViewDefault.getSettings().setJavaScriptEnabled(true);
        webViewDefault.loadUrl(url);
        webViewDefault.setHorizontalScrollBarEnabled(false);
        webViewDefault.getSettings().setSupportZoom(true);
        webViewDefault.getSettings().setBuiltInZoomControls(true);
        webViewDefault.getSettings().setDisplayZoomControls(true);
        webViewDefault.getSettings().setLoadWithOverviewMode(true);
        webViewDefault.getSettings().setUseWideViewPort(true);




    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL itself and returning true keeps navigation inside this WebView. The
            // spinner shown here is hidden again in onPageFinished.
            view.loadUrl(url);

            if (pbDefaultWeb.getVisibility() != View.VISIBLE)
                pbDefaultWeb.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");

            if (pbDefaultWeb.getVisibility() == View.VISIBLE)
                pbDefaultWeb.setVisibility(View.GONE);
        }
    }
}
