/*
 * Holds a flashcard lesson as three parallel families of decks, chosen everywhere by DeckType 1
 * (Decks), 2 (RevDecks) or 3 (DictDecks), plus a basket of cards under test and a list of
 * categories. AddCard(Card) puts a new card into deck 0 of every family. The Move*LearnedCard
 * methods push a card one deck up in one family and schedule an expiry task on a shared daemon
 * Timer, while the Move*UnLearnedCard methods send it to the deck its current deck names, or back
 * to deck 0. Query methods gather cards across decks, mostly from index 1 upward, as arrays or
 * HashSets. Card and deck changes go through changed() and category edits through catchanged(),
 * which raise HasChanged and notify registered LessonChanged listeners; because the listener lists
 * and the timer are transient, a deserialized lesson needs Init() before use.
 */
package core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;

import util.ExpiredCardsTimerTask;
import util.LessonChanged;
import util.learntype;

/**
 * Java serialization writes every field except Events, CatsEvents and ExpTimer, so the cards,
 * decks and learntype held here must themselves be serializable for writing to succeed.
 */
public class Lesson  implements Serializable
{
    
    private String LessonName;
    
    /**
     * Main family of decks, indexed by a card's DeckID. Index 0 is where AddCard(Card) places new
     * cards, and each successful MoveLearnedCard shifts a card to the next index.
     */
    private ArrayList Decks;
    
    /**
     * The basket that getRandomCard draws from; an ArrayList, so the same card can be added twice
     * and remove() drops only the first occurrence.
     */
    private ArrayList TestCards;
    
    /**
     * Raised by changed(), catchanged() and the constructor; only setChanged(false) clears it.
     */
    private boolean HasChanged;
    
    /**
     * Category names; AddCard skips names already present, but addCat does not check for
     * duplicates.
     */
    private ArrayList Cats;
    
    /**
     * Ten per-column visibility flags, read and written directly by callers.
     */
    public boolean[] ColumnVisibility;
    
    public learntype LType;
    
    /**
     * Listeners fired by changed(); transient, so null after deserialization until Init()
     * recreates it.
     */
    private transient ArrayList Events;
    
    /**
     * Listeners fired by catchanged() when categories are added or removed.
     */
    private transient ArrayList CatsEvents;
    /**
     * The second and third families, addressed by a card's RevDeckID and DictDeckID with the same
     * index rules as Decks.
     */
    private ArrayList RevDecks;
    private ArrayList DictDecks;
    /**
     * Runs the ExpiredCardsTimerTask instances that the Move methods and Init schedule; transient,
     * so Init() must rebuild it and reschedule the pending expiries.
     */
    private transient Timer ExpTimer;

    /**
     * Each family starts with one empty deck 0, which AddCard(Card) and the unlearned fallback
     * both rely on; the new lesson starts flagged as changed.
     */
    public Lesson(String name)
    {
        Events = new ArrayList();
        CatsEvents = new ArrayList();
        LessonName = name;
        Decks = new ArrayList();
        Decks.add(new Deck());
        RevDecks = new ArrayList();
        RevDecks.add(new Deck());
        DictDecks = new ArrayList();
        DictDecks.add(new Deck());
        TestCards = new ArrayList();
        Cats = new ArrayList();
        HasChanged = true;
        // The true argument makes the timer thread a daemon, so pending expiry tasks do not keep
        // the JVM running.
        ExpTimer=new Timer(true);
        
        // Columns 0, 3, 4 and 6 start visible, and the other six start hidden.
        ColumnVisibility = new boolean[10];
        ColumnVisibility[0] = true;
        ColumnVisibility[1] = false;
        ColumnVisibility[2] = false;
        ColumnVisibility[3] = true;
        ColumnVisibility[4] = true;
        ColumnVisibility[5] = false;
        ColumnVisibility[6] = true;
        ColumnVisibility[7] = false;
        ColumnVisibility[8] = false;
        ColumnVisibility[9] = false;
        
        
        LType = new learntype();
    }
    
