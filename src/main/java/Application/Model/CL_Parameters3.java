/*
 * Updates values in a second parameters file, PARAMETERS3.XML, which has the same RECORD, PAR_NAME
 * and PAR_VALUE layout. updateRecord parses the whole file, changes the matching values in the DOM
 * tree and passes the tree to transformXml, which writes it back over the file. Nothing is cached
 * between calls, so each update reads and writes the file in full. Errors appear only in dialogs.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Parameters3 implements CL_Constants {

	/* ==================================================================================================================================================
	 STATIQUE VARIABLES
	================================================================================================================================================== */
		private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS3.XML";

	/* ==================================================================================================================================================
	 METHODES
	================================================================================================================================================== */
	/**
	 * Ecriture de la valeur d'un paramètre
	 * @param _sName
	 * @param _sValue
	 */
	public static void updateRecord(String _sName, String _sValue){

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
					// The flag is reset for each record so that a match in one record never
					// changes a value in another.
					isNameFound = false;
					for(int l=0;l<recordChildren.getLength();l++){
						if(recordChildren.item(l).getNodeName().equals("PAR_NAME")){
							// A record whose name is TRYS is never matched, so its value cannot be
							// changed through this method, even when _sName is "TRYS".
							if (!recordChildren.item(l).getTextContent().equals("TRYS")){
								if(recordChildren.item(l).getTextContent().equals(_sName)){
									isNameFound = true;
								}
							}
						}
						// Only a PAR_VALUE that follows the matching PAR_NAME in its record is
						// changed, and every record carrying that name is updated, not just the
						// first.
						if(isNameFound && recordChildren.item(l).getNodeName().equals("PAR_VALUE")){
							// A null value is written as empty text; for example,
							// updateRecord("X", null) leaves X's PAR_VALUE element with no content
							// instead of failing.
							if (_sValue==null){
								recordChildren.item(l).setTextContent("");
							} else {
								recordChildren.item(l).setTextContent(_sValue);
							}
						}
					}
				}
			}
			// The document is written back even when no record matched, so the file is rewritten
			// in the transformer's output form regardless.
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
	 * Overwrites PARAMETERS3.XML with the document as UTF-8, in the indentation it was read with;
	 * failures only show a dialog.
	 */
	public static void transformXml(Document _document){
		
		try {
			
			// INITIALISATION DE LA SOURCE
			javax.xml.transform.Source source = new DOMSource(_document);

			// INITIALISATION DU RESULTAT
			java.io.File file = new File(XMLFILE);

			// Writing to this StreamResult replaces the whole file, so the tree passed in must
			// hold every record that is meant to be kept.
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
