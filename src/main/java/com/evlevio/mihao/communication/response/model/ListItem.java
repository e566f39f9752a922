/*
 * Pairs a list of QueryPpaccuInfoItem entries with an offer name. Both fields start as null rather
 * than empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.List;

public class ListItem {
    private List<QueryPpaccuInfoItem> item;
    private String prodOfferName;

    public List<QueryPpaccuInfoItem> getItem() {
        return item;
    }

    public void setItem(List<QueryPpaccuInfoItem> item) {
        this.item = item;
    }

    public String getProdOfferName() {
        return prodOfferName;
    }

    public void setProdOfferName(String prodOfferName) {
        this.prodOfferName = prodOfferName;
    }

    @Override
    public String toString() {
        return "AccList [item=" + item + ", prodOfferName=" + prodOfferName + "]";
    }
}
