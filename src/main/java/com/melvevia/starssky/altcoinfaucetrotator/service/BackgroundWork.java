/*
 * Downloads five JSON lists from the configured server in a fixed order (payouts, coins, faucets,
 * banned resources, short-link urls) and writes each item through a FaucetRepository. Every
 * download sits in its own try block, so a failed request or bad body only loses that list and the
 * next one is still fetched. Payouts, coins and both url lists are queued one insert per item on
 * FaucetDatabase's shared executor, while faucets are inserted directly in the worker's loop. The
 * store time saved at the end under ws_update_time_long is read at the start of the next run.
 */
package com.melvevia.starssky.altcoinfaucetrotator.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.faucet.rotator.core.Utils;
import com.faucet.rotator.core.data.Coin;
import com.faucet.rotator.core.data.Faucet;
import com.faucet.rotator.core.data.FaucetRepository;
import com.faucet.rotator.core.data.Payout;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundWork extends Worker {


    /**
     * Keeps the two-argument constructor that WorkManager's default factory uses to create the
     * worker.
     */
    public BackgroundWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Downloads payouts, coins, faucets and the url lists, stores them and records the update time.
     */
    @Override
    public Result doWork() {
        // Defaults to 0 when no update was ever stored, so the first run measures from the epoch
        // and always proceeds.
        long wsTimeLast = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("ws_update_time_long", 0);
        long now = System.currentTimeMillis();
        // Converts the gap to whole minutes; for example a last update 90,000 ms ago gives 90
        // seconds, then 1 minute.
        long timeWsUpdate = (((now - wsTimeLast) / 1000) / 60);
        Utils.log("UPDATE", "Time since last update: " + timeWsUpdate);
        // Negative only when the stored time is later than the current clock; any other gap, even
        // 0 minutes, runs the full update.
        if (timeWsUpdate < 0) {
            Utils.log("UPDATE", "skip update");
        } else {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(Utils.server(getApplicationContext()) + "V2/getData.php?f=payout").openConnection();
                http.setRequestMethod("GET");
                // Both timeouts are 15 seconds; a timeout surfaces as an IOException and skips
                // only the payout list.
                http.setReadTimeout(15000);
                http.setConnectTimeout(15000);
                http.connect();
                InputStream in = http.getInputStream();
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks and lines are joined without a separator, so a body
                // spread over several lines is parsed as one string.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                String jsonResult = sb.toString();
                List<Payout> payoutList = new ArrayList<>();
                try {
                    // If parsing fails part way, the items already parsed stay in the list and are
                    // still inserted; a body that is not an array leaves the list empty.
                    JSONArray jsonArray = new JSONArray(jsonResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        payoutList.add(Utils.parsePayout(jsonObject));
                    }
                } catch (Exception e) {
                    Log.e("JSON", e.getMessage());
                }
                final FaucetRepository repository = new FaucetRepository(getApplicationContext());
                Utils.log("LIST", "" + payoutList.size());
                for (Payout payout : payoutList) {
                    // Each insert is a separate task on the four-thread pool, so the order in
                    // which they run is not fixed and the worker does not wait for them to finish.
                    FaucetDatabase.executor.execute(() -> repository.insertPayout(payout));
                }
            } catch (IOException e) {
                // Also reached when the server answers with an error status, because
                // HttpURLConnection.getInputStream throws for those.
                Log.e("BCK_TASK", e.getMessage());
            }
            try {
                // Same steps as the payout block, applied to the coin list.
                HttpURLConnection http = (HttpURLConnection) new URL(Utils.server(getApplicationContext()) + "V2/getData.php?f=coin").openConnection();
                http.setRequestMethod("GET");
                http.setReadTimeout(15000);
                http.setConnectTimeout(15000);
                http.connect();
                InputStream in = http.getInputStream();
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                String jsonResult = sb.toString();
                List<Coin> coinList = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(jsonResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        coinList.add(Utils.parseCoin(jsonObject));
                    }
                } catch (Exception e) {
                    Log.e("JSON", e.getMessage());
                }
                final FaucetRepository repository = new FaucetRepository(getApplicationContext());
                Utils.log("LIST", "" + coinList.size());
                for (Coin coin : coinList) {
                    FaucetDatabase.executor.execute(() -> repository.insertCoin(coin));
                }
            } catch (IOException e) {
                Log.e("BCK_TASK", e.getMessage());
            }

            try {
                // Faucets come from a different endpoint than payouts and coins.
                HttpURLConnection http = (HttpURLConnection) new URL(Utils.server(getApplicationContext()) + "V2/getFaucet.php").openConnection();
                http.setRequestMethod("GET");
                http.setReadTimeout(15000);
                http.setConnectTimeout(15000);
                http.connect();
                InputStream in = http.getInputStream();
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                String jsonResult = sb.toString();
                List<Faucet> faucetList = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(jsonResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        faucetList.add(Utils.parseFaucet(jsonObject));
                    }
                } catch (Exception e) {
                    Log.e("JSON", e.getMessage());
                }
                final FaucetRepository repository = new FaucetRepository(getApplicationContext());
                Utils.log("LIST", "" + faucetList.size());
                for (Faucet faucet : faucetList) {
                    // Unlike the other lists, each faucet insert is called in this loop instead of
                    // being queued on the executor.
                    repository.insertFaucet(faucet);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


            try {
                // The banned-resource and short-link lists come from the app config endpoint,
                // chosen by the f parameter.
                URL url = new URL(Utils.server(getApplicationContext()) + "getAppConfig.php?" + "&f=res");
                try {
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    DataInputStream stream = new DataInputStream(connection.getInputStream());
                    // This read and the short-link read decode as UTF-8 explicitly; the first
                    // three use the platform default charset.
                    BufferedReader read = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                    StringBuilder jsonResult = new StringBuilder();
                    String line;

                    while ((line = read.readLine()) != null) {
                        jsonResult.append(line).append("\n");
                    }
                    read.close();
                    String jsonResultString = jsonResult.toString();
                    // A body that is not a JSON array throws here, and the broad catch below drops
                    // the whole list.
                    JSONArray jsonArray = new JSONArray(jsonResultString);

                    final FaucetRepository repository = new FaucetRepository(getApplicationContext());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The per-item try skips an element that is not an object or has no "u"
                        // field and moves on to the next.
                        try {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            final String u = json_data.getString("u");

                            FaucetDatabase.executor.execute(() -> repository.insertBannedRes(u));

                        } catch (JSONException ignored) {
                        }
                    }

                } catch (Exception ignored) {
                }
            } catch (MalformedURLException ignored) {

            }


            try {
                // Same steps as the banned-resource block, applied to the short-link url list.
                URL url = new URL(Utils.server(getApplicationContext()) + "getAppConfig.php?" + "&f=short");
                try {
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    DataInputStream stream = new DataInputStream(connection.getInputStream());
                    BufferedReader read = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                    StringBuilder jsonResult = new StringBuilder();
                    String line;

                    while ((line = read.readLine()) != null) {
                        jsonResult.append(line).append("\n");
                    }
                    read.close();
                    String jsonResultString = jsonResult.toString();
                    JSONArray jsonArray = new JSONArray(jsonResultString);
                    final FaucetRepository repository = new FaucetRepository(getApplicationContext());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            final String u = json_data.getString("u");
                            FaucetDatabase.executor.execute(() -> repository.insertShortLinkUrl(u));
                        } catch (JSONException ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (MalformedURLException ignored) {
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            // Written whether or not the downloads succeeded, and queued inserts may still be
            // running when it is stored.
            editor.putLong("ws_update_time_long", System.currentTimeMillis());
            // commit writes synchronously on the worker thread, and its boolean result is ignored.
            editor.commit();
        }
        // Reports success with no output data in every path that reaches this line, whether the
        // update was skipped, partial or complete.
        return Result.success(Data.EMPTY);
    }


}