    /**
     * Places a card into a given deck of one family and records that index on the card. DeckID
     * must be a valid index of that family, or ArrayList.get throws. An unknown DeckType registers
     * the category and fires changed() but stores the card nowhere.
     */
    public void AddCard(Card card,int DeckID, int DeckType)
    {
         // The category is recorded before the switch, so it is kept even when DeckType matches no
         // family.
         if(!this.Cats.contains(card.getCategory()))
        {
            this.Cats.add(card.getCategory());
        }
        switch(DeckType)
        {
            case 1:
                card.setDeckID(DeckID);
                ((Deck)this.Decks.get(DeckID)).addCard(card,1);
                break;
            case 2:
                card.setRevDeckID(DeckID);
                ((Deck)this.RevDecks.get(DeckID)).addCard(card, 2);
                break;
            case 3:
                card.setDictDeckID(DeckID);
                ((Deck)this.DictDecks.get(DeckID)).addCard(card, 3);
                break;
            default:
                break;
        }
        changed();
    }
    /**
     * Adds a brand-new card to deck 0 of all three families, returning false for a duplicate or a
     * blank word. Duplicates are detected only against the main family, using the equality of Card
     * as used by HashSet.
     */
    public boolean AddCard(Card card)
    {
        // A word of only spaces trims to "", so for example "  " is rejected just like an empty
        // word.
        if (getAllCardsSet().contains(card) || card.getWord().trim().equals(""))
        {
            return false;
        }
        else
        {
            if(!this.Cats.contains(card.getCategory()))
            {
                this.Cats.add(card.getCategory());
            }
            // All three deck ids are reset to 0 so that RemoveCard and the Move methods later find
            // the card in the decks it was added to.
            card.setDeckID(0);
            card.setRevDeckID(0);
            card.setDictDeckID(0);
            
            ((Deck)this.Decks.get(0)).addCard(card, 1);
            ((Deck)this.RevDecks.get(0)).addCard(card, 2);
            ((Deck)this.DictDecks.get(0)).addCard(card, 3);
            changed();
            return true;
        }
    }
    
   /**
    * Removes the card from the deck named by each of its three ids, so the ids must still match
    * where the card really sits.
    */
   public void RemoveCard(Card card)
    {
        ((Deck)Decks.get(card.getDeckID())).removeCard(card);
        ((Deck)RevDecks.get(card.getRevDeckID())).removeCard(card);
        ((Deck)DictDecks.get(card.getDictDeckID())).removeCard(card);
        changed();
    }
    
