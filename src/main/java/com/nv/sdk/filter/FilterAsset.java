/*
 * Builds the list of filter items shown to the user. A built-in cartoon entry with a drawable
 * thumbnail comes first. Then comes one package-mode entry per usable line of the asset file
 * filter/info.txt. Each line is split on commas: the first field is the package id, which also
 * names the PNG thumbnail in the filter asset folder, and the second is the display name.
 */
package com.nv.sdk.filter;

import android.content.Context;

import com.nv.sdk.R;
import com.nv.sdk.dataInfo.FilterItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FilterAsset {
	public static final String filterDirName = "filter";
	private static final String assetPathPrefix = "file:///android_asset/" + filterDirName + "/";

	public static List<FilterItem> loadFilterItems(Context context) {
		List<FilterItem> filterItems = new ArrayList<>();

		// Added before the asset file is opened, so this entry is first in the list and is still
		// returned when reading fails.
		FilterItem cartoonFilterItem = new FilterItem();
		cartoonFilterItem.setIsCartoon(true);
		cartoonFilterItem.setFilterName("漫画书");
        cartoonFilterItem.setImageId(R.mipmap.maid);
		cartoonFilterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
		cartoonFilterItem.setStrokenOnly(false);
		cartoonFilterItem.setGrayScale(false);
		filterItems.add(cartoonFilterItem);
		try {
			InputStream inputStream = context.getAssets().open(filterDirName + "/info.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String values[] = line.split(",");
				// Lines with fewer than two fields, such as a blank line (which splits to one
				// empty field), are skipped; fields after the second are ignored.
				if (values.length < 2) {
					continue;
				}

				FilterItem filterItem = new FilterItem();
				filterItem.setPackageId(values[0]);
				filterItem.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
				filterItem.setFilterName(values[1]);

				filterItem.setImageUrl(assetPathPrefix + values[0] + ".png");
				filterItems.add(filterItem);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filterItems;
	}

}
