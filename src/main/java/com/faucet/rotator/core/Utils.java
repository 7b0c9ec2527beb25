/*
 * Static helpers shared by the listeners and the data code. sendUpdate builds its request from
 * server() plus a fixed path, then hands the network call to FaucetDatabase.executor and returns
 * at once. Its callers build the query part and encode free text themselves. The parse methods
 * turn one server JSON object each into a data object; the caller handles a JSONException.
 * pasteAddress drives a WebView through a javascript: url, so it needs a page already loaded.
 */
package com.faucet.rotator.core;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.faucet.rotator.core.data.Coin;
import com.faucet.rotator.core.data.Faucet;
import com.faucet.rotator.core.data.Payout;
import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's helpers: logging, reading the server's JSON items, the server address, faucet
 * updates sent to the server, the clock of the rotation, and pasting an address into a page.
 */
public final class Utils {

    /** The server's address when the "server" setting is not set. */
    public static final String DEFAULT_SERVER = "https://faucet-data.example/AltCoinFaucet/";

    private Utils() {
    }

    /**
     * Logs at debug level under the given tag.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The faucet server's base address, from the "server" setting of the default preferences. */
    public static String server(Context context) {
        // A stored value replaces DEFAULT_SERVER entirely, so it must end with a slash for
        // sendUpdate's "V2/updateFaucet.php" path to join onto it.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("server", DEFAULT_SERVER);
    }

    /**
     * getInt and getString throw JSONException when id or name is missing.
     */
    public static Coin parseCoin(JSONObject json) throws JSONException {
        Coin coin = new Coin();
        coin.id = json.getInt("id");
        coin.name = json.getString("name");
        return coin;
    }

    /**
     * id, name, url and coinId are required and throw when absent; the other fields fall back to
     * an empty string, 0 or false. lastClaim is not read and stays 0.
     */
    public static Faucet parseFaucet(JSONObject json) throws JSONException {
        Faucet faucet = new Faucet();
        faucet.id = json.getInt("id");
        faucet.name = json.getString("name");
        faucet.url = json.getString("url");
        faucet.coinId = json.getInt("coinId");
        faucet.script = json.optString("script");
        faucet.addressSelector = json.optString("addressSelector");
        faucet.minReward = json.optInt("minReward");
        faucet.maxReward = json.optInt("maxReward");
        faucet.timer = json.optInt("timer");
        faucet.hard = json.optBoolean("hard");
        faucet.registrationRequired = json.optBoolean("registrationRequired");
        faucet.payout = json.optString("payout");
        faucet.manualCashout = json.optBoolean("manualCashout");
        return faucet;
    }

    public static Payout parsePayout(JSONObject json) throws JSONException {
        Payout payout = new Payout();
        payout.name = json.getString("name");
        return payout;
    }

    /** Now, in milliseconds: the time that a claim records. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The form in which links are compared: no scheme, no "www.", no trailing slash. */
    public static String normalizeUrl(String url) {
        return url.trim().replaceFirst("(?i)^https?://(www\\.)?", "").replaceFirst("/+$", "");
    }

    /** Puts the address into the page's field that the selector matches. */
    public static void pasteAddress(WebView webView, String address, String selector) {
        // A null or empty address or selector leaves the page untouched.
        if (address == null || address.isEmpty() || selector == null || selector.isEmpty()) {
            return;
        }
        // JSONObject.quote turns both values into JavaScript string literals with quotes and
        // backslashes escaped. If the selector matches no element, the script changes nothing.
        webView.loadUrl("javascript:(function(){var f=document.querySelector(" + JSONObject.quote(selector)
                + ");if(f){f.value=" + JSONObject.quote(address) + ";}})()");
    }

    /** Sends a faucet update such as "&fid=7&delete=true&" to the server, off the main thread. */
    public static void sendUpdate(String link, Context context) {
        // link is appended unchanged, so callers encode free text themselves, as the report and
        // review listeners do with Uri.encode.
        final String url = server(context) + "V2/updateFaucet.php?" + link;
        FaucetDatabase.executor.execute(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading are each capped at 15 seconds; going past either ends the
                // attempt with an IOException.
                http.setConnectTimeout(15000);
                http.setReadTimeout(15000);
                // getResponseCode sends the request and waits for the status; codes of 400 and
                // above open the error stream instead of the input stream.
                int code = http.getResponseCode();
                // The body is opened only to be closed again. A null error stream is simply
                // skipped by try-with-resources.
                try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
                    log("UPDATE", code + " " + link);
                }
            } catch (IOException e) {
                // Failures are only logged, and the update is not retried.
                Log.e("UPDATE", link, e);
            }
        });
    }
}
