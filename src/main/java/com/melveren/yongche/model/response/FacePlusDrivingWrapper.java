/*
 * Wraps the list of FacePlusDrivingInfo cards. The list is returned as stored and is null until
 * set.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class FacePlusDrivingWrapper {
    private List<FacePlusDrivingInfo> cards;

    public List<FacePlusDrivingInfo> getCards() {
        return cards;
    }

    public void setCards(List<FacePlusDrivingInfo> cards) {
        this.cards = cards;
    }
}
