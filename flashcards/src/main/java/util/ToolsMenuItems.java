/*
 * Finds add-on tools at run time: it scans the add-on/tools folder under the given path for
 * top-level .class files, loads each from the add-on folder as class tools.<name>, and keeps the
 * instances that implement ToolsInterface. Each kept tool gets the lesson, main frame and word
 * list panel before it is stored, and getTools returns the stored tools as an array. Until
 * loadtools has run, getTools returns an empty array.
 */
package util;

import core.Lesson;

import gui.WordsListPanel;
import gui.mainframe;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class ToolsMenuItems{

	private String LocalPath;
	ArrayList tools;
	Lesson lesson;
	WordsListPanel WLP;
	mainframe MF;

	public ToolsMenuItems(String LocalPath, Lesson l, WordsListPanel wlp, mainframe mf) {
		this.LocalPath=LocalPath;
		lesson=l;
		WLP=wlp;
		MF=mf;
		tools=new ArrayList();

	}

//use this function to get the tools from the "add-on/tools" folder dynamically
	public void loadtools() {
		File toolslist = new File(LocalPath+"/add-on/tools");
		// File.list returns null when the folder is missing or is not a directory, so in that case
		// nothing is loaded.
		if (toolslist == null || toolslist.list()==null){
			// no tools folder found
		}else{
			for (int i=0; i < toolslist.list().length; i++) {
				ToolsInterface ti=null;

				if (toolslist.list()[i].indexOf(".")>-1 && toolslist.list()[i].substring(toolslist.list()[i].lastIndexOf(".")).toLowerCase().equals(".class") && toolslist.list()[i].indexOf("$")<0){//skip files without a ".class" extension and inner classes, which have the $ sign in the file name
					try {
						// Each class file gets its own loader rooted at the add-on folder, so the
						// package directory tools under it matches the tools. prefix.
						URL url = (new File(LocalPath+"/add-on/")).toURL();
						URL[] urls = new URL[]{url};
						ClassLoader loader = new URLClassLoader(urls);
						try {
							// The class name is the file name without its extension, so Quiz.class
							// becomes tools.Quiz. The class is instantiated here for the type
							// check and again on the next line for the cast.
							if ( loader.loadClass("tools."+ toolslist.list()[i].substring(0,toolslist.list()[i].lastIndexOf(".")) ).newInstance() instanceof ToolsInterface){
								ti = (ToolsInterface) loader.loadClass("tools."+ toolslist.list()[i].substring(0,toolslist.list()[i].lastIndexOf(".")) ).newInstance();
							}
							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				// ti stays null when a load failed or the class is not a tool, so that file is
				// skipped.
				if(ti!=null){
					ti.setLesson(lesson);
					ti.setMainframe(MF);
					ti.setWordsListPanel(WLP);
					tools.add(ti);
				}


			}
		}
	}

	public Object[] getTools(){
		return tools.toArray();
	}
}
