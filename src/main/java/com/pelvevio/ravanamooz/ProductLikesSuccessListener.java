package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.adapters.ProductAdapter;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * Replaces the similar-items list with products parsed from the server.
 */
class ProductLikesSuccessListener implements Response.Listener<JSONArray> {

	public void populateProducts(final JSONArray jsonData) {

		DetailBookActivity.products.clear();

		// Parse the data received from server
		final Gson gson = new Gson();
		final Type productListType = new SimilarProductListTypeToken(this).getType();
		// The static field is reassigned, not filled, so references taken earlier keep the cleared
		// list.
		DetailBookActivity.products = gson.fromJson(jsonData.toString(), productListType);

		// Stop the progress bar rotating
		MainActivity.hideProgress(DetailBookActivity.similarProgressBar);

		// Check if result is empty
		if (DetailBookActivity.products.size() > 0) {
			// A first entry without Text marks an empty result.
			if (DetailBookActivity.products.get(0).Text == null) {
				DetailBookActivity.products.clear();
			}
		}

		// Feed the list view with the parsed data
		final ProductAdapter productAdapter = new ProductAdapter(DetailBookActivity.instance,
				DetailBookActivity.products, null, false);
		// The adapter receives products, with flashcards null and the flag false.
		DetailBookActivity.similarListView.setAdapter(productAdapter);
	}

	@Override
	public void onResponse(final JSONArray response) {
		this.populateProducts(response);
	}

}
