/*
 * Keeps named string settings in an XML file under the default path, made of RECORD elements that
 * each hold a PAR_NAME and a PAR_VALUE child. Each public method opens and parses the whole file
 * again with a DOM parser that has external entities switched off, so no parsed tree is kept
 * between calls and the file path is the only shared state. makeBak checks that the file parses
 * and then copies it to a .bak beside it, or offers to restore the file from that copy. selectAll
 * and get read records, while set changes values in the parsed tree and hands it to transformXml,
 * which overwrites the file. Errors are shown in dialogs and not thrown to callers.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Parameters implements CL_Constants {

/* ==================================================================================================================================================
 STATIQUE VARIABLES
================================================================================================================================================== */
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";

/* ==================================================================================================================================================
 METHODES
================================================================================================================================================== */
/**
 * Sauvegarde du fichier xml
 */
public static void makeBak(){

	// Without a file there is nothing to check or back up, so the method returns before any dialog
	// is shown and no .bak is written.
	if (!new File(XMLFILE).exists()){
		return;
	}
	
	FileInputStream fis = null;
	try {

		fis = new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		// Pas d'entités externes
		prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A parse that succeeds is taken to mean the file is well formed, and only then is it
		// copied, so a file that fails to parse is never copied over the backup.
		prsr.parse(src);

		// The stream is closed before the copy so the file is not still open while CL_File.copy
		// reads it; setting fis to null keeps the finally block from closing it a second time.
		if (fis!=null) {
			try { fis.close(); } catch (Exception ex) {}
			fis = null;
		}

		// Tableau parfait, sauvegarde
		CL_File.copy(new File(XMLFILE) , new File(XMLFILE+".bak"));
		return;

	} catch (Exception ex){

		// Any exception lands here, whether it comes from opening the file, setting the parser
		// features, parsing or the backup copy itself.
		if (fis!=null) {
			try { fis.close(); } catch (Exception ex2) {}
			fis = null;
		}

		CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"]"+"[.bak]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
		// A No answer to the confirm dialog ends the application at once, leaving the file as
		// it is.
		if (CL_OptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]"+">>>"+"["+new File(XMLFILE).getName()+"]"+" ?", "EasyDraw", CL_OptionPane.YES_NO_OPTION)){
			// Sortie immédiate
			System.exit(0); return;
		}
		// Any answer other than No copies the backup over the file; this step does not check that
		// the .bak exists.
		CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		return;


	} finally {

		if (fis!=null) {
			try { fis.close(); } catch (Exception ex2) {}
		}
	}
}
/**
 * Sélection de tous les enregistrements
 * @return les enregistrements
 */
public static ArrayList<CL_BeanParameter> selectAll(){

	// The list is created before the try so that after a failure the caller gets the records
	// gathered so far, possibly none, and never null.
	ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
	FileInputStream fis = null;
	
	try {

		fis = new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		// Pas d'entités externes
		prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		prsr.parse(src);
		Document doc = prsr.getDocument();
		NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

		// Only direct children of the root named RECORD are read; whitespace text nodes between
		// elements fail the name test and are skipped.
		for(int k=0;k<parameterChildren.getLength();k++){
			if(parameterChildren.item(k).getNodeName().equals("RECORD")){
				Node recordNode = parameterChildren.item(k);
				NodeList recordChildren = recordNode.getChildNodes();
				// A bean is added for every RECORD, even one that lacks PAR_NAME or PAR_VALUE, in
				// which case that field keeps whatever the bean starts with; if a record holds two
				// PAR_VALUE elements, the last one wins.
				CL_BeanParameter bm = new CL_BeanParameter();
				for(int l=0;l<recordChildren.getLength();l++){
					if(recordChildren.item(l).getNodeName().equals("PAR_NAME")){
						bm.setName(recordChildren.item(l).getTextContent());
					}
					if(recordChildren.item(l).getNodeName().equals("PAR_VALUE")){
						bm.setValue(recordChildren.item(l).getTextContent());
					}
				}
				al.add(bm);
			}
		}
		
		return al;
		
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
		
		} finally {
			if (fis!=null) {
				try { fis.close(); } catch (Exception ex) {}
				fis = null;
			}
		
		}
	
	// Reached only after an exception, once the dialog has been shown.
	return al;
}
/**
 * Lecture de la valeur d'un paramètre
 * @param _sName
 * @return la valeur
 */
