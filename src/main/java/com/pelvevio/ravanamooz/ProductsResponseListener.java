/*
 * Parses the JSON array into the shared shopProducts list with Gson, hides the product-list
 * progress and then refreshes the shop list.
 */
package com.pelvevio.ravanamooz;

import org.json.JSONArray;

class ProductsResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        parseProducts(response);
    }

    public void parseProducts(JSONArray response) {
        MainActivity.shopProducts.clear();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.lang.reflect.Type type = new ProductListTypeToken(this).getType();
        // Unlike the banner and city parsers, this makes no empty or missing-field check, so
        // entries are shown exactly as parsed.
        MainActivity.shopProducts = gson.fromJson(response.toString(), type);
        MainActivity.hideProgress(MainActivity.progressProductList);
        MainActivity.instance.refreshShopList();
    }
}
