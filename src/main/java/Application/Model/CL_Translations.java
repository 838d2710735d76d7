/*
 * Looks up translated text by numeric index in a per-language XML file whose name is built from
 * the language code, with RECORD elements that pair a TRA_INDEX with a TRA_TEXTE. titleByID
 * returns a fixed title when the application language is COR and otherwise defers to
 * translateByID. translateByID parses the file again on every call, using the encoding that
 * CL_Languages gives for that code.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants {

	/**
	 * Lecture d'une traduction d'un titre de fenêtre
	 * @param _iIndex
	 * @param _sLang
	 * @return le titre
	 */
	public static String titleByID(int _iIndex, String _sLang){
	
		// COREEN 
		if (CL_Application.m_sLang.equals("COR")){
			
			// The test reads the application-wide CL_Application.m_sLang, not _sLang, so under COR
			// every title is this fixed string whatever language is passed in.
			return "EasyDraw";
	
		} else {
	
			return translateByID(_iIndex, _sLang);
	
		}
		
	}

	/**
	 * Lecture d'une traduction en fonction de sa langue
	 * @param _iIndex
	 * @param _sLang
	 * @return la traduction, ou null si introuvable
	 */
	public static String translateByID(int _iIndex, String _sLang){
	
		// For example, _sLang "FRA" reads XML/TRANSLATIONS_FRA.XML under the default path, and a
		// code with no such file ends in the error dialog.
		String XMLFILE = CL_Path.getDefault()+"XML/TRANSLATIONS_"+_sLang+".XML";
		
		boolean isIndexFound = false;
		FileInputStream fis = null;
		try {
			
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Pas d'entités externes
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The encoding is the one of the language whose file is read.
			src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList translationChildren = doc.getDocumentElement().getChildNodes();
	
			for(int k=0;k<translationChildren.getLength();k++){
				if(translationChildren.item(k).getNodeName().equals("RECORD")){
					Node recordNode = translationChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					isIndexFound = false;
					for(int l=0;l<recordChildren.getLength();l++){
						// The index is compared as text, so _iIndex 12 matches "12" but not "012"
						// or " 12".
						if(recordChildren.item(l).getNodeName().equals("TRA_INDEX") && recordChildren.item(l).getTextContent().equals(_iIndex+"")){
							isIndexFound = true;
						}
						if(isIndexFound && recordChildren.item(l).getNodeName().equals("TRA_TEXTE")){
							if (fis!=null) {
								try { fis.close(); } catch (Exception ex) {}
								fis = null;
							}
							return recordChildren.item(l).getTextContent();
						}
					}
				}
			}
	
		} catch (Exception ex){

			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
	
		}
	
		if (fis!=null) {
			try { fis.close(); } catch (Exception ex) {}
			fis = null;
		}
	
		// null, and not "" as in CL_Parameters.get, means either that the index is missing or that
		// an error occurred, so callers must handle null.
		return null;
	
	}

}
