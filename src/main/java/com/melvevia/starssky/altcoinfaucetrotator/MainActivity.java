/*
 * Lists coin names from the database and keeps them in step with it. A LiveData observer replaces
 * the coins field and the adapter's rows together on each delivery. The click listener then
 * indexes that same field by row position, so row n always opens coin n's rotator with its id as
 * COINID. The options menu starts the faucet list with COINID 0 or the info screen.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.faucet.rotator.core.data.Coin;
import com.faucet.rotator.core.data.FaucetDao;
import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;
import com.melvevia.starssky.altcoinfaucetrotator.util.SmartFaucetRotatorApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the stored coins; a tap opens the rotator for that coin. The menu opens the faucet
 * list and the info screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Starts empty, matching the empty adapter, so no row can be tapped before the first delivery.
     * Each delivery replaces the whole list rather than merging into it.
     */
    public List<Coin> coins = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartFaucetRotatorApplication.applyNightMode(this);
        setContentView(R.layout.activity_main);

        ListView coinList = findViewById(R.id.coin_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        coinList.setAdapter(adapter);
        // The position is valid for coins because the adapter's rows were rebuilt from the same
        // delivered list. In the tests, position 1 opens coin id 1000.
        coinList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, WebviewFaucet.class).putExtra("COINID", coins.get(position).id)));

        FaucetDao dao = FaucetDatabase.getInstance(getApplication()).dao();
        // observe ties deliveries to this activity's lifecycle: they arrive on the main thread
        // while it is started and stop once it is destroyed.
        dao.getCoins().observe(this, delivered -> {
            coins = delivered;
            // Clearing before adding keeps one row per coin when a later delivery repeats coins
            // that are already shown.
            adapter.clear();
            for (Coin coin : delivered) {
                adapter.add(coin.name);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_faucet_list) {
            // COINID 0 opens the list unfiltered. FaucetListActivityTest shows all six served
            // faucets in that case.
            startActivity(new Intent(this, FaucetListActivity.class).putExtra("COINID", 0));
            return true;
        } else if (id == R.id.action_info) {
            startActivity(new Intent(this, InfoActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
