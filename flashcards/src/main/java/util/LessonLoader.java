/*
 * Reads a lesson back from the layout LessonSaver writes: a format version float, the name, three
 * deck counts, categories, selection settings, a timing entry per deck in each of three deck sets,
 * the card count, ten column flags and then each card through loadcard. The version decides which
 * fields the file holds, so older files still load and absent values get defaults. Any failure
 * shows an error dialog and load returns null rather than a partly built lesson.
 */
package util;

import core.Card;
import core.Lesson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;

public class LessonLoader {
	
	public LessonLoader(){}
	
	public Lesson load(File f){
		Lesson lesson = null;
		InputStream fis = null;
		try{
			FileInputStream in = new FileInputStream(f);
			// The GZIPInputStream constructor reads the gzip header and throws IOException when it
			// is absent, so the first stream is closed and the file is reopened as uncompressed.
			try{ fis  = new GZIPInputStream(in);} catch(IOException eg){ in.close(); fis = new FileInputStream(f);}
			ObjectInputStream ois = new ObjectInputStream(fis){
				// a lesson holds no other objects: any other class is refused before it is made
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if(!Arrays.asList(new String[]{"java.util.ArrayList", "java.util.Date", "[Ljava.lang.Object;"}).contains(desc.getName()))
						throw new InvalidClassException(desc.getName(), "not part of a lesson");
					return super.resolveClass(desc);
				}
			};
			// Version gates: from 1.3 the selected flag is present, from 1.3001 each deck-1 entry
			// carries a next-deck int, and from 2 the extra deck sets and per-card fields exist; a
			// 1.3 file thus reads the flag but no next-deck values.
			float v = ois.readFloat();
			String name = (String)ois.readObject();
			lesson = new Lesson(name);
			// Only version 2 headers hold the counts for deck sets 2 and 3; older files leave them
			// at 0.
			int d1 = ois.readInt(), d2, d3;
			if(v>=2) d2 = ois.readInt(); else d2 = 0;
			if(v>=2) d3 = ois.readInt(); else d3 = 0;
			lesson.setCats((ArrayList)ois.readObject());
			lesson.LType.cardbased = ois.readInt();
			lesson.LType.timebased = ois.readInt();
			lesson.LType.expired = ois.readBoolean();
			lesson.LType.learned = ois.readBoolean();
			lesson.LType.retest = ois.readBoolean();
			lesson.LType.unlearned = ois.readBoolean();
			if(v>=1.3f) lesson.LType.selected = ois.readBoolean();
			// Each entry is four bytes (day, hour, minute, second), and a deck is added whenever
			// the lesson has fewer than d1, so deck i exists by the time getDeck(i,1) runs.
			for(int i=0; i<d1; i++)
			{	byte d = ois.readByte(), h=ois.readByte(), m=ois.readByte(), s=ois.readByte();
			if(lesson.getDeckCount(1)<d1) lesson.AddDeck(1);
				lesson.getDeck(i,1).setNextExpDate(d,h,m,s);
			if(v>=1.3001f) 	lesson.getDeck(i,1).setNextDeck(ois.readInt());
			}
			// The else below pairs with this version test: a version 2 file with zero decks in
			// this set adds none, while an older file gets one deck here.
			if(v>=2f){
			if(d2>0){
				for(int i=0; i<d2; i++)
				{	byte d = ois.readByte(), h=ois.readByte(), m=ois.readByte(), s=ois.readByte();
				if(lesson.getDeckCount(2)<d2) lesson.AddDeck(2);
					lesson.getDeck(i,2).setNextExpDate(d,h,m,s);
					lesson.getDeck(i,2).setNextDeck(ois.readInt());
				}}}
			else lesson.AddDeck(2);
			if(v>=2f){
			if(d3>0){
				for(int i=0; i<d3; i++)
				{	byte d = ois.readByte(), h=ois.readByte(), m=ois.readByte(), s=ois.readByte();
				if(lesson.getDeckCount(3)<d3) lesson.AddDeck(3);
					lesson.getDeck(i,3).setNextExpDate(d,h,m,s);
					lesson.getDeck(i,3).setNextDeck(ois.readInt());
				}}}
			else lesson.AddDeck(3);
			int count=ois.readInt();
			// Columns 0 to 6 are always stored; columns 7 to 9 only in versions above 1, otherwise
			// they are hidden.
			for(int i=0; i<7; i++){	lesson.ColumnVisibility[i]=ois.readBoolean(); }
			if(v>1){
				for(int i=7; i<10; i++){	
					lesson.ColumnVisibility[i]=ois.readBoolean(); }
			}else
			{
				for(int i=7; i<10; i++){	
					lesson.ColumnVisibility[i]=false; 
				}
			}
			// a card that cannot be read leaves the stream out of step: the whole file fails
			for(int i=0; i<count && lesson!=null; i++) if(!loadcard(lesson, ois, v)) lesson=null;
			ois.close();
			fis.close();
		}catch(Exception e){JOptionPane.showMessageDialog(null, e.toString() , "Error", JOptionPane.ERROR_MESSAGE ); lesson=null;}
		finally{ try{ if(fis!=null) fis.close();}catch(IOException e){} }
	
