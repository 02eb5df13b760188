package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Card implements Serializable {

    private String word;       // The word that is trying to be remembered

    private String meaning;    // The meaning of the word

    private String pronounce;  // How the word is pronounced

    private Object[] examples; // Word in example sentences.

    private String Category;   // The category which the word belongs to.

    private Date exp;         // When the word is tried to be remembered

    private Date Revexp;      // When the word should turned to the dictionary

    private Date Dictexp;     // When the meaning of the word should be turned to word
    
    public Date CreateDate;   // When the word is first put to the table

    public boolean Learned;   // Whether the word is in the memory

    public boolean RevLearned; // whether the meaning is in the memory

    public boolean DictLearned; // whether the word is in the memory
    
    public Date LastTestDate = null; // this is used for Short term memory. the word form has been tested

    public Date FirstTestDate = null; // this is used for Short term memory. the word form has been tested
    
    public Date RevLastTestDate = null;
    
    public Date RevFirstTestDate = null;
    
    public Date DictFirstTestDate = null;
    
    public Date DictLastTestDate = null;

    public int Correct = 0;        // The number of times the word is tested correctly

    public int Failed = 0;         // The number of times the word is entered wrong

    public int RevCorrect = 0;

    public int RevFailed = 0;

    public int DictFailed = 0;

    public int DictCorrect = 0;

    private int DeckID;

    private int RevDeckID;

    private int DictDeckID;

    //constructors

    /**
     * Creates a new card in the given category.
     * */
    public Card(String Category) {
        this.Category = Category;
        this.CreateDate = new Date();
        Learned = false;
        RevLearned = false;
        DictLearned = false;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return this.word;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return this.meaning;
    }

    public void setPronounce(String pro) {
        this.pronounce = pro;
    }

    public String getPronounce() {
        return this.pronounce;
    }

    @Override
    public boolean equals(Object c) {
        if (!(c instanceof Card)) {
            return false;
        }
        Card kart = (Card) c;
        return word.toLowerCase().equals(kart.getWord().toLowerCase());
    }

    @Override
    public int hashCode() {
        return word.toLowerCase().hashCode();
    }

    /**
     * Sets the expiration date relative to current date. When the addition time passes, this word will be tried to be
     * remembered.
     * @param day_add
     * @param hour_add
     * @param minute_add
     * @param second_add
     */
    public void setExpDate(byte day_add, byte hour_add, byte minute_add, byte second_add) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.add(Calendar.MINUTE, minute_add);
        aCalendar.add(Calendar.HOUR, hour_add);
        aCalendar.add(Calendar.DATE, day_add);
        aCalendar.add(Calendar.SECOND, second_add);
        exp = aCalendar.getTime();
    }

    /**
     * Sets the expiration date relative to current date. When the addition time passes, the meaning of this word will
     * be tried to be remembered instead of word.
     * @param day_add
     * @param hour_add
     * @param minute_add
     * @param second_add
     */
    public void setRevExpDate(byte day_add, byte hour_add, byte minute_add, byte second_add) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.add(Calendar.MINUTE, minute_add);
        aCalendar.add(Calendar.HOUR, hour_add);
        aCalendar.add(Calendar.DATE, day_add);
        aCalendar.add(Calendar.SECOND, second_add);
        Revexp = aCalendar.getTime();
    }

    /**
     * Sets the expiration date of the dictionary deck. When the addition time passes, the  meaning of this word will
     * be tried to be recalled.
     * @param day_add
     * @param hour_add
     * @param minute_add
     * @param second_add
     */
    public void setDictExpDate(byte day_add, byte hour_add, byte minute_add, byte second_add) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.add(Calendar.MINUTE, minute_add);
        aCalendar.add(Calendar.HOUR, hour_add);
        aCalendar.add(Calendar.DATE, day_add);
        aCalendar.add(Calendar.SECOND, second_add);
        Dictexp = aCalendar.getTime();
    }

    /**
     * Sets the expiration date to the specified date. When given date passes, this word will be tried to be
     * remembered.
     * @param date
     */
    public void setExpDate(Date date) {
        this.exp = date;
    }

    /**
     * Sets the revExpDate to the specified date. When given date passes, this words meaning will be tried to be
     * remembered.
     * @param date
     */
    public void setRevExpDate(Date date) {
        this.Revexp = date;
    }

    /**
     * Sets DictExpDate to the specified date. When given date passes, this words meaning will be tried
     * to be recalled.
     * @param date
     */
    public void setDictExpDate(Date date) {
        this.Dictexp = date;
    }

    /**
     * @return the expiration date of the word.
     */
    public Date getExpDate() {
        return exp;
    }

    /**
     * @return the expiration date of the meaning of the word
     */
    public Date getRevExpDate() {
        return Revexp;
    }

    /**
     * @return the expirtaion date of the dictionary deck.
     */
    public Date getDictExpDate() {
        return Dictexp;
    }

    /**
     * @return is it ready to be tried to be remembered.
     */
    public boolean isExpired() {
        if (Learned) {
            if (exp != null) {
                if (exp.compareTo(new Date()) <= 0) // current date passed expdate
                {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * @return is it ready to be tried to be recalled.
     */
    public boolean isDictExpired() {
        if (DictLearned) {
            if (Dictexp != null) {
                if (Dictexp.compareTo(new Date()) <= 0) // current date passed expdate
                {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * @return is the reversely teseted word ready to be reversely tested
     */
    public boolean isRevExpired() {
        if (RevLearned) {
            if (Revexp != null) {
                if (Revexp.compareTo(new Date()) <= 0) // current date passed expdate
                {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Sets the category of the word
     * @param category
     */
    public void setCategory(String category) {
        this.Category = category;
    }

    /**
     * @return the category of the word
     */
    public String getCategory() {
        return Category;
    }

    public void setExamples(Object[] aObjectArray) {
        this.examples = aObjectArray;

    }

    public Object[] getExamples() {
        return examples;
    }

    /**
     * Do not use this method. Writes the examples gzipped to the images folder next to the given file.
     * @param anExample
     * @param aParent
     */
    public void setExtraExamples(Object[] anExample, File aParent) {
        if (anExample != null) {

            OutputStream fos = null;
            ObjectOutputStream oos = null;
            new File(aParent.getParent() + "/" + aParent.getName() + "images").mkdir();
            File aFile = new File(aParent.getParent() + "/" + aParent.getName() + "images/" + word + ".imgs");
            aFile.delete();

            try {
                fos = new GZIPOutputStream(new FileOutputStream(aFile));
                oos = new ObjectOutputStream(fos);
                oos.writeObject(anExample);
            }
            catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                catch (Exception ex2) {
                    System.out.println(ex2.getMessage());
                }
            }
        }
    }

    public Object[] getExtraExamples(File aParent) {
        InputStream is = null;
        ObjectInputStream ois = null;
        Object[] anObject = new Object[0];
        File zippedFile = new File(aParent.getParent() + "/" + aParent.getName() + "images/" + word + ".imgs");
        if (zippedFile.exists()) {
            try {
                // fall back to a plain stream when the file is not gzipped
                is = new FileInputStream(zippedFile);
                try {
                    is = new GZIPInputStream(is);
                }
                catch (Exception ex) {
                    is.close();
                    is = new FileInputStream(zippedFile);
                }
                ois = new ObjectInputStream(is);
                anObject = (Object[]) ois.readObject();

                ois.close();
                is.close();
            }
            catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                }
                catch (Exception ex2) {
                    System.out.println(ex2.getMessage());
                }
            }

        }
        return anObject;
    }

    /**
     *
     * @param aDeck
     * @return ID of this card in specified deck.
     */
    public int getDeckID(int aDeck) {
        switch (aDeck) {
            case 1:
                return this.DeckID;
            case 2:
                return this.RevDeckID;
            case 3:
                return this.DictDeckID;
        }
        return -1;
    }

    /**
     *
     * @return ID of this card in word deck.
     */
    public int getDeckID() {
        return this.DeckID;
    }

    /**
     *
     * @return ID of this card in reverse deck.
     */
    public int getRevDeckID() {
        return this.RevDeckID;
    }

    /**
     *
     * @return ID of this card in dictionary.
     */
    public int getDictDeckID() {
        return this.DictDeckID;
    }

    public void setDeckID(int anID, int aDeck) {
        switch (aDeck) {
            case 1:
                this.DeckID = anID;
                break;
            case 2:
                this.RevDeckID = anID;
                break;
            case 3:
                this.DictDeckID = anID;
                break;
        }
    }

    public void setDeckID(int anID) {
        this.DeckID = anID;
    }

    public void setRevDeckID(int anID) {
        this.RevDeckID = anID;
    }

    public void setDictDeckID(int anID) {
        this.DictDeckID = anID;
    }

    /**
     * @return true if the card has example
     */
    public boolean hasExamples() {
        return (examples != null && examples.length != 0) ? true : false;
    }

    /**
     *  Do not use this method.
     * @param aParent
     * @return check if card has more examples in the extra examples file
     */
    public boolean hasMoreExamples(File aParent) {
        if (new File(aParent.getParent() + "/" + aParent.getName() + "images/" + word + ".imgs").exists()) {
            return true;
        }
        return false;
    }

}
