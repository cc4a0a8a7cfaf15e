/*
 * Rebuilds the sub-city spinner when a city is picked. It walks the shared sub-city list and keeps
 * the entries whose city ID equals the chosen city's ID. It then sets the filtered titles as the
 * spinner's data and selects the profile's own sub-city among them.
 */
package com.pelvevio.ravanamooz;

import android.view.View;
import android.widget.AdapterView;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;

class OrderProfileCitySelectListener implements AdapterView.OnItemSelectedListener {
	final OrderProfileProductActivity owner;

	OrderProfileCitySelectListener(final OrderProfileProductActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		for (int i = 0; i < MainActivity.subCities.size(); i++) {
			// Clearing on the first pass rather than before the loop means an empty shared list
			// leaves the old titles, filtered list and adapter untouched.
			if (i == 0) {
				this.owner.subCityTitles.clear();
				OrderProfileProductActivity.subCities.clear();
			}
			if (MainActivity.subCities.get(i).Cityid == MainActivity.cities
					.get(position).ID) {
				this.owner.subCityTitles.add(MainActivity.subCities.get(i).Title);
				OrderProfileProductActivity.subCities
						.add(MainActivity.subCities.get(i));
			}
			// The adapter is built once, on the last pass, after all matches are collected; with 5
			// sub-cities it runs when i is 4.
			if (i + 1 == MainActivity.subCities.size()) {
				final StringSpinnerAdapter subCityAdaptor = new StringSpinnerAdapter(
						this.owner.inflater, this.owner.subCityTitles);
				this.owner.subCitySpinner.setAdapter(subCityAdaptor);

				// Select the profile's sub-city, or the first one if it is not listed
				int selected = 0;
				for (int j = 0; j < OrderProfileProductActivity.subCities.size(); j++) {
					if (MainActivity.profile.Subcityid == OrderProfileProductActivity.subCities
							.get(j).ID) {
						selected = j;
						break;
					}
				}
				this.owner.subCitySpinner.setSelection(selected);
			}
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
