package core;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class Deck implements Serializable {

    private HashSet Cards;

    private HashSet ExpCards;

    private HashSet LearnedCards;

    private Map ExpCats;

    private Map LearnedCats;

    private byte nextexpdateday;
    private byte nextexpdateminute;
    private byte nextexpdatesecond;
    private byte nextexpdatehour;

    private int nextdeck;

    Deck() {
        ExpCats = new HashMap();
        LearnedCats = new HashMap();
        Cards = new HashSet();
        ExpCards = new HashSet();
        LearnedCards = new HashSet();
        nextexpdateday = 1;
        nextexpdateminute = 0;
        nextexpdatesecond = 0;
        nextdeck = 0;
    }

    public void setNextExpDate(byte day_add, byte hour_add, byte minute_add, byte second_add) {
        this.nextexpdateday = day_add;
        this.nextexpdateminute = minute_add;
        this.nextexpdatehour = hour_add;
        this.nextexpdatesecond = second_add;
    }

    public byte getNextExpDay() {
        return this.nextexpdateday;
    }

    public byte getNextExpHour() {
        return this.nextexpdatehour;
    }

    public byte getNextExpMinute() {
        return this.nextexpdateminute;
    }

    public byte getNextExpSecond() {
        return this.nextexpdatesecond;
    }

    /**
     *
     * @param aCard
     * @param deckIndex
     * @return true if card is added to the deck
     */
    public boolean addCard(Card aCard, int deckIndex) {
        String category;
        switch (deckIndex) {
            case 1:
                category = aCard.getCategory();
                if (aCard.isExpired()) {
                    if (!ExpCats.containsKey(category)) {
                        ExpCats.put(category, new HashSet());
                    }
                    ((HashSet) ExpCats.get(category)).add(aCard);
                    ExpCards.add(aCard);
                }
                else {
                    if (!LearnedCats.containsKey(category)) {
                        LearnedCats.put(category, new HashSet());
                    }
                    ((HashSet) LearnedCats.get(category)).add(aCard);
                    LearnedCards.add(aCard);
                }
                return Cards.add(aCard);
            case 2:
                category = aCard.getCategory();
                if (aCard.isRevExpired()) {
                    if (!ExpCats.containsKey(category)) {
                        ExpCats.put(category, new HashSet());
                    }
                    ((HashSet) ExpCats.get(category)).add(aCard);
                    ExpCards.add(aCard);
                }
                else {
                    if (!LearnedCats.containsKey(category)) {
                        LearnedCats.put(category, new HashSet());
                    }
                    ((HashSet) LearnedCats.get(category)).add(aCard);
                    LearnedCards.add(aCard);
                }
                return Cards.add(aCard);
            case 3:
                category = aCard.getCategory();
                if (aCard.isDictExpired()) {
                    if (!ExpCats.containsKey(category)) {
                        ExpCats.put(category, new HashSet());
                    }
                    ((HashSet) ExpCats.get(category)).add(aCard);
                    ExpCards.add(aCard);
                }
                else {
                    if (!LearnedCats.containsKey(category)) {
                        LearnedCats.put(category, new HashSet());
                    }
                    ((HashSet) LearnedCats.get(category)).add(aCard);
                    LearnedCards.add(aCard);
                }
                return Cards.add(aCard);
        }
        return false;
    }

    public Card[] getAllCards() {
        return (Card[]) Cards.toArray(new Card[0]);
    }

    /**
     *
     * @return All the cards
     */
    public HashSet getAllCardsSet() {
        return this.Cards;
    }

    /**
     *
     * @param category
     * @return All the cards that are labelled with specified category
     */
    public HashSet getAllCardsSet(String category) {
        HashSet ExtraSet = new HashSet();
        if (LearnedCats.containsKey(category)) {
            ExtraSet.addAll((HashSet) LearnedCats.get(category));
        }
        if (ExpCats.containsKey(category)) {
            ExtraSet.addAll((HashSet) ExpCats.get(category));
        }
        return ExtraSet;
    }

    /**
     *
     * @return all the cards that are ready to be tested
     */
    public Card[] getAllExpCards() {
        return (Card[]) ExpCards.toArray(new Card[0]);
    }

    /**
     *
     * @return all the cards that are ready to be tested
     */
    public HashSet getAllExpCardsSet() {
        return this.ExpCards;
    }

    /**
     *
     * @return All the cards that have been learnt and are not yet ready to be tested
     */
    public HashSet getAllLearnedCardsSet() {
        return LearnedCards;
    }

    /**
     *
     * @return All the cards that have been learnt and are not yet ready to be tested
     */
    public Card[] getAllLearnedCards() {
        return (Card[]) LearnedCards.toArray(new Card[0]);
    }

    /**
     *
     * @param category
     * @return All the cards that has been learnt recently in the specified category
     */
    public Card[] getLearnedCards(String category) {
        if (LearnedCats.containsKey(category)) {
            return (Card[]) ((HashSet) LearnedCats.get(category)).toArray(new Card[0]);
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param category
     * @return All the cards that has been learnt recently in the specified category
     */
    public HashSet getLearnedCardsSet(String category) {
        if (LearnedCats.containsKey(category)) {
            return (HashSet) LearnedCats.get(category);
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param category is the name of the category
     * @return All the cards that are ready to be tested right now and are in the category
     */
    public Card[] getExpCards(String category) {
        if (ExpCats.containsKey(category)) {
            return (Card[]) ((HashSet) ExpCats.get(category)).toArray(new Card[0]);
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param category is the name of the category
     * @return All the cards that are ready to be tested right now and are in the category
     */
    public HashSet getExpCardsSet(String category) {
        if (ExpCats.containsKey(category)) {
            return (HashSet) ExpCats.get(category);
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param aCard
     * @return true if the card is removed from the deck
     */
    public boolean removeCard(Card aCard) {
        HashSet ExtraSet;
        ExtraSet = (HashSet) ExpCats.get(aCard.getCategory());
        if (ExtraSet != null) {
            ExtraSet.remove(aCard);
        }

        ExtraSet = (HashSet) LearnedCats.get(aCard.getCategory());
        if (ExtraSet != null) {
            ExtraSet.remove(aCard);
        }

        if (ExpCards != null) {
            ExpCards.remove(aCard);
        }
        if (LearnedCards != null) {
            LearnedCards.remove(aCard);
        }

        return Cards.remove(aCard);
    }

    /**
     *
     * @param aCard
     * @return true if the deck contains the specified card
     */
    public boolean contains(Card aCard) {
        return Cards.contains(aCard);
    }

    /**
     * This method sets the expire date of the card as current date and puts it to ExpCard set
     */
    public void ExpireCard(Card aCard, int deckIndex) {
        ExpCards.add(aCard);
        LearnedCards.remove(aCard);
        String category = aCard.getCategory();

        if (deckIndex == 1) {
            aCard.setExpDate(new Date());
        }
        else if (deckIndex == 2) {
            aCard.setRevExpDate(new Date());
        }
        else if (deckIndex == 3) {
            aCard.setDictExpDate(new Date());
        }

        if (!ExpCats.containsKey(category)) {
            ExpCats.put(category, new HashSet());
        }
        ((HashSet) ExpCats.get(category)).add(aCard);
        HashSet ExtraSet = (HashSet) LearnedCats.get(category);
        if (ExtraSet != null) {
            ExtraSet.remove(aCard);
        }
    }

    public HashSet getCards() {
        return null;
    }

    public int getNextDeck() {
        return this.nextdeck;
    }

    public void setNextDeck(int aValue) {
        this.nextdeck = aValue;
    }

}