	return lesson;
	}

	/**
	 * Reads one card in the field order savecard writes; files before version 2 leave the set 2
	 * and 3 deck ids at 0 and the review and dictation stats at zero, null or false. Returns false
	 * after showing the message of any failure.
	 */
	private boolean loadcard(Lesson l, ObjectInputStream ois, float v)
	{
		try{
			String category= (String)ois.readObject();
			Card c = new Card(category);
			int did = ois.readInt();
			Object[] ex = (Object[])ois.readObject();
			Date d = (Date)ois.readObject();
			String meaning= (String)ois.readObject();
			String pronounce= (String)ois.readObject();
			String word = (String)ois.readObject();
			int Correct = ois.readInt();
			Date CreateDate = (Date)ois.readObject();
			int Failed = ois.readInt();
			Date FirstTestDate = (Date)ois.readObject();
			Date LastTestDate = (Date)ois.readObject();
			boolean Learned = ois.readBoolean();
			int did2=0, did3=0, RevCorrect=0, RevFailed=0, DictCorrect=0, DictFailed=0;
			Date rFirstTestDate=null, rLastTestDate=null, rExpDate=null;
			boolean rLearned=false;
			Date dFirstTestDate=null, dLastTestDate=null, dExpDate=null;
			boolean dLearned=false;			
			if(v>=2){
				did2 = ois.readInt();
				did3 = ois.readInt();
				rExpDate = (Date)ois.readObject();
				dExpDate = (Date)ois.readObject();
				RevCorrect = ois.readInt();
				RevFailed = ois.readInt();
				rFirstTestDate = (Date)ois.readObject();
				rLastTestDate = (Date)ois.readObject();
				rLearned = ois.readBoolean();
				DictCorrect = ois.readInt();
				DictFailed = ois.readInt();
				dFirstTestDate = (Date)ois.readObject();
				dLastTestDate = (Date)ois.readObject();
				dLearned = ois.readBoolean();
			}
			c.setWord(word);
			c.setPronounce(pronounce);
			c.setMeaning(meaning);
			c.setExpDate(d);
			c.setExamples(ex);
			c.Correct = Correct;
			c.CreateDate=CreateDate;
			c.Failed=Failed;
			c.FirstTestDate=FirstTestDate;
			c.LastTestDate = LastTestDate;
			c.Learned=Learned;
			c.setRevExpDate(rExpDate);
			c.RevCorrect=RevCorrect;
			c.RevFailed=RevFailed;
			c.RevFirstTestDate=rFirstTestDate;
			c.RevLastTestDate=rLastTestDate;
			c.RevLearned=rLearned;
			c.setDictExpDate(dExpDate);
			c.DictCorrect=DictCorrect;
			c.DictFailed=DictFailed;
			c.DictFirstTestDate=dFirstTestDate;
			c.DictLastTestDate=dLastTestDate;
			c.DictLearned=dLearned;
			// The same Card object goes into all three deck sets, each with its own deck id.
			l.AddCard(c, did, 1);
			l.AddCard(c, did2, 2);
			l.AddCard(c, did3, 3);
		}catch(Exception err){JOptionPane.showMessageDialog(null, err.getMessage() , "Error", JOptionPane.ERROR_MESSAGE ); return false;}
		return true;}
	
}
