package com.ixdanix.spilsdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.gamedata.items.Item;
import com.ixdanix.spilsdk.gamedata.shop.Entry;
import com.ixdanix.spilsdk.gamedata.shop.Promotion;
import com.ixdanix.spilsdk.gamedata.shop.Tab;
import com.ixdanix.spilsdk.playerdata.PlayerDataUtil;
import com.ixdanix.spilsdk.playerdata.player.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.playerdata.player.wallet.Wallet;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The Class SpilGameDataUtil. Utility class to provide easy access to the GameData modules.
 */
public class SpilGameDataUtil {
	
	/** The instance. */
	private static SpilGameDataUtil mInstance = null;
	
	/** The SpilGameData object. */
	private SpilGameData spilGameData = null;

	/** The context. */
	private Context context;
    
    /** My gson object to serialize.deserialize json objects in a easier way. */
    private Gson gson;
    
	/** The preferences, used to store the GameData. */
	private SharedPreferences prefs;
    
    /**
     * Instantiates a new spil game data util.
     *
     * @param context the context
     */
    public SpilGameDataUtil(Context context){
    	this.context = context;
    	gson = new Gson();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    
    /**
     * Gets the single instance of SpilGameDataUtil.
     *
     * @param context the context
     * @return single instance of SpilGameDataUtil
     */
    public static SpilGameDataUtil getInstance(Context context){
    	// Created once. The Context from the first call is kept, and contexts passed later are
    	// ignored.
    	if (mInstance == null){
    		mInstance = new SpilGameDataUtil(context);
    	}
    	return mInstance;
    }

    /**
     * Load game data from assets. Using a JSON file. 
     *
     * @return the string
     */
    private String loadGameDataFromAssets(){
    	String spilGameData = null;
    	try {
			// Null when the asset is missing or unreadable; getGameData then reports LoadFailed.
			InputStream is = context.getAssets().open("defaultGameData.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			spilGameData = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return spilGameData;
    }
    
    /**
     * Gets the SpilGameData object.
     *
     * @return the game data
     */
    public SpilGameData getGameData(){
    	SpilGameData data = null;
    	// Lookup order: the in-memory copy, then the "spilGameData" preference, then the bundled
    	// asset, which is written back to preferences. Only when all three are missing is
    	// LoadFailed reported and null returned.
    	if (spilGameData != null){
    		data = this.spilGameData;
    	} else {
    		String rawJSONData = this.prefs.getString("spilGameData", null);
    		if (rawJSONData != null){
    			// Gson signals malformed JSON with an unchecked exception, so it propagates to the
    			// caller.
    			data = this.gson.fromJson(rawJSONData, SpilGameData.class);
    			this.spilGameData = data;
    		} else {
    			rawJSONData = loadGameDataFromAssets();
    			if (rawJSONData != null){
    				this.prefs.edit().putString("spilGameData", rawJSONData).apply();
    		    	data = this.gson.fromJson(rawJSONData, SpilGameData.class);
    		    	this.spilGameData = data;
    			} else {
    				// Trigger an error
    				SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
    			}
    		}
    	}
    	return data;
    }
    
    /**
     * Update game data.
     *
     * @param spilGameData the spil game data
     */
    public void updateGameData(SpilGameData spilGameData){
    	// The same object goes to memory and preferences, so the next getGameData returns it
    	// without re-reading preferences.
    	String rawJSONData = this.gson.toJson(spilGameData);
    	this.prefs.edit().putString("spilGameData", rawJSONData).apply();
		this.spilGameData = spilGameData;
    }
    
    /**
     * Process game data.
     *
     * @param currencies the currencies
     * @param items the items
     * @param bundles the bundles
     * @param shop the shop
     * @param promotions the promotions
     */
    public void processGameData(ArrayList<Currency> currencies, ArrayList<Item> items, ArrayList<Bundle> bundles, ArrayList<Tab> shop, ArrayList<Promotion> promotions){
    	// Get the GameData object.
    	SpilGameData spilGameData = getGameData();
    	if (spilGameData != null){
	    	// Update the stored GameData.
    		spilGameData.setCurrencies(currencies);
    		spilGameData.setItems(items);
    		spilGameData.setBundles(bundles);
    		spilGameData.setShop(shop);
    		spilGameData.setPromotions(promotions);
    		
    		// Update now the user wallet.
    		Wallet wallet = PlayerDataUtil.getInstance(context).getUserProfile().getWallet();
    		//Add the non-registered currencies.
    		boolean known = false;
    		// The wallet is synced in two passes by currency id. Example: wallet {1,2}, game data
    		// {2,3}: 3 is added, then 1 is removed, leaving {2,3}. Entries for kept ids are not
    		// touched.
    		for (Currency newCurrency : spilGameData.getCurrencies()){
        		known = false;
    			for (PlayerCurrency oldCurrency : wallet.getCurrencies()){
        			if (newCurrency.getId() == oldCurrency.getId()){
        				known = true;
        				break;
        			}
        		}
    			if (!known){
    				wallet.getCurrencies().add(new PlayerCurrency(newCurrency));
    			}
    		}
    		
    		// Remove non existing currencies.
    		ArrayList<PlayerCurrency> toRemovePlayerCurrencies = new ArrayList<>();
    		for (PlayerCurrency oldCurrency : wallet.getCurrencies()){
    			known = false;
    			for (Currency newCurrency : spilGameData.getCurrencies()){
        			if (newCurrency.getId() == oldCurrency.getId()){
        				known = true;
        				break;
        			}
        		}
    			if (!known){
    				toRemovePlayerCurrencies.add(oldCurrency);
    			}
    		}
    		for (PlayerCurrency toRemove : toRemovePlayerCurrencies){
    			wallet.getCurrencies().remove(toRemove);
    		}
    		
    		// Store the SpilGameData.
    		updateGameData(spilGameData);
    		
    		// Trigger the callback now that the data is ready.
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataAvailable();
    	}
    }
    
    /**
     * Generates a 'requestGameData' event, to request an updated GameData from the backend.
     */
    public void requestGameData(){
		Event requestGameDataEvent = new Event();
		requestGameDataEvent.setName("requestGameData");
		SpilSdk.getInstance(this.context).trackEvent(requestGameDataEvent, null);
	}
    
    /**
     * Gets a Currency, given its id.
     *
     * @param currencyId the Currency id
     * @return the Currency object
     */
    public Currency getCurrency(int currencyId){
    	Currency currency = null;
    	
    	SpilGameData gameData = getGameData();
    	// An error is reported only when no game data exists. An unknown id returns null silently.
    	if (gameData != null){
    		for (int i = 0; i < gameData.getCurrencies().size(); ++i){
    			if (gameData.getCurrencies().get(i).getId() == currencyId){
    				currency = gameData.getCurrencies().get(i);
        			break;
        		}
    		}
    	} else {
    		// Trigger an error
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.CurrencyNotFound);
    	}
    	return currency;
    }
    
    /**
     * Gets a Item, given its id.
     *
     * @param itemId the Item id
     * @return the item
     */
    public Item getItem(int itemId){
    	Item item = null;
    	
    	SpilGameData gameData = getGameData();
    	if (gameData != null){
    		for (int i = 0; i < gameData.getItems().size(); ++i){
    			if (gameData.getItems().get(i).getId() == itemId){
    				item = gameData.getItems().get(i);
    				break;
    			}
    		}
    	} else {
    		// Trigger an error
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.ItemNotFound);
    	}
    	return item;
    }
    
    /**
     * Gets a Bundle, given its id.
     *
     * @param bundleId the Bundle id
     * @return the bundle
     */
    public Bundle getBundle(int bundleId){
    	Bundle bundle = null;
    	SpilGameData gameData = getGameData();
    	if (gameData != null){
    		for (int i = 0; i < gameData.getBundles().size(); ++i){
    			if (gameData.getBundles().get(i).getId() == bundleId){
        			bundle = gameData.getBundles().get(i);
        			break;
        		}
    		}
    	} else {
    		// Trigger an error
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.BundleNotFound);
    	}
    	return bundle;
    }
    
