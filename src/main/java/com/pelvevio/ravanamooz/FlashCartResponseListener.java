/*
 * Turns the JSON array reply into flash cards with Gson and binds them to the home screen's viewed
 * row through a ProductAdapter, with OrderItemClickListener handling taps; onResponse only
 * forwards to parseFlashCart, which is public so an array can also be parsed directly.
 */
package com.pelvevio.ravanamooz;

import com.devsmart.android.ui.HorizontalListView;
import com.pelvevio.ravanamooz.adapters.ProductAdapter;

import org.json.JSONArray;

/**
 * Fills flashCartViewed from the userorderflashcardlist reply and binds the viewed row.
 */
class FlashCartResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseFlashCart(response);
    }

    public void parseFlashCart(JSONArray response) {
        // This empties the list the old reference points to, which an adapter from an earlier call
        // may still hold, before the reference is replaced.
        MainActivity.flashCartViewed.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new FlashcardsTypeToken().getType();
        MainActivity.flashCartViewed = gson.fromJson(response.toString(), type);
        // An empty list or a first entry without Title counts as no data.
        if (MainActivity.flashCartViewed.size() == 0 || MainActivity.flashCartViewed.get(0).Title == null)
            MainActivity.flashCartViewed.clear();
        // The progress bar is hidden even when no data came, so the row shows no items instead of
        // loading.
        MainActivity.hideProgress(MainActivity.progressUserList);
        ProductAdapter customAdapter = new ProductAdapter(MainActivity.instance, null,
                MainActivity.flashCartViewed, true);
        HorizontalListView lv = (HorizontalListView) MainActivity.instance
                .findViewById(R.id.ListViewFlashCartViewed);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new OrderItemClickListener(this));
    }
}
