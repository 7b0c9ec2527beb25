/*
 * Opens a faucet site in a WebView for the coin given by the "COINID" extra. onCreate starts
 * observers for the blocked and allowed URL lists and for the faucet row, each given this
 * activity. The static accessors at the end let such helpers read and set faucet, pastedAddress,
 * lastCheckTime and the WebView. FaucetWebViewClient drops links that neither match the faucet URL
 * nor contain an allowed fragment, and answers requests containing a blocked fragment with an
 * empty response. After each page it runs the faucet's script and pastes the saved address. The
 * menu reloads the page, opens it in another app, shows info, report and review dialogs, and sends
 * updates through Utils.sendUpdate.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.faucet.rotator.core.AllowedUrlsObserver;
import com.faucet.rotator.core.BlockedUrlsObserver;
import com.faucet.rotator.core.FaucetObserver;
import com.faucet.rotator.core.NavigationListener;
import com.faucet.rotator.core.ReportCancelListener;
import com.faucet.rotator.core.ReportItemClickListener;
import com.faucet.rotator.core.ReportOkListener;
import com.faucet.rotator.core.ReviewClickListener;
import com.faucet.rotator.core.Utils;
import com.faucet.rotator.core.data.Faucet;
import com.faucet.rotator.core.data.FaucetDao;
import com.faucet.rotator.core.task.UpdateFaucetTask;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;
import com.melvevia.starssky.altcoinfaucetrotator.util.SmartFaucetRotatorApplication;

import java.util.ArrayList;
import java.util.List;

public class WebviewFaucet extends AppCompatActivity {

    public WebView webView;

    /**
     * Substrings checked in shouldInterceptRequest. A request whose URL contains any of them gets
     * an empty response.
     */
    public List<String> blockedUrls = new ArrayList<>();
    /**
     * Substrings checked in shouldOverrideUrlLoading. A link containing any of them is loaded in
     * this WebView.
     */
    public List<String> allowedUrls = new ArrayList<>();
    /**
     * Null until set through setFaucet. Menu actions, showFaucetInfo and showReportForm return
     * early while it is null.
     */
    public Faucet faucet;
    public String TAG = "WEBVIEW";
    /**
     * Built at field initialisation with this activity and attached to the bottom navigation in
     * onCreate.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationListener(this);

    /**
     * Does nothing while no faucet is set. Otherwise it starts UpdateFaucetTask with the faucet's
     * id and Utils.now().
     */
    public static void updateFaucet(WebviewFaucet activity) {
        Faucet faucet = activity.faucet;
        if (faucet != null) {
            new UpdateFaucetTask(activity, faucet.id, Utils.now()).execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartFaucetRotatorApplication.applyNightMode(this);
        setContentView(R.layout.activity_webview_faucet);

        Bundle extras = getIntent().getExtras();
        // Overwrites the field's default of 1. getInt gives 0 when the key is absent.
        coinId = extras.getInt("COINID");

        BottomNavigationView navView = findViewById(R.id.nav_view);

        FaucetDao dao = FaucetDatabase.getInstance(getApplication()).dao();
        // Both list observers are tied to this activity's lifecycle and stop when it is destroyed.
        dao.getBlockedUrls().observe(this, new BlockedUrlsObserver(this));
        dao.getAllowedUrls().observe(this, new AllowedUrlsObserver(this));

        // init webView:
        webView = findViewById(R.id.webview);
        final WebSettings webviewSettings = webView.getSettings();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript must be on for the javascript: URL loaded in onPageFinished to run.
        webviewSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than from the HTTP cache.
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewSettings.setDomStorageEnabled(true);
        webviewSettings.setSupportZoom(true);
        webviewSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available without on-screen zoom buttons.
        webviewSettings.setDisplayZoomControls(false);
        webviewSettings.setDatabaseEnabled(true);
        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setDefaultTextEncodingName("utf-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient());
        // Every navigation and subresource request passes through the client below.
        webView.setWebViewClient(new FaucetWebViewClient());

        navView.setOnNavigationItemSelectedListener(navigationListener);

        // Load the faucet to claim for the selected coin
        LiveData<Faucet> liveData;
        // Ids 1000, 2000 and 3000 each have their own DAO query. Any other id, including 0, goes
        // to getFaucetForCoin(coinId).
        if (coinId == 1000) {
            liveData = dao.getFaucetForCoin1000();
        } else if (coinId == 2000) {
            liveData = dao.getFaucetForCoin2000();
        } else if (coinId == 3000) {
            liveData = dao.getFaucetForCoin3000();
        } else {
            liveData = dao.getFaucetForCoin(coinId);
        }
        // The observer gets this activity and receives the faucet row whenever the query emits.
        liveData.observe(this, new FaucetObserver(this));
    }

    private class FaucetWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.log(TAG, "(onPageStarted) url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is not loaded. Only the error's
            // description is logged.
            Utils.log(TAG, "(ssl error) url: " + error.toString());
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String resource = request.getUrl().toString();
            Utils.log(TAG, "shouldOverrideUrlLoading: url received:" + resource);

            // data:text and blob: URLs return false so the WebView handles them itself, before any
            // comparison with the faucet URL.
            if (resource.startsWith("data:text")) {
                return false;
            }

            if (resource.startsWith("blob:")) {
                return false;
            }

            // A link equal, ignoring case, to the faucet URL after the same Utils.normalizeUrl call
            // is loaded in place.
            String expectedUrl = Utils.normalizeUrl(faucet.url);
            String receivedUrl = Utils.normalizeUrl(resource);

            try {
                if (expectedUrl.equalsIgnoreCase(receivedUrl)) {
                    Utils.log(TAG, "url loaded correctly");
                    // Loading the URL directly and returning true keeps the navigation inside this
                    // WebView.
                    view.loadUrl(resource);
                    return true;
                }
                // blocked true means the link is dropped: returning true without loading stops
                // navigation. A non-empty URL is let through only if it contains an allowed entry
                // anywhere. For example, entry "abc" also matches a URL with "abc" only in its
                // query.
                boolean blocked = !resource.isEmpty();

                for (int i = 0; i < allowedUrls.size(); i++) {
                    if (resource.contains(allowedUrls.get(i))) {
                        blocked = false;
                        break;
                    }
                }

                if (blocked) {
                    return true;
                }

                Utils.log(TAG, "loading Shortlink");
                // Reached for a link containing an allowed fragment, and also for an empty URL,
                // because blocked starts false when the URL is empty.
                view.loadUrl(resource);
                return true;
            } catch (Exception throwable) {
                return true;
            }
        }

        /**
         * ADBLOCKER
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // For a faucet whose URL contains this host string, no request on the page is
            // filtered.
            if (faucet != null && faucet.url.contains("cryptoworld.io")) {
                Utils.log("SKIPPING AD BLOCK", url);
                return super.shouldInterceptRequest(view, request);
            }

            // Stylesheets always pass. For example, a URL ending in /ads/style.css loads even when
            // "ads" is a blocked fragment.
            if (url.endsWith(".css")) {
                return super.shouldInterceptRequest(view, request);
            }

            // An empty URL counts as blocked even when no fragment matches.
            boolean blocked = url.isEmpty();

            // The first fragment found inside the URL decides. For example, the fragment "track"
            // blocks a URL ending in /tracker.js.
            for (int i = 0; i < blockedUrls.size(); i++) {
                if (url.contains(blockedUrls.get(i))) {
                    blocked = true;
                    break;
                }
            }

            if (blocked) {
                Utils.log("shouldIntercept BLOCKED", url);
                // The empty response has no data stream, so the resource gets no content instead
                // of being fetched.
                return new WebResourceResponse("", "", null);
            }

            Utils.log("shouldIntercept SAFE", url);
            // The default implementation returns null, and the WebView then fetches the resource
            // itself.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Utils.log("onLoadResource", url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Utils.log("onPageFinished", url);

            // The faucet's script runs after every finished page, not only after the first load.
            if (faucet != null) {
                if (faucet.script != null && !faucet.script.isEmpty()) {
                    view.loadUrl("javascript:" + faucet.script);
                }
            }

            // PASTE
            Utils.pasteAddress(view, pastedAddress, faucet.addressSelector);
        }
    }

    /**
     * Starts at -24 * 60 = -1440. It is set through setLastCheckTime and read through
     * getLastCheckTime.
     */
    public long lastCheckTime = -24 * 60;

    public final void showReportOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WebviewFaucet.this);
        builder.setTitle(R.string.report_message);

        ReportItemClickListener clickListener = new ReportItemClickListener(this);

        // The item list comes from the report_items array, and ReportItemClickListener receives
        // this activity to act on the choice.
        builder.setItems(R.array.report_items, clickListener);

        builder.show();

    }


    public void showFaucetInfo() {
        if (faucet == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(WebviewFaucet.this);
        builder.setTitle(R.string.faucet_info);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.faucet_info_dialog, null);

        builder.setView(view);

        // The dialog is shown before its fields are filled. The view is already inflated, so the
        // texts set below still appear in it.
        builder.show();

        TextView name = view.findViewById(R.id.name);
        name.setText(faucet.name);

        TextView min = view.findViewById(R.id.min_val);
        // Concatenating with "" passes a String to setText, so a numeric value appears as text.
        min.setText(faucet.minReward + "");

        TextView max = view.findViewById(R.id.max_val);
        max.setText(faucet.maxReward + "");

        TextView timer = view.findViewById(R.id.timer_val);
        timer.setText(faucet.timer + "");

        TextView hard = view.findViewById(R.id.hard_val);
        // Boolean fields are shown as fixed English words rather than string resources.
        if (faucet.hard) {
            hard.setText("Yes");
        } else {
            hard.setText("No");
        }

        TextView reg = view.findViewById(R.id.reg_val);
        if (faucet.registrationRequired) {
            reg.setText("Yes");
        } else {
            reg.setText("No");
        }

        TextView payout = view.findViewById(R.id.payout_val);
        payout.setText(faucet.payout);

        TextView cashout = view.findViewById(R.id.cashout_val);
        if (faucet.manualCashout) {
            cashout.setText("Manual");
        } else {
            cashout.setText("Instant");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);

        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The "nimda" preference defaults to false. When it is true, five extra menu items become
        // visible.
        boolean action = preferences.getBoolean("nimda", false);
        if (action) {
            MenuItem menuItem = menu.findItem(R.id.action_hide_app);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.action_cashout);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.action_update);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.action_delete);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.action_empty);
            menuItem.setVisible(true);
        }

        return true;
    }

    /**
     * Replaced in onCreate by the "COINID" extra.
     */
    public int coinId = 1;
    /**
     * Empty until setPastedAddress stores a value. It is pasted after each finished page and by
     * the paste menu action.
     */
    public String pastedAddress = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_browser) {
            if (faucet == null) {
                return true;
            }
            // ACTION_VIEW hands the faucet URL to another app instead of this WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(faucet.url));
            startActivity(intent);
            return true;
        } else if (id == R.id.action_refresh) {
            if (faucet == null) {
                return true;
            }
            webView.loadUrl(faucet.url);
            return true;
        } else if (id == R.id.action_cashout) {
            if (faucet == null) {
                return true;
            }

            // Keeps the text before the first "?" and appends "withdraw.php". For example,
            // "site/faucet/?r=1" becomes "site/faucet/withdraw.php", and a URL without "?" gets
            // the suffix added to the whole URL.
            String url = faucet.url.split("\\?")[0] + "withdraw.php";
            Utils.log("cashout", faucet.url);
            webView.loadUrl(url);
            return true;
        } else if (id == R.id.action_faucet_info) {
            showFaucetInfo();
            return true;
        } else if (id == R.id.action_update) {
            showReportForm();
            return true;
        } else if (id == R.id.action_hide_app) {

            if (faucet == null) {
                return true;
            }

            // The faucet id is placed inside a parameter string that starts and ends with "&".
            Utils.sendUpdate("&fid=" + faucet.id + "&displayapp=false&", getApplicationContext());

            return true;
        } else if (id == R.id.action_delete) {

            if (faucet == null) {
                return true;
            }

            Utils.sendUpdate("&fid=" + faucet.id + "&delete=true&", getApplicationContext());

            return true;
        } else if (id == R.id.action_empty) {

            if (faucet == null) {
                return true;
            }

            Utils.sendUpdate("&fid=" + faucet.id + "&empty=true&", getApplicationContext());

            return true;
        }
        else if (id == R.id.action_paste_address) {
            if (faucet == null) {
                return true;
            }
            // After pasting, the item falls through to super.onOptionsItemSelected, whose result
            // is returned.
            Utils.pasteAddress(webView, pastedAddress, faucet.addressSelector);
        }

        return super.onOptionsItemSelected(item);
    }

    public void showReportForm() {
        if (faucet == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(WebviewFaucet.this);
        // ReportOkListener is given this view so it can read the entered fields.
        View view = this.getLayoutInflater().inflate(R.layout.report_faucet_dialog, null);
        builder.setView(view);

        DialogInterface.OnClickListener okClickListener = new ReportOkListener(this, view);
        builder.setPositiveButton("Ok", okClickListener);

        DialogInterface.OnClickListener cancelClickListener = new ReportCancelListener(this);
        builder.setNegativeButton("Cancel", cancelClickListener);

        final EditText min = view.findViewById(R.id.min);
        final EditText max = view.findViewById(R.id.max);
        final EditText time = view.findViewById(R.id.time);

        // The hints show the faucet's current values, and those hints are what the user sees in
        // empty fields.
        min.setHint("" + faucet.minReward);
        max.setHint("" + faucet.maxReward);
        time.setHint("" + faucet.timer);


        builder.setTitle("Report");

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void showReview() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WebviewFaucet.this);
        builder.setTitle(R.string.review_title);

        LayoutInflater inflater = LayoutInflater.from(WebviewFaucet.this);
        View view = inflater.inflate(R.layout.review_dialog, null);

        builder.setView(view);

        // ReviewClickListener receives the dialog's view to read what was entered.
        builder.setPositiveButton(R.string.ok, new ReviewClickListener(WebviewFaucet.this, view));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Static accessors to the activity's state
    public static long setLastCheckTime(WebviewFaucet activity, long lastCheckTime) {
        // Each setter returns the value it stores, so a caller can assign it and use it in one
        // expression.
        activity.lastCheckTime = lastCheckTime;
        return lastCheckTime;
    }

    /**
     * Returns null until a faucet has been set.
     */
    public static Faucet getFaucet(WebviewFaucet activity) {
        return activity.faucet;
    }

    public static Faucet setFaucet(WebviewFaucet activity, Faucet faucet) {
        activity.faucet = faucet;
        return faucet;
    }

    /**
     * The stored value is pasted into pages by onPageFinished and by the paste menu action.
     */
    public static String setPastedAddress(WebviewFaucet activity, String pastedAddress) {
        activity.pastedAddress = pastedAddress;
        return pastedAddress;
    }

    public static void openReview(WebviewFaucet activity) {
        activity.showReview();
    }

    public static void openReportOptions(WebviewFaucet activity) {
        activity.showReportOptions();
    }

    public static String getPastedAddress(WebviewFaucet activity) {
        return activity.pastedAddress;
    }

    /**
     * Gives helpers the WebView set up in onCreate.
     */
    public static WebView getWebView(WebviewFaucet activity) {
        return activity.webView;
    }

    public static long getLastCheckTime(WebviewFaucet activity) {
        return activity.lastCheckTime;
    }

    public static String getTag(WebviewFaucet activity) {
        return activity.TAG;
    }
}
