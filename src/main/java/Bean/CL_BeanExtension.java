/*
 * Holds an integer ID and a name as a mutable pair, set through the second constructor or the
 * setters; the defaults are 0 and null.
 */
package Bean;

public class CL_BeanExtension {

	private int		m_iID		= 0;
	private String	m_strName	= null;
	
	
	public CL_BeanExtension(){
		
	}
	
	public CL_BeanExtension(final int _iID, final String _name) {
		
		m_iID		= _iID;
		m_strName	= _name;
	}

	public int getID() {
		return m_iID;
	}

	public String getName() {
		return m_strName;
	}

	public void setID(final int _iID) {
		m_iID = _iID;
	}

	public void setName(final String _value) {
		m_strName = _value;
	}
}
