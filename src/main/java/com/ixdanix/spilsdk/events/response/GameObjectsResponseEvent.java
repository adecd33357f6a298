package com.ixdanix.spilsdk.events.response;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.gamedata.items.Item;
import com.ixdanix.spilsdk.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.gamedata.shop.Tab;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The Class GameObjectsResponseEvent, encapsulates all the logic around
 * retrieving the data from a 'response' message.
 *
 * @see ResponseEvent
 */
public class GameObjectsResponseEvent extends ResponseEvent {

	/** The items. */
	private ArrayList<Item> items;

	/** The bundles contained in a SPIL Game. */
	private ArrayList<Bundle> bundles;

	/** The currencies. */
	private ArrayList<Currency> currencies;

	/** The Shop for a SPIL Game. */
	private ArrayList<Tab> shop;

	/** The Promotions for a SPIL Game. */
	private ArrayList<Promotion> promotions;

	/**
	 * Instantiates a new game data response event.
	 *
	 * @param responseEvent
	 *            the response event
	 */
	public GameObjectsResponseEvent(ResponseEvent responseEvent) {
		// Each list stays null unless its key is present, so callers can tell a missing section
		// (null) from an empty one (empty list).
		this.bundles = null;
		this.items = null;
		this.currencies = null;
		this.shop = null;
		this.promotions = null;

		LoggingUtil
				.d("Received Spil Game Data: " + responseEvent.toJSONString());
		// One try covers all five sections. A failure in any element stops parsing, leaving that
		// list partly filled and every later section null; the exception is only printed.
		try {
			// Items
			if (responseEvent.data.has("items")) {
				this.items = new ArrayList<>();
				JSONArray json_items = responseEvent.data.getJSONArray("items");
				for (int i = 0; i < json_items.length(); ++i) {
					// Each element goes from JSONObject to string to Gson, so Item fields are
					// filled from matching JSON keys. A non-object element makes getJSONObject
					// throw, which ends parsing.
					Item item = new Gson().fromJson(json_items.getJSONObject(i).toString(),Item.class);
					this.items.add(item);
				}
			}

			// Bundles
			if (responseEvent.data.has("bundles")) {
				this.bundles = new ArrayList<>();
				JSONArray json_bundles = responseEvent.data.getJSONArray("bundles");
				for (int i = 0; i < json_bundles.length(); ++i) {
					Bundle bundle = new Gson().fromJson(json_bundles.getJSONObject(i).toString(), Bundle.class);
					this.bundles.add(bundle);
				}
			}

			// Currencies
			if (responseEvent.data.has("currencies")) {
				this.currencies = new ArrayList<>();
				JSONArray json_currencies = responseEvent.data.getJSONArray("currencies");
				for (int i = 0; i < json_currencies.length(); ++i) {
					Currency currency = new Gson().fromJson(json_currencies.getJSONObject(i).toString(), Currency.class);
					this.currencies.add(currency);
				}
			}

			// Shop
			if (responseEvent.data.has("shop")) {
				this.shop = new ArrayList<>();
				JSONArray json_shop = responseEvent.data.getJSONArray("shop");
				for (int i = 0; i < json_shop.length(); ++i) {
					Tab tab = new Gson().fromJson(json_shop.getJSONObject(i).toString(), Tab.class);
					this.shop.add(tab);
				}
			}

			// Promotions
			if (responseEvent.data.has("promotions")) {
				this.promotions = new ArrayList<Promotion>();
				JSONArray json_promotions = responseEvent.data.getJSONArray("promotions");
				for (int i = 0; i < json_promotions.length(); ++i) {
					Promotion promotion = new Gson().fromJson(json_promotions.getJSONObject(i).toString(), Promotion.class);
					this.promotions.add(promotion);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Gets the bundles.
	 *
	 * @return the bundles
	 */
	public ArrayList<Bundle> getBundles() {
		// The internal list is returned as is, so changes made by the caller alter this event.
		return bundles;
	}

	/**
	 * Gets the currencies.
	 *
	 * @return the currencies
	 */
	public ArrayList<Currency> getCurrencies() {
		return currencies;
	}

	/**
	 * Gets the items.
	 *
	 * @return the items
	 */
	public ArrayList<Item> getItems() {
		return items;
	}

	/**
	 * Gets the promotions.
	 *
	 * @return the promotions
	 */
	public ArrayList<Promotion> getPromotions() {
		return promotions;
	}

	/**
	 * Gets the shop.
	 *
	 * @return the shop
	 */
	public ArrayList<Tab> getShop() {
		return shop;
	}

	/**
	 * Sets the bundles.
	 *
	 * @param bundles
	 *            the new bundles
	 */
	public void setBundles(ArrayList<Bundle> bundles) {
		// The given reference is stored without a copy; null is accepted.
		this.bundles = bundles;
	}

	/**
	 * Sets the currencies.
	 *
	 * @param currencies
	 *            the new currencies
	 */
	public void setCurrencies(ArrayList<Currency> currencies) {
		this.currencies = currencies;
	}

	/**
	 * Sets the items.
	 *
	 * @param items
	 *            the new items
	 */
	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	/**
	 * Sets the promotions.
	 *
	 * @param promotions
	 *            the new promotions
	 */
	public void setPromotions(ArrayList<Promotion> promotions) {
		this.promotions = promotions;
	}

	/**
	 * Sets the shop.
	 *
	 * @param shop
	 *            the new shop
	 */
	public void setShop(ArrayList<Tab> shop) {
		this.shop = shop;
	}
}
