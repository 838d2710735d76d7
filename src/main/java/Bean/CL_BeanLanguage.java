/*
 * Holds one language record: an integer ID and code, country and encoding strings. Each field has
 * its own getter and setter with no checks, and stays 0 or null until it is set.
 */
package Bean;

public class CL_BeanLanguage {

	private int		m_iID			= 0;
	private String	m_strCode		= null;
	private String	m_strCountry	= null;
	private String	m_strEncoding	= null;

	public CL_BeanLanguage(){

	}

	public int getID() {
		return m_iID;
	}

	public String getCode() {
		return m_strCode;
	}

	public String getCountry() {
		return m_strCountry;
	}

	public String getEncoding() {
		return m_strEncoding;
	}

	public void setID(final int _iID) {
		m_iID = _iID;
	}

	public void setCode(final String _value) {
		m_strCode = _value;
	}

	public void setCountry(final String _value) {
		m_strCountry = _value;
	}

	public void setEncoding(final String _value) {
		m_strEncoding = _value;
	}
}