    /**
     * Promotes a card one deck up the main family after a correct answer. Example: with Decks of
     * size 3 and the card in deck 2, oldindex 2 equals size-1, so deck 3 is appended first and the
     * card moves into it. The expiry time comes from the deck being left, not the deck entered. A
     * negative DeckID makes the whole call a no-op.
     */
    public void MoveLearnedCard(Card card)
    {
        int oldindex = card.getDeckID();
        if (oldindex > -1)
        {
            // A promoted card leaves the test basket, so getRandomCard can no longer return it.
            this.TestCards.remove(card);
            card.Learned = true;
            card.LastTestDate = new Date();
            // FirstTestDate is set only once; later passes just refresh LastTestDate.
            if (card.FirstTestDate == null)
            {
                card.FirstTestDate = new Date();
            }

            Deck d = (Deck)Decks.get(oldindex);
            d.removeCard(card);
            // The card's expiry interval is taken from the day, hour, minute and second settings
            // of the deck it is leaving.
            card.setExpDate(d.getNextExpDay(), d.getNextExpHour(), d.getNextExpMinute(), d.getNextExpSecond());
            // The top deck gets a successor before the get on oldindex + 1 below, which would
            // otherwise be out of range; AddDeck also fires changed(), so listeners hear about
            // this move twice.
            if (oldindex == Decks.size() - 1)
            {
                this.AddDeck(1);
            }
            card.setDeckID(oldindex + 1);
            ((Deck)Decks.get(oldindex + 1)).addCard(card,1);
            // If the computed date is already past, java.util.Timer runs the task at once.
            this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getExpDate());
            
            card.Correct++;
            changed();

        }
    }
    
    /**
     * Same steps as MoveLearnedCard, applied to RevDecks and the Rev-prefixed fields and counters
     * of the card, with the task scheduled at its RevExpDate.
     */
    public void MoveRevLearnedCard(Card card)
    {
        int oldindex = card.getRevDeckID();
        if (oldindex > -1)
        {
            this.TestCards.remove(card);
            card.RevLearned = true;
            card.RevLastTestDate = new Date();
            if (card.RevFirstTestDate == null)
            {
                card.RevFirstTestDate = new Date();
            }

            Deck d = (Deck)RevDecks.get(oldindex);
            d.removeCard(card);
            card.setRevExpDate(d.getNextExpDay(), d.getNextExpHour(), d.getNextExpMinute(), d.getNextExpSecond());
            if (oldindex == RevDecks.size() - 1)
            {
                this.AddDeck(2);
            }
            card.setRevDeckID(oldindex + 1);
            ((Deck)RevDecks.get(oldindex + 1)).addCard(card,2);
            this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getRevExpDate());
            
            card.RevCorrect++;
            changed();

        }
    }
    
     /**
      * Same steps as MoveLearnedCard, applied to DictDecks and the Dict-prefixed fields and
      * counters of the card, with the task scheduled at its DictExpDate.
      */
     public void MoveDictLearnedCard(Card card)
    {
        int oldindex = card.getDictDeckID();
        if (oldindex > -1)
        {
            this.TestCards.remove(card);
            card.DictLearned = true;
            card.DictLastTestDate = new Date();
            if (card.DictFirstTestDate == null)
            {
                card.DictFirstTestDate = new Date();
            }

            Deck d = (Deck)DictDecks.get(oldindex);
            d.removeCard(card);
            card.setDictExpDate(d.getNextExpDay(), d.getNextExpHour(), d.getNextExpMinute(), d.getNextExpSecond());
            if (oldindex == DictDecks.size() - 1)
            {
                this.AddDeck(3);
            }
            card.setDictDeckID(oldindex + 1);
            ((Deck)DictDecks.get(oldindex + 1)).addCard(card,3);
            this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getDictExpDate());
            
            card.DictCorrect++;
            changed();

        }
    }
     
     
    /**
     * Handles a wrong answer in the main family. The card leaves its deck and goes to whatever
     * index that deck reports through getNextDeck; a result of 0 or less sends it to deck 0 with
     * no expiry. Failed is incremented either way, and unlike the learned path the basket is left
     * as it is.
     */
    public void MoveUnLearnedCard(Card card)
    {
        int oldindex = card.getDeckID();
        if (oldindex > -1)
        {
            Deck d = (Deck)Decks.get(oldindex);
            d.removeCard(card);
            card.Learned = false;
            card.LastTestDate = new Date();
            if (card.FirstTestDate == null)
            {
                card.FirstTestDate = new Date();
            }
            // Each deck decides where its failed cards go; a returned index is assumed to exist in
            // Decks, since get() is called on it unchecked.
            int prevdeck = d.getNextDeck();
            if (prevdeck > 0)
            {
                // The arguments are in the same day, hour, minute, second order used by
                // MoveLearnedCard, giving a fixed interval of one day.
                card.setExpDate((byte)1, (byte)0, (byte)0, (byte)0);
                // Learned was cleared above but is set again here, so a card demoted to a deck
                // above 0 still counts as learned and is rescheduled by Init.
                card.Learned = true;
                card.setDeckID(prevdeck);
                ((Deck)Decks.get(prevdeck)).addCard(card,1);
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getExpDate());
            }
            else
            {
                card.setDeckID(0);
                ((Deck)Decks.get(0)).addCard(card,1);
                // Deck 0 cards carry no expiry date, which is why Init skips cards whose date is
                // null.
                card.setExpDate(null);
            }
            card.Failed++;
            
            changed();
        }
    }
    
     /**
      * Mirror of MoveUnLearnedCard for RevDecks and the Rev-prefixed fields of the card.
      */
     public void MoveRevUnLearnedCard(Card card)
    {
        int oldindex = card.getRevDeckID();
        if (oldindex > -1)
        {
            Deck d = (Deck)RevDecks.get(oldindex);
            d.removeCard(card);
            card.RevLearned = false;
            card.RevLastTestDate = new Date();
            if (card.RevFirstTestDate == null)
            {
                card.RevFirstTestDate = new Date();
            }
            int prevdeck = d.getNextDeck();
            if (prevdeck > 0)
            {
                card.setRevExpDate((byte)1, (byte)0, (byte)0, (byte)0);
                card.RevLearned = true;
                card.setRevDeckID(prevdeck);
                ((Deck)RevDecks.get(prevdeck)).addCard(card,2);
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getRevExpDate());
            }
            else
            {
                card.setRevDeckID(0);
                ((Deck)RevDecks.get(0)).addCard(card,2);
                card.setRevExpDate(null);
            }
            card.RevFailed++;
            
            changed();
        }
    }
     
    /**
     * Mirror of MoveUnLearnedCard for DictDecks and the Dict-prefixed fields of the card.
     */
    public void MoveDictUnLearnedCard(Card card)
    {
        int oldindex = card.getDictDeckID();
        if (oldindex > -1)
        {
            Deck d = (Deck)DictDecks.get(oldindex);
            d.removeCard(card);
            card.DictLearned = false;
            card.DictLastTestDate = new Date();
            if (card.DictFirstTestDate == null)
            {
                card.DictFirstTestDate = new Date();
            }
            int prevdeck = d.getNextDeck();
            if (prevdeck > 0)
            {
                card.setDictExpDate((byte)1, (byte)0, (byte)0, (byte)0);
                card.DictLearned = true;
                card.setDictDeckID(prevdeck);
                ((Deck)DictDecks.get(prevdeck)).addCard(card,3);
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(card,this),card.getDictExpDate());
            }
            else
            {
                card.setDictDeckID(0);
                ((Deck)DictDecks.get(0)).addCard(card,3);
                card.setDictExpDate(null);
            }
            card.DictFailed++;
            
            changed();
        }
    }
    
    /**
     * Returns the cards of deck 0 of the chosen family, where new and fully failed cards land; an
     * unknown DeckType yields null rather than an empty array.
     */
    public Card[] getAllUnLearnedCards(int DeckType)
    {
        
        switch(DeckType)
        {
            case 1:
                return ((Deck)Decks.get(0)).getAllCards();
            case 2:
                return ((Deck)RevDecks.get(0)).getAllCards();
            case 3:
                return ((Deck)DictDecks.get(0)).getAllCards();
            default:
                return null;
        }
        
    }
    /**
     * Delegates to getAllLearnedCardsSet on deck 0 of the chosen family; null for an unknown
     * DeckType.
     */
    public HashSet getAllUnLearnedCardsSet(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                return ((Deck)Decks.get(0)).getAllLearnedCardsSet();
            case 2:
                return ((Deck)RevDecks.get(0)).getAllLearnedCardsSet();
            case 3:
                return ((Deck)DictDecks.get(0)).getAllLearnedCardsSet();
            default:
                return null;
        }
    }
    
     /**
      * Delegates to getLearnedCards(category) on deck 0 of the chosen family; null for an unknown
      * DeckType.
      */
     public Card[] getAllUnLearnedCards(String category,int DeckType)
    {
         switch(DeckType)
        {
            case 1:
                return ((Deck)Decks.get(0)).getLearnedCards(category);
            case 2:
                return ((Deck)RevDecks.get(0)).getLearnedCards(category);
            case 3:
                return ((Deck)DictDecks.get(0)).getLearnedCards(category);
            default:
                return null;
        }
    }
     
      /**
       * Set form of the method above, reading only deck 0 through getLearnedCardsSet(category).
       */
      public HashSet getUnLearnedCardsSet(String category, int DeckType)
    {
         switch(DeckType)
        {
            case 1:
                return ((Deck)Decks.get(0)).getLearnedCardsSet(category);
            case 2:
                return ((Deck)RevDecks.get(0)).getLearnedCardsSet(category);
            case 3:
                return ((Deck)DictDecks.get(0)).getLearnedCardsSet(category);
            default:
                return null;
        }
    }
    
    /**
     * Collects expired cards from decks 1 and up of one family, never deck 0. The list keeps
     * repeats if two decks report the same card, while the set version below removes them.
     */
    public Card[] getAllExpCards(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                ArrayList list = new ArrayList();
               
                    for (int i = 1, j = this.Decks.size(); i < j; i++)
                    {
                        list.addAll(((Deck)Decks.get(i)).getAllExpCardsSet());
                    }
                   return (Card[])list.toArray(new Card[0]);
            case 2:
                list = new ArrayList();
                for (int i = 1, j = this.RevDecks.size(); i < j; i++)
                {
                    list.addAll(((Deck)RevDecks.get(i)).getAllExpCardsSet());
                }
                return (Card[])list.toArray(new Card[0]);
                
            case 3:
                list = new ArrayList();
                for (int i = 1, j = this.DictDecks.size(); i < j; i++)
                {
                     list.addAll(((Deck)DictDecks.get(i)).getAllExpCardsSet());
                }
                return (Card[])list.toArray(new Card[0]);
            default:
                return null;
        }
       
         
    }
    
   
    
    
    /**
     * Set version of getAllExpCards over decks 1 and up; null for an unknown DeckType.
     */
    public HashSet getAllExpCardsSet(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                HashSet set = new HashSet();
                for (int i = 1, j = this.Decks.size(); i < j; i++)
                {
                    set.addAll(((Deck)Decks.get(i)).getAllExpCardsSet());
                }
                return set;
            case 2:
                set = new HashSet();
                for (int i = 1, j = this.RevDecks.size(); i < j; i++)
                {
                    set.addAll(((Deck)RevDecks.get(i)).getAllExpCardsSet());
                }
                return set;
            case 3:
                set = new HashSet();
                for (int i = 1, j = this.DictDecks.size(); i < j; i++)
                {
                    set.addAll(((Deck)DictDecks.get(i)).getAllExpCardsSet());
                }
                return set;
            default:
                return null;
        }
    }
    
        
    /**
     * Per-category expired cards from decks 1 and up. A deck may return null for a category it
     * lacks, so each result is tested before addAll, which would throw on null.
     */
    public Card[] getExpCards(String category,int DeckType)
    {
        
               
            switch(DeckType)
        {
            case 1:
                ArrayList list = new ArrayList();
               
                    for (int i = 1, j = this.Decks.size(); i < j; i++)
                    {
                        if(((Deck)Decks.get(i)).getExpCardsSet(category)!=null)
                            list.addAll(((Deck)Decks.get(i)).getExpCardsSet(category));
                    }
                   return (Card[])list.toArray(new Card[0]);
            case 2:
                list = new ArrayList();
                for (int i = 1, j = this.RevDecks.size(); i < j; i++)
                {
                    if(((Deck)RevDecks.get(i)).getExpCardsSet(category)!=null)
                        list.addAll(((Deck)RevDecks.get(i)).getExpCardsSet(category));
                }
                return (Card[])list.toArray(new Card[0]);
                
            case 3:
                list = new ArrayList();
                for (int i = 1, j = this.DictDecks.size(); i < j; i++)
                {
                     if(((Deck)DictDecks.get(i)).getExpCardsSet(category)!=null)
                         list.addAll(((Deck)DictDecks.get(i)).getExpCardsSet(category));
                }
                return (Card[])list.toArray(new Card[0]);
            default:
                return null;
        }
           
       
    }
    
    /**
     * Set version of getExpCards with the same null check per deck.
     */
    public HashSet getExpCardsSet(String category,int DeckType)
    {
        
        switch(DeckType)
        {
            case 1:
                HashSet set = new HashSet();
                for (int i = 1, j = this.Decks.size(); i < j; i++)
                {
                    if(((Deck)Decks.get(i)).getExpCardsSet(category)!=null)
                        set.addAll(((Deck)Decks.get(i)).getExpCardsSet(category));
                }
                return set;
            case 2:
                set = new HashSet();
                for (int i = 1, j = this.RevDecks.size(); i < j; i++)
                {
                    if(((Deck)RevDecks.get(i)).getExpCardsSet(category)!=null)
                        set.addAll(((Deck)RevDecks.get(i)).getExpCardsSet(category));
                }
                return set;
            case 3:
                set = new HashSet();
                for (int i = 1, j = this.DictDecks.size(); i < j; i++)
                {
                     if(((Deck)DictDecks.get(i)).getExpCardsSet(category)!=null)
                    set.addAll(((Deck)DictDecks.get(i)).getExpCardsSet(category));
                }
                return set;
            default:
                return null;
        }
           
    }
    
    
     /**
      * Spans every deck of the main family only, deck 0 included; cards placed solely through
      * AddCard with DeckType 2 or 3 do not appear.
      */
     public Card[] getAllCards()
    {
         ArrayList list = new ArrayList();
   
                for (int i = 0, j = this.Decks.size(); i < j; i++)
                {
                    list.addAll(((Deck)Decks.get(i)).getAllCardsSet());
                    
                }
         
                  return (Card[])list.toArray(new Card[0]);
    }
    
    /**
     * Unlike the expiry and learned queries, no null check is made on the per-category set before
     * addAll.
     */
    public Card[] getAllCards(String category)
    {
         ArrayList list = new ArrayList();
                    for (int i = 0, j = this.Decks.size(); i < j; i++)
                    {
                        list.addAll(((Deck)Decks.get(i)).getAllCardsSet(category));
                    }
                   return (Card[])list.toArray(new Card[0]);
    }
    /**
     * Backs the duplicate check in AddCard and the lookup in findCard, both limited to the main
     * family.
     */
    public HashSet getAllCardsSet()
    {
        HashSet set = new HashSet();
         for (int i = 0, j = this.Decks.size(); i < j; i++)
            {
                set.addAll(((Deck)Decks.get(i)).getAllCardsSet());
                    
            }
         return set;
    }
    
    /**
     * Gathers learned cards from decks 1 and up of one family; with only deck 0 present the loop
     * is skipped and an empty array is returned.
     */
    public Card[] getAllLearnedCards(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                ArrayList list = new ArrayList();
                int size=this.Decks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         list.addAll(((Deck)Decks.get(i)).getAllLearnedCardsSet());
                    }
                }
                return (Card[])list.toArray(new Card[0]);
            case 2:
                list = new ArrayList();
                size=this.RevDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         list.addAll(((Deck)RevDecks.get(i)).getAllLearnedCardsSet());
                    }
                }
               return (Card[])list.toArray(new Card[0]);
            case 3:
                list = new ArrayList();
                size=this.DictDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         list.addAll(((Deck)DictDecks.get(i)).getAllLearnedCardsSet());
                    }
                }
                return (Card[])list.toArray(new Card[0]);
            default:
                return null;
        }
    }
    
     /**
      * Set version of getAllLearnedCards with the same deck 1 start and empty result for a
      * single-deck family.
      */
     public HashSet getAllLearnedCardsSet(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                HashSet set = new HashSet();
                int size=this.Decks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         set.addAll(((Deck)Decks.get(i)).getAllLearnedCardsSet());
                    }
                }
                return set;
            case 2:
                set = new HashSet();
                size=this.RevDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         set.addAll(((Deck)RevDecks.get(i)).getAllLearnedCardsSet());
                    }
                }
                return set;
            case 3:
                 set = new HashSet();
                size=this.DictDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                         set.addAll(((Deck)DictDecks.get(i)).getAllLearnedCardsSet());
                    }
                }
                return set;
            default:
                return null;
        }
    }
    
    
      /**
       * Per-category learned cards from decks 1 and up, skipping decks whose category set is null.
       */
      public HashSet getAllLearnedCardsSet(String category,int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                HashSet set = new HashSet();
                int size=this.Decks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                        if(((Deck)Decks.get(i)).getLearnedCardsSet(category)!=null)
                            set.addAll(((Deck)Decks.get(i)).getLearnedCardsSet(category));
                    }
                }
                return set;
            case 2:
                set = new HashSet();
                size=this.RevDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                        if(((Deck)RevDecks.get(i)).getLearnedCardsSet(category)!=null)
                            set.addAll(((Deck)RevDecks.get(i)).getLearnedCardsSet(category));
                    }
                }
                return set;
            case 3:
                 set = new HashSet();
                size=this.DictDecks.size();
                if(size>1)
                {
                    for (int i = 1, j =size; i < j; i++)
                    {
                        if(((Deck)DictDecks.get(i)).getLearnedCardsSet(category)!=null)
                         set.addAll(((Deck)DictDecks.get(i)).getLearnedCardsSet(category));
                    }
                }
                return set;
            default:
                return null;
        }
        
    }
    
    /**
     * Appends an empty deck to the chosen family, so the new deck's index equals the old size.
     * changed() fires even for an unknown DeckType.
     */
    public void AddDeck(int DeckType)
    {
        Deck deck=new Deck();
        switch(DeckType)
        {
            case 1:
                Decks.add(deck);
                break;
            case 2:
                RevDecks.add(deck);
                break;
            case 3:
                DictDecks.add(deck);
                break;
            default:
                break;
        }
        changed();
    }
    
    /**
     * Returns null for an index at or beyond the family's size; only the upper bound is checked,
     * so callers must pass a non-negative index.
     */
    public Deck getDeck(int i,int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                if (i < Decks.size())
                {
                    return (Deck)Decks.get(i);
                }
                else
                {
                    return null;
                }
            case 2:
                if (i < RevDecks.size())
                {
                    return (Deck)RevDecks.get(i);
                }
                else
                {
                    return null;
                }
            case 3:
                if (i < DictDecks.size())
                {
                    return (Deck)DictDecks.get(i);
                }
                else
                {
                    return null;
                }
            default:
            return null;
        }
        
    }
    
    /**
     * An unknown DeckType reports 0 decks.
     */
    public int getDeckCount(int DeckType)
    {
        switch(DeckType)
        {
            case 1:
                return Decks.size();
            case 2:
                return RevDecks.size();
            case 3:
                return DictDecks.size();
            default:
                return 0;
        }
    }
    
     /**
      * Picks a uniformly random basket card without removing it, so repeated calls can return the
      * same card; null when the basket is empty.
      */
     public Card getRandomCard()
    {
        if (this.TestCards.size() > 0)
        {
            Random rand = new Random();
            int i = rand.nextInt(TestCards.size());
            Card c = (Card)TestCards.get(i);
            return c;
        }
        else
        {
            return null;
        }
    }
    
    public void RemoveTestCard(Card card)
    {
        this.TestCards.remove(card);
    }

    /**
     * Rebuilds the transient listener lists and timer after deserialization, then reschedules
     * expiry tasks for the learned cards of decks 1 and up of each family. Any listeners
     * registered earlier are dropped by the fresh lists.
     */
    public void Init()
    {
         Events = new ArrayList();
        CatsEvents = new ArrayList();
        ExpTimer=new Timer(true);
        
        // Each family is read against its own date: ExpDate for type 1, RevExpDate for type 2 and
        // DictExpDate for type 3; cards with no date are skipped.
        Card[] expiredcards=this.getAllLearnedCards(1);
        if(expiredcards.length>0)
        {
            for(int i=0;i<expiredcards.length;i++)
            {
               if(expiredcards[i].getExpDate()!=null)
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(expiredcards[i],this),expiredcards[i].getExpDate());
            }
        }
        expiredcards=this.getAllLearnedCards(2);
        if(expiredcards.length>0)
        {
            for(int i=0;i<expiredcards.length;i++)
            {
               if(expiredcards[i].getRevExpDate()!=null)
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(expiredcards[i],this),expiredcards[i].getRevExpDate());
            }
        }
        expiredcards=this.getAllLearnedCards(3);
        if(expiredcards.length>0)
        {
            for(int i=0;i<expiredcards.length;i++)
            {
               if(expiredcards[i].getDictExpDate()!=null)
                this.ExpTimer.schedule(new ExpiredCardsTimerTask(expiredcards[i],this),expiredcards[i].getDictExpDate());
            }
        }
    }
    
    
    public boolean getChanged()
    {
       
        return this.HasChanged;
    }
    
    public String getName()
    {
        return LessonName;
    }
    
    public void setName(String Name)
    {
        LessonName=Name;
    }
    public void addCat(String cat)
    {
        this.Cats.add(cat);
        catchanged();
    }
    /**
     * Returns a shallow copy, so adding to it does not change the lesson's list, but the strings
     * are shared.
     */
    public ArrayList getCats()
    {
        return (ArrayList) Cats.clone();
    }
    
    /**
     * Stores the caller's list itself without copying it and without firing catchanged().
     */
    public void setCats(ArrayList cats)
    {
        this.Cats=cats;
    }
    
    public void removeCat(String cat)
    {
        this.Cats.remove(cat);
        catchanged();
    }
    
    public void setChanged(boolean Changed)
    {
        this.HasChanged=Changed;
    }
    /**
     * Sets HasChanged and calls ListChanged on each listener in registration order. The null check
     * lets it run on a deserialized lesson before Init().
     */
    public void changed()
    {
        HasChanged=true;
        if (Events != null)
        {
            for(Object e: Events)
            {
                LessonChanged l=(LessonChanged)e;
                l.ListChanged();
            }
        }
    }
    /**
     * On a deserialized lesson before Init() the listener is silently ignored.
     */
    public void addEvent(LessonChanged event)
    {
        if (Events != null)
        {
            this.Events.add(event);
        }
    }
    public void removeEvent(LessonChanged event)
    {
        if (Events != null)
        {
            this.Events.remove(event);
        }
    }
    /**
     * Clears both listener lists, leaving the lists in place for later registrations.
     */
    public void clearEvents()
    {
        if(Events!=null)
            this.Events.clear();
        if(CatsEvents!=null)
            this.CatsEvents.clear();
    }
   
    /**
     * Unlike changed(), this iterates CatsEvents without a null check, so it expects the list
     * created by the constructor or Init().
     */
    private void catchanged()
    {
        HasChanged=true;
        for(Object e: CatsEvents)
        {
            LessonChanged l=(LessonChanged)e;
            l.ListChanged();
        }
    }
    public void addCategoryEvent(LessonChanged event)
   {
        if (CatsEvents != null)
        {
            this.CatsEvents.add(event);
        }
    }
    public void removeCategoryEvent(LessonChanged event)
    {
        if (CatsEvents != null)
        {
            this.CatsEvents.remove(event);
        }
    }
   
    /**
     * Handles an expired card by asking the deck the card currently sits in, for the given family,
     * to expire it, then fires changed(). A negative id skips both steps.
     */
    public void ExpiredEvent(Card c, int DeckType)
    {
        int i = c.getDeckID(DeckType);
        if (i > -1)
        {
            this.getDeck(i, DeckType).ExpireCard(c, DeckType);
            changed();
        }
    }
    
    /**
     * Empties the basket exactly as clearCardBasket does.
     */
    public void EmptyBasket()
    {
        this.TestCards.clear();
    }
    
    public int getBasketSize()
    {
        return this.TestCards.size();
    }
    
    public void addCardtoBasket(Card card)
    {
        this.TestCards.add(card);
    }
   
    
    /**
     * A null set is ignored; otherwise every card is appended, including ones already in the
     * basket.
     */
    public void addCardSettoBasket(HashSet set)
    {
        if(set!=null)
        this.TestCards.addAll(set);
    }
    public void removeCardfromBasket(Card card)
    {
       this.TestCards.remove(card);
    }
    public void clearCardBasket()
    {
       this.TestCards.clear();
    }
    /**
     * Looks a card up by word through equality with a probe card whose word is set to the given
     * one. When a match exists it scans the main family's set and returns the stored instance, not
     * the probe; otherwise null.
     */
    public Card findCard(String word)
    {
       Card temp=new Card(" ");
       temp.setWord(word);
       if(this.getAllCardsSet().contains(temp))
       {
           HashSet set=this.getAllCardsSet();
           Iterator iter=set.iterator();
           while(iter.hasNext())
           {
               Card card=(Card)iter.next();
               if(card.equals(temp))
               {
                   return card;
               }
           }
       }
       return null;
    }
    public boolean doesBasketContain(Card card)
    {
        return this.TestCards.contains(card);
    }
    /**
     * Returns a new array, so changing it leaves the basket as it was.
     */
    public Card[] getBasketCards()
    {
       return (Card[])this.TestCards.toArray(new Card[0]);
    }
}
