/*
 * Writes a lesson as a gzip-compressed object stream in the version 2 layout LessonLoader reads:
 * header with name, three deck counts, categories and selection settings, then each deck's timing
 * entry per set, the card count, ten column flags and every card via savecard. Field order is the
 * file format, so a change here needs the same change in the loader. Returns false, after an error
 * dialog, when anything fails.
 */
package util;

import core.Card;
import core.Lesson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

public class LessonSaver {

	public boolean save(Lesson l, File f)
	{
	    // Deck counts go into the header so the loader knows how many timing entries follow for
	    // each set.
	    int d1 = l.getDeckCount(1), d2=l.getDeckCount(2), d3=l.getDeckCount(3);
	    ArrayList cats = l.getCats();
	    GZIPOutputStream fos = null;
	    // On every path, including the early return when a card fails, the finally block closes
	    // the gzip stream.
	    try{
	    	fos = new GZIPOutputStream(new FileOutputStream(f));
	    ObjectOutputStream oos = new ObjectOutputStream(fos);
	    // Version 2 tells the loader to expect every optional field, all of which this method
	    // writes.
	    oos.writeFloat(2f);
	    oos.writeObject(l.getName());
	    oos.writeInt(d1);
	    oos.writeInt(d2);
	    oos.writeInt(d3);
	    oos.writeObject(cats);
	    oos.writeInt(l.LType.cardbased);
	    oos.writeInt(l.LType.timebased);
	    oos.writeBoolean(l.LType.expired);
	    oos.writeBoolean(l.LType.learned);
	    oos.writeBoolean(l.LType.retest);
	    oos.writeBoolean(l.LType.unlearned);
	    oos.writeBoolean(l.LType.selected);
	    oos.flush();
	    for(int i=0; i<d1; i++) {
	    // writeByte keeps only the low eight bits and the loader reads them back signed, so each
	    // time part comes back unchanged only within -128 to 127.
	    oos.writeByte(l.getDeck(i,1).getNextExpDay());
	    oos.writeByte(l.getDeck(i,1).getNextExpHour());
	    oos.writeByte(l.getDeck(i,1).getNextExpMinute());
	    oos.writeByte(l.getDeck(i,1).getNextExpSecond());
	    oos.writeInt(l.getDeck(i,1).getNextDeck());
	    oos.flush();
	    }
	   
	    for(int i=0; i<d2; i++) {
	    	oos.writeByte(l.getDeck(i,2).getNextExpDay());
	    	oos.writeByte(l.getDeck(i,2).getNextExpHour());
	    	oos.writeByte(l.getDeck(i,2).getNextExpMinute());
	    	oos.writeByte(l.getDeck(i,2).getNextExpSecond());
	    	oos.writeInt(l.getDeck(i,2).getNextDeck());
	    		    oos.flush();
	    }
	    
	    for(int i=0; i<d3; i++) {
	    	oos.writeByte(l.getDeck(i,3).getNextExpDay());
	    	oos.writeByte(l.getDeck(i,3).getNextExpHour());
	    	oos.writeByte(l.getDeck(i,3).getNextExpMinute());
	    	oos.writeByte(l.getDeck(i,3).getNextExpSecond());
	    	oos.writeInt(l.getDeck(i,3).getNextDeck());
	    		    oos.flush();
	    }
	    Card[] cards = l.getAllCards();
	    oos.writeInt(cards.length);
	    // All ten flags are written; the loader takes flags 7 to 9 only from files above version
	    // 1.
	    for(int i=0; i<10; i++)
	    {oos.writeBoolean(l.ColumnVisibility[i]);}
	    oos.flush();
	    // a card that cannot be written leaves the file out of step: the save fails
	    for(int i = 0; i<cards.length; i++) {if(!savecard(cards[i],oos)) return false; }
	    oos.close();
	    fos.close(); }
	    catch(Exception e){JOptionPane.showMessageDialog(null, e.toString() , "Error", JOptionPane.ERROR_MESSAGE ); return false;}
	    finally{ try{ if(fos!=null) fos.close();}catch(Exception e){} }
	    return true;
	}

	/**
	 * Writes one card in the exact order loadcard reads it, deck-1 data first and the version 2
	 * review and dictation fields last.
	 */
	private boolean savecard(Card c, ObjectOutputStream oos)
	{
	    try{
	    	oos.writeObject(c.getCategory());
	    	oos.writeInt(c.getDeckID(1));
	    	oos.writeObject(c.getExamples());
	    	oos.writeObject(c.getExpDate());
	    	oos.writeObject(c.getMeaning());
	    	oos.writeObject(c.getPronounce());
	    	oos.writeObject(c.getWord());
	    	oos.writeInt(c.Correct);
	    	oos.writeObject(c.CreateDate);
	    	oos.writeInt(c.Failed);
	    	oos.writeObject(c.FirstTestDate);
	    	oos.writeObject(c.LastTestDate);
	    	oos.writeBoolean(c.Learned);
	    	oos.writeInt(c.getDeckID(2));
	    	oos.writeInt(c.getDeckID(3));
	    	oos.writeObject(c.getRevExpDate());
	    	oos.writeObject(c.getDictExpDate());
	    	oos.writeInt(c.RevCorrect);
	    	oos.writeInt(c.RevFailed);
	    	oos.writeObject(c.RevFirstTestDate);
	    	oos.writeObject(c.RevLastTestDate);
	    	oos.writeBoolean(c.RevLearned);
	    	oos.writeInt(c.DictCorrect);
	    	oos.writeInt(c.DictFailed);
	    	oos.writeObject(c.DictFirstTestDate);
	    	oos.writeObject(c.DictLastTestDate);
	    	oos.writeBoolean(c.DictLearned);
	    		    oos.flush();
	    	}
	    	catch(Exception err){JOptionPane.showMessageDialog(null, err.getMessage() , "Error", JOptionPane.ERROR_MESSAGE ); return false;}
	    return true;
	}
}
