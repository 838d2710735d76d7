/*
 * Holds one name and value pair of strings; both stay null until set, and the setters accept any
 * value.
 */
package Bean;

public class CL_BeanParameter {

	private String	m_strName	= null;
	private String	m_strValue	= null;

	public CL_BeanParameter(){

	}

	public String getName() {
		return m_strName;
	}

	public String getValue() {
		return m_strValue;
	}

	public void setName(final String _value) {
		m_strName = _value;
	}

	public void setValue(final String _value) {
		m_strValue = _value;
	}
}
