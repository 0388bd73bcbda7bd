/*
 * Wraps the list of FacePlusIDInfo cards that a response carries, exposed through a plain getter
 * and setter.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class FacePlusIDWrapper {
    private List<FacePlusIDInfo> cards;

    public List<FacePlusIDInfo> getCards() {
        return cards;
    }

    public void setCards(List<FacePlusIDInfo> cards) {
        this.cards = cards;
    }
}