public static String get(String _sName){

	// A missing file gives "" without an error dialog, whereas selectAll and set would show one.
	if (!new File(XMLFILE).exists()){
		return "";
	}

	boolean isNameFound = false;
	FileInputStream fis = null;
	
	try {

		fis = new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		// Pas d'entités externes
		prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		prsr.parse(src);
		Document doc = prsr.getDocument();
		NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

		for(int k=0;k<parameterChildren.getLength();k++){
			if(parameterChildren.item(k).getNodeName().equals("RECORD")){
				Node recordNode = parameterChildren.item(k);
				NodeList recordChildren = recordNode.getChildNodes();
				// The flag is reset for each record so that a name found in one record can never
				// select a value from the next one.
				isNameFound = false;
				for(int l=0;l<recordChildren.getLength();l++){
					// A value is taken only if it comes after the matching PAR_NAME within the
					// same record; when PAR_VALUE comes first, that record is passed over. With
					// duplicate names, the first matching record wins.
					if(recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)){
						isNameFound = true;
					}
					if(isNameFound && recordChildren.item(l).getNodeName().equals("PAR_VALUE")){
						if (fis!=null) {
							try { fis.close(); } catch (Exception ex) {}
							fis = null;
						}
						// This method has no finally block, so the stream is closed here before
						// the early return.
						return recordChildren.item(l).getTextContent();
					}
				}
			}
		}
		
	} catch (Exception ex) {
		CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
	}

	if (fis!=null) {
		try { fis.close(); } catch (Exception ex) {}
		fis = null;
	}
	// "" comes back both for an unknown name and after an error, so callers cannot tell the two
	// cases apart.
	return "";
}
/**
 * Ecriture de la valeur d'un paramètre
 * @param _sName
 * @param _sValue
 */
public static void set(String _sName, String _sValue){

	boolean isNameFound = false;
	FileInputStream fis = null;
	
	try {

		fis = new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		// Pas d'entités externes
		prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		prsr.parse(src);
		Document doc = prsr.getDocument();
		NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

		for(int k=0;k<parameterChildren.getLength();k++){
			if(parameterChildren.item(k).getNodeName().equals("RECORD")){
				Node recordNode = parameterChildren.item(k);
				NodeList recordChildren = recordNode.getChildNodes();
				// Unlike get, the loop does not stop at the first match, so every record with the
				// given name gets the new value.
				isNameFound = false;
				for(int l=0;l<recordChildren.getLength();l++){
					if(recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)){
						isNameFound = true;
					}
					if(isNameFound && recordChildren.item(l).getNodeName().equals("PAR_VALUE")){
						recordChildren.item(l).setTextContent(_sValue);
					}
				}
			}
		}
		// The file is rewritten even when no record matched; in that case its content is unchanged
		// but it is written again in the transformer's output form.
		transformXml(doc);
		
		return;
		
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
		
		} finally {
			if (fis!=null) {
				try { fis.close(); } catch (Exception ex) {}
				fis = null;
			}
		
		}
	
}
/**
 * Overwrites the parameters file with the given document, in the indentation it was read with and
 * encoded as UTF-8 (indenting it again would add blank lines at every write). Errors
 * are shown in a dialog and not thrown.
 */
public static void transformXml(Document _document){
	
	try {
		
		// INITIALISATION DE LA SOURCE
		javax.xml.transform.Source source = new DOMSource(_document);

		// INITIALISATION DU RESULTAT
		java.io.File file = new File(XMLFILE);

		// A StreamResult on the File replaces the whole file content with the serialized document.
		javax.xml.transform.Result resultat = new StreamResult(file );

		// CREATION DE LA FABRIQUE
		javax.xml.transform.TransformerFactory fabrique = TransformerFactory.newInstance();

		// CREATION DU TRANSFORMER
		javax.xml.transform.Transformer transformer = fabrique.newTransformer();

		 transformer.setOutputProperty(OutputKeys.INDENT, "no");
		 transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

		// transforme le source en un resultat
		transformer.transform( source , resultat );
		
	} catch (Exception ex) {
		CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
	}

}
}