    /**
     * Gets the whole Shop as a JSON string.
     *
     * @return the shop
     */
    public String getShop(){
    	String returnShop = null;
    	SpilGameData gameData = getGameData();
    	if (gameData != null){
    		boolean shopIsOK = true;
    		// Every shop entry must reference an existing bundle id. One miss fails the whole
    		// shop: LoadFailed is reported, game data is requested again and null is returned.
    		for (int i = 0; i < gameData.getShop().size(); ++i){
    			Tab tab = gameData.getShop().get(i);
    			for (int j = 0; j < tab.getEntries().size(); ++j){
    				Entry entry = tab.getEntries().get(j);
    				boolean bundleFound = false;
    				for (int b = 0; b < gameData.getBundles().size(); ++b){
    	    			if (entry.getBundleId() == gameData.getBundles().get(b).getId()){
    	    				bundleFound = true;
    	    			}
    				}
    				shopIsOK = shopIsOK & bundleFound;
    			}
    		}
    		if (shopIsOK){
    			returnShop = this.gson.toJson(gameData.getShop());
    		} else {
    			// Trigger an error
        		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
        		// Request the SpilGameData again.
        		requestGameData();
    		}
    	} else {
    		// Trigger an error
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
    	}
    	return returnShop;
    }
    
    /**
     * Gets the promotions as a JSON string.
     *
     * @return the promotions for shop
     */
    public String getPromotionsForShop(){
    	String returnPromotions = null;
    	SpilGameData gameData = getGameData();
    	if (gameData != null){
    		boolean promotionsAreOK = true;
    		// Each promotion must reference a known bundle id, the same rule as the shop. An empty
    		// list passes and serializes to "[]".
    		for (Promotion promotion : gameData.getPromotions()){
				boolean bundleFound = false;
				for (int b = 0; b < gameData.getBundles().size(); ++b){
	    			if (promotion.getBundleId() == gameData.getBundles().get(b).getId()){
	    				bundleFound = true;
	    			}
				}
				promotionsAreOK = promotionsAreOK & bundleFound;
    		}
    		if (promotionsAreOK){
    			returnPromotions = this.gson.toJson(gameData.getPromotions());
    		} else {
    			// Trigger an error
        		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
    			// Request the SpilGameData again.
                requestGameData();
    		}
    	} else {
    		// Trigger an error
    		SpilSdk.getInstance(this.context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
    	}
    	return returnPromotions;
    }
}
