/*
 * Drives the rotator screen through its shadowed WebView. The bottom navigation's Next cycles
 * through one coin's faucets and wraps back to the first. The WebViewClient decides which links
 * load in the view and which requests get an empty response. The menu and dialogs send reports,
 * reviews and edits to the server, whose stored faucet JSON the tests then read. A coin with no
 * faucets must set a title saying so, and every menu item must then still be clickable without an
 * exception.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import start.Host;

public class WebviewFaucetTest extends AppTest {

    private WebviewFaucet rotator;
    private ShadowWebView web;

    /**
     * The launch runs first so the database holds the served faucets. web's last loaded URL serves
     * as the record of navigation.
     */
    private void open(int coinId) throws Exception {
        Activity home = launch();
        rotator = (WebviewFaucet) Host.start(new Intent(home, WebviewFaucet.class).putExtra("COINID", coinId));
        web = shadowOf(rotator.webView);
    }

    /**
     * Selecting the item runs the screen's navigation listener. The wait covers any database read
     * before the load.
     */
    private void nav(int item, String expectedUrl) throws Exception {
        ((BottomNavigationView) rotator.findViewById(R.id.nav_view)).setSelectedItemId(item);
        waitFor(() -> expectedUrl.equals(web.getLastLoadedUrl()));
    }

    /**
     * Every method of the proxy returns the parsed Uri, so the client is expected to call only
     * getUrl on these requests.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rotatesTheCoinsFaucetsAndAppliesLinkAndAdRules() throws Exception {
        open(1000);
        String first = "https://bitdrops.faucet.example/claim/?r=1";
        // First of coin 1000's three faucets; three Next presses visit the other two and wrap back
        // to it.
        waitFor(() -> first.equals(web.getLastLoadedUrl()));
        nav(R.id.nav_next, "https://satrain.faucet.example/");
        nav(R.id.nav_next, "https://cointap.faucet.example/btc");
        nav(R.id.nav_next, first);

        WebViewClient client = web.getWebViewClient();
        // The same faucet link with http, www and a trailing slash must return true and be loaded
        // in the view.
        assertTrue(client.shouldOverrideUrlLoading(rotator.webView, request("http://www.bitdrops.faucet.example/claim/?r=1/")));
        assertEquals("http://www.bitdrops.faucet.example/claim/?r=1/", web.getLastLoadedUrl());
        // A link to an unrelated host loads nothing, so the last URL stays the same.
        client.shouldOverrideUrlLoading(rotator.webView, request("https://elsewhere.example/x"));
        assertEquals("http://www.bitdrops.faucet.example/claim/?r=1/", web.getLastLoadedUrl());
        // A short-link URL is loaded in the view.
        client.shouldOverrideUrlLoading(rotator.webView, request("https://shrt.example/abc"));
        assertEquals("https://shrt.example/abc", web.getLastLoadedUrl());

        // A null response lets the WebView fetch normally. A stylesheet from the ad host and a
        // script from another host pass. Only a script from the ad host gets a response with no
        // data.
        assertNull(client.shouldInterceptRequest(rotator.webView, request("https://ads.adnet.example/a.css")));
        assertNull(client.shouldInterceptRequest(rotator.webView, request("https://cdn.example/a.js")));
        assertNull(client.shouldInterceptRequest(rotator.webView, request("https://ads.adnet.example/a.js")).getData());

        // A finished page makes the client load a script that sets the document title.
        client.onPageFinished(rotator.webView, first);
        assertEquals("javascript:document.title='claim';", web.getLastLoadedUrl());
        ((ClipboardManager) rotator.getSystemService(ClipboardManager.class)).setPrimaryClip(ClipData.newPlainText("a", "bc1qmine"));
        // Paste writes the clipboard text into the page's address field through a script.
        nav(R.id.nav_paste, "javascript:(function(){var f=document.querySelector(\"#address\");if(f){f.value=\"bc1qmine\";}})()");

        // The browser item hands the current faucet's URL to another app, and the info item shows
        // its name in a dialog.
        shadowOf(rotator).clickMenuItem(R.id.action_browser);
        assertEquals(Uri.parse(first), shadowOf(rotator).getNextStartedActivity().getData());
        shadowOf(rotator).clickMenuItem(R.id.action_faucet_info);
        assertEquals("Bit Drops", ((TextView) dialog().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void coinWithoutFaucetSaysSo() throws Exception {
        // Coin 99 has no faucets among the served data.
        open(99);
        waitFor(() -> rotator.getString(R.string.no_faucet).contentEquals(rotator.getTitle()));
        for (int item : new int[] {R.id.action_browser, R.id.action_refresh, R.id.action_cashout,
                R.id.action_faucet_info, R.id.action_update, R.id.action_paste_address}) {
            shadowOf(rotator).clickMenuItem(item);
        }
    }

    @Test
    public void reportsReviewsAndAdminActionsReachTheServer() throws Exception {
        open(2000);
        // Waits until the screen has loaded coin 2000's faucet, which the server keeps as faucet
        // 4.
        waitFor(() -> rotator.faucet != null);
        ((BottomNavigationView) rotator.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_report);
        // Row 1 of the report dialog's list sends "Broken page".
        dialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> server.faucet(4).has("reports"));
        assertEquals("Broken page", server.faucet(4).getJSONArray("reports").getString(0));

        ((BottomNavigationView) rotator.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_review);
        ((RatingBar) dialog().findViewById(R.id.rating)).setRating(4);
        ((EditText) dialog().findViewById(R.id.review)).setText("pays fast");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.faucet(4).has("reviews"));
        assertEquals("pays fast", server.faucet(4).getJSONArray("reviews").getJSONObject(0).getString("review"));

        shadowOf(rotator).clickMenuItem(R.id.action_update);
        ((EditText) dialog().findViewById(R.id.min)).setText("12");
        // Sets a minimum reward of 12 and the ad option. Afterwards the server must still hold a
        // max reward of 100 and ads set to true.
        dialog().findViewById(R.id.radio_ad).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.faucet(4).optInt("minReward") == 12);
        assertEquals(100, server.faucet(4).getInt("maxReward"));
        assertTrue(server.faucet(4).getBoolean("ads"));

        shadowOf(rotator).clickMenuItem(R.id.action_empty);
        waitFor(() -> server.faucet(4).optBoolean("empty"));
        shadowOf(rotator).clickMenuItem(R.id.action_hide_app);
        // The default of true keeps the wait going until displayapp is present and false.
        waitFor(() -> !server.faucet(4).optBoolean("displayapp", true));
        shadowOf(rotator).clickMenuItem(R.id.action_delete);
        // Delete removes the faucet from the server, so faucet(4) returns null.
        waitFor(() -> server.faucet(4) == null);
    }
}
