/*
 * Finds meaning add-ons: each .class file in <LocalPath>/add-on/meaning is loaded as class
 * meaning.<name> from a class loader rooted at the add-on folder, instantiated, and kept if it is
 * a getMeaningNet. Missing classes and failed instantiation are printed and that file skipped;
 * getItems stays empty until loadItems runs, and each further run appends the same add-ons again.
 */
package util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class MeaningSourceItems {

	ArrayList tools;
	String LocalPath;
	
	public MeaningSourceItems(String localpath){this.LocalPath=localpath;tools = new ArrayList();}
	
	@SuppressWarnings("unchecked")
	public void loadItems(){
	File f=new File(LocalPath+"/add-on/meaning");
	if(f!=null&&f.list()!=null){
		for(int i=0; i<f.list().length; i++){
			getMeaningNet gmn = null;
			// Case-insensitive extension test that also skips names with '$': Lookup.CLASS passes,
			// Lookup$1.class does not.
			if(f.list()[i].indexOf(".")>-1&&f.list()[i].substring(f.list()[i].lastIndexOf(".")).toLowerCase().equals(".class")&&f.list()[i].indexOf("$")<0){
			try {
				URL url;
				url = new  File(LocalPath+"/add-on/").toURL();
				URL[] urls = new URL[]{url};
				ClassLoader cl = new URLClassLoader(urls);
				gmn = null;
				try {
				 // The class is instantiated twice, once for the type test and once for the kept
				 // object.
				 if(cl.loadClass("meaning."+ f.list()[i].substring(0, f.list()[i].lastIndexOf("."))).newInstance() instanceof getMeaningNet)
				gmn = (getMeaningNet)cl.loadClass("meaning."+ f.list()[i].substring(0, f.list()[i].lastIndexOf("."))).newInstance();
			} catch (ClassNotFoundException e) {
				
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				
				e.printStackTrace();
			} catch (InstantiationException e) {
				
				e.printStackTrace();
			}}
			catch (MalformedURLException e) {
				
				e.printStackTrace();
			}
			}
			if(gmn!=null) tools.add(gmn);
		}
	}
	}
	
	
	public Object[] getItems(){
		return tools.toArray();
	}
	
}
