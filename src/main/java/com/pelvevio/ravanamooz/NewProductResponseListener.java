package com.pelvevio.ravanamooz;

import com.devsmart.android.ui.HorizontalListView;
import com.pelvevio.ravanamooz.adapters.ProductAdapter;

import org.json.JSONArray;

/**
 * Fills newFlashCards from the flashcardlistparam reply and binds the new-products row.
 */
class NewProductResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseNewProducts(response);
    }

    public void parseNewProducts(JSONArray response) {
        MainActivity.newFlashCards.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new FlashcardsTypeToken().getType();
        MainActivity.newFlashCards = gson.fromJson(response.toString(), type);
        // An empty list or a first entry without Title counts as no data. The list is bound here
        // rather than through loadNewProducts, which would request again while it stays empty.
        if (MainActivity.newFlashCards.size() == 0 || MainActivity.newFlashCards.get(0).Title == null)
            MainActivity.newFlashCards.clear();
        MainActivity.hideProgress(MainActivity.progressNewList);
        ProductAdapter customAdapter = new ProductAdapter(MainActivity.instance, null,
                MainActivity.newFlashCards, true);
        HorizontalListView lv = (HorizontalListView) MainActivity.instance
                .findViewById(R.id.ListViewNewProduct);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new BookItemClickListener());
    }
}
