/*
 * Keeps one shared in-memory list of sales product ids, filled from a shopping-cart style response
 * and then changed one id at a time. Because the list is static, setMyFavoriteList replaces
 * whatever addId and removeId changed before it.
 */
package com.evlevio.mihao.communication.Cache;

import com.evlevio.mihao.communication.response.GetShoppingCartResponse;
import com.evlevio.mihao.communication.response.model.GetShoppingCartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏缓存
 *
 * @Package com.evlevio.mihao.communication.Cache
 * @FileName MyFavoriteCache.java
 */
public class MyFavoriteCache {

    private static List<String> salesProdId = new ArrayList<String>();

    public static void setMyFavoriteList(GetShoppingCartResponse response) {
        // The list is emptied first, so a null or unsuccessful response leaves it empty instead of
        // keeping the old ids.
        salesProdId.clear();
        if (response != null) {
            if (response.isSuccess()) {
                for (GetShoppingCartItem item : response.items) {
                    salesProdId.add(item.salesProdId);
                }
            }
        }
    }

    public static void addId(String id, String type) {
        salesProdId.add(id);
    }

    public static void removeId(String id) {
        int size = salesProdId.size();
        for (int i = 0; i < size; i++) {
            if (salesProdId.get(i).equals(id)) {
                // Only the first matching entry is removed, and the break right after it stops the
                // loop before it indexes past the now shorter list.
                salesProdId.remove(i);
                break;
            }
        }
    }

    public static boolean isExist(String id) {
        boolean result = false;
        for (String str : salesProdId) {
            if (str.equals(id)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
