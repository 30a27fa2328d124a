/*
 * Builds one process-wide set of ad keys and hands it out through a lazily created singleton. On
 * first access the bundled keys resource is read fully into memory and parsed as a JSON object
 * whose names, such as key_banner_ad, map to ad key strings. Each pair fills three linked
 * collections: a name-to-key map, a key-to-entry map and a key set. If the resource is absent or
 * reading fails, three fixed placeholder keys are loaded instead. The channel id and the static
 * test flag are read from manifest meta-data by getChannelId.
 */
package com.talvetro.skyAd;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdKeyConfig {
    /**
     * Monitor for the double-checked creation in getInstance; the empty array serves only as a
     * lock object.
     */
    private static byte[] lock = new byte[0];
    /**
     * Volatile so that a thread that sees a non-null value without taking the lock also sees the
     * filled collections.
     */
    private static volatile AdKeyConfig instance;
    /**
     * Cached after a successful meta-data lookup; while it stays null, each call repeats the
     * lookup.
     */
    private String channelId;
    /**
     * Maps a key name such as key_banner_ad to its ad key; the three key getters read from it.
     */
    private HashMap<String, String> adKeyValues;
    /**
     * Maps an ad key to its entry, one entry per distinct key, so a key listed under two names
     * keeps only the last entry created.
     */
    private HashMap<String, AdConfigEntry> adUnits;
    private HashSet<String> adKeys;
    /**
     * Set as a side effect of getChannelId from the TEST_MODE meta-data; it is false until then
     * and when the flag is absent.
     */
    public static boolean testMode;

    static {
        testMode = false;
    }

    private AdKeyConfig() {
        channelId = null;
        adKeyValues = new HashMap();
        adUnits = new HashMap();
        adKeys = new HashSet();
    }

    /**
     * Every return inside the try passes through the finally block, so even the early returns for
     * an absent or empty resource publish the instance; once it is set, later calls skip the lock.
     */
    public static AdKeyConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    AdKeyConfig created = new AdKeyConfig();
                    InputStream is = null;
                    ByteArrayOutputStream os = null;

                    // Keys come from the bundled JSON file; built-in defaults are used when it is missing or unreadable.
                    try {
                        is = created.getClass().getResourceAsStream("/assets/keys.properties");
                        if (is == null) {
                            created.loadDefaultKeys();
                            return created;
                        }

                        // The whole stream is copied into memory 1024 bytes at a time until read
                        // reports no bytes; for example, a 2500-byte file takes reads of 1024,
                        // 1024 and 452 bytes and then -1.
                        byte[] buffer = new byte[1024];
                        int read = is.read(buffer);
                        os = new ByteArrayOutputStream(1024);

                        while (true) {
                            if (read <= 0) {
                                // Decoded with the platform default charset, which is what
                                // ByteArrayOutputStream.toString() uses.
                                String value = os.toString();
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException ignored) {
                                        ;
                                    }
                                }

                                try {
                                    os.close();
                                } catch (IOException ignored) {
                                    ;
                                }

                                // An empty resource leaves every collection empty, so the key
                                // getters return null; defaults are not loaded in this case.
                                if (value.equals("")) {
                                    return created;
                                }

                                // A JSONException is swallowed: text that does not parse loads no
                                // keys and no defaults, and pairs added before a later failure
                                // stay in the maps.
                                try {
                                    JSONObject json = new JSONObject(value);
                                    Iterator keys = json.keys();

                                    while (keys.hasNext()) {
                                        String key = keys.next().toString();
                                        String adKey = json.getString(key);
                                        created.adKeyValues.put(key, adKey);
                                        AdConfigEntry unit = new AdConfigEntry(created);
                                        unit.adKey = adKey;
                                        created.adUnits.put(adKey, unit);
                                        created.adKeys.add(adKey);
                                    }
                                } catch (JSONException ignored) {
                                    ;
                                }
                                break;
                            }

                            os.write(buffer, 0, read);
                            read = is.read(buffer);
                        }
                    } catch (IOException e) {
                        // Only the reads can throw here, so nothing has been parsed yet and the
                        // placeholder defaults fill the collections.
                        created.loadDefaultKeys();
                    } finally {
                        instance = created; // published only once it is filled
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                                ;
                            }
                        }

                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                                ;
                            }
                        }
                    }
                }
            }

            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Stores the placeholders under the same names the getters read, keeping all three collections
     * consistent; the entry map and key set are cleared first so only these keys remain in them.
     */
    private void loadDefaultKeys() {
        this.adUnits.clear();
        this.adKeys.clear();
        this.adKeyValues.put("key_banner_ad", "YOUR_BANNER_AD_KEY");
        AdConfigEntry bannerUnit = new AdConfigEntry(this);
        bannerUnit.adKey = "YOUR_BANNER_AD_KEY";
        this.adUnits.put("YOUR_BANNER_AD_KEY", bannerUnit);
        this.adKeys.add("YOUR_BANNER_AD_KEY");
        this.adKeyValues.put("key_full_ad", "YOUR_FULL_AD_KEY");
        AdConfigEntry fullUnit = new AdConfigEntry(this);
        fullUnit.adKey = "YOUR_FULL_AD_KEY";
        this.adUnits.put("YOUR_FULL_AD_KEY", fullUnit);
        this.adKeys.add("YOUR_FULL_AD_KEY");
        this.adKeyValues.put("key_interstitial_ad", "YOUR_INTERSTITIAL_AD_KEY");
        AdConfigEntry interstitialUnit = new AdConfigEntry(this);
        interstitialUnit.adKey = "YOUR_INTERSTITIAL_AD_KEY";
        this.adUnits.put("YOUR_INTERSTITIAL_AD_KEY", interstitialUnit);
        this.adKeys.add("YOUR_INTERSTITIAL_AD_KEY");
    }

    public final String getBannerAdKey() {
        return this.adKeyValues.get("key_banner_ad");
    }

    public final String getFullAdKey() {
        return this.adKeyValues.get("key_full_ad");
    }

    public final String getInterstitialAdKey() {
        return this.adKeyValues.get("key_interstitial_ad");
    }

    public final AdConfigEntry getAdUnit(String adKey) {
        return this.adUnits.get(adKey);
    }

    /**
     * Returns the live set, so changes made through it alter the shared config.
     */
    public final HashSet<String> getAdKeys() {
        return this.adKeys;
    }

    /**
     * Looks first at meta-data of the activity whose class is the context's own class, then at the
     * application's; a context that is not a declared activity fails the first lookup and falls
     * through.
     */
    public final String getChannelId(Context context) {
        if (channelId != null) {
            return channelId;
        } else {
            String packageName = context.getPackageName();
            String cls = context.getClass().getName();
            PackageManager pm = context.getPackageManager();
            Bundle meta;
            try {
                meta = pm.getActivityInfo(new ComponentName(packageName, cls), PackageManager.GET_META_DATA).metaData;
                // A bundle that exists but lacks the channel id still ends the search here,
                // returning null without checking application meta-data.
                if (meta != null) {
                    channelId = meta.getString("SKYAD_CHANNELID");
                    testMode = meta.getBoolean("TEST_MODE");
                    return channelId;
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }

            try {
                meta = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                if (meta != null) {
                    channelId = meta.getString("SKYAD_CHANNELID");
                    testMode = meta.getBoolean("TEST_MODE");
                    return channelId;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                ;
            }

            // Reached when neither lookup yields a bundle; channelId stays null and testMode is
            // left unchanged.
            return null;
        }
    }
}
