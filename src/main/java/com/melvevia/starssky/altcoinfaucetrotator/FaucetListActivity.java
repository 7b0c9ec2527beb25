/*
 * Shows faucets from the local database, filtered by coin and payout type, and lets the user
 * change that filter through a dialog. onCreate seeds the filter from the intent's "COINID" extra
 * and an "All" payout, builds the adapter over the faucets list, and calls loadFaucets.
 * loadFaucets picks one of four DAO queries from the filter and observes it with a
 * FaucetListObserver that is given this activity. The dialog's spinner observers and listeners,
 * and its search button, also receive the activity, and the static accessors at the end expose
 * filter, faucets, adapter and a reload to such helpers.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.faucet.rotator.core.CoinSpinnerObserver;
import com.faucet.rotator.core.CurrencySelectedListener;
import com.faucet.rotator.core.FaucetListObserver;
import com.faucet.rotator.core.FilterSearchClickListener;
import com.faucet.rotator.core.PayoutSelectedListener;
import com.faucet.rotator.core.PayoutSpinnerObserver;
import com.faucet.rotator.core.Utils;
import com.faucet.rotator.core.adapter.FaucetAdapter;
import com.faucet.rotator.core.data.Coin;
import com.faucet.rotator.core.data.Faucet;
import com.faucet.rotator.core.data.FaucetDao;
import com.faucet.rotator.core.data.Payout;
import com.faucet.rotator.core.filter.FaucetFilter;
import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;
import com.melvevia.starssky.altcoinfaucetrotator.util.SmartFaucetRotatorApplication;

import java.util.ArrayList;
import java.util.List;

public class FaucetListActivity extends AppCompatActivity {

    /**
     * Created once in onCreate over the faucets list and exposed through getAdapter.
     */
    public FaucetAdapter adapter;

    /**
     * Coin choices. onCreate puts an "All" entry first with id 0, the same id that loadFaucets
     * treats as no coin filter.
     */
    public List<Coin> coins = new ArrayList<>();
    public List<String> payoutOptions = new ArrayList<>();

    /**
     * Current coin and payout criteria read by loadFaucets. Dialog helpers reach this object
     * through getFilter.
     */
    public FaucetFilter filter = new FaucetFilter();

    public ListView listView;

    /**
     * The adapter is given this list object, so replacing the field would leave the adapter
     * showing the old list. Contents must change in place.
     */
    public List<Faucet> faucets = new ArrayList<>();
    /**
     * The query now being observed, kept so the next loadFaucets can detach it. It is null until
     * the first load.
     */
    public LiveData<List<Faucet>> observedFaucets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartFaucetRotatorApplication.applyNightMode(this);
        setContentView(R.layout.activity_faucet_list);
        setTitle(R.string.faucet_list);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Coin coin = new Coin();
        coin.name = "All";
        coin.id = 0;
        coins.add(coin);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, and 0 means all coins in loadFaucets.
        filter.coinId = extras.getInt("COINID");
        filter.payout = "All";
        payoutOptions.add("All");

        listView = findViewById(R.id.faucet_list);
        adapter = new FaucetAdapter(this, faucets);
        listView.setAdapter(adapter);

        loadFaucets();
    }

    public final void loadFaucets() {
        FaucetDao dao = FaucetDatabase.getInstance(getApplication()).dao();

        LiveData<List<Faucet>> query;

        Utils.log("SEARCH FAUCET", "payout " + filter.payout);
        Utils.log("SEARCH FAUCET", "coin " + filter.coinId);

        // Example: payout "All" with coinId 0 gives getAllFaucets, and payout "All" with coinId 5
        // gives getFaucetsByCoin(5). A payout other than "All" with coinId 0 filters by payout
        // only. A null payout always gives every faucet, whatever the coin.
        if (filter.payout == null || (filter.payout.equalsIgnoreCase("All") && filter.coinId == 0)) {
            query = dao.getAllFaucets();
        } else if ((filter.payout != null && !filter.payout.equalsIgnoreCase("All")) && filter.coinId == 0) {
            query = dao.getFaucetsByPayout(filter.payout);
        } else if ((filter.payout != null && filter.payout.equalsIgnoreCase("All")) && filter.coinId != 0) {
            query = dao.getFaucetsByCoin(filter.coinId);
        } else {
            // Reached only when payout is non-null, not "All", and coinId is non-zero.
            query = dao.getFaucetsByPayoutAndCoin(filter.payout, filter.coinId);
        }
        // Each call observes a new query with this activity as lifecycle owner and drops the one
        // before, so only the current filter's results are delivered to FaucetListObserver.
        if (observedFaucets != null) {
            observedFaucets.removeObservers(FaucetListActivity.this);
        }
        observedFaucets = query;
        query.observe(FaucetListActivity.this, new FaucetListObserver(FaucetListActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_faucet_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_faucet_filter) {


            AlertDialog.Builder builder = new AlertDialog.Builder(FaucetListActivity.this);
            builder.setTitle(R.string.filter);

            LayoutInflater inflater = LayoutInflater.from(FaucetListActivity.this);
            View view = inflater.inflate(R.layout.filter_dialog, null);

            builder.setView(view);

            final Spinner currency = view.findViewById(R.id.currency);

            FaucetDao dao = FaucetDatabase.getInstance(getApplication()).dao();

            LiveData<List<Coin>> coinQuery = dao.getCoins();
            // The observer fills the currency spinner from the coins query, and the listener
            // reacts to the user's choice.
            coinQuery.observe(FaucetListActivity.this, new CoinSpinnerObserver(FaucetListActivity.this, currency));
            currency.setOnItemSelectedListener(new CurrencySelectedListener(FaucetListActivity.this));

            final Spinner payout = view.findViewById(R.id.payout);
            LiveData<List<Payout>> payoutQuery = dao.getPayouts();
            payoutQuery.observe(FaucetListActivity.this, new PayoutSpinnerObserver(FaucetListActivity.this, payout));
            payout.setOnItemSelectedListener(new PayoutSelectedListener(FaucetListActivity.this));

            // The search button hands control to FilterSearchClickListener, which gets this
            // activity and so can reach getFilter and reloadFaucets.
            builder.setPositiveButton(R.string.filter_search, new FilterSearchClickListener(FaucetListActivity.this));
            // A closed dialog's spinners stop observing.
            builder.setOnDismissListener(dialog -> {
                coinQuery.removeObservers(FaucetListActivity.this);
                payoutQuery.removeObservers(FaucetListActivity.this);
            });

            // The dialog's view is built for each opening, so each opening gets new spinners and
            // new observers.
            builder.create().show();

            return true;
        }
        // The action bar's up arrow, enabled in onCreate, just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Static accessors to the activity's state
    public static List getFaucets(FaucetListActivity activity) {
        return activity.faucets;
    }

    public static FaucetAdapter getAdapter(FaucetListActivity activity) {
        return activity.adapter;
    }

    public static FaucetFilter getFilter(FaucetListActivity activity) {
        return activity.filter;
    }

    /**
     * Runs loadFaucets for helpers that hold only the activity, so the query matches the filter's
     * current values.
     */
    public static void reloadFaucets(FaucetListActivity activity) {
        activity.loadFaucets();
    }
}
