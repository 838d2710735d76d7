package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Comparator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static access to the languages XML file (RECORD: LAN_ID, LAN_CODE, LAN_COUNTRY, LAN_ENCODING);
 * every method reparses the file.
 */
public class CL_Languages implements CL_Constants {

/**
 * Sélection de toutes les langues
 * @return les langues triées par ID
 */
public static ArrayList<CL_BeanLanguage> selectAll(){

	// The path is taken at each call, from the install folder of the moment.
	String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";
	// On any error the list is still returned, never null. It holds the records built before the
	// error, unsorted.
	ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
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
		NodeList languageChildren = doc.getDocumentElement().getChildNodes();

		for(int k=0;k<languageChildren.getLength();k++){
			// Only RECORD children count. Text nodes and other tags between records are skipped.
			if(languageChildren.item(k).getNodeName().equals("RECORD")){
				NodeList recordChildren = languageChildren.item(k).getChildNodes();
				CL_BeanLanguage bl = new CL_BeanLanguage();
				for(int l=0;l<recordChildren.getLength();l++){
					String sName = recordChildren.item(l).getNodeName();
					// A missing tag leaves the bean's default. A non-numeric LAN_ID throws, which
					// ends the reading through the catch below.
					String sValue = recordChildren.item(l).getTextContent().trim();
					if(sName.equals("LAN_ID")) bl.setID(Integer.parseInt(sValue));
					if(sName.equals("LAN_CODE")) bl.setCode(sValue);
					if(sName.equals("LAN_COUNTRY")) bl.setCountry(sValue);
					if(sName.equals("LAN_ENCODING")) bl.setEncoding(sValue);
				}
				al.add(bl);
			}
		}
		// The language combos use the list index as the ID.
		al.sort(Comparator.comparingInt(CL_BeanLanguage::getID));

	} catch (Exception ex) {
		// The message names only the file, not its folder.
		CL_OptionPane.showMessageDialog(null, ex.getMessage()+" [" + new File(XMLFILE).getName() + "]", "EasyDraw", CL_OptionPane.ERROR_MESSAGE);

	} finally {
		if (fis!=null) {
			// A failed close is ignored, because the list is already built.
			try { fis.close(); } catch (Exception ex) {}
			fis = null;
		}
	}
	return al;
}
/**
 * Sélection d'une langue par son code
 * @param _sCode code (ex. FRA)
 * @return la langue, ou une langue vide (ID 0) si le code est inconnu
 */
public static CL_BeanLanguage selectByCode(String _sCode){
	// Each call reads the file again. A null code never matches, so the empty language is
	// returned.
	for (CL_BeanLanguage bl : selectAll()) {
		if (bl.getCode() != null && bl.getCode().equals(_sCode)) return bl;
	}
	return new CL_BeanLanguage();
}
/**
 * Sélection d'une langue par son ID
 * @param _iID ID
 * @return la langue, ou une langue vide si l'ID est inconnu
 */
public static CL_BeanLanguage selectByID(int _iID){
	for (CL_BeanLanguage bl : selectAll()) {
		// With duplicate IDs the first in file order wins, because the sort keeps equal IDs in
		// their order.
		if (bl.getID() == _iID) return bl;
	}
	return new CL_BeanLanguage();
}
}
